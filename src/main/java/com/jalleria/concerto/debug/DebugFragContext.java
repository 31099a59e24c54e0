package com.jalleria.concerto.debug;

import com.jalleria.concerto.cache.script.RunInterfaceSourceInterface;
import com.jalleria.concerto.es.compiler.ASTStatement;
import com.jalleria.concerto.es.compiler.CallParameterNamesListInterface;
import com.jalleria.concerto.es.compiler.DebugExecutionControlInterface;
import com.jalleria.concerto.es.compiler.DebugSupportInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConstructorInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.es.compiler.SimpleNode;
import com.jalleria.concerto.es.objectmodel.ESRunObjectTruncatingXMLVisitor;
import com.jalleria.concerto.es.objectmodel.ESRunObjectXMLVisitor;
import com.jalleria.concerto.es.objectmodel.esfunction.DebugFunctionConstructor;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.servlet.script.FragContext;
import com.jalleria.concerto.servlet.script.FragmentDescriptorHolder;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentLoaderStrategyInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LoaderException;
import com.dradera.cgi.PJSSourceRef;
import com.dradera.pjsdebug.server.DebugCallStack;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Debug subclass for FragContext.
 */
public class DebugFragContext extends FragContext implements
		DebugSupportInterface, XMLGenerationInterface {
	/** Tags required in generated XML */
	private static final String VARIABLES_TAG_START = "<VARIABLES>";
	/**
	 * These tags wrap toXML output as VARIABLES, holding LOCAL first and then NON_LOCAL.
	 */
	private static final String VARIABLES_TAG_END = "</VARIABLES>";
	private static final String LOCAL_TAG_START = "<LOCAL>";
	private static final String LOCAL_TAG_END = "</LOCAL>";
	private static final String NON_LOCAL_TAG_START = "<NON_LOCAL>";
	private static final String NON_LOCAL_TAG_END = "</NON_LOCAL>";

	/** The last node which we stopped on, or null if this is a fresh request */
	protected SimpleNode lastStopNode = null;

	/**
	 * Value of getLinkCount() the last time we were at step level for stepping
	 * operations
	 */
	protected int linkLevel = -1;

	/** The step operation, 0 if not currently stepping */
	protected int stepOp = 0;
	
	/** Used with step operations to determine stepping */
	protected boolean descendedBelowLinkLevel = false;
	
	/** The stack of function calls */
	protected DebugCallStack callStack = new DebugCallStack();
	
	/**
	 * Set through setDbgProcCtrlIntf and used on every fragment load, so it must be set before
	 * getFragmentDescriptor runs.
	 */
	protected ConcertoDebugProcessControlInterface dbgCtrlIntf;
	protected DebugExecutionControlInterface dbgExecCtrlIntf;
	
	public DebugFragContext(RunInterfaceSourceInterface cache,
			ResourceAccessorInterface rai) {
		super(cache, rai);
	}

	public boolean aboveLinkLevel() {
		return linkLevel < getLinkCount();
	}

	public boolean atLinkLevel() {
		return getLinkCount() == linkLevel;
	}

	public boolean belowLinkLevel() {
		return getLinkCount() < linkLevel;
	}

	/**
	 * True when the link count differs from the marked level, or when descendedBelowLinkLevel is
	 * set; markLinkLevel clears that flag.
	 */
	public boolean callStackChanged() {
		return aboveLinkLevel() || belowLinkLevel() || descendedBelowLinkLevel;
	}

	
	public void clearLastStopNode() {
		lastStopNode = null;
	}
	
	protected FragmentDescriptorHolder createFragmentDescriptorHolder(
			String text, RunInterface ri, 
			FragmentLoaderStrategyInterface strategy, FragContext context){
		// Returns a debug holder, so fragments loaded through this context get debug descriptors.
		return new DebugFragmentDescriptorHolder(text, ri, strategy, context);
	}

	/**
	 * Generates the XML for the value of a named entity.
	 * 
	 * @param id
	 *            The name of the entity whose value we're generating
	 * @param object
	 *            The context object
	 * @param collectValue
	 *            Whether the value is to be included
	 * @param valueSizeLimit
	 *            The size to which the value is truncated
	 * 
	 * @return The XML for the specified entity
	 */
	protected String generateXML(String id, ESRunObject object,
			boolean collectValue, int valueSizeLimit) {
		// The truncating visitor cuts each value to valueSizeLimit.
		ESRunObjectXMLVisitor visitor = new ESRunObjectTruncatingXMLVisitor(id,
				collectValue, valueSizeLimit);

		// Generate the XML
		object.accept(visitor);

		// And return it
		return visitor.getXML();
	}

	public DebugCallStack getCallStack() {
		return callStack;
	}
	
	public ConcertoDebugProcessControlInterface getDbgProcCtrlIntf(){
		return dbgCtrlIntf;
	}
	
	public FragmentDescriptor getFragmentDescriptor(String filename,
			FragmentLoaderStrategyInterface flsi) throws LoaderException {
		// The superclass loads the descriptor first; the debug process is told about it only after
		// a successful load.
		FragmentDescriptor fragmentDescriptor=super.getFragmentDescriptor(filename, flsi);
		dbgCtrlIntf.addFragmentToDebugEnvironment(filename,fragmentDescriptor);
		return fragmentDescriptor;
	}

	public SimpleNode getLastStopNode() {
		return lastStopNode;
	}

	/**
	 * Helper method that returns the parent statement for a specified node, or
	 * that node itself if it is a statement
	 * 
	 * @param node
	 *            The node whose parent statement is to be found
	 * 
	 * @return node's parent statement
	 */
	private ASTStatement getStatementParent(SimpleNode node) {
		// While we haven't yet found a statement, continue
		while (node != null && !(node instanceof ASTStatement)) {
			// Walks up the parents. The result is null when the node is null or no ancestor is a
			// statement.
			node = (SimpleNode) node.jjtGetParent();
		}
		// Return found node
		return (ASTStatement) node;
	}

	/**
	 * get the current step setting
	 * 
	 * @return stepOp
	 */
	public int getStepOp() {
		return stepOp;
	}

	/**
	 * Mark the current link level, used in determining stop conditions
	 */
	protected void markLinkLevel() {
		linkLevel = getLinkCount();
		descendedBelowLinkLevel = false;
	}
	
	/**
	 * Only calls that carry parameter names get a debug wrapper. pre- and postFunctionCall use the
	 * same test, so pushes and pops pair up.
	 */
	public ESConstructorInterface newFunctionWrapper(String functionName, ESCallInterface call) {
		if (call instanceof CallParameterNamesListInterface) {
			return new DebugFunctionConstructor(functionName, call, this);
		}
		else {
			return super.newFunctionWrapper(functionName, call);
		}
	}
	

	/**
	 * Pop the top frame off the  call stack
	 */	
	protected void popCallStackEntry(String functionName) {
		callStack.popCallStackEntry(functionName);
	}
	
	/**
	 * Invoked after a function call
	 * 
	 * @param functionName
	 *            The name of the function
	 * 
	 * @param call
	 *            The ESCallInterface
	 */
	public void postFunctionCall(String functionName, ESCallInterface call) {
		// If this is a debug call - pop the callstack
		if (call instanceof CallParameterNamesListInterface) {
			popCallStackEntry(functionName);
		}
	}

	/**
	 * Invoked before a function call and provides information about the
	 * function.
	 * 
	 * @param functionName
	 *            The name of the function
	 * 
	 * @param node
	 *            The node calling the function
	 * 
	 * @param call
	 *            The ESCallInterface
	 */
	public void preFunctionCall(String functionName, SimpleNode node,
			ESCallInterface call, ESRunObject[] params) {
		// If this is a debug call - push the parameter names onto the callstack
		if (call instanceof CallParameterNamesListInterface) {
			pushCallStackEntry(functionName, node, params,
					((CallParameterNamesListInterface) call)
							.getParameterNamesList());
		}
	}

	/**
	 * Push a frame (inc parameters) onto the call stack
	 * 
	 * @param functionName
	 * @param node
	 * @param parameters
	 * @param parameterNames
	 */
	protected void pushCallStackEntry(String functionName, SimpleNode node,
			ESRunObject[] parameters, String[] parameterNames) {
		// Get the call statement (if any)
		ASTStatement stmt = getStatementParent(node);

		// A node with no enclosing statement pushes no frame.
		if (stmt != null) {
			// Get fragment name (and line number within fragment)
			String fragmentName = "Unknown";
			// "Unknown" and 0 stay in place when the statement has no source reference.
			int lineNumber = 0;

			PJSSourceRef sourceRef = dbgExecCtrlIntf.getSourceRef(stmt);
			if (sourceRef != null) {
				fragmentName = sourceRef.getFilename();
				lineNumber = sourceRef.getLineNum();
			}

			Vector cleanParameterList = new Vector();

			// Stops at the shorter array. With 3 names and 2 values, only 2 entries are recorded.
			for (int i = 0; i < parameterNames.length
					&& i < parameters.length; i++) {

				String parmval = null;

				String parmname = parameterNames[i];

				// Each parameter value is rendered with its value included and truncated to 128.
				ESRunObjectXMLVisitor visitor = new ESRunObjectTruncatingXMLVisitor(
						parmname, true, 128);

				// Capture item -- visit -- get result
				parameters[i].accept(visitor);
				parmval = visitor.getXML();

				cleanParameterList.addElement(parmval);
			}

			callStack.pushCallStackEntry(fragmentName, lineNumber, functionName,
					cleanParameterList);
		}
	}

	public void reset() {
		super.reset();

		// Clears the debug session state after the base reset.
		lastStopNode = null;
		callStack = null;
		dbgCtrlIntf=null;
		dbgExecCtrlIntf=null;
		cache=null;
	}
	
	public DebugExecutionControlInterface setDbgExecCtrlIntf(){
		return dbgExecCtrlIntf;
	}
	
	public void setDbgExecCtrlIntf(DebugExecutionControlInterface dbgExecCtrlIntf){
		this.dbgExecCtrlIntf=dbgExecCtrlIntf;
	}
	
	public void setDbgProcCtrlIntf(ConcertoDebugProcessControlInterface dbgProcIntf){
		this.dbgCtrlIntf=dbgProcIntf;
	}

	public void setLastStopNode(SimpleNode lastStopNode) {
		this.lastStopNode = lastStopNode;
	}

	/**
	 * Set the step option - step into, return, over
	 * 
	 * @param value
	 *            The step type
	 */
	public void setStepOp(int value) {
		stepOp = value;
		// The level is re-marked so the new step is measured from the current link count.
		markLinkLevel();
	}

	/**
	 * 	Determine whether we should halt or continue
	 * @return boolean should halt
	 */
	public boolean shouldStop() {
		// stepOp 0 (not stepping) also reaches the throw, so call this only while a step is set.
		int lc = 0;

		// Decide how to test
		switch (stepOp) {
		// In
		case 1:
			// Step into stops at every check.
			return true;
		// Stop only once the link count is below the marked level
		case 2:
			lc = getLinkCount();
			return ((lc < linkLevel));

		// Stop at or below the marked link level
		case 3:
			lc = getLinkCount();
			// Same as lc <= linkLevel.
			return (lc < linkLevel) || atLinkLevel();

		}

		// Only reached with an unknown step option
		throw new RuntimeException("Bad step operation: " + stepOp);
	}

	/**
	 * Dump variables in scope to XML format
	 * 
	 * @return the variables as XML
	 */

	public String toXML(boolean collectValue, int valueSizeLimit) {
		// Get all local fields
		Enumeration fields;

		StringBuffer returnBuffer = new StringBuffer();

		// Locals are written first, then fields not found in the frame.
		fields = frame.keys();

		// Result shape is VARIABLES containing a LOCAL block and then a NON_LOCAL block.
		returnBuffer.append(VARIABLES_TAG_START);

		returnBuffer.append(LOCAL_TAG_START);

		while (fields.hasMoreElements()) {
			String name = (String) fields.nextElement();

			try {
				returnBuffer.append(generateXML(name, frame
						.get(name), collectValue, valueSizeLimit));
			} catch (NoSuchFieldException e) {
				// Ignore exception as name is a key known to be in frame
			}
		}

		returnBuffer.append(LOCAL_TAG_END);

		returnBuffer.append(NON_LOCAL_TAG_START);
		
		// Get all non-local fields that aren't a local field
		fields = fields();
		
		while (fields.hasMoreElements()) {
			String name = (String) fields.nextElement();

			if (!frame.contains(name)) {
				try {
					returnBuffer.append(generateXML(name, this
						.get(name), collectValue, valueSizeLimit));
				} catch (NoSuchFieldException e) {
					// Skip fields that cannot be read
				}
			}
		}
	
		returnBuffer.append(NON_LOCAL_TAG_END);
		returnBuffer.append(VARIABLES_TAG_END);

		return returnBuffer.toString();
	}
}
