package com.jalleria.concerto.servlet.script;

import java.util.TimerTask;

/**
 * A Timer Task to set a ServletAccessInterface object as expired when its
 * expiration period has been reached.
 */
public class ServletAccessInterfaceTimerTask extends TimerTask {

	// The ServletAccessInterface to expire.
	protected ServletAccessInterface servletAccessIntf = null;
	
	/**
	 * Creates a new ServletAccessInterface TimerTask
	 * @param sai
	 */
	public ServletAccessInterfaceTimerTask(ServletAccessInterface sai) {
		super();
		setServletAccessIntf(sai);
	}

	/**
	 * Cancels the call by removing the reference to the ServletAccessInterface
	 * object and calling TimerTask#cancel().
	 * @see java.util.TimerTask#cancel()
	 */
	public boolean cancel() {
		
		// Reset the expiry field
		if (servletAccessIntf != null) {
			// Cancelling clears the expired flag, even if run() had already set it.
			servletAccessIntf.setExpired(false);
		}
		
		// Remove this task reference to the SAI object
		servletAccessIntf = null;
		// With the reference dropped, a run() that still fires does nothing.
		return super.cancel();
	}

	/**
	 * Returns the ServletAccessInterface object that this TimerTask is
	 * associated with.
	 * @return the servletAccessIntf
	 */
	public ServletAccessInterface getServletAccessIntf() {
		return servletAccessIntf;
	}

	/** (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	public void run() {
		// A no-op after cancel() or when constructed with null.
		if (servletAccessIntf != null) {
			servletAccessIntf.setExpired(true);
		}
	}

	/**
	 * Sets the ServletAccessInterface object that this TimerTask is
	 * associated with.
	 * @param servletAccessIntf the ServletAccessInterface to set
	 */
	public void setServletAccessIntf(ServletAccessInterface servletAccessIntf) {
		this.servletAccessIntf = servletAccessIntf;
	}
}
