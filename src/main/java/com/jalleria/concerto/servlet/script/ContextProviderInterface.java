/*
 * Supplies an XAContext on each call. ContextPool and DebugContextProvider implement it.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.xa.XAContext;

public interface ContextProviderInterface {
	public XAContext getContext();
}
