/*
 * Reads and writes the servlet's configuration. Scalar values come as getter and setter pairs.
 * List values are read back as String arrays and changed one entry at a time through add and
 * remove methods. Projects are kept by path. Every write method except
 * setEnableServiceAuditorSetting declares ConcertoServletConfigurationException, so a rejected
 * value surfaces as that checked exception. No getter declares any exception.
 */
package com.jalleria.concerto.servlet.script;

public interface ConcertoServletSettingsInterface {
	/**
	 * Four list settings follow the same pattern: default documents, JDBC drivers, debugger
	 * allowed hosts and script file types. Each has an add and a remove method that take one
	 * String entry. Each is read back whole through its String array getter.
	 */
	public void addDefaultDocumentSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void addJdbcDriverSetting(String driverClass) throws ConcertoServletConfigurationException;

	public void addScriptDebuggerHostAllowedSetting(String hostAddress) throws ConcertoServletConfigurationException;

	public void addScriptFileTypeSetting(String scriptFileType) throws ConcertoServletConfigurationException;

	/**
	 * The only write method that takes no argument. Like the setters, it declares the
	 * configuration exception.
	 */
	public void flushScriptCache() throws ConcertoServletConfigurationException;

	/**
	 * One of six error page settings: aborted process, expired, load, not found, redirect and run.
	 * Each getter returns a String, and each setter takes a parameter named documentPath.
	 */
	public String getAbortedProcessErrorPageSetting();

	/**
	 * Returned as an int. The matching setter's parameter is named seconds.
	 */
	public int getAccessLogFlushIntervalSetting();

	public String getAccessLogSetting();

	public String[] getDefaultDocumentsSetting();

	public String getDocumentRootSetting();

	/**
	 * The matching setter is the only write method in this interface that declares no exception.
	 */
	public boolean getEnableServiceAuditorSetting();

	public String getErrorLogSetting();

	public String getExpiredErrorPageSetting();

	public boolean getFileUploadClearFileOnPageExitSetting();

	public boolean getFileUploadClearTmpDirOnStartupSetting();

	/**
	 * The only long-valued setting. The other numeric settings are ints.
	 */
	public long getFileUploadMaxSizeSetting();

	public String getFileUploadTempDirSetting();

	public boolean getIncludeCharsetSetting();

	public String getInstallationKeySetting();

	public String[] getJdbcDriversSetting();

	public String getLoadErrorPageSetting();

	public int getMainframeTaskTimeoutSetting();

	public int getMaxPageRuntimeSetting();

	public String getNotFoundErrorPageSetting();

	public boolean getProductionModeSetting();

	/**
	 * Looks up a project's name by its path. The paths themselves come from getProjectSettings.
	 * There is no add method for projects: setProjectNameSettings sets a name for a path, and
	 * removeProjectSetting drops an entry by path.
	 */
	public String getProjectNameSettings(String projectPath);

	public String[] getProjectSettings();

	public String getRedirectErrorPageSetting();

	public String getRunErrorPageSetting();

	public int getScriptCacheSizeSetting();

	/**
	 * Script debugger settings are the enabled flag, the allowed hosts list, the port, the log
	 * path, the log level and the log flush interval.
	 */
	public boolean getScriptDebuggerEnabledSetting();

	public String[] getScriptDebuggerHostsAllowedSetting();

	public int getScriptDebuggerLogFlushIntervalSetting();

	public int getScriptDebuggerLogLevelSetting();

	public String getScriptDebuggerLogSetting();

	public int getScriptDebuggerPortSetting();

	public String getScriptEncodingSetting();

	public String[] getScriptFileTypesSetting();

	public boolean getUseBrowserLanguageSetting();

	public void removeDefaultDocumentSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void removeJdbcDriverSetting(String driverClass) throws ConcertoServletConfigurationException;

	public void removeProjectSetting(String projPath) throws ConcertoServletConfigurationException;

	public void removeScriptDebuggerHostAllowedSetting(String hostAddress)
		throws ConcertoServletConfigurationException;

	public void removeScriptFileTypeSetting(String scriptFileType) throws ConcertoServletConfigurationException;

	public void setAbortedProcessErrorPageSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void setAccessLogFlushIntervalSetting(int seconds) throws ConcertoServletConfigurationException;

	public void setAccessLogSetting(String logPath) throws ConcertoServletConfigurationException;

	public void setDocumentRootSetting(String docRootPath) throws ConcertoServletConfigurationException;

	/**
	 * Because no exception is declared, callers of this setter do not need to handle
	 * ConcertoServletConfigurationException.
	 */
	public void setEnableServiceAuditorSetting(boolean enable);

	public void setErrorLogSetting(String logPath) throws ConcertoServletConfigurationException;

	public void setExpiredErrorPageSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void setFileUploadClearFileOnPageExitSetting(boolean enable) throws ConcertoServletConfigurationException;

	public void setFileUploadClearTmpDirOnStartupSetting(boolean enable) throws ConcertoServletConfigurationException;

	public void setFileUploadMaxSizeSetting(long maxSize) throws ConcertoServletConfigurationException;

	public void setFileUploadTempDirSetting(String temporaryDirPath) throws ConcertoServletConfigurationException;

	public void setIncludeCharsetSetting(boolean include) throws ConcertoServletConfigurationException;

	public void setInstallationKeySetting(String installKeyPath) throws ConcertoServletConfigurationException;

	public void setLoadErrorPageSetting(String documentPath) throws ConcertoServletConfigurationException;

	/**
	 * The int parameter for the mainframe task timeout is named retryTimeout.
	 */
	public void setMainframeTaskTimeoutSetting(int retryTimeout) throws ConcertoServletConfigurationException;

	public void setMaxPageRuntimeSetting(int runTime) throws ConcertoServletConfigurationException;

	public void setNotFoundErrorPageSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void setProductionModeSetting(boolean production) throws ConcertoServletConfigurationException;

	/**
	 * Takes both the project path and the name, matching the lookup done by
	 * getProjectNameSettings.
	 */
	public void setProjectNameSettings(String projPath, String projName)
		throws ConcertoServletConfigurationException;

	public void setRedirectErrorPageSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void setRunErrorPageSetting(String documentPath) throws ConcertoServletConfigurationException;

	public void setScriptCacheSizeSetting(int cacheSize) throws ConcertoServletConfigurationException;

	public void setScriptDebuggerEnabledSetting(boolean enable) throws ConcertoServletConfigurationException;

	public void setScriptDebuggerLogFlushIntervalSetting(int seconds) throws ConcertoServletConfigurationException;

	public void setScriptDebuggerLogLevelSetting(int levelLogging) throws ConcertoServletConfigurationException;

	public void setScriptDebuggerLogSetting(String logPath) throws ConcertoServletConfigurationException;

	public void setScriptDebuggerPortSetting(int port) throws ConcertoServletConfigurationException;

	public void setScriptEncodingSetting(String encoding) throws ConcertoServletConfigurationException;

	public void setUseBrowserLanguageSetting(boolean enable) throws ConcertoServletConfigurationException;
}
