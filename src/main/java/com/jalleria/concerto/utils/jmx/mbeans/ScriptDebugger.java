package com.jalleria.concerto.utils.jmx.mbeans;

import com.jalleria.concerto.servlet.script.ConcertoServletConfigurationException;
import com.jalleria.concerto.servlet.script.ConcertoServletSettingsInterface;

import javax.management.MBeanException;

public class ScriptDebugger extends ConcertoDynamicMBean {
  
  private static final String BEAN_DESCRIPTION = "Manage Northgate Concerto Universal Script Debugger.";
  
  /**
   * Registers the attributes and the two host operations as soon as the base class holds cssi.
   */
  public ScriptDebugger(ConcertoServletSettingsInterface cssi) {
    super(BEAN_DESCRIPTION, cssi);
    buildDynamicMBeanInfo();
  }
  
  /**
   * Add a script debugger host
   * 
   * @param scriptDebuggerHostsAllowed Script debugger host
   */
  public void addScriptDebuggerHost(String scriptDebuggerHostsAllowed) throws MBeanException {
    try{
      // Grants one host per call. Whether cssi rejects a duplicate or empty name is up to cssi,
      // and any rejection reaches the JMX client as MBeanException.
      cssi.addScriptDebuggerHostAllowedSetting(scriptDebuggerHostsAllowed);
    } catch (ConcertoServletConfigurationException e){
      throw new MBeanException(e);
    }
  }
  
  /**
   * Build dynamic mbean's info
   */
  private void buildDynamicMBeanInfo() {
    // Attributes
    addMBeanAttribute("ScriptDebuggerEnabled", "boolean", true, true, true, "Enables/disables debugging of server-side script.");
    // This class has no setter for the host list. The list changes only through the add and remove
    // operations registered below.
    addMBeanAttribute("ScriptDebuggerHostsAllowed", "java.lang.String[]", true, true, false, "List of client machines allowed to connect to the script debug server.");
    addMBeanAttribute("ScriptDebuggerPort", "int", true, true, false, "The network port used by the script debugger client to communicate with Concerto Universal for debug.");
    
    // Methods
    String[] opSignature = {"java.lang.String"};
    // Both operations share these three arrays, so each takes a single String named hostName. Give
    // an operation its own arrays before changing its parameters.
    String[] opParamName = {"hostName"};
    String[] opParamDescription = {"Client host name"};
    addMBeanOperation("addScriptDebuggerHost", opSignature, opParamName, opParamDescription, "Grant access to the script debugger to a client machine", "void", 1);
    addMBeanOperation("removeScriptDebuggerHost", opSignature, opParamName, opParamDescription, "Remove access for a client machine to the script debugger server", "void", 1);
  }
  
  /**
   * Get Enables/disables debugging of server-side script.
   * 
   * @return Enables/disables debugging of server-side script.
   */
  public boolean getScriptDebuggerEnabled() {
    return cssi.getScriptDebuggerEnabledSetting();
  }
  
  /**
   * Get List of client machines allowed to connect to the script debug server.
   * 
   * @return List of client machines allowed to connect to the script debug server.
   */
  public String[] getScriptDebuggerHostsAllowed() {
    // Returns the array exactly as the settings object hands it back, with no copy made here.
    return cssi.getScriptDebuggerHostsAllowedSetting();
  }
  
  /**
   * The network port used by the script debugger client to communicate with Concerto Universal for debug.
   * 
   * @return The network port used by the script debugger client to communicate with Concerto Universal for debug.
   */
  public int getScriptDebuggerPort() {
    return cssi.getScriptDebuggerPortSetting();
  }
  
  /**
   * Remove a script debugger host
   * 
   * @param scriptDebuggerHostsAllowed Script debugger host
   */
  public void removeScriptDebuggerHost(String scriptDebuggerHostsAllowed) throws MBeanException {
    try{
      // A failed removal is rethrown as MBeanException with the original exception as its cause.
      cssi.removeScriptDebuggerHostAllowedSetting(scriptDebuggerHostsAllowed);
    } catch (ConcertoServletConfigurationException e){
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set the script debugger state
   * 
   * @param scriptDebuggerEnabled Script debugger state
   */
  public void setScriptDebuggerEnabled(boolean scriptDebuggerEnabled) throws MBeanException {
    try{
      cssi.setScriptDebuggerEnabledSetting(scriptDebuggerEnabled);
    } catch (ConcertoServletConfigurationException e){
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set the network port used by the script debugger client to communicate with Concerto Universal for debug.
   * 
   * @param scriptDebuggerPort The network port used by the script debugger client
   */
  public void setScriptDebuggerPort(int scriptDebuggerPort) throws MBeanException {
    try{
      // The port is passed through unchecked here. Any range check belongs to cssi.
      cssi.setScriptDebuggerPortSetting(scriptDebuggerPort);
    } catch (ConcertoServletConfigurationException e){
      throw new MBeanException(e);
    }
  }  
  
}
