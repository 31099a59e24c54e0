package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.dradera.cgi.PJSSourceRef;
import com.dradera.pjsdebug.server.ExecutionCompleteState;

import java.util.Hashtable;

/**
 * Interface to be implemented by an object that knows how to respond to the notifications issued by a debugging process
 */
public interface ConcertoDebugProcessNotificationInterface {

/**
 * Capture debugged thread's text output 
 * @param output the output
 * @param ofs the offset of the output in the buffer
 * @param len the length of the output
 */
	public void captureBrowserOutput(String output, int ofs, int len);

	/**
	 * Clears the pending stepping request that stepOpRequested reports.
	 */
	public void clearStepOpRequested();

/**
 * Handle execution complete event 
 * @param state an ExecutionCompleteState containing details of the execution
 * @param willRetry indicates if a retry will be attempted (i.e. its a redirection)
 */	
	public void executionComplete(ExecutionCompleteState state, boolean willRetry);

/**
 * Get a Hashtable of breakpoints to be set in a new debug thread 
 */	
	public Hashtable getBreakpoints();
	
/**
 * Get the hostname of the client
 */	
	public String getClientHostName();

/**
 * Get the IP address of the client 
 */	
	public String getClientIPAddress();

/**
 * Debugged thread hit a breakpoint
 * @param pjsRef the PJSSourceRef where the breakpoint was hit
 * @param context the DebugFragContext when the breakpoint was hit
 */	
	public void hitBreakPoint(PJSSourceRef pjsRef, ContextInterface context);

/**
 * Determines if an interrupt has been requested
 */	
	public boolean interruptRequested();

	/**
 * Debugged thread hit an interrupt
 * @param pjsRef the PJSSourceRef where the breakpoint was hit
 * @param context the DebugFragContext when the breakpoint was hit
 */	
	public void interrupted(PJSSourceRef pjsRef, ContextInterface context);	
	/**
	 * Logs the given content; trapper is the same int value that step receives.
	 */
	public void log(int trapper, String content);
	public void resetOutput(boolean toFile);

	/**
	 * Receives the control interface of the debug process, through which breakpoints, stepping,
	 * resuming and expression evaluation are requested.
	 */
	public void setDebugProcessControlIntf(ConcertoDebugProcessControlInterface intf);


/**
 * Debugged thread reached a step point
 * @param pjsRef the PJSSourceRef where the breakpoint was hit
 * @param context the DebugFragContext when the breakpoint was hit
 */	
	public void step(PJSSourceRef pjsRef, ContextInterface context, int trapper);

	/**
	 * Reports whether a stepping operation is pending; the step codes are STEP_IN, STEP_OUT and
	 * STEP_OVER from the control interface.
	 */
	public boolean stepOpRequested();
}
