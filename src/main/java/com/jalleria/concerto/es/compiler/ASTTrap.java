/*
 * Wraps a node so a debug controller can pause before it runs. The constructor splices the trap
 * between the child and its old parent, and run consults the controller before delegating to the
 * child.
 */
package com.jalleria.concerto.es.compiler;

public class ASTTrap extends SimpleNode {

	protected DebugExecutionControlInterface debugController;

	protected boolean breakEnabled;


    public ASTTrap(int id) {
      super(id);
    }


    public ASTTrap(DebugExecutionControlInterface debugController, SimpleNode child) {
	      super(18);
			this.debugController = debugController;
			breakEnabled = false;
      	// Order matters: the trap takes the child's old parent before the child is reparented, so
      	// replaceChild is called on that old parent.
      	this.jjtAddChild(child, 0);
      	this.jjtSetParent(child.jjtGetParent());
      	child.jjtSetParent(this);
		((SimpleNode) jjtGetParent()).replaceChild(child, this);
    }


	public ASTTrap(SimpleNode child) {
		this(null, child);
   }


	public void disableBreak() {
		setBreak(false);
	}


	public void enableBreak() {
		setBreak(true);
	}


	synchronized public ESRunObject run(ContextInterface cx) {
		// Without a controller the trap just runs the child.
		if (debugController == null) {

		} else if (debugController.stepOpRequested()
				|| breakEnabled) {
			debugController.step(breakEnabled, (SimpleNode) jjtGetChild(0), cx);
		} else if (debugController.interruptRequested()) {
			/*
			 * Some other thread is requesting that this thread
			 * interrupt.
			 */
			debugController.interrupt((SimpleNode) jjtGetChild(0), cx);
		}
    	return ((SimpleNode)jjtGetChild(0)).run(cx);
    }

	public void setBreak(boolean enable) {
		breakEnabled = enable;
	}


	public void setDebugController(DebugExecutionControlInterface control) {
		debugController = control;
	}
}
