package com.jalleria.concerto.xa.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.esobject.ObjectObject;
import com.jalleria.concerto.servlet.script.ScriptResponseHelper;
import com.jalleria.concerto.servlet.script.ScriptResponseInterface;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.XAWriterInterface;

import javax.servlet.http.HttpServletResponse;

/**
 * The script's "response" object: contentType, contentLength, cookies (name:
 * value, with optional expires, domain, path, secure) and, as any other field,
 * header lines "Name: value"; ScriptResponseHelper sends them. setBinaryMode()
 * sends them at once and streams what the page writes next unencoded.
 */
public class ScriptResponseObjectImpl extends ESObjectFunctions implements ScriptResponseInterface {

	/**
	 * Stays attached so setBinaryMode can check and switch the writer's mode on each call.
	 */
	protected XAContext ctx;
	protected HttpServletResponse response;

	public ScriptResponseObjectImpl(String mime, XAContext ctx, HttpServletResponse response) {
		super("Response", ctx.getPrototype("Object"), ctx);
		this.ctx = ctx;
		this.response = response;
		put("contentType", ctx.newStringPrimitive(mime));
		// Starts as an empty object so scripts can add cookie fields to it at once.
		put("cookies", new ObjectObject(ctx.getPrototype("Object"), ctx));
	}

	public boolean getBinaryMode() {
		return ((XAWriterInterface) ctx.getWriter()).getBinaryMode();
	}

	public boolean setBinaryMode() {
		// Headers are sent only on the first switch to binary mode; once the writer is binary,
		// output may already be going out and the headers cannot follow it.
		if (!getBinaryMode()) {
			ScriptResponseHelper.UpdateHeaders(response, ctx, null);
		}
		return ((XAWriterInterface) ctx.getWriter()).setBinaryMode();
	}

	protected void scriptFunctions() {
		putBuiltIn("setBinaryMode", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] plist, ContextInterface flc) {
				// Returns the writer's result as a script boolean.
				return flc.newBooleanPrimitive(setBinaryMode());
			}
		});
	}
}
