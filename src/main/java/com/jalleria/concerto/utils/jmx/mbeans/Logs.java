package com.jalleria.concerto.utils.jmx.mbeans;

import com.jalleria.concerto.servlet.script.ConcertoServletConfigurationException;
import com.jalleria.concerto.servlet.script.ConcertoServletSettingsInterface;

import javax.management.MBeanException;

public class Logs extends ConcertoDynamicMBean {
  
  private static final String BEAN_DESCRIPTION = "Manage Northagte Concerto Universal Logs.";
  
  /**
   * Registers the attribute descriptions right after the base class receives cssi. Every getter
   * and setter below reads and writes through that settings object.
   */
  public Logs(ConcertoServletSettingsInterface cssi) {
    super(BEAN_DESCRIPTION, cssi);
    buildDynamicMBeanInfo();
  }
  
  /**
   * Build dynamic mbean's info
   */
  private void buildDynamicMBeanInfo() {
    // Attributes
    addMBeanAttribute("AccessLog", "String", true, true, false, "Path to the access log.");
    // Each attribute name here matches a get/set pair below with the prefix removed, such as
    // getAccessLog and setAccessLog. Rename the pair and the entry together.
    addMBeanAttribute("AccessLogFlushInterval", "int", true, true, false, "Time between events being written to the access log.");
    addMBeanAttribute("ErrorLog", "String", true, true, false, "Path to the error log.");
    addMBeanAttribute("ScriptDebuggerLog", "String", true, true, false, "Path to the script debugger log.");
    addMBeanAttribute("ScriptDebuggerLogFlushInterval", "int", true, true, false, "Time between events being written to the script debugger log.");
    addMBeanAttribute("ScriptDebuggerLogLevel", "int", true, true, false, "Script debugger log level.");
  }
  
  /**
   * Get Path to the access log
   * 
   * @return The Path to the access log
   */
  public String getAccessLog() {
    // Reads the current setting on every call, because this bean keeps no copy of any value.
    return cssi.getAccessLogSetting();
  }
  
  /**
   * Get Time between events being written to the access log
   * 
   * @return The Time between events being written to the access log
   */
  public long getAccessLogFlushInterval() {
    return cssi.getAccessLogFlushIntervalSetting();
  }
  
  /**
   * Get Path to the error log
   * 
   * @return The Path to the error log
   */
  public String getErrorLog() {
    return cssi.getErrorLogSetting();
  }
  
  /**
   * Get Path to the script debugger log
   * 
   * @return The Path to the script debugger log
   */
  public String getScriptDebuggerLog() {
    return cssi.getScriptDebuggerLogSetting();
  }
  
  
  /**
   * Get Time between events being written to the script debugger log.
   * 
   * @return The Time between events being written to the script debugger log
   */
  public long getScriptDebuggerLogFlushInterval() {
    return cssi.getScriptDebuggerLogFlushIntervalSetting();
  }
  
  /**
   * Get Script debugger log level
   * 
   * @return The Script debugger log level
   */
  public int getScriptDebuggerLogLevel() {
    return cssi.getScriptDebuggerLogLevelSetting();
  }
  
  /**
   * Set Path to the access log
   * 
   * @param accessLog The Path to the access log
   */
  public void setAccessLog(String accessLog) throws MBeanException {
    // All setters follow this pattern: the call goes straight to cssi, and any
    // ConcertoServletConfigurationException is rethrown.
    try {
      cssi.setAccessLogSetting(accessLog);
    } catch (ConcertoServletConfigurationException e) {
      // MBeanException is the standard JMX wrapper for a checked error raised inside a bean
      // method. The configuration failure stays reachable as its cause.
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set Time between events being written to the access log
   * 
   * @param flushInterval The Time between events being written to the access log
   */
  public void setAccessLogFlushInterval(int flushInterval) throws MBeanException {
    try {
      // The interval is passed through unchanged. Any range check, such as rejecting zero or a
      // negative value, is left to cssi.
      cssi.setAccessLogFlushIntervalSetting(flushInterval);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set Path to the error log
   * 
   * @param errorLog The path to the error log
   */
  public void setErrorLog(String errorLog) throws MBeanException {
    try {
      cssi.setErrorLogSetting(errorLog);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set Path script debugger log
   * 
   * @param scriptDebuggerLog The path to the script debugger log
   */
  public void setScriptDebuggerLog(String scriptDebuggerLog) throws MBeanException {
    try {
      cssi.setScriptDebuggerLogSetting(scriptDebuggerLog);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set the Time between events being written to the script debugger log.
   * 
   * @param scriptDebuggerLogFlushInterval Time between events being written to the script debugger log
   */
  public void setScriptDebuggerLogFlushInterval(int scriptDebuggerLogFlushInterval) throws MBeanException {
    try {
      cssi.setScriptDebuggerLogFlushIntervalSetting(scriptDebuggerLogFlushInterval);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set the script debugger log level.
   * 
   * @param scriptDebuggerLogLevel The script debugger log level.
   */
  public void setScriptDebuggerLogLevel(int scriptDebuggerLogLevel) throws MBeanException {
    try {
      cssi.setScriptDebuggerLogLevelSetting(scriptDebuggerLogLevel);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
}
