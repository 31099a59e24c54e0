package com.jalleria.dradera.api;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A task carries its connection settings, report-splitting options and timeout. In
 * DraderaTaskImpl, codiv, environment, operator and system ids and passwords, and the task name
 * are read from and written to the task's Properties under the keys in DraderaConstants. Setting
 * one through a setter therefore has the same effect as putting it in that Properties object
 * directly. The delimiter matters only when delimiterSplit is true; quoted fields may then contain
 * the delimiter, and a doubled quote inside them becomes one quote. hasNextReport() tells whether
 * getNextReport() has another report to return. The timeout is in milliseconds.
 */
public interface DraderaTaskInterface {

    /**
     * @return The codiv property.
     */
    public String getCodiv();
    /**
     * @return The delimiter.
     */
    public char getDelimiter();
    /**
     * @return The 'delimiterSplit' property value.
     * @see #setDelimiterSplit(boolean)
     */
    public boolean getDelimiterSplit();
    /**
     * @return The environment property.
     */
    public String getEnvironment();
    /**
     * @return The 'gatherReportDataInstantly' property value.
     * @see #setGatherReportDataInstantly(boolean)
     */
    public boolean getGatherReportDataInstantly();
    /**
     * Get the next available report.
     * @return A Vector containing the raw report data.
     * @throws DraderaException if an error occurs.
     */
    public Vector getNextReport()
    throws DraderaException;
    /**
     * @return The operId property.
     */
    public String getOperId();
    /**
     * @return The operPwd property.
     */
    public String getOperPwd();
    /**
     * @return The parameters property.
     */
    public Hashtable getParameters();
    /**
     * Get the properties for the task.
     * @return the properties
     */
    public Properties getProperties();
    /**
     * Get the list of properties which must be set prior to execution.
     * @return the list
     */
    public String[] getRequiredProperties();
    /**
     * @return The sysId property.
     */
    public String getSysId();
    /**
     * @return The sysPwd property.
     */
    public String getSysPwd();
    /**
     * @return The taskName property.
     */
    public String getTaskName();
    /**
     * Get the task timeout in milliseconds.
     */
    public long getTimeoutMillis();
    /**
     * @return true if another report is available to read from the system.
     */
    public boolean hasNextReport();
    /**
     * @param codiv The 'codiv' property.
     */
    public void setCodiv(String codiv);
    /**
     * @param delimiter 	Delimiter to use if 'delimiterSplit' is defined
     * and true.
     */
    public void setDelimiter(char delimiter);

    /**
     * This is a true or false value to indicate whether the report data is to
     * be split by the delimiter specified with 'delimiter' or "," as the
     * default. For example if true is passed, then the following record as
     * stored in the report file ...<br>
     * 1234,"Hello, World",,Hi<br>
     * will take on the following value when the report data is
     * returned ...<br>
     * {1234, Hello, World, , Hi }<br>
     * Note: The double-quotes around Hello, World have been
     * stripped off. If set to false the returned report data
     * will look like this ...<br>
     * {1234,"Hello, World",,Hi}<br>
     * @param delimiterSplit boolean (true/false).
     */
    public void setDelimiterSplit(boolean delimiterSplit);

    /**
     * @param environment The 'environment' property.
     */
    public void setEnvironment(String environment);

    /**
     * This flag is implementation-specific, but will typically indicate
     * whether the useful data in the report needs to be retrieved
     * for each report entry, or whether it can be left on the parameter
     * store for the producer to fetch at a later point in time.
     */
    public void setGatherReportDataInstantly(boolean gatherReportDataInstantly);

    /**
     * @param operId The 'operId' property.
     */
    public void setOperId(String operId);

    /**
     * @param operPwd The 'operPwd' property.
     */
    public void setOperPwd(String operPwd);
    /**
     * @param parameters The 'parameters' property.
     */
    public void setParameters(Hashtable parameters);
    /**
     * @param sysId The 'sysId' property.
     */
    public void setSysId(String sysId);
    /**
     * @param sysPwd The 'sysPwd' property.
     */
    public void setSysPwd(String sysPwd);
    /**
     * @param taskName The 'taskName' property.
     */
    public void setTaskName(String taskName);
    /**
     * Set the task timeout in milliseconds.
     */
    public void setTimeoutMillis(long timeoutMillis);

}
