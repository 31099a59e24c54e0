package com.jalleria.concerto.utils.jmx.mbeans;

import com.jalleria.concerto.servlet.script.ConcertoServletConfigurationException;
import com.jalleria.concerto.servlet.script.ConcertoServletSettingsInterface;

import java.lang.reflect.Method;
import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

/**
 * MBean for the servlet's general settings, delegating every attribute and operation to the
 * settings interface. Each project also appears as an extra String attribute named with
 * PROJECT_PREFIX.
 */
public class General extends ConcertoDynamicMBean {
  
  private static final String BEAN_DESCRIPTION = "Northgate Concerto Universal General Configuration.";
  
  /**
   * For example, project "sales" is exposed as attribute "project_sales".
   */
  private static final String PROJECT_PREFIX = "project_";
  
  public General(ConcertoServletSettingsInterface cssi) {
    super(BEAN_DESCRIPTION, cssi);
    // This must run after super() has stored cssi, because getProject reads the project list
    // through it.
    buildDynamicMBeanInfo();
  }
  
  /**
   * Add a new default document
   * 
   * @param documentName Default document name
   */
  public void addDefaultDocument(String documentName) throws MBeanException {
    try {
      // Configuration errors reach the JMX client wrapped in MBeanException; every wrapping method
      // below does the same.
      cssi.addDefaultDocumentSetting(documentName);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Add a jdbc driver
   * 
   * @param driver JDBC Drivers
   */
  public void addJdbcDriver(String driver) throws MBeanException {
    try {
      cssi.addJdbcDriverSetting(driver);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  public void addProject(String projectName, String projectParameters) throws MBeanException {
    try {
      // The project is stored first, so the attribute is registered only when storing succeeds.
      cssi.setProjectNameSettings(projectName, projectParameters);
      addMBeanAttribute(PROJECT_PREFIX + projectName, "String", true, true, false, "Parameter for project " + projectName);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Add a script file type
   * 
   * @param fileType Script file type extension e.g. xsp, html
   */
  public void addScriptFileType(String fileType) throws MBeanException {
    try {
      cssi.addScriptFileTypeSetting(fileType);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Build dynamic mbean's info
   */
  private void buildDynamicMBeanInfo() {
    // Attributes
    addMBeanAttribute("CacheSize", "int", true, true, false, "The number of pages to be held in the cache");
    // Attribute names must equal the getter name after "get"; for example, "CacheSize" is read by
    // getCacheSize. List attributes marked not writable change only through the add and remove
    // operations.
    addMBeanAttribute("DefaultDocuments", "java.lang.String[]", true, false, false, "List of files to look for if a request is resolved to a directory.");
    addMBeanAttribute("DocumentRoot", "String", true, true, false, "The directory that is the root of the web application, maintained for backwards compatibility with Concerto 3.");
    addMBeanAttribute("EnableServiceAuditor", "boolean", true, true, false, "Enable/disable live tracking of Servlet service requests.");    
    addMBeanAttribute("ScriptFileTypes", "java.lang.String[]", true, false, false, "Defines the extensions of files that will be treated as having script content.");  
    addMBeanAttribute("IncludeCharset", "boolean", true, true, false, "If true the encoding used will be appended to the end of the content-type field.");
    addMBeanAttribute("InstallationKey", "String", true, true, false, "Concerto Universal Installation Key.");
    addMBeanAttribute("JdbcDrivers", "java.lang.String[]", true, false, false, "List of jdbc drivers to be loaded and used by Concerto Universal.");
    addMBeanAttribute("MaxPageRuntime", "int", true, true, false, "The time in seconds that the Concerto Universal Servlet will allow a page to execute for.");
    addMBeanAttribute("MainframeTaskTimeout", "int", true, true, false, "The maximum time in seconds a Mainframe task is allowed to run for before it is terminated..");
    addMBeanAttribute("ProductionMode", "boolean", true, true, false, "When true source code is cached for improved load times.");
    addMBeanAttribute("Project", "java.lang.String[]", true, false, false, "List of projects.");
    addMBeanAttribute("ScriptEncoding", "String", true, true, false, "The encoding that Concerto will use when loading the script files that it processes.");
    addMBeanAttribute("UseBrowserLanguage", "boolean", true, true, false, "If true check for a script with the browser specified language.");
    // Projects known at construction get their attributes here. Projects added later are
    // registered by addProject.
    String[] projects = getProject();
    if (projects != null) {
        for (int i = 0; i < projects.length; ++i) {
          addMBeanAttribute(PROJECT_PREFIX + projects[i], "String", true, true, false, "Parameter for project " + projects[i]);
        }
    }
    // Methods
    String[] opSignature = {"java.lang.String"};
    String[] opParamName = {"documentName"};
    String[] opParamDescription = {"Default document name"};
    // Impact 1 is MBeanOperationInfo.ACTION. The same arrays are reused for the next operations.
    addMBeanOperation("addDefaultDocument", opSignature, opParamName, opParamDescription, "Add a new default document", "void", 1);
    addMBeanOperation("removeDefaultDocument", opSignature, opParamName, opParamDescription, "Remove a default document", "void", 1);
    // Reassigning element 0 does not alter operations already registered, because their
    // MBeanParameterInfo objects were built from the values held at that time.
    opParamName[0] = "scriptFileType";
    opParamDescription[0] = "Script file type extension e.g. xsp, html";
    addMBeanOperation("addScriptFileType", opSignature, opParamName, opParamDescription, "Add a script file type", "void", 1);
    addMBeanOperation("removeScriptFileType", opSignature, opParamName, opParamDescription, "Remove a script file type", "void", 1);
    opParamName[0] = "jdbcDriver";
    opParamDescription[0] = "JDBC Drivers";
    addMBeanOperation("addJdbcDriver", opSignature, opParamName, opParamDescription, "Add a jdbc driver", "void", 1);
    addMBeanOperation("removeJdbcDriver", opSignature, opParamName, opParamDescription, "Remove a jdbc driver", "void", 1);
    opParamName[0] = "project";
    opParamDescription[0] = "Project";
    addMBeanOperation("removeProject", opSignature, opParamName, opParamDescription, "Remove a project", "void", 1);
    // addProject is the only operation that takes two parameters.
    addMBeanOperation("addProject", new String[] {"java.lang.String", "java.lang.String"}, new String[] {"projectName", "projectParameters"}, new String[] {"Project name", "Project parameters"}, "Add a project", "void", 1);
    // Empty arrays give an operation with no parameters.
    addMBeanOperation("flushScriptCache", new String[0],  new String[0], new String[0], "Flush the script cache", "void", 1);
  }
  
  /**
   * Flush the script cache
   */
  public void flushScriptCache() throws MBeanException {
    try {
      cssi.flushScriptCache();
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Project attributes are resolved through the project settings, all others through the superclass.
   */
public Object getAttribute(String attributeName) throws AttributeNotFoundException, MBeanException, ReflectionException {
      Object result = null;
      // A null name throws NullPointerException here, before the superclass null check is reached.
      if (attributeName.startsWith(PROJECT_PREFIX)) {
          result = getProjectAttribute(attributeName);
      } else {
          result = super.getAttribute(attributeName);
      }
      return result;
  }
  
  /**
   * Returns the requested attributes plus the attributes of all projects.
   */
  public AttributeList getAttributes(String[] attributeNames) {
      // The superclass resolves each requested name through the getAttribute override above. The
      // attributes of every current project are then appended whether requested or not, and
      // projects that fail to resolve are skipped.
      AttributeList result = super.getAttributes(attributeNames);
      String[] projects = getProject();
      for (int i = 0; projects != null && i < projects.length; ++i) {
          try {
              result.add(new Attribute(PROJECT_PREFIX + projects[i], getProjectAttribute(PROJECT_PREFIX + projects[i])));
          }catch (Exception e) {
          }
      }
      return result;
  }
  
  /**
   * Get the number of pages to be held in the cache
   * 
   * @return The Script Cache Size
   */
  public int getCacheSize() {
    return cssi.getScriptCacheSizeSetting();
  }
  
  /**
   * Get List of files to look for if a request is resolved to a directory.
   * 
   * @return The default documents
   */
  public String[] getDefaultDocuments() {
    return cssi.getDefaultDocumentsSetting();
  }
  
  /**
   * Get The directory that is the root of the web application, maintained for backwards compatibility with Concerto 3.
   * 
   * @return The document root
   */
  public String getDocumentRoot() {
    return cssi.getDocumentRootSetting();
  }
  
  /**
   * Is enabled/disabled live tracking of Servlet service requests.
   * 
   * @return Is enabled/disabled live tracking of Servlet service requests.
   */
  public boolean getEnableServiceAuditor() {
    return cssi.getEnableServiceAuditorSetting();
  }
  
  /**
   * Check if encoding is appended to the end of the content-type field.
   * 
   * @return True if encoding is appended to the end of the content-type field.
   */
  public boolean getIncludeCharset() {
    return cssi.getIncludeCharsetSetting();
  }
  
  /**
   * Get Concerto Universal Installation Key.
   * 
   * @return The installation key
   */
  public String getInstallationKey() {
    return cssi.getInstallationKeySetting();
  }
  
  /**
   * Get list of jdbc drivers to be loaded and used by Concerto Universal
   * 
   * @return List of jdbc drivers
   */
  public String[] getJdbcDrivers() {
    return cssi.getJdbcDriversSetting();
  }
  
  /**
   * Get the maximum time in seconds a Mainframe task is allowed to run for before it is terminated.
   * 
   * @return The maximum time in seconds a Mainframe task is allowed to run for before it is terminated.
   */
  public int getMainframeTaskTimeout() {
    return cssi.getMainframeTaskTimeoutSetting();
  }
  
  /**
   * Get the time in seconds that the Concerto Universal Servlet will allow a page to execute for.
   * 
   * @return The time in seconds that the Concerto Universal Servlet will allow a page to execute for
   */
  public int getMaxPageRuntime() {
    return cssi.getMaxPageRuntimeSetting();
  }
  
  /**
   * Is in production mode ?
   * 
   * @return Is in production mode ?
   */
  public boolean getProductionMode() {
    return cssi.getProductionModeSetting();
  }
  
  /**
   * Get list of projects.
   * 
   * @return The List of projects.
   */
  public String[] getProject() {
    return cssi.getProjectSettings();
  }
  
  /**
   * Extracts a project's attribute
   * @param attributeName The name/id of the attribute
   * @return The attribute
   */
  public Object getProjectAttribute(String attributeName) throws AttributeNotFoundException, MBeanException, ReflectionException {
	  Object result = null;
      // The prefix is stripped to get the project name; for example, "project_sales" reads project
      // "sales".
      result = cssi.getProjectNameSettings(attributeName.substring(PROJECT_PREFIX.length()));
	  return result;
  }
  
  /**
   * Get project parameter
   * 
   * @param projectName Project name
   * @return The project parameter
   */
  public String getProjectName(String projectName) {      
      return cssi.getProjectNameSettings(projectName);
  }
  
  /**
   * Get the encoding that Concerto will use when loading the script files that it processes.
   * 
   * @return The encoding that Concerto will use when loading the script files that it processes.
   */
  public String getScriptEncoding() {
    return cssi.getScriptEncodingSetting();
  }
  
  /**
   * Get List of files type that will be treated as having script content
   * 
   * @return The list of files type
   */
  public String[] getScriptFileTypes() {
    return cssi.getScriptFileTypesSetting();
  }
  
  /**
   * Check if a script with the browser specified language is looked for.
   * 
   * @return True if the browser language is used to define script.
   */
  public boolean getUseBrowserLanguage() {
    return cssi.getUseBrowserLanguageSetting();
  }
  
  /**
   * Stores new parameters for a project without registering an attribute, unlike addProject.
   */
  public void modifyProject(String projectName, String projectParameters) throws MBeanException {
    try {
      cssi.setProjectNameSettings(projectName, projectParameters);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Remove a default document
   * 
   * @param documentName Default document name
   */
  public void removeDefaultDocument(String documentName) throws MBeanException {
    try {
      cssi.removeDefaultDocumentSetting(documentName);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Remove a jdbc driver
   * 
   * @param driver JDBC Drivers
   */
  public void removeJdbcDriver(String driver) throws MBeanException {
    try {
      cssi.removeJdbcDriverSetting(driver);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Remove a project
   * 
   * @param projectName Project
   */
  public void removeProject(String projectName) throws MBeanException {
    try {
      cssi.removeProjectSetting(projectName);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Remove a script file type
   * 
   * @param fileType Script file type extension e.g. xsp, html
   */
  public void removeScriptFileType(String fileType) throws MBeanException {
    try {
      cssi.removeScriptFileTypeSetting(fileType);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Sets the given attributes and returns those that were set, with their new values.
   */
  public AttributeList setAttributes(AttributeList attributes) {
      if (attributes.isEmpty()) {
          return new AttributeList();
      }
      AttributeList result = new AttributeList();
      for (Iterator i = attributes.iterator(); i.hasNext();) {
          Attribute testAttribute = (Attribute) i.next();
          try {
              // Project attributes have no setter method named after them, so they are routed to
              // modifyProject. All other attributes go through the reflective setters.
              if (testAttribute.getName().startsWith(PROJECT_PREFIX)) {
                  setProjectAttribute(testAttribute);
                  result.add(new Attribute(testAttribute.getName(),  getProjectAttribute(testAttribute.getName())));
              } else {
                  // Only this bulk path routes project names. A single setAttribute call goes
                  // straight to the superclass.
                  setAttribute(testAttribute);
                  result.add(new Attribute(testAttribute.getName(),  getAttribute(testAttribute.getName())));
              }
          }catch (Exception e) {
              //nothing to do..does nothing if an exception is thrown
          }
      }
      return result;
  }
  
  /**
   * Set the number of pages to be held in the cache
   * 
   * @param cacheSize The script cache size
   */
  public void setCacheSize(int cacheSize) throws MBeanException {
    try {
      cssi.setScriptCacheSizeSetting(cacheSize);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set The directory that is the root of the web application, maintained for backwards compatibility with Concerto 3.
   * 
   * @param documentRoot The document root.
   */
  public void setDocumentRoot(String documentRoot) throws MBeanException {
    try {
      cssi.setDocumentRootSetting(documentRoot);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set Enable/disable live tracking of Servlet service requests.
   * 
   * @param enable Enable/disable live tracking of Servlet service requests
   */
  public void setEnableServiceAuditor(boolean enable) {
    cssi.setEnableServiceAuditorSetting(enable);
  }
  
  /**
   * Is The encoding used appended to the end of the content-type field.
   * 
   * @param includeCharset The encoding used appended to the end of the content-type field
   */
  public void setIncludeCharset(boolean includeCharset) throws MBeanException {
    try {
      cssi.setIncludeCharsetSetting(includeCharset);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set The installation key
   * 
   * @param key Installation key
   */
  public void setInstallationKey(String key) throws MBeanException {
    try {
      cssi.setInstallationKeySetting(key);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set the maximum time in seconds a Mainframe task is allowed to run for before it is terminated.
   * 
   * @param timeout Maximum time in seconds
   */
  public void setMainframeTaskTimeout(int timeout) throws MBeanException {
    try {
      cssi.setMainframeTaskTimeoutSetting(timeout);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Time in seconds that the Concerto Universal Servlet will allow a page to execute for.
   * 
   * @param runtime Time in seconds
   */
  public void setMaxPageRuntime(int runtime) throws MBeanException {
    try {
      cssi.setMaxPageRuntimeSetting(runtime);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set application in production mode
   * 
   * @param productionMode True/False for putting the application in production mode
   */
  public void setProductionMode(boolean productionMode) throws MBeanException {
    try {
      cssi.setProductionModeSetting(productionMode);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  public void setProjectAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException{
      String attributeName = attribute.getName();
      Object attributeValue = attribute.getValue();
      try {
          // modifyProject takes two Strings, so the attribute value must be a String. Otherwise
          // invoke throws IllegalArgumentException, which is rethrown as
          // RuntimeOperationsException.
          Method method = getClass().getMethod("modifyProject", new String().getClass(), new String().getClass());
          String project = attributeName.substring(PROJECT_PREFIX.length());
          // The project name is the text after the prefix.
          method.invoke(this, project, attributeValue);
      } catch (Exception e) {
          e.printStackTrace();
          throw new RuntimeOperationsException(new IllegalArgumentException(e.getMessage()));
      }
  }
  
  /**
   * Set the encoding that Concerto will use when loading the script files that it processes.
   * 
   * @param encoding The encoding to use.
   */
  public void setScriptEncoding(String encoding) throws MBeanException {
    try {
      cssi.setScriptEncodingSetting(encoding);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Set whether to check for a script with the browser specified language.
   * 
   * @param useBrowserLanguage True to check for the language specified by the client machine's browser
   */
  public void setUseBrowserLanguage(boolean useBrowserLanguage) throws MBeanException {
    try {
      cssi.setUseBrowserLanguageSetting(useBrowserLanguage);
    } catch (ConcertoServletConfigurationException e) {
      throw new MBeanException(e);
    }
  }
}
