/*
 * Receives messages on its own thread and queues them in its Fifo. It notifies observers when a
 * message is the only one queued, which means one signal per burst, not one per message. A receive
 * failure ends the loop, and from then on DDARead throws.
 */
package com.jalleria.comms.dda;

import com.jalleria.util.Fifo;

import java.io.IOException;

public class DDAReader extends Fifo implements Runnable {
    private DDATcp connection;
    private boolean hadError = false;

    public DDAMsg DDARead() throws IOException {
        if ( hadError )
        {   throw new IOException( "DDA write error");
        }
        return (DDAMsg)read();
    }

    public boolean isEmpty() {
        return super.isEmpty();
    }

    public void run() {
        if( connection != null ) {
            try {
                DDAMsg m;
                while( true ) {
                  m = connection.receive();
                  this.write( m );
                  // A size of 1 after the write means the queue was empty just before it, at least
                  // as this check sees it.
                  if ( this.size() == 1 ) {
                    setChanged();
                    notifyObservers( m );
                  }
                }
            }
            catch ( IOException e ) {
                // remote system has gone away
                hadError = true;
            }
        }
    }

    public void setConnection( DDATcp connection ) {
        this.connection = connection;
    }
}
