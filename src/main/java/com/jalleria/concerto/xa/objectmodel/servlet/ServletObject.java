package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.servlet.auditor.ServiceAuditorInterface;
import com.jalleria.concerto.servlet.auditor.ServiceAuditorListInterface;

import java.util.Enumeration;

import javax.servlet.GenericServlet;

/** ECMAScript wrapper for a GenericServlet object.
 * 
 * The following properties are wrapped:-
 * 
 * <p> Caution: At present, the values of wrapped properties are not updated
 * in this wrapper object if the servlet fields are modified.
 * 
 * <ul>
 * <li> params : (read-only) The servlet init parameters as an ECMAScript object.
 * <li> info : (read-only) The values returned by getServletInfo().
 * <li> context : (read-only) A wrapper for the servlet context object.
 * </ul>
 */
public class ServletObject extends ESObjectFunctions {
public static final String ClassName = "Servlet";

protected GenericServlet servlet;

public static final String SERVLET_PARAMS = "params";
public static final String SERVLET_INFO = "info";
public static final String CONTEXT = "context";

public static final String URI = "uri";
public static final String REMOTE_HOST = "remoteHost";
public static final String PATH_INFO = "pathInfo";
public static final String SCRIPT_PATH = "scriptPath";
public static final String RESOURCE_HOGS = "resourceHogs";

public ServletObject(ContextInterface ci) {
  super(ClassName,ci.getPrototype("Object"),ci);
}

/**
 * setServlet must run before getServletData, which reads every value from the servlet.
 */
public ServletObject(GenericServlet servlet, ContextInterface ci) {
  super(ClassName,ci.getPrototype("Object"),ci);
  setServlet(servlet);
  getServletData(ci);
}

/**
 * Synchronized on this wrapper so concurrent script calls build their audit arrays one at a time.
 */
public synchronized ESRunObject getAuditInfo(ContextInterface ci) {
  if (servlet instanceof ServiceAuditorListInterface) {
    ServiceAuditorListInterface servlet= (ServiceAuditorListInterface)this.servlet;
    if (servlet.isAuditing()) {
      int auditorsCount= servlet.getAuditorsCount();
      // Zero auditors falls through to the empty object rather than an empty array.
      if (auditorsCount > 0) {
        Enumeration auditors = servlet.getAuditors();
        // The array is sized from getAuditorsCount, but it is filled from the enumeration, one
        // entry per element in enumeration order.
        ESArrayAccessInterface auditArray= ci.newArray(auditorsCount);
        ESObject auditInfo;
        int i= 0;
        while (auditors.hasMoreElements()) {
          auditInfo = new ESObject(ci);
          // Each element must implement ServiceAuditorInterface, or this cast throws
          // ClassCastException.
          ServiceAuditorInterface auditor= (ServiceAuditorInterface) auditors.nextElement();
          auditInfo.put(URI,new ESObject(auditor.getRequestURI(),ci));
          auditInfo.put(REMOTE_HOST,new ESObject(auditor.getRemoteHost(),ci));
          auditInfo.put(PATH_INFO,new ESObject(auditor.getPathInfo(), ci));
          auditInfo.put(SCRIPT_PATH,new ESObject(auditor.getScriptPath(), ci));
          auditInfo.put(RESOURCE_HOGS,auditor.getResourceHogs());
          auditArray.put(i++,auditInfo);
        }
        return auditArray;
      }
    }
  }
  // Returned when the servlet is not an auditor list, is not auditing, or has no auditors.
  return new ESObject(ci);
}

/** Proxy for servlet.getInitParameter(String) for derived classes.
 */
protected String getInitParameter(String key) {
  // Derived classes can override this to change the value stored for each init parameter.
  return servlet.getInitParameter(key);
}

/** Get servlet info and context members.
 */
public void getServletData(ContextInterface ci) {
  // info and params go through putProperty and become read-only, enumerable and undeletable.
  // context uses a plain put and keeps the default attributes.
  putProperty(this,SERVLET_INFO, new ESObject(servlet.getServletInfo(),ci));
  put(CONTEXT, new ServletContextObject(servlet.getServletContext(),ci));
  // The params object is filled completely before it is attached, and each entry is read-only.
  ESObject params= new ESObject(ci);
  Enumeration paramKeys= servlet.getInitParameterNames();
  String key;
  while (paramKeys.hasMoreElements()) {
    key= (String) paramKeys.nextElement();
    putProperty(params,key, new ESObject(getInitParameter(key),ci));
  }
  putProperty(this,SERVLET_PARAMS, params);
}

/** Simple wrapper for servlet.log() to create log file entries.
 */
public void log(String log) {
  servlet.log(log);
}

/** Convenience method for writing to an ESObject.
 * 
 *  All properties are "read-only"; properties can be overwritten but
 *  cannot be deleted.
 * 
 * @param object the object to which the property belongs.
 * @param prop the name of the property.
 * @param value the value of the property.
 */
public void putProperty(ESObject object, String prop, ESObject value){
  // Defaults are read-only, enumerable and undeletable.
  putProperty(object,prop,value, true,false,true);
}

/** Convenience method for writing to an ESObject.
 * 
 * @param object the object to which the property belongs.
 * @param prop the name of the property.
 * @param value the value of the property.
 * @param readOnly flagged read-only if true, otherwise read/write
 * @param dontEnum flaged as not enumerable if true, otherwise enumerable
 * @param dontDelete flaged as not deletable if true, otherwise deletable
 */
public void putProperty(ESObject object, String prop, ESObject value, boolean readOnly, boolean dontEnum, boolean dontDelete){
  object.put(prop,value);
  ESProperty property = (ESProperty) object.localGet(prop);
  // If localGet finds no local property, the value is still stored but no attributes are changed.
  if (property != null) {
    property.setReadOnly(readOnly);
    property.setDontEnum(dontEnum); // enumerable if false
    property.setDontDelete(dontDelete);
  }
}

/** The script functions wrapped by this object. 
 * <ul>
 * <li> log(error); // Write message to the servlet error log.
 * <li> getAuditInfo(); // Returns an array of ECMAScript objects for each
 * <br>audited service invoked by this servlet. To be audited, the servlet
 * instance must implement ServiceAuditorListInterface (This is not
 * otherwise specified in this Servlet object wrapper).<br> The
 * properties of each audited service object are:
 * <ul>
 * <li> uri : the URI of the requested servlet;
 * <li> remoteHost : the remote host of the request;
 * <li> pathInfo : the path info of the request;
 * <li> scriptPath : the script path of the request;
 * <li> resourceHogs : the resource hogs reported by the auditor.
 * </ul>
 * If no services are being audited, an empty object is returned.
 * </ul>
 */
protected void scriptFunctions() {
  putBuiltIn("log",new ESBuiltinFunctionObject(1){
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      // With no argument nothing is logged. The argument must be an ESObject, and every call
      // returns an empty object.
      if (args.length > 0)
        log(((ESObject)args[0]).stringValue());
      return new ESObject(ci);
    }
  });
  putBuiltIn("getAuditInfo",new ESBuiltinFunctionObject(1) {
    // The declared arity of 1 is ignored, and getAuditInfo is called without arguments.
    public synchronized ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      return getAuditInfo(ci);
    }
  });
}

/** Host the servlet represented by this object.
 * @param servlet The servlet represented by this object.
 */
public void setServlet(GenericServlet servlet) {
  this.servlet= servlet;
}
}
