/*
 * Supplies a root directory path, which is stored in canonical form only when it names an
 * existing, writable directory. With the one-argument constructor, null, missing, read-only or
 * non-directory input leaves the path null. A failure to canonicalise also leaves it null.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.xa.RootPathProviderInterface;

import java.io.File;
import java.io.IOException;

public class RootPathProviderImpl implements RootPathProviderInterface {
	protected String rootPath;


	public RootPathProviderImpl() {
	}

	public RootPathProviderImpl(String rootPath) {
		setRootPath(rootPath);
	}

	/*
	 * @see com.jalleria.concerto.xa.RootPathProviderInterface#getRootPath()
	 */
	public String getRootPath() {
		return rootPath;
	}

	protected void setRootPath(String rootPath) {
		if (rootPath != null) {
			File f = new File(rootPath);
			if (f.exists() && f.isDirectory() && f.canWrite()) {
				try {
					this.rootPath = f.getCanonicalPath();
				}
				catch (IOException e) {
					this.rootPath = null;
				}
			}
		}
	}
}
