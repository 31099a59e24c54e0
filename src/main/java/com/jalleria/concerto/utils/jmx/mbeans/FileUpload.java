/*
 * Publishes four file-upload settings as read-write JMX attributes, with each accessor forwarding
 * to the matching cssi setting. Attribute metadata is registered in the constructor after the base
 * class records constructors.
 */
package com.jalleria.concerto.utils.jmx.mbeans;

import com.jalleria.concerto.servlet.script.ConcertoServletConfigurationException;
import com.jalleria.concerto.servlet.script.ConcertoServletSettingsInterface;

import javax.management.MBeanException;

public class FileUpload extends ConcertoDynamicMBean {

	private static final String BEAN_DESCRIPTION = "Manage Acme Concerto Universal File Upload.";
	
	public FileUpload(ConcertoServletSettingsInterface configurationLoader) {
		
		super(BEAN_DESCRIPTION, configurationLoader);
		buildDynamicMBeanInfo();
	}
	
	private void buildDynamicMBeanInfo() {
		
		// isIs is false for the boolean attributes, so they are read through get-prefixed methods,
		// which is the only prefix the base class's getAttribute tries.
		addMBeanAttribute("FileUploadClearFileOnPageExit", "boolean", true, true, false, "Delete uploaded file when page exits.");
		addMBeanAttribute("FileUploadClearTmpDirOnStartup", "boolean", true, true, false, "Delete contents of the file upload temp directory on initialisation.");
		addMBeanAttribute("FileUploadMaxSize", "long", true, true, false, "Limit the size of uploaded files.");
		addMBeanAttribute("FileUploadTempDir", "String", true, true, false, "Path to use to store uploaded files temporarily");
	}

	public boolean getFileUploadClearFileOnPageExit() {
		
		return cssi.getFileUploadClearFileOnPageExitSetting();
	}
	
	public boolean getFileUploadClearTmpDirOnStartup() {
		
		return cssi.getFileUploadClearTmpDirOnStartupSetting();
	}
	
	/**
	 * The primitive result is boxed to a Long by the reflective call in getAttribute.
	 */
	public long getFileUploadMaxSize() {
		
		return cssi.getFileUploadMaxSizeSetting();
	}
	
	public String getFileUploadTempDir() {
		
		return cssi.getFileUploadTempDirSetting();
	}
	
	/**
	 * Through setAttribute, a Boolean attribute value is unboxed to this parameter by
	 * Method.invoke.
	 */
	public void setFileUploadClearFileOnPageExit(boolean value) throws MBeanException {
		
		try {
			cssi.setFileUploadClearFileOnPageExitSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	public void setFileUploadClearTmpDirOnStartup(boolean value) throws MBeanException {
		
		try {
			cssi.setFileUploadClearTmpDirOnStartupSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	/**
	 * Through setAttribute a Long value is unboxed to this long parameter; a
	 * ConcertoServletConfigurationException from the settings becomes an MBeanException.
	 */
	public void setFileUploadMaxSize(long value) throws MBeanException {
		
		try {
			cssi.setFileUploadMaxSizeSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	public void setFileUploadTempDir(String value) throws MBeanException {
		
		try {
			cssi.setFileUploadTempDirSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}	
}
