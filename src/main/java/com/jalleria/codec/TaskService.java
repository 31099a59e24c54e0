package com.jalleria.codec;

import java.util.Hashtable;

/**
 * Contract for running one named task and then reading back its status, result values and error
 * variables.
 */
public interface TaskService
{
    /**
     * Listeners added here receive the report blocks produced during execute.
     */
    public void addReportListener(ReportListener listener);

    /**
     * Cancels the task.
     * @throws BusException
     */
    public void cancel() throws BusException;

    /**
     * Executes the task and does not return until it has been completed.
     * Any report data is given to the report listeners.
     *
     * @throws BusException is raised if anything goes wrong with the issuing of the task
     * or with the task itself.
     *
     */
    public void execute() throws BusException;

    /**
     * Returns the status of the last task.
     * @return
     */
    public String getStatus();

    /**
     * Returns the current parameters being used by the task.
     * @return
     */
    public Hashtable getParameters();

    /**
     * Returns the current task name.
     * @return
     */
    public String getTaskName();

    /**
     * Returns the values produced by the last task.
     * @return
     */
    public Hashtable getReportValues();

    /**
     * Returns the current properties being used by the class. The properties
     * are used to connect to the bus.
     * @return
     */
    public BusProperties getProperties();

    /**
     * Returns the error variables if the task could not be processed.
     * @return
     */
    public Hashtable getMessages();

    /**
     * Returns the current output parameters.
     * @return
     */
    public Hashtable getOutputParameters();

    /**
     * Returns the timeout used when the task is executed.
     * @return
     */
    public int getTimeout();

    /**
     * Removes a ReportListener that has previously been added.
     * @param listener
     */
    public void removeReportListener(ReportListener listener);

    /**
     * Sets the parameters being used by the task.
     * @param parameters
     */
    public void setParameters(Hashtable parameters);

    /**
     * Sets the name of the task to be processed. A task name must be specified
     * before attempting to execute the task.
     * @param taskName
     */
    public void setTaskName(String taskName);

    /**
     * Sets the properties being used to connect to the bus.
     * @param properties
     */
    public void setProperties(BusProperties properties);

    /**
     * Sets the output parameters being used by the task.
     * @param parameters
     */
    public void setOutputParameters(Hashtable parameters);

    /**
     * Sets the timeout used when the task is executed.
     */
    public void setTimeout(int millis);

    /**
     * Ends the session of a task that is being executed.
     */
    public void abort();
}
