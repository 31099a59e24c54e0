/*
 * Publishes the six error-page settings as read-write String attributes of a JMX MBean. The
 * constructor registers the attribute metadata after the base class has recorded its constructors.
 * Each get/set pair forwards to the matching setting on cssi, and the base class finds these
 * methods by name when an attribute is read or written.
 */
package com.jalleria.concerto.utils.jmx.mbeans;

import com.jalleria.concerto.servlet.script.ConcertoServletConfigurationException;
import com.jalleria.concerto.servlet.script.ConcertoServletSettingsInterface;

import javax.management.MBeanException;

public class ErrorPages extends ConcertoDynamicMBean {

	/**
	 * Returned as the bean description in getMBeanInfo.
	 */
	private static final String BEAN_DESCRIPTION = "Manage Acme Concerto Universal Error Pages.";
	
	public ErrorPages(ConcertoServletSettingsInterface configurationLoader) {
		
		super(BEAN_DESCRIPTION, configurationLoader);
		buildDynamicMBeanInfo();
	}
	
	private void buildDynamicMBeanInfo() {
		
		// Each registered name must equal the suffix of a get and set method here, since the base
		// class prefixes "get" or "set" to the name to find them.
		addMBeanAttribute("AbortedProcessErrorPage", "String", true, true, false, "Error page to display when a process is aborted.");
		addMBeanAttribute("LoadErrorPage", "String", true, true, false, "Error page to display when a page fails to load.");
		addMBeanAttribute("NotFoundErrorPage", "String", true, true, false, "Error page to display when a page cannot be found");
		addMBeanAttribute("RedirectErrorPage", "String", true, true, false, "Error page to display when a redirect error occurs");
		addMBeanAttribute("RunErrorPage", "String", true, true, false, "Error page to display when a runtime error occurs");
		addMBeanAttribute("LicenceExpiredErrorPage", "String", true, true, false, "Error page to display when a licence has expired");
	}
	
	public String getAbortedProcessErrorPage() {
		
		return cssi.getAbortedProcessErrorPageSetting();
	}
	
	/**
	 * The LicenceExpiredErrorPage attribute reads the expired error page setting, so attribute and
	 * setting names differ here.
	 */
	public String getLicenceExpiredErrorPage() {
		
		return cssi.getExpiredErrorPageSetting();
	}
	
	public String getLoadErrorPage() {
		
		return cssi.getLoadErrorPageSetting();
	}
	
	public String getNotFoundErrorPage() {
		
		return cssi.getNotFoundErrorPageSetting();
	}
	
	public String getRedirectErrorPage() {
		
		return cssi.getRedirectErrorPageSetting();
	}
	
	public String getRunErrorPage() {
		
		return cssi.getRunErrorPageSetting();
	}
	
	public void setAbortedProcessErrorPage(String value) throws MBeanException {
		
		try {
			cssi.setAbortedProcessErrorPageSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			// A configuration failure is wrapped in MBeanException; reached through setAttribute,
			// the reflective call wraps it again and the base class reports it as a
			// RuntimeOperationsException.
			throw new MBeanException(ex);
		}
	}
	
	public void setLicenceExpiredErrorPage(String value) throws MBeanException {
		
		try {
			// Writes the same setting that getLicenceExpiredErrorPage reads.
			cssi.setExpiredErrorPageSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	public void setLoadErrorPage(String value) throws MBeanException {
		
		try {
			cssi.setLoadErrorPageSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	public void setNotFoundErrorPage(String value) throws MBeanException {
		
		try {
			cssi.setNotFoundErrorPageSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	public void setRedirectErrorPage(String value) throws MBeanException {
		
		try {
			cssi.setRedirectErrorPageSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
	
	public void setRunErrorPage(String value) throws MBeanException {
		
		try {
			cssi.setRunErrorPageSetting(value);
			
		} catch (ConcertoServletConfigurationException ex) {
			
			throw new MBeanException(ex);
		}
	}
}
