/*
 * Exposes a debug process auditor to scripts as an object. The two-argument constructor first runs
 * the one-argument one, which registers the built-in kill function and links the Object prototype.
 * It then stores the auditor and copies its page, client details, active flag, start time and
 * resource hogs into properties. These are a snapshot taken once, at construction.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.debug.DebugKillThreadInterface;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.servlet.auditor.DebugProcessAuditorInterface;

/**
 * This ECMAScript object interrogates a DebugProcess object for its runtime properties.
 * 
 */
public class ServletDebugInfoObject extends ESObject {
public static final String PAGE = "page";
public static final String CLIENT_ADDRESS = "clientAddress";
public static final String CLIENT_NAME = "clientName";
public static final String IS_ACTIVE = "isActive";
public static final String START_TIME = "startTime";
public static final String RESOURCE_HOGS = "resourceHogs";

public static final String className = "ServletDebugInfo";

protected DebugProcessAuditorInterface dbgProcess;

public ServletDebugInfoObject(ContextInterface ci) {
  super(ci);
  type = 5;
  scriptFunctions();
  setEsClass(className);
  setEsPrototype(ci.getPrototype("Object"));
}

public ServletDebugInfoObject(DebugProcessAuditorInterface dbgProcess, ContextInterface ci) {
  this(ci);
  this.dbgProcess = dbgProcess;
  getDebugInfo(dbgProcess,ci);
}

public void getDebugInfo(DebugProcessAuditorInterface process, ContextInterface ci) {
  // A null process leaves only the kill function, with no data properties.
  if (process != null) {
    put(PAGE,new ESObject(process.getPage(),ci));
    put(CLIENT_ADDRESS,new ESObject(process.getClientAddress(),ci));
    put(CLIENT_NAME,new ESObject(process.getClientHostName(),ci));
    put(IS_ACTIVE,new ESObject(process.isActive(),ci));
    put(START_TIME,new ESObject(process.getStartTime(),ci));
    // Resource hogs are stored as returned rather than wrapped in a new ESObject.
    put(RESOURCE_HOGS, process.getResourceHogs());
  }
}

/**
 * The stored auditor must also implement DebugKillThreadInterface, or the cast throws
 * ClassCastException; it is null after the one-argument constructor.
 */
public void kill() {
  ((DebugKillThreadInterface)dbgProcess).kill();
}

protected void putBuiltIn(String name, ESRunObject function) {
  super.put(name,function);
  // Reads back the just-stored property so it can be flagged read-only, hidden from enumeration
  // and undeletable.
  ESProperty property= (ESProperty) localGet(name);
  property.setReadOnly(true);
  property.setDontEnum(true); 
  property.setDontDelete(true);
  property.setReturnCopy(true);
}

protected void scriptFunctions() {
  putBuiltIn("kill",new ESBuiltinFunctionObject(0) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      kill();
      return new ESObject("killed",ci);
    }
  });
}

}
