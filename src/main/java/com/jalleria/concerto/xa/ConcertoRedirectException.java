/*
 * Redirect exception that also carries a local flag, settable after construction; the one-argument
 * constructor leaves it false, and getLocal and isLocal return the same field.
 */
package com.jalleria.concerto.xa;

public class ConcertoRedirectException extends RedirectException {

	private boolean local;

	public ConcertoRedirectException(String location) {
		this(location, false);
	}
	
	public ConcertoRedirectException(String location, boolean local) {
		super(location);
		setLocal(local);
	}

	public boolean getLocal() {
		return local;
	}

	public boolean isLocal() {
		return local;
	}


	public void setLocal(boolean local) {
		this.local = local;
	}
}
