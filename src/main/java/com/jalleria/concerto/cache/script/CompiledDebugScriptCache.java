/*
 * Serves debuggable run interfaces for script paths. The parent cache first loads, compiles or
 * reloads the script. Then the cached item's source is taken as the line map, and its compiled
 * object is wrapped together with that map in a DebugRunImpl.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.debug.DebugRunImpl;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.IsDirectoryException;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.xa.objectmodel.fragment.BasicLineMap;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;

public class CompiledDebugScriptCache extends CompiledScriptCache {

	public CompiledDebugScriptCache(int size, CompiledScriptCacheItemCreationInterface itemCreator) {

		super(size, itemCreator);
	}

	/**
	 * Wraps the cached run interface so it can be debugged against its line map.
	 */
	public RunInterface getRunInterface(String path) throws NotFoundException, IsDirectoryException, LoadException {

		CacheItem ci;
		ScriptCacheItem sci;
		Object obj;
		LineMapInterface lineMap;
		RunInterface ri;

		// Called only to fill or refresh the cache entry for this path; its result is discarded
		// and its exceptions propagate unchanged.
		super.getRunInterface(path);

		ci = get(path);

		if (ci instanceof ScriptCacheItem) {

			sci = (ScriptCacheItem) ci;

			obj = sci.getSource();

			// Only a BasicLineMap source is accepted; any other source type ends in a
			// LoadException.
			if (obj instanceof BasicLineMap) {

				lineMap = (LineMapInterface) obj;
			}

			else {

				throw new LoadException("Expected BasicLineMap for path " + path + ", got "
						+ obj.getClass().getName());
			}

			obj = sci.getObject();

			ri = (RunInterface) obj;

			return new DebugRunImpl(ri, lineMap);
		}

		else {

			throw new LoadException("Expected ScriptCacheItem for " + path + ", got "
					+ ci.getClass().getName());
		}
	}
}
