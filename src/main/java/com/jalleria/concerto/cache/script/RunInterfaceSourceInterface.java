/*
 * Source of runnable compiled scripts by path; CompiledScriptCache implements it and throws when a
 * path is missing, names a directory or fails to load.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.IsDirectoryException;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;

public interface RunInterfaceSourceInterface {

	public RunInterface getRunInterface(String path) throws NotFoundException, IsDirectoryException,
			LoadException;
}
