package com.jalleria.codec;

import com.alvotec.hex.HexCodec;
import java.util.Hashtable;

/**
 * Runs one named task through a BusSession. As its own ReportListener it prints the report
 * callbacks to standard output.
 */
public class TaskClient implements ReportListener, TaskService
{
    // Variables
    private BusSession session;
    /**
     * Report listeners are registered on this processor, which is handed to the session in
     * execute.
     */
    private ReportProcessor processor = new ReportProcessor();
    private BusProperties properties = new BusProperties();
    private String taskName;
    private Hashtable parameters = new Hashtable();
    private Hashtable outputParameters = new Hashtable();
    /**
     * "0" means success; execute throws for any other status after the task has run.
     */
    private String status = "0";
    private Hashtable messages = new Hashtable();
    protected Hashtable reportValues = new Hashtable();
    /**
     * Passed unchanged to session.execute; the default is 1800.
     */
    private int timeout = 1800;
    private boolean active = false;

    public static final int STATE_READY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_FINISHED = 3;

    protected static boolean verbose = false;

    /**
     * Creates a TaskClient with no task name specified and default properties.
     * A task name must be set before calling execute().
     */
    public TaskClient()
    {
    }

    /**
     * Creates a TaskClient with the specified properties.
     */
    public TaskClient(BusProperties properties)
    {
        this.properties = properties;
    }


    /**
     * Adds a ReportListener so that when a task is executed
     * the listener will be informed of any report data produced by the
     * task.
     * @param listener
     */
    public synchronized void addReportListener(ReportListener listener)
    {
        processor.addListener(listener);
    }

    /**
     * Accepts a RawReportListener; raw listeners are not registered.
     * @param listener
     */
    public synchronized void addRawListener(RawReportListener listener)
    {
    }

    /**
     * Executes the task and does not return until the session has reported
     * its status.
     *
     * Any report data is given to the report listeners and the result
     * variables are placed into the reportValues property.
     *
     * @throws BusException if no task name is set, if the login fails
     * or if the task status shows that the task failed.
     *
     */
    public void execute() throws BusException
    {
        // A null or empty task name is rejected before any session is acquired.
        if (taskName == null || taskName.equals(""))
            throw new BusException("Trying to execute a task with no task name.");

        try
        {
            session = BusSession.acquire(properties, processor);
            // A last result other than "2" is treated as a failed login. Status and error
            // variables are kept for getStatus and getMessages before throwing.
            if (!session.getLastResult().equals("2"))
            {
                status = session.getStatus();
                messages = session.getErrorVariables();
                // On a failed login the session is disconnected and released rather than closed.
                session.disconnect();
                BusSession.release(session);
                throw new BusException("Task login failed, status=" + status);
            }

            // Returns once the session has reported the task status.
            session.execute(taskName, parameters, outputParameters, timeout);    // send the task

            status = session.getStatus();
            messages = session.getErrorVariables();
            // Result variables are stored even when the status then shows failure.
            reportValues = session.getResultVariables();

            if (!status.equals("0"))
            {
                session.disconnect();
                BusSession.release(session);
                throw new BusException("Task status shows task failed, status=" + status);
            }

            // On success the session is closed instead of disconnected and released.
            session.close();
        }
        finally
        {
            // Cleared on every exit, so cancel and abort do nothing once execute has returned or
            // thrown.
            session = null;
        }
    }

    /**
     * Returns the status reported by the session for the last task.
     * @return
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Returns the current parameters being used by the task.
     * @return
     */
    public Hashtable getParameters()
    {
        return parameters;
    }

    /**
     * Returns the current task name being used by the class.
     * @return
     */
    public String getTaskName()
    {
        return taskName;
    }

    /**
     * Returns the result variables of the last executed task.
     * @return
     */
    public Hashtable getReportValues()
    {
        return reportValues;
    }

    /**
     * Returns the current properties being used by the class. The properties
     * are used to connect to the bus.
     * @return
     */
    public BusProperties getProperties()
    {
        return properties;
    }

    /**
     * Returns the error variables reported by the session for the last task.
     * @return
     */
    public Hashtable getMessages()
    {
        return messages;
    }

    /**
     * Returns the current output parameters being used by the class.
     * @return
     */
    public Hashtable getOutputParameters()
    {
        return outputParameters;
    }

    /**
     * Returns the timeout passed to the session when the task is executed.
     * The default is 1800.
     * @return
     */
    public int getTimeout()
    {
        return timeout;
    }

    /**
     * Cancels the task.
     * @throws BusException
     */
    public void cancel() throws BusException
    {
        // Does nothing unless execute is in progress.
        if (session == null)  // Not connected yet
            return;

        session.sendQuery();
    }

    /**
     * Prints each block's header and data as hex.
     */
    public void receiveReportData(ReportBlock block) {
        byte[] header = block.getHeader();
        byte[] data = block.getData();
        System.out.println("receiveReportData: block header=" + HexCodec.toHexString(header, 0, header.length)
                                + ", block data=" + HexCodec.toHexString(data, 0, data.length));

        return;
    }

    /**
     * Removes a ReportListener that has previously been added.
     * @param listener
     */
    public synchronized void removeReportListener(ReportListener listener)
    {
        processor.removeListener(listener);
    }

    /**
     * Accepts a RawReportListener for removal; raw listeners are not registered.
     * @param listener
     */
    public synchronized void removeRawListener(RawReportListener listener)
    {
    }

    public void reportDataFinish(String status, boolean hadError) {
        System.out.println("reportDataFinish: status=" + status + ", hadError=" + hadError);
    }

    public void reportDataStart() {
        System.out.println("reportDataStart:");
    }

    /**
     * Static, so the tracing settings apply to BusSession as a whole rather than to this client.
     */
    public static synchronized void setTracing(int level, int categories)
    {
        BusSession.configure(level, categories);
    }

    /**
     * Sets the parameters being used by the task.
     * @param parameters
     */
    public void setParameters(Hashtable parameters)
    {
        this.parameters = parameters;
    }

    /**
     * Sets the name of the task to be processed. A task name must be specified
     * before attempting to execute the task.
     * @param taskName
     */
    public void setTaskName(String taskName)
    {
            this.taskName = taskName;
    }

    /**
     * Sets the properties being used to connect to the bus.
     * @param properties
     */
    public void setProperties(BusProperties properties)
    {
            this.properties = properties;
    }

    /**
     * Sets the output parameters being used by the task.
     * @param parameters
     */
    public void setOutputParameters(Hashtable parameters)
    {
        this.outputParameters = parameters;
    }

    /**
     * Sets the timeout passed to the session when the task is executed.
     */
    public void setTimeout(int millis)
    {
        timeout = millis;
    }

    /**
     * Disconnects and releases the session while execute is running; afterwards session is null
     * and this does nothing.
     */
    public void abort()
    {
        if (session != null)
        {
            session.disconnect();
            BusSession.release(session);
        }
    }
}
