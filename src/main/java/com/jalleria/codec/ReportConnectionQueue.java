package com.jalleria.codec;

import java.io.IOException;
import java.util.Vector;

/**
 * Runs report connections one at a time. Only the connection at the front delivers to listeners;
 * the others keep reading and buffer their blocks until they reach the front.
 */
public class ReportConnectionQueue
{
    private final int MAX_CONNECTIONS = 10;

    private Vector listeners = new Vector();
    private Vector connections = new Vector();

    /** Add a ReportListener.
     *
     * @param listener  The listener object to add.
     */
    public synchronized void addListener(ReportListener listener)
    {
        listeners.addElement(listener);
    }

    /** Close all connections. */
    public synchronized void closeAll()
    {
        for(int i = 0; i < connections.size(); i++)
            ((ReportReader)connections.elementAt(i)).close();
    }

    /**
     * Add a new connection to this queue. It becomes active at once
     * if it is the only one, otherwise it waits in the queue.
     *
     * @param machine   the machine id to connect to.
     * @param port      the port to connect to.
     * @param timeout   the maximum time, in seconds, to wait between report data.
     */
    public synchronized void addConnection( String machine, String port, int timeout )
        throws BusException
    {
        // The socket opens here, so a missing host or a bad port throws before the connection
        // joins the queue.
        ReportReader connection = new ReportReader(machine, port);
        connection.setTimeout(timeout);
        // Listeners are copied into the connection when it is added. A listener added to the queue
        // later does not reach connections that are already queued.
        connections.addElement(connection);
        // Apply the listeners currently registered.
        for(int i = 0; i < listeners.size(); i++)
            connection.addListener((ReportListener)listeners.elementAt(i));

        // Only a lone connection starts at once. Later ones are started by pollConnections when
        // the one ahead has finished.
        if (connections.size() == 1)
            connection.start();         // Listening on this report begins immediately.
    }

    /**
     * Is this queue empty of any connections.
     */
    public boolean isEmpty()
    {
        return (connections.size() == 0);
    }

    /**
     * Reads every queued connection, not only the active one, so waiting sockets keep being
     * drained into their buffers. The front connection is then replaced once it has finished.
     */
    public synchronized void pollConnections() throws IOException
    {
        // Poll the data for each pending connection.
        for(int i = 0; i < connections.size(); i++)
        {
            ((ReportReader)connections.elementAt(i)).pollData();
        }

        // Check whether the active connection is finished.
        if (connections.size() > 0)
        {
            ReportReader connection = (ReportReader)connections.elementAt(0);
            // A finished connection has already been closed. See if one is waiting to become active.
            if (connection.isFinished())
            {
                connections.removeElement(connection);
                if (connections.size() > 0)
                    ((ReportReader)connections.elementAt(0)).start();
            }
        }
    }

    /** Remove a ReportListener.
     *
     * @param listener      The listener object to remove from the list.
     */
    public synchronized void removeListener(ReportListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Replaces the list object itself, so later addListener and removeListener calls change the
     * caller's Vector.
     */
    public void setListeners(Vector listeners)
    {
        this.listeners = listeners;
    }
}
