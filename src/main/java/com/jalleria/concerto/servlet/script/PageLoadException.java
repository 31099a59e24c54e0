/*
 * Carries the LoadException raised while loading a page together with the file path that was being
 * loaded. processRequest throws it so a caller can report which resolved file failed.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.utils.FastNoStackException;

public class PageLoadException extends FastNoStackException {
	protected LoadException loadException;
	protected String realUri;


	public PageLoadException(LoadException loadException, String realUri) {
		setLoadException(loadException);
		setRealUri(realUri);
	}	

	public LoadException getLoadException() {
		return loadException;
	}

	public String getRealUri() {
		return realUri;
	}

	public void setLoadException(LoadException loadException) {
		this.loadException = loadException;
	}

	public void setRealUri(String realUri) {
		this.realUri = realUri;
	}

}
