/*
 * Timer task that, when it fires, asks its script access object to interrupt the running script.
 * cancel drops the reference before cancelling, so a run that comes after cancel finds null and
 * does nothing, and the timer no longer holds the access object.
 */
package com.jalleria.concerto.servlet.script;

import java.util.TimerTask;

public class ScriptAccessInterfaceTimerTask extends TimerTask {
	
	protected ScriptAccessInterface scriptAccessIntf = null;
	/**
	 * @param scriptAccess
	 */
	public ScriptAccessInterfaceTimerTask(ScriptAccessInterface scriptAccess) {
		super();
		setScriptAccessIntf(scriptAccess);
	}
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#cancel()
	 */
	public boolean cancel() {
		scriptAccessIntf = null;
		return super.cancel();
	}
	/**
	 * @return the scriptAccessIntf
	 */
	public ScriptAccessInterface getScriptAccessIntf() {
		return scriptAccessIntf;
	}
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	public void run() {
		if (scriptAccessIntf != null) {
			scriptAccessIntf.interruptExecution();
		}
	}
	/**
	 * @param scriptAccessIntf the scriptAccessIntf to set
	 */
	public void setScriptAccessIntf(ScriptAccessInterface scriptAccessIntf) {
		this.scriptAccessIntf = scriptAccessIntf;
	}
	

}
