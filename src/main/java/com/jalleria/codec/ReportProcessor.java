package com.jalleria.codec;

import java.io.IOException;
import java.util.Vector;

/**
 * Splits report body data into ReportBlocks and delivers them to the listeners captured when the
 * report header arrived. A report runs from startReport() to endReport() or to the next
 * startReport().
 */
public class ReportProcessor
{
    public static final String NO_HEADER_MESSAGE = "Report Body Message received with no prior Report Header Message";

    // The listeners available. These must all be informed when the report is complete.
    Vector listeners = new Vector();

    // A copy of the currently active listeners, taken when the report header is received.
    Vector activeListeners;

    // The buffer to build report block data.
    ReportBlock currentBlock;

    // Mark when a report has been started without the completion message being received.
    boolean headerReceived = false;

    // Manages the report connections. Only the first queued connection
    // is active; the others wait until the preceding connections have finished.
    ReportConnectionQueue connectionQueue;

    public ReportProcessor()
    {
        connectionQueue = new ReportConnectionQueue();
        // The queue is given this same listener Vector.
        connectionQueue.setListeners(listeners);
    }

    public synchronized void addListener(ReportListener listener)
    {
        listeners.addElement(listener);
    }

    public void closeConnections()
    {
        connectionQueue.closeAll();
    }

    // Open a connection. The first connection starts listening immediately,
    // any later connection waits in the queue.
    public void openConnection(String machine, String port, int timeout) throws BusException
    {
        connectionQueue.addConnection(machine, port, timeout);
    }

    public boolean isEmpty()
    {
        return connectionQueue.isEmpty();
    }

    public boolean isReceiving()
    {
        return headerReceived;
    }
    // Poll the connections we currently are listening to.
    public void poll() throws IOException
    {
        connectionQueue.pollConnections();
    }

    // Calls notifyBlock() for each completed block.
    public boolean receiveBody(byte[] data) throws BusException
    {
        boolean result = true;

        // A body needs a preceding startReport(), because currentBlock and activeListeners are
        // only set there.
        if (!headerReceived)
            throw new BusException(NO_HEADER_MESSAGE);

        // Pass the data into the current block and
        // deliver each completed block to the current listeners.
        currentBlock.receiveData(data, data.length);
        // One chunk can finish several blocks. Each one is delivered, and the loop stops at the
        // first block still waiting for bytes, which carries the leftover bytes.
        while ( currentBlock.isComplete() )
        {
            notifyBlock(currentBlock); // Send the block on to any listeners.
            currentBlock = currentBlock.nextBlock();
        }
        return result;
    }

    // Complete the report.
    // Notify listeners of the end of report data.
    public void endReport()
    {
        if (headerReceived)
            completeReport();
    }

    public boolean startReport(String reportName)
    {
        boolean result = true;

        // A second header before the end of the report finishes the previous report first.
        if (headerReceived)
            completeReport();

        // Make a copy of the listener list to assign to this report.
        // There may be new listeners when the next report header is received.
        activeListeners = (Vector) listeners.clone();

        // The flag is set before listeners are told, so receiveBody accepts data from then on.
        this.headerReceived = true;

        // Tell listeners a new report is starting.
        notifyReportStart();

        // Create a new report block to set for reception
        currentBlock = new ReportBlock();

        return result;
    }

    /**
     * Removes the specified listener from the list.
     */
    public synchronized void removeListener(ReportListener listener)
    {
        listeners.removeElement(listener);
    }

    private void completeReport()
    {
        String status = "The report data is complete.";
        boolean hadError = false;

        // A completed block is always replaced by its successor. A started current block therefore
        // means the report ended partway through a block.
        if (currentBlock.isStarted())
        {
            status = "Unexpected end of report";
            hadError = true;
        }

        for(int i = 0; i < activeListeners.size(); i++)
        {
            ((ReportListener)activeListeners.elementAt(i)).reportDataFinish(status, hadError);
            if (BusSession.DEBUG)
                System.out.println("listener.reportDataFinish status =" + status);
        }

        // The flag is cleared after all listeners are told, so a later endReport() does nothing.
        headerReceived = false;
    }

    private void notifyReportStart()
    {
        for(int i = 0; i < activeListeners.size(); i++)
        {
            ((ReportListener)activeListeners.elementAt(i)).reportDataStart();
            if (BusSession.DEBUG)
                System.out.println("listener.reportDataStart");
        }
    }

    private void notifyBlock(ReportBlock block)
    {
        for(int i = 0; i < activeListeners.size(); i++)
        {
            ((ReportListener)activeListeners.elementAt(i)).receiveReportData(block);
            if (BusSession.DEBUG)
                System.out.println("listener.receiveReportData block =" + block);
        }
    }
}
