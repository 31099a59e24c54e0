/*
 * Marker type used by CompiledScriptCache for its item creator; adds no methods.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.cache.CacheItemCreationInterface;

public interface CompiledScriptCacheItemCreationInterface extends CacheItemCreationInterface {

}
