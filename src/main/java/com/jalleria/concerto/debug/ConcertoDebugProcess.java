package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.ASTTrap;
import com.jalleria.concerto.es.compiler.BasicWriterInterface;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.DebugExecutionControlInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.EcmaScriptEvaluationResult;
import com.jalleria.concerto.es.compiler.NonModifyingEcmaScriptEvaluator;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.es.compiler.SimpleNode;
import com.jalleria.concerto.es.compiler.VarEcmaScriptEvaluationResult;
import com.jalleria.concerto.es.objectmodel.ESException;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.servlet.auditor.DebugProcessAuditorInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ServletResourceHogVisitor;
import com.jalleria.concerto.xa.ExitException;
import com.jalleria.concerto.xa.RedirectException;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xa.XAWriterInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.DebugFragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cgi.PJSSourceRef;
import com.dradera.pjsdebug.interfaces.PageWatcherInterface;
import com.dradera.pjsdebug.server.ClientStatusMessageInterface;
import com.dradera.pjsdebug.server.DebugExecutionAbortedException;
import com.dradera.pjsdebug.server.ExecutionCompleteState;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs one page under the debugger. The page's own thread executes inside doYourDebugThing and
 * parks in suspendExecution at each stop. The session thread wakes it through resumeExecution or
 * kill, using this object's monitor.
 */
