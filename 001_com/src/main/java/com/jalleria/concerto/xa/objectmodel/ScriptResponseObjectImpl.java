package com.jalleria.concerto.xa.objectmodel;

import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.esobject.ObjectObject;
import com.jalleria.concerto.xa.XAContext;

import javax.servlet.http.HttpServletResponse;

/**
 * The script's "response" object: contentType, contentLength, cookies (name:
 * value, with optional expires, domain, path, secure) and, as any other field,
 * header lines "Name: value"; ScriptResponseHelper sends them.
 */
public class ScriptResponseObjectImpl extends ESObjectFunctions {

	public ScriptResponseObjectImpl(String mime, XAContext ctx, HttpServletResponse response) {
		super("Response", ctx.getPrototype("Object"), ctx);
		put("contentType", ctx.newStringPrimitive(mime));
		put("cookies", new ObjectObject(ctx.getPrototype("Object"), ctx));
	}
}
