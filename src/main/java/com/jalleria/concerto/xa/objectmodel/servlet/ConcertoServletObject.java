/*
 * Exposes a servlet to scripts as an object carrying live audit counters, debug-process info and
 * five MBean handles. The constructor stores the log paths and the servlet, seeds the counter
 * properties at zero, and then wraps the MBeans. Each time a script reads a counter, get refreshes
 * it in place from the servlet's audit interface, when the servlet has one. The built-in function
 * objects registered in scriptFunctions call back into this object, either reading its MBean
 * fields or calling getDebugInfo.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.servlet.auditor.DebugProcessAuditorInterface;
import com.jalleria.concerto.servlet.auditor.ServletDebugThreadGroupAuditorInterface;
import com.jalleria.concerto.servlet.script.ServletAuditInterface;
import com.jalleria.concerto.utils.jmx.ConcertoMBeanAccessorInterface;

import java.util.Enumeration;

import javax.servlet.GenericServlet;

public class ConcertoServletObject extends ServletObject {
    /**
     * Property names seeded by getServletData and matched by get, so changing one string changes
     * the script-visible name in both places.
     */
    public static final String ACCESS_COUNT    = "accessCount";
    public static final String LOAD_ERROR_COUNT    = "loadErrorCount";
    public static final String RUNTIME_ERROR_COUNT = "runtimeErrorCount";
    public static final String NOT_FOUND_COUNT     = "notFoundCount";
    public static final String UPTIME              = "uptime";
    public static final String EXPIRY_TIME       = "expiryTime";
    public static final String ABORTED_COUNT       = "abortedCount";

    /**
     * Returned by getInitParameter for the keys access_log and error_log, in place of the
     * servlet's own parameters.
     */
    protected String     accessLogPath;
    protected String     errorLogPath;
    /**
     * JavaObject wrappers set by getMBeans and handed out unchanged by the matching MBean
     * built-ins; they stay null when no accessor was supplied.
     */
    protected ESRunObject errorPagesMBean;
    protected ESRunObject fileUploadMBean;
    protected ESRunObject generalMBean;
    protected ESRunObject logsMBean;
    protected ESRunObject scriptDebuggerMBean;

    public ConcertoServletObject(GenericServlet servlet, ContextInterface ci,
            String accessLogPath, String errorLogPath,
            ConcertoMBeanAccessorInterface cmbai) {
        // The paths and the servlet are assigned before getServletData and getMBeans run, so those
        // steps and anything they reach see the final values.
        super(ci);
        this.accessLogPath = accessLogPath;
        this.errorLogPath = errorLogPath;
        this.setServlet(servlet);
        getServletData(ci);
        getMBeans(cmbai);
    }

    public ESRunObject get(String s) throws NoSuchFieldException {
        // A counter is refreshed only when the stored value is an ESObject and the servlet
        // implements ServletAuditInterface; otherwise the value is returned untouched, so the
        // counters of a non-auditing servlet stay at the zero seeded by getServletData.
        ESRunObject p =  super.get(s);
        if ((p instanceof ESObject) && (servlet instanceof ServletAuditInterface))
            if(p != null) {
                 ServletAuditInterface auditorServlet = (ServletAuditInterface)servlet;
                 // The live figure is written into the existing property object rather than a new
                 // one, so the property never needs to be put again; for example, after five
                 // accesses a read of accessCount sets the object to 5 and returns it. A
                 // conversion failure is swallowed and the object is returned as it stands.
                 if (ACCESS_COUNT.equals(s))
                     try {((ESObject)p).setDoubleValue(auditorServlet.getAccessCount());} catch (ESConversionException e) {}
                 else if (LOAD_ERROR_COUNT.equals(s))
                     try {((ESObject)p).setDoubleValue(auditorServlet.getLoadErrorCount());} catch (ESConversionException e) {}
                 else if (RUNTIME_ERROR_COUNT.equals(s))
                     try {((ESObject)p).setDoubleValue(auditorServlet.getRuntimeErrorCount());} catch (ESConversionException e) {}
                 else if (NOT_FOUND_COUNT.equals(s))
                     try {((ESObject)p).setDoubleValue(auditorServlet.getNotFoundCount());} catch (ESConversionException e) {}
                 else if (UPTIME.equals(s))
                     try {((ESObject)p).setDoubleValue(auditorServlet.getUptime());} catch (ESConversionException e) {}
                 else if (EXPIRY_TIME.equals(s))
                	 try {((ESObject)p).setDoubleValue(auditorServlet.getExpiryTime());} catch (ESConversionException e) {}
                 else if (ABORTED_COUNT.equals(s))
                     try {((ESObject)p).setDoubleValue(auditorServlet.getAbortedCount());} catch (ESConversionException e) {}
            }
        return p;
    }

    private String getAccessLog() {
        return accessLogPath;
    }

    /**
     * Builds a script array sized from getDebugProcessCount and fills it with one
     * ServletDebugInfoObject per entry of the servlet's debug process list. When the servlet
     * cannot report debug data, debugging is off or the count is zero, an empty ESObject is
     * returned instead. The method is synchronized on this object, so concurrent calls build their
     * arrays one at a time.
     */
    public synchronized ESRunObject getDebugInfo(ContextInterface ci) {
        if (servlet instanceof ServletDebugThreadGroupAuditorInterface) {
            ServletDebugThreadGroupAuditorInterface auditorServlet = (ServletDebugThreadGroupAuditorInterface)
                    servlet;
            if (auditorServlet.debugEnabled()) {
                int debugProcessCount = auditorServlet.getDebugProcessCount();
                if (debugProcessCount > 0) {
                    ESArrayAccessInterface esa = ci.newArray(debugProcessCount);
                    int i = 0;
                    // The index i is assigned in enumeration order, so the array slots follow the
                    // list's own order.
                    Enumeration e = auditorServlet.getDebugProcessList().elements();
                    while (e.hasMoreElements()) {
                        DebugProcessAuditorInterface dpai = (DebugProcessAuditorInterface)e.nextElement();
                        ServletDebugInfoObject sdio = new ServletDebugInfoObject(dpai, ci);
                        esa.put(i++, sdio);
                    }
                    return esa;
                }
            }
        }

        return new ESObject(ci);
    }

    private String getErrorLog() {
        return errorLogPath;
    }

    /**
     * Expects a non-null name, since it is dereferenced first; the two log keys are answered from
     * the stored paths and every other name goes to the servlet.
     */
    protected String getInitParameter(String s) {
        if (s.equals("access_log"))
            return accessLogPath;
        else if (s.equals("error_log"))
            return errorLogPath;
        else
            return servlet.getInitParameter(s);
    }

    /**
     * Each MBean is wrapped in a JavaObject so scripts can call it; with a null accessor nothing
     * is assigned and the fields keep their prior values, which are null after construction.
     */
    public void getMBeans(ConcertoMBeanAccessorInterface cmbai) {
        if (cmbai != null) {
            errorPagesMBean = new JavaObject(cmbai.getErrorPagesMBean());
            fileUploadMBean = new JavaObject(cmbai.getFileUploadMBean());
            generalMBean = new JavaObject(cmbai.getGeneralMBean());
            logsMBean = new JavaObject(cmbai.getLogsMBean());
            scriptDebuggerMBean  = new JavaObject(cmbai.getScriptDebuggerMBean());
        }
    }

    public void getServletData(ContextInterface ci) {
        // The parent's properties are set first, then seven counters are seeded at 0 so that get
        // has an existing object to update.
        super.getServletData(ci);
        putProperty(this, ACCESS_COUNT, new ESObject(0, ci));
        putProperty(this, LOAD_ERROR_COUNT, new ESObject(0, ci));
        putProperty(this, RUNTIME_ERROR_COUNT, new ESObject(0, ci));
        putProperty(this, NOT_FOUND_COUNT, new ESObject(0, ci));
        putProperty(this, ABORTED_COUNT, new ESObject(0, ci));
        putProperty(this, UPTIME, new ESObject(0, ci));
        ESObject u = new ESObject(0, ci);
        putProperty(this, EXPIRY_TIME, u, true, true, true);
    }

    protected void scriptFunctions() {
        // Keeps the parent's built-ins and adds six that delegate back to this object.
        super.scriptFunctions();
        putBuiltIn("getDebugInfo", new GetDebugInfo(this, 1));
        putBuiltIn("getErrorPagesMBean", new GetErrorPagesMBean(this, 1));
        putBuiltIn("getFileUploadMBean", new GetFileUploadMBean(this, 1));
        putBuiltIn("getGeneralMBean", new GetGeneralMBean(this, 1));
        putBuiltIn("getLogsMBean", new GetLogsMBean(this, 1));
        putBuiltIn("getScriptDebuggerMBean", new GetScriptDebuggerMBean(this, 1));
    }
}
