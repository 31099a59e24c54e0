/*
 * Wraps a ServletContext as a script object named ServletContext. The constructor stores the
 * context and then fixes its server info, init parameters and version as protected properties.
 * scriptFunctions registers built-in function objects that call back into the attribute, path and
 * MIME methods here, and each of those forwards to the stored context.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESProperty;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletContext;

/**
 * The script properties (info, params, version) are initialised
 * from the ServletContext in initStaticProperties
 */
public class ServletContextObject extends ESObjectFunctions {
    public static final String ClassName = "ServletContext";
    protected static final String ERROR    = "error";
    protected static final String INVALID_ARGUMENT = "Invalid Argument";

    protected ServletContext servletContext;

    /**
     * The context must be stored before initStaticProperties runs, because that method reads it
     * throughout.
     */
    public ServletContextObject(ServletContext e, ContextInterface rsi) {
        super(ClassName, rsi.getPrototype("Object"), rsi);
        setServletContext(e);
        initStaticProperties(rsi);
    }

    /**
     * The enumeration is drained into a Vector first because its length is unknown until the end
     * and newArray needs the size up front; every element is cast to String, so a non-String
     * element throws ClassCastException.
     */
    public ESRunObject enumToESArray(Enumeration en, ContextInterface rsi) {
        Vector v = new Vector();
        while (en.hasMoreElements())
            v.add(en.nextElement());
        ESArrayAccessInterface esai = rsi.newArray(v.size());
        for (int i = 0; i < v.size(); i++)
            esai.put(i,  new ESObject((String)v.elementAt(i), rsi));
        return esai;
    }

    public Object getAttribute(String s) {
        return servletContext.getAttribute(s);
    }

    public ESRunObject getAttributeNames(ContextInterface rsi) {
        return enumToESArray(servletContext.getAttributeNames(), rsi);
    }

    public ESRunObject getMimeType(String s, ContextInterface rsi) {
        // A name with no dot, such as readme, is not passed to the context: the Invalid Argument
        // string is stored under this object's error property and also returned, so the caller
        // receives it in place of a MIME type. A name such as index.html goes to the context
        // lookup.
        if (s.indexOf(".") == -1) {
            ESObject ret = new ESObject(INVALID_ARGUMENT, rsi);
            this.put(ERROR, ret);
            return ret;
        }
        String ret = servletContext.getMimeType(s);
        return new ESObject(ret, rsi);
    }

    public String getRealPath(String s) {
        return servletContext.getRealPath(s);
    }

    public void initStaticProperties(ContextInterface rsi) {
        putProperty(this, "info", new ESObject(servletContext.getServerInfo(), rsi));
        // Init parameters are copied once into a separate params object, one protected property
        // per name, so later changes to the context's parameters do not show here.
        ESObject params = new ESObject(rsi);
        Enumeration initParams = servletContext.getInitParameterNames();
        while (initParams.hasMoreElements()) {
            String s = (String)initParams.nextElement();
            ESObject val = new ESObject(servletContext.getInitParameter(s), rsi);
            putProperty(params, s, val);
        }
        putProperty(this, "params", params);
        int major = servletContext.getMajorVersion();
        int minor = servletContext.getMinorVersion();
        // The version object's own value is the string major.minor, so 2 and 4 give 2.4, with
        // numeric major and minor properties attached to it.
        ESObject versions = new ESObject(major + "." + minor, rsi);
        putProperty(versions, "major", new ESObject(major, rsi));
        putProperty(versions, "minor", new ESObject(minor, rsi));
        putProperty(this, "version", versions);
    }

    public void putProperty(ESObject esObject, String s, ESObject e) {
        esObject.put(s, e);
        // The flags are set on the property just stored, making it read-only, enumerable and
        // undeletable; if localGet finds nothing, the value stays stored and its flags are left
        // unchanged.
        ESProperty esProperty = (ESProperty)esObject.localGet(s);
        if (esProperty != null) {
            esProperty.setReadOnly(true);
            esProperty.setDontEnum(false);
            esProperty.setDontDelete(true);
        }
    }

    public void removeAttribute(String s) {
        servletContext.removeAttribute(s);
    }

    protected void scriptFunctions() {
        // The number passed to each function matches the count of arguments that its call method
        // reads.
        putBuiltIn("getRealPath",       new GetRealPath(this, 1));
        putBuiltIn("getAttribute",      new GetAttribute(this, 1));
        putBuiltIn("removeAttribute",   new RemoveAttribute(this, 1));
        putBuiltIn("setAttribute",      new SetAttribute(this, 2));
        putBuiltIn("getAttributeNames", new GetAttributeNames(this, 0));
        putBuiltIn("getMimeType",       new GetMimeType(this, 1));
    }

    public void setAttribute(String s, Object s1) {
        servletContext.setAttribute(s, s1);
    }

    public void setServletContext(ServletContext e) {
        servletContext = e;
    }
}
