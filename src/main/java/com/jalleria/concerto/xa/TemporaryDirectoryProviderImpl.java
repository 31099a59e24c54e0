/*
 * Reports the container's per-webapp temporary directory as an absolute path, read from the
 * standard javax.servlet.context.tempdir attribute the container stores as a File.
 */
package com.jalleria.concerto.xa;

import java.io.File;

import javax.servlet.ServletContext;

public class TemporaryDirectoryProviderImpl implements	TemporaryDirectoryProviderInterface {

	protected ServletContext servletCtx = null;
	
	public TemporaryDirectoryProviderImpl(ServletContext servletContext) {
		servletCtx = servletContext;
	}
	
	public String getTmpDir() {
		File f = (File)(servletCtx.getAttribute("javax.servlet.context.tempdir"));
		return f.getAbsolutePath();
	}

}
