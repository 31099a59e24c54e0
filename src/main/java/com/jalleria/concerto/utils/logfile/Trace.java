/*
 * Static tracing hooks for page start and finish, method entry and exit, exceptions, messages and
 * marking; each body is empty, so calls have no effect.
 */
package com.jalleria.concerto.utils.logfile;

public class Trace {
    public static synchronized void SetTraceRoot() 
    { }

    public static void TracePageStart(String name)
    { }

    public static void TracePageFinish(String name)
    { }

    public static void TraceMethodEntry(String name, Object[] args)
    { }

    public static void TraceMethodExit(String name, Object rv)
    { }

    public static void TraceException(Exception e)
    { }

    public static void TraceMessage(String message)
    { }

	public static synchronized void MarkTrace(MarkTraceInterface mti) 
	{ }
}
