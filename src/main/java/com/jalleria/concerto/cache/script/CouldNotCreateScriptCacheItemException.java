package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.IsDirectoryException;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;
import com.dradera.cache.CouldNotCreateItemException;

/**
 * Carries a load, not-found or directory cause with a flag saying which. Callers test the flags,
 * not the cause fields, to pick the cause.
 */
public class CouldNotCreateScriptCacheItemException extends CouldNotCreateItemException {

	/**
	 * A LoadException indicates that the resource could be found but that
	 * compilation or loading of the file failed.
	 */
	protected LoadException loadException;

	/**
	 * A IsDirectoryException.
	 */
	protected IsDirectoryException isDirectoryException;

	/**
	 * A NotFoundException indicates that the resource could not be found in the file system.
	 */
	protected NotFoundException notFoundException;

	/**
	 * Boolean for quick testing of the exception type.
	 */
	protected boolean hasIsDirectoryException = false;

	/**
	 * Boolean for quick testing of the exception type.
	 */
	protected boolean hasNotFoundException = false;

	/**
	 * Boolean for quick testing of the exception type.
	 */
	protected boolean hasLoadException = false;

	/**
	 * Boolean for quick testing of the exception type.
	 */
	protected boolean hasMessage = true;

	public CouldNotCreateScriptCacheItemException(IsDirectoryException ide) {
		// The message comes from the wrapped exception, so a null ide throws NullPointerException
		// before anything is stored.
		super(ide.getMessage());
		setIsDirectoryException(ide);
	}

	/**
	 * A LoadException indicates that the resource was found but it's parsing or
	 * compilation caused an error to be thrown up.
	 * 
	 * @param loadEx
	 */
	public CouldNotCreateScriptCacheItemException(LoadException loadEx) {
		super(loadEx.getMessage());
		setLoadException(loadEx);
	}

	public CouldNotCreateScriptCacheItemException(NotFoundException nfe) {
		super(nfe.getMessage());
		setNotFoundException(nfe);
	}

	public CouldNotCreateScriptCacheItemException(String message) {

		super(message);
		// The message goes only to the superclass; this class keeps no copy and just marks
		// hasMessage.
		setMessage(message);
	}

	public IsDirectoryException getIsDirectoryException() {
		return isDirectoryException;
	}

	public LoadException getLoadException() {

		return loadException;
	}

	public NotFoundException getNotFoundException() {

		return notFoundException;
	}

	public boolean hasIsDirectoryException() {

		return hasIsDirectoryException;
	}

	public boolean hasLoadException() {

		return hasLoadException;
	}

	public boolean hasMessage() {

		return hasMessage;
	}

	public boolean hasNotFoundException() {

		return hasNotFoundException;
	}

	/**
	 * Every setter passes exactly one true, so each constructor leaves a single flag set.
	 * hasMessage is false for wrapped causes even though the superclass holds their message.
	 */
	private void setFlags(boolean loadException, boolean notFoundException,
			boolean hasIsDirectoryException, boolean hasMessage) {

		this.hasLoadException = loadException;
		this.hasNotFoundException = notFoundException;
		this.hasIsDirectoryException = hasIsDirectoryException;
		this.hasMessage = hasMessage;
	}

	private void setIsDirectoryException(IsDirectoryException ide) {

		this.isDirectoryException = ide;

		setFlags(false, false, true, false);
	}

	private void setLoadException(LoadException loadException) {

		this.loadException = loadException;

		setFlags(true, false, false, false);
	}

	private void setMessage(String message) {

		setFlags(false, false, false, true);
	}

	private void setNotFoundException(NotFoundException notFoundException) {

		this.notFoundException = notFoundException;

		setFlags(false, true, false, false);
	}
}
