package com.jalleria.concerto.fileupload;

import com.jalleria.concerto.es.compiler.ResourceFreeInterface;

import java.io.File;

/**
 * An uploaded file: where it was stored and what the client sent.
 */
public class FileInfo implements ResourceFreeInterface {

	protected String clientFileName;
	protected File localFile;
	protected boolean truncated;
	protected long size;
	protected String fileContentType;
	protected String error;
	protected boolean clearOnExit;

	/**
	 * Values are stored as given. The parser passes the number of bytes written, which is 0 when
	 * storing failed.
	 */
	public FileInfo(String clientFileName, File localFile, long size, boolean truncated, String fileContentType, String error, boolean clearOnExit) {
		this.clientFileName = clientFileName;
		this.localFile = localFile;
		this.size = size;
		this.truncated = truncated;
		this.fileContentType = fileContentType;
		this.error = error;
		this.clearOnExit = clearOnExit;
	}

	public String getClientFileName() {
		return clientFileName;
	}

	public File getLocalFile() {
		return localFile;
	}

	public boolean getTruncated() {
		return truncated;
	}

	public long getSize() {
		return size;
	}

	public String getFileContentType() {
		return fileContentType;
	}

	/**
	 * @return null if the file was stored, else why not.
	 */
	public String getError() {
		return error;
	}

	/**
	 * Deletes the stored file when the clear-on-page-exit setting was given.
	 */
	public void freeResources() {
		if (clearOnExit && localFile != null) {
			// The boolean result of delete is ignored, so a failed deletion goes unreported and a
			// repeated call does no harm. When clearOnExit is false, the file is left for the
			// caller.
			localFile.delete();
		}
	}
}
