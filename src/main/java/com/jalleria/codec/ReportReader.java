package com.jalleria.codec;

import com.alvotec.hex.HexCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.Vector;

/**
 * Reads report data from a socket,
 * converting the incoming data stream into ReportBlock objects.
 *
 */
public class ReportReader
{
    private final int BUFFER_SIZE = 1024;
    private final int READ_TIMEOUT = 20;    // Millis before a blocked read() is treated as zero bytes received.

    private Socket socket;
    private InputStream input;

    private byte[] buffer = new byte[BUFFER_SIZE];
    private ReportBlock currentBlock = new ReportBlock();

    private Vector listeners = new Vector();
    private Vector bufferedBlocks = new Vector();

    private boolean listening = false;       // Record if we currently listen
    private boolean finished = false;       // Record if we finished receiving data
    private int timeoutSeconds = 1800;

    private long lastReadTime;              // Record the last time we received data.

    private String finalStatus;             // The final status of the data that we will be sending.
    private boolean finalHadError;          // Whether an error occurred in receiving the data.


    /** Create the report reader, connecting to the specified host and port. */
    protected ReportReader(String host, String port) throws BusException
    {
        try
        {
            if (host != null)
            {
                socket = new Socket(host, Integer.parseInt(port));
                socket.setSoTimeout(READ_TIMEOUT);
                input = socket.getInputStream();
                lastReadTime = System.currentTimeMillis();
            }
            else
                throw new BusException("The task report data has no host specified.");
        }
        catch(NumberFormatException e)
        {
            throw new BusException("The task report data port is incorrectly defined.");
        }
        catch(IOException e)
        {
            throw new BusException(e.getMessage());
        }
    }

    protected synchronized void addListener(ReportListener listener)
    {
        listeners.addElement(listener);
    }

    protected synchronized void close()
    {
        if (socket == null)
            return;

        try
        {
            input.close();
            socket.close();
        }
        catch (IOException e) {}
        finally
        {
            input = null;
            socket = null;
        }
    }

    protected int getTimeout()
    {
        return timeoutSeconds;
    }

    protected boolean isFinished()
    {
        return finished;
    }

    /**
     * Returns the number of bytes read, 0 if nothing arrived yet,
     * -1 at the end of the stream and -2 when the timeout has passed.
     */
    private int readData(byte[] buffer) throws IOException
    {
        if (input == null)
            return -1;

        int bytesReceived = 0;

        try
        {
            bytesReceived = input.read(buffer);
        }
        catch(InterruptedIOException e) { }

        if (bytesReceived < 0)
            return bytesReceived;

        if (bytesReceived == 0)
        {
            if (System.currentTimeMillis() > lastReadTime + (timeoutSeconds * 1000))
                return -2;
            else
                return bytesReceived;
        }
        else
        {
            lastReadTime = System.currentTimeMillis();
            if (BusSession.DEBUG)
                System.out.println("readData: message=" + HexCodec.toHexString(buffer, 0, bytesReceived));

            return bytesReceived;
        }
    }

    protected void pollData() throws IOException
    {
        int bytesReceived = readData(buffer);

        switch(bytesReceived)
        {
            case -1:
                if (currentBlock.isStarted())
                {
                    deliverBlock();     // Deliver last block.
                    // The data ended part-way through a block, so finish report data receipt now.
                    finish("The report data ended unexpectedly, the last block is incomplete.", true);
                }
                else
                    finish("The report data is complete.", false);
                return;
            case -2:
                if (currentBlock.isStarted())
                {
                    deliverBlock();     // Deliver last block.
                }
                finish("The report data has timed out.", true);
                return;
            case 0:
                return;
            default:
                currentBlock.receiveData(buffer, bytesReceived);
                // Deliver any complete blocks.
                while (currentBlock.isComplete())
                {
                    deliverBlock();
                    currentBlock = currentBlock.nextBlock();
                }
        }
    }

    protected synchronized void removeListener(ReportListener listener)
    {
        listeners.removeElement(listener);
    }

    private void finish(String status, boolean hadError)
    {
        if (listening)
        {
            Vector list = (Vector)listeners.clone();
            for(int i = 0; i < list.size(); i++)
            {
                ((ReportListener)list.elementAt(i)).reportDataFinish(status, hadError);
                if (BusSession.DEBUG)
                    System.out.println("listener.reportDataFinish status =" + status);
            }
        }
        else    // Not listening yet, save status for later.
        {
            finalStatus = status;
            finalHadError = hadError;
        }
        finished = true;
        close();
    }

    private void deliverBlock()
    {
        if (listening)
        {
            Vector list = (Vector)listeners.clone();
            for(int i = 0; i < list.size(); i++)
            {
                ((ReportListener)list.elementAt(i)).receiveReportData(currentBlock);
                if (BusSession.DEBUG)
                    System.out.println("listener.receiveReportData block =" + currentBlock);

            }
        }
        else    // Not listening yet, store the data.
            bufferedBlocks.addElement(currentBlock);
    }

    protected void setTimeout(int seconds)
    {
        timeoutSeconds = seconds;
    }

    protected void start()
    {
        Vector list = (Vector)listeners.clone();
        for(int i = 0; i < list.size(); i++)
        {
            ReportListener listener = (ReportListener)list.elementAt(i);
            listener.reportDataStart();
            if (BusSession.DEBUG)
                System.out.println("listener.reportDataStart");
            for(int j = 0; j < bufferedBlocks.size(); j++)
            {
                ReportBlock block = (ReportBlock)bufferedBlocks.elementAt(j);
                listener.receiveReportData(block);
                if (BusSession.DEBUG)
                    System.out.println("bufferred listener.receiveReportData block =" + block);
            }
        }

        listening = true;

        if (finished)
            finish(finalStatus, finalHadError);
    }
}
