package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.EcmaScriptEvaluationResult;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.dradera.cgi.PJSSourceRef;

/**
 * Interface for control operations that the client can perform on an active debug server, like setting breakpoints, aborting execution, resuming execution and evaluating expressions.
 */
public interface ConcertoDebugProcessControlInterface {

/**
 * The step-in operation  
 */
	public static final int STEP_IN = 1;
	
/**
 * The step-out operation  
 */
	public static final int STEP_OUT = 2;
	
	/**
 * The step-over operation  
 */
	public static final int STEP_OVER = 3;

/**
 * Only sets a state  
 */
	public void setAbortRequested(boolean stopNow);

/**
 * Sets a breakpoint at the specified source reference
 * @param pjsRef the reference
 */	
	public void setBreakPoint(PJSSourceRef pjsRef);
	
/**
 * Clears a breakpoint at the specified source reference
 * @param pjsRef the reference
 */	
	public void clearBreakPoint(PJSSourceRef pjsRef);

/**
 * Resume the suspended execution thread
 */
	public void resumeExecution();

/**
 * Sets a stepping operation that should be performed when the runthread is resumed
 * @param stepOp the step operation
 */	
	public void setStepOp(int stepOp);

/**
 * Appends the fragment's mapping and debug data to the existing data objects
 * @param fragmentName the name of the fragment
 * @param fragment the FragmentDescriptor of the fragment
 */	
	public void addFragmentToDebugEnvironment(String fragmentName, FragmentDescriptor fragment);

/**
 * Evaluate an expression within the context of the stopped thread
 * @param expr the expression
 * @return an EcmaScriptEvaluationResult for the expression
 */	
	public EcmaScriptEvaluationResult evaluateExpression(String expr);	
	
/**
 * Gets the basic interface to the running context
 */		
	public ContextInterface getContextIntf();
	
}
