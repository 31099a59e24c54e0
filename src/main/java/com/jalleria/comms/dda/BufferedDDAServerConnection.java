/*
 * Runs a DDATcp connection with two daemon threads, so that sending and receiving do not block the
 * caller. Outgoing messages queue in a DDAWriter, whose thread sends them in order. A DDAReader
 * thread receives messages and queues them for read. The reader notifies this object when its
 * queue gets its first message, and update passes that on to this object's own observers. The user
 * and account are sent as "name,password" strings.
 */
package com.jalleria.comms.dda;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class BufferedDDAServerConnection extends Observable implements Observer {

    protected DDATcp connection;
    protected DDAReader reader;
    protected DDAWriter writer;

    public BufferedDDAServerConnection(
        String host,
        String database,
        String user,
        String userPassword,
        String account,
        String accountPassword,
        String serverName
    ) throws IOException {
        try {
            connection =
                new DDATcp(
                    host,
                    database,
                    user + "," + userPassword,
                    account + "," + accountPassword,
                    serverName
                );
            // Connect before the threads start. Each run method checks its connection only once,
            // on entry.
            connection.connect();
            reader = new DDAReader();
            reader.setConnection( connection );
            // Register before the reader thread starts, so the notification for the first received
            // message reaches update.
            reader.addObserver( this );
            writer = new DDAWriter();
            writer.setConnection( connection );
            Thread w = new Thread( writer );
            // Daemon threads, so their endless loops do not keep the JVM running after the caller
            // finishes.
            w.setDaemon( true );
            w.start();
            Thread r = new Thread( reader );
            r.setDaemon( true );
            r.start();
        }
        catch ( IOException e ) {
            // A connection failed.
            throw e;
        }
    }

    /**
     * Closes the socket, then detaches the reader and writer, so a run started after this returns
     * at once.
     */
    public void disconnect() {
        connection.disconnect();
        reader.setConnection( null );
        writer.setConnection( null );
    }

    /**
     * Throws once the reader thread has hit a receive failure, even if messages are still queued.
     */
    public DDAMsg read() throws IOException {
        return reader.DDARead();
    }

    public boolean readerIsEmpty() {
        return reader.isEmpty();
    }

    /**
     * Called on the reader thread. setChanged is required, or notifyObservers sends nothing. No
     * argument is passed on.
     */
    public void update( Observable s, Object o ) {
        if ( countObservers() > 0 ) {
            setChanged();
            notifyObservers();
        }
    }

    public void write( DDAMsg m ) throws IOException {
        writer.DDAWrite( m );
    }

    public boolean writerIsEmpty() {
        return writer.isEmpty();
    }
}
