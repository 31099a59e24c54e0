/*
 * Sends queued messages on its own thread, in queue order, until a send throws. From then on
 * DDAWrite refuses new messages with an IOException.
 */
package com.jalleria.comms.dda;

import com.jalleria.util.Fifo;

import java.io.IOException;

public class DDAWriter extends Fifo implements Runnable {
    private DDATcp connection;
    private boolean hadError = false;

    public void DDAWrite(DDAMsg m) throws IOException {
        if ( hadError )
        {   throw new IOException( "DDA write error");
        }
        this.write( m );
    }

    public void run() {
	DDAMsg m = null;
        if( connection != null ) {
            try {
	            while( true ) {
		                // The cast relies on every queued item being a DDAMsg, which is all that
		                // DDAWrite adds.
		                m = (DDAMsg) this.read();
		                connection.send( m );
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