public class ConcertoDebugProcess
	implements ConcertoDebugProcessControlInterface, DebugExecutionControlInterface, DebugProcessAuditorInterface, DebugKillThreadInterface 
	{
	
	/**
	 * Step operation codes; 0 means no step is in progress. The session accepts go arguments 1 to
	 * 3 as step types.
	 */
	public static final int STEP_IN = 1;
	public static final int STEP_OUT = 2;
	public static final int STEP_OVER = 3;

	protected PageWatcherInterface watcherIntf;
	protected ConcertoDebugProcessNotificationInterface controllerIntf;
	protected ClientStatusMessageInterface messageIntf;
	protected ContextInterface context;
	protected LineMapInterface mainSourceMap;
	protected RunInterface program;	
	protected boolean abortRequested = false;
	
	protected int stepOp = 0;
	protected DebugSourceMapInterface debugSourceMap;
	protected String mainPageName = "tbd";	
	protected long startTime = 0;
	protected boolean doingStuff = true;
	protected boolean resumeRequested = false;
	
	public ConcertoDebugProcess(
		String mainPageName,
		PageWatcherInterface wIntf,
		ConcertoDebugProcessNotificationInterface cIntf,
		ClientStatusMessageInterface mIntf,
		ContextInterface newContext,
		LineMapInterface mainSourceMap,
		RunInterface program
		)
		{
		setMainPageName(mainPageName);
		setWatcherIntf(wIntf);
		setControllerIntf(cIntf);		
		setMessageIntf(mIntf);
		setContextIntf(newContext);
		setMainSourceMap(mainSourceMap);
		setProgram(program);
		
		// Created last because the map implementation is handed this process.
		setDebugSourceMap(new DebugSourceMapImpl(this));
		} 
		
		
	/**
	 * Appends the fragment's mapping and debug data to the existing data objects
	 * @param fragmentName the name of the fragment
	 * @param fragment the FragmentDescriptor of the fragment
	 */
	public void addFragmentToDebugEnvironment(
		String fragmentName,			
		FragmentDescriptor fragment			
		){
		// The fragment must be a DebugFragmentDescriptor, or the cast throws. All session
		// breakpoints are then reapplied, so breakpoints the client set earlier also reach the
		// nodes of the newly added fragment.
		debugSourceMap.addProgram(
			fragmentName,
			((DebugFragmentDescriptor)fragment).getLineMap(),
			((DebugFragmentDescriptor)fragment).getProgram()
			);			
		setAllBreakPoints();		
		}
		
	/**
	 * The main page is registered under mainPageName before breakpoints are applied, or none of
	 * its nodes could be found. getRealProgram is null unless program is a DebugRunImpl.
	 */
	protected void applyInitialBreakPoints(){
		debugSourceMap.addProgram(
			mainPageName,
			mainSourceMap,
			getRealProgram()
			);
		setAllBreakPoints();
		}
		
		
	/**
	 * Clear a breakpoint
	 * @param pjsRef a PJSSourceRef representing the breakpoint
	 */
	public void clearBreakPoint(PJSSourceRef pjsRef){
		setBreakPointState(debugSourceMap.getNodesForSourceRef(pjsRef), false);
		}

		
	/**
	 * Runs the debug process. Does not return until execution is finished (either through completion, error or abort)
	 */
	public void doYourDebugThing(String url){
		boolean success = true;
		PJSSourceRef errorLoc = null;
		RedirectException rEx = null;					
		int requestsBeforeRecompile=1;
		try{
			setStartTime(System.currentTimeMillis());	
			// Order matters: generate, apply breakpoints, then register with the controller and
			// park before the first statement. Registering and waiting happen under one lock, so a
			// resume that arrives in between blocks until wait releases the monitor.
			genProgram();
			applyInitialBreakPoints();
			synchronized(this){
				controllerIntf.setDebugProcessControlIntf(this);
				suspendExecution();
				}
			
			if(getProgram()!=null){
				// The context must be an XAContext. Its writer is wrapped in one that is also
				// given the controller.
				XAWriterInterface xaWriter = (XAWriterInterface)((XAContext)context).getWriter();
				setContextWriter((XAContext)context, xaWriter);	
				try{
					getProgram().run(getContextIntf());
					}
				catch(ExitException eEx){
					}
				catch(RedirectException re){
					rEx = re;
					requestsBeforeRecompile = 0;
					}
				catch(RuntimeException e2){
					success = false;
					if(e2 instanceof ESException){
						// Only an ESException carries a statement that can be mapped back to a
						// source location.
						errorLoc = getErrorLocation((ESException)e2);
						}
					sendRuntimeError(e2);
					}
				}				
			}
		catch(Exception e){
			// Failures in generation, breakpoint setup or the initial suspend land here with no
			// error location.
			sendRuntimeError(e);
			success = false;
			}

		// Reached exactly once on every path that does not throw. The flag is true only when a
		// redirect is pending.
		controllerIntf.executionComplete(
			new ExecutionCompleteState(
				success,
				errorLoc
				),
			rEx!=null
			);
		if(rEx!=null){
			throw rEx;
			}
		}
		
		
	/**
	 * Evaluate an expression within the context of the stopped thread
	 * @param expr the expression
	 * @return an EcmaScriptEvaluationResult for the expression
	 */
	public EcmaScriptEvaluationResult evaluateExpression(String expr){
		// Evaluated against the context of the suspended thread. Meant to be called from the
		// session thread while execution is parked.
		return (VarEcmaScriptEvaluationResult)new NonModifyingEcmaScriptEvaluator(expr, context).evaluate();
		}
		
		
	protected void genProgram(){
		RunInterface realProgram = this.getRealProgram();
		if(realProgram!=null){
			((ASTProgram)realProgram).gen(true);			
			}
		}
		
		
	/**
	 * Get the indication of whether execution should be aborted
	 * @return <code>true</code> if an abort has been requested, otherwise <code>false</code>
	 */	
	public boolean getAbortRequested(){
		return abortRequested;
		}
		
		
	/**
	 * @return the IP address of the debug client
	 */
	public String getClientAddress(){
		return getControllerIntf().getClientIPAddress();
		}
		
		
	/**
	 * @return the hostname of the debug client
	 */
	public String getClientHostName(){
		return getControllerIntf().getClientHostName();
		}
		
/**
 * @return the basic interface to the running context
 */
	public ContextInterface getContextIntf(){
		return context;
		}
/**
 * @return a handle to the notification interface through which this process can signal it's state
 */
	public ConcertoDebugProcessNotificationInterface getControllerIntf(){
		return controllerIntf;
		}
/**
 * @return a handle to the debug source map
 */
	public DebugSourceMapInterface getDebugSourceMap(){
		return debugSourceMap;
		}
		
	protected PJSSourceRef getErrorLocation(
		ESException esEx
		){
		return debugSourceMap.getSourceRefForNode(
			esEx.getStatement()
			);
		}

	/**
	 * @return the name of the main page being debugged
	 */
	public String getMainPageName(){
		return mainPageName;
		}
	
	/**
	 * @return a handle to the message interface through which to write messages back to the client
	 */
	public ClientStatusMessageInterface getMessageIntf(){
		return messageIntf;
		}
		
	/**
	 * @return the name of the main page being debugged
	 */
	public String getPage(){	
		return mainPageName;
		}
		
	/**
	 * @return the interface to the program. If the debugging has not started, this may return null
	 */
	public RunInterface getProgram(){
		return program;
		}
	
	protected RunInterface getRealProgram(){
		RunInterface realProgram = null;
		// A null program or any other implementation yields null.
		if(program instanceof DebugRunImpl){
			realProgram = ((DebugRunImpl)program).getRunInterface();
			}
		return realProgram;
		}	
		
/**
 * Utility method to obtain the resource hog details
 * @return an ESArrayAccessInterface containing all the resource hogs
 */
	protected ESRunObject getResourceHogInfo()
		{
		ESArrayAccessInterface retVal = null;
		ResourceFreeInterface[] hogs = ((XAContext)context).getResourceHogs();
		if(hogs!=null){			
			int visitCtr=0;
			ServletResourceHogVisitor resVisitor = new ServletResourceHogVisitor();			
			// The array is sized for all hogs, but only visitable ones are stored, packed from
			// index 0. With 3 hogs where the middle one is not visitable, indices 0 and 1 are
			// filled and 2 stays unset. Returns null when the context reports no hogs.
			retVal = context.newArray(hogs.length);
			for(int i=0;i<hogs.length;i++){
				if(hogs[i] instanceof ResourceHogVisitableInterface){
					retVal.put(
						visitCtr++,
						new ESObject(
							((ResourceHogVisitableInterface)hogs[i]).accept(resVisitor),
							context
							)
						);
					}
				}
			}
		return retVal;
		}
		
		
	/**
	 * @return the resource hog details of the running context
	 */
	public ESRunObject getResourceHogs(){
		return getResourceHogInfo();
		}
		
	/**
	 * @return the line map for the main page
	 */
	public LineMapInterface getSource(){
		return mainSourceMap;
		}
	
	/**
	 * Get a PJSSourceRef for a particular AST node
	 * @param node a SimpleNode
	 * @return a PJSSourceRef containing the source reference that corresponds to the AST node
	 */
	public PJSSourceRef getSourceRef(
		SimpleNode node
		){
		return debugSourceMap.getSourceRefForNode(node);
		}

	/**
	 * @return the time when processing of this request started
	 */	
	public long getStartTime(){
		return startTime;
		}
	
	/**
	 * @return 0 if no step op is current, or STEP_OVER, STEP_IN or STEP_OUT
	 */
	public int getStepOp(){
		return stepOp;
		}
		
	/**
	 * @return a handle to the interface through which to communicate with the PageWatcher
	 */
	public PageWatcherInterface getWatcherIntf(){
		return watcherIntf;
		}

	/**
	 * Runs on the page thread. The stop node is recorded before the controller is told, then the
	 * thread parks.
	 */
	public synchronized void hitBreakPoint(SimpleNode statement, ContextInterface ctx){		
		PJSSourceRef pjsRef = debugSourceMap.getSourceRefForNode(statement);		
		((DebugFragContext)ctx).setLastStopNode(statement);
		controllerIntf.hitBreakPoint(pjsRef, (DebugFragContext)ctx); 
		suspendExecution();
		}
		
	public synchronized void interrupt(SimpleNode statement, ContextInterface ctx){		
		PJSSourceRef pjsRef = debugSourceMap.getSourceRefForNode(statement);
		((DebugFragContext)ctx).setLastStopNode(statement);
		controllerIntf.interrupted(pjsRef, ctx); 
		suspendExecution();
		}
		

	/**
	 * Has an interrupt has been requested
	 * @return <code>true</code> if requested, else <code>false</code>
	 */	
	public boolean interruptRequested(){
		return controllerIntf.interruptRequested();
		}


    /**
     * Is execution running
     * @return <code>false</code> while execution is suspended
     */
    public boolean isActive(){
        return doingStuff;
		}

	/**
	 * Abort the execution at its next stop
	 */
	public void kill(){
		// The flag must be set before waking, so the wait loop sees it and suspendExecution
		// throws.
		setAbortRequested(true);
		resumeExecution();
		}

	/**
	 * Resume the suspended execution thread
	 */
	public synchronized void resumeExecution(){
		if(context!=null){
			((DebugFragContext)context).markLinkLevel();
			}
		resumeRequested = true;
		notify();
		}

		
	protected void sendRuntimeError(Exception e){
		// The code has the form "<millis>-<hashCode>", e.g. "1234-5678", and is sent to the client
		// as the error log code.
		String thrownAt = new StringBuffer().append(System.currentTimeMillis()).append("-").append(hashCode()).toString();
		this.getMessageIntf().runtimeError(e.getMessage(), thrownAt);			
		}

	/**
	 * Sets an execution interrupted state
	 * @param abortRequested <code>true</code> to signal the abort
	 */	
	public void setAbortRequested(boolean abortRequested){
		this.abortRequested = abortRequested;
		}

/**
 * Utility method to set all breakpoints
 */
	protected void setAllBreakPoints(){
		Hashtable breakPoints = controllerIntf.getBreakpoints();
		if(breakPoints!=null){
			for(Enumeration e = breakPoints.keys();e.hasMoreElements();){				
				// A failure on one breakpoint does not stop the remaining ones from being applied.
				try{
					setBreakPoint(
						(PJSSourceRef)breakPoints.get(e.nextElement())
						);
					}
				catch(Exception ee){
					System.out.println(new StringBuffer().append("e:").append(e).toString());
					}
				}
			}
		}
		
		
	/**
	 * Set a breakpoint
	 * @param pjsRef a PJSSourceRef representing the breakpoint
	 */
	public void setBreakPoint(PJSSourceRef pjsRef){
		setBreakPointState(debugSourceMap.getNodesForSourceRef(pjsRef), true);		
		}
	
	/**
	 * Set or clear breakpoints on the specified nodes
	 * @param nodesToBeSet a vector of SimpleNode objects that should have breakpoints set on them
	 * @param state if <code>true</code> then breakpoints are set, otherwise cleared
	 */	
	private void setBreakPointState(Vector nodesToBeSet, boolean state){
		// A null vector means no nodes matched the reference. The break flag lives on each node's
		// parent, which must be an ASTTrap.
		if(nodesToBeSet!=null){
			for(int i=0;i<nodesToBeSet.size();i++){
				((ASTTrap)((SimpleNode)nodesToBeSet.elementAt(i)).jjtGetParent()).setBreak(state);
				}
			}
		}
		
		
	
	/**
	 * Set the current logical context
	 * @param context the context
	 */	
	public void setContextIntf(ContextInterface context){
		this.context = context;
		}
		
	protected void setContextWriter(XAContextInterface xaContext, BasicWriterInterface newWriter){
		xaContext.setWriter(
			new DebugProcessOutputWriterImpl(
				newWriter,
				getControllerIntf()
			));
		}
		
	/**
	 * Set the controller that this process uses to communicate notifications to
	 * @param controllerIntf the controller
	 */	
	public void setControllerIntf(ConcertoDebugProcessNotificationInterface controllerIntf){
		this.controllerIntf = controllerIntf;
		}
		
		
	public void setDebugSourceMap(DebugSourceMapInterface debugSourceMap){
		this.debugSourceMap = debugSourceMap;
		}

    /**
     * Set whether execution is running
     * @param stepping <code>false</code> while execution is suspended
     */
    public void setIsActive(boolean stepping){
        this.doingStuff = stepping;
		}
		
	/**
	 * Set the name of the main page being debugged
	 * @param mainPageName the name of the page
	 */		
	public void setMainPageName(String mainPageName){
		this.mainPageName = mainPageName;
		}
		
	/**
	 * Set the line map of the main page being debugged
	 * @param mainSourceMap the source map
	 */		
	public void setMainSourceMap(LineMapInterface mainSourceMap){
		this.mainSourceMap = mainSourceMap;
		}
		
	/**
	 * Set the status message interface used to write messages back to the client 
	 * @param msgIntf the message interface
	 */	
	public void setMessageIntf(ClientStatusMessageInterface msgIntf){
		this.messageIntf = msgIntf;
		}

	/**
	 * Set the program interface, for debugging purposes, it is the instance of DebugRunImpl. If debugging has not yet started, the argument may be null
	 * @param program the program interface
	 */	
	public void setProgram(RunInterface program){
		this.program = program;
		}
		
	/**
	 * Set the time when processing of this request started
	 * @param startTime a long value representing the start time
	 */	
	public void setStartTime(long startTime){
		this.startTime = startTime;
		}
	
	/**
	 * Set the current step operation request
	 * @param stepOp the step op: 0, STEP_OVER, STEP_IN or STEP_OUT
	 */
	public void setStepOp(int stepOp){
		((DebugFragContext)context).setStepOp(stepOp);
		// The step op is also pushed into the context, which must be a DebugFragContext.
		this.stepOp = stepOp;
		}

	/**
	 * Set the PageWatcher communications interface
	 * @param wIntf the interface
	 */	
	public void setWatcherIntf(PageWatcherInterface wIntf){
		this.watcherIntf = wIntf;
		}	

	/**
	 * Called by the page thread for each statement. A breakpoint takes precedence over a pending
	 * step. The step op is read before the controller clears its request, so the client is told
	 * which step finished.
	 */
	public synchronized void step(boolean breakPoint, SimpleNode statement, ContextInterface ctx){		
		DebugFragContext debugCtx = (DebugFragContext)ctx;
		int useInternal = 0;
		int savedStepOp = getStepOp();	
		if(breakPoint){
			hitBreakPoint(statement, debugCtx);			
			}
		else if(debugCtx.shouldStop()){
			debugCtx.setLastStopNode(statement);
			controllerIntf.clearStepOpRequested();
			PJSSourceRef pjsRef = debugSourceMap.getSourceRefForNode(statement);		
			debugCtx.setLastStopNode(statement);
			controllerIntf.step(pjsRef, debugCtx, savedStepOp); 
			suspendExecution();
			}
		}
		
	/**
	 * Has a step operation been requested
	 * @return <code>true</code> if requested, else <code>false</code>
	 */	
	public boolean stepOpRequested(){
		return controllerIntf.stepOpRequested();
		}

		
	protected synchronized void suspendExecution(){
		// The flag is reset first, so a resume that arrived before this stop does not release it.
		// The loop also guards against spurious wakeups.
		resumeRequested = false;
		try{
			setIsActive(false);
			while(!resumeRequested && !getAbortRequested()){
				this.wait();
				}
			setIsActive(true);
			}
		catch(InterruptedException ie){
			}
		// Once abort is set, this stop and every later one throws, whether the wait ended by
		// resume, abort or interrupt.
		if(getAbortRequested()){
			throw new DebugExecutionAbortedException("Execution aborted when interrupted");
			}
		}

	}
