/*
 * Item creator for debug caches: it keeps all of the parent's loading and fallback logic and only
 * changes the line map handed to each new item, giving a BasicLineMap instead of the parent's
 * non-mapping one.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.BasicLineMap;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;

public class CompiledDebugScriptCacheItemCreationImpl extends CompiledScriptCacheItemCreationInterfaceImpl {

	public CompiledDebugScriptCacheItemCreationImpl(String scriptEncoding,
			ResourceAccessorInterface resourceAccessor, LoaderInterface loader,
			ScriptFileCacheItemFactoryInterface fileCacheItemFactory,
			ScriptStreamCacheItemFactoryInterface streamCacheItemFactory) {

		super(scriptEncoding, resourceAccessor, loader, fileCacheItemFactory, streamCacheItemFactory);

	}

	/**
	 * @see com.jalleria.concerto.cache.script.CompiledScriptCacheItemCreationInterfaceImpl#createSourceMap(java.lang.String)
	 */
	protected LineMapInterface createSourceMap(String name) {
		// CompiledDebugScriptCache requires the item's source to be of this type and throws
		// LoadException otherwise.
		return new BasicLineMap(name);
	}
}
