/*
 * Hands out exactly five JMX MBean objects, one each for error pages, file upload, general
 * settings, logs and the script debugger.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.utils.jmx.mbeans.ErrorPages;
import com.jalleria.concerto.utils.jmx.mbeans.FileUpload;
import com.jalleria.concerto.utils.jmx.mbeans.General;
import com.jalleria.concerto.utils.jmx.mbeans.Logs;
import com.jalleria.concerto.utils.jmx.mbeans.ScriptDebugger;

public interface ConcertoServletMBeanInterface {
	public ErrorPages getErrorPagesMBean();

	public FileUpload getFileUploadMBean();

	public General getGeneralMBean();

	public Logs getLogsMBean();

	public ScriptDebugger getScriptDebuggerMBean();
}
