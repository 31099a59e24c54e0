/*
 * Wraps another RunInterface so that running goes through this object, while a LineMapInterface
 * source map is kept alongside it. The source map is only stored and returned by its accessors;
 * run never consults it.
 */
package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;

/**
 * Decorator round a RunInterface which delegates execution to it and holds
 * the corresponding source map.
 */

public class DebugRunImpl implements RunInterface {
	protected RunInterface runInterface;
	protected LineMapInterface sourceMap;

	public DebugRunImpl() {
	}

	public DebugRunImpl(RunInterface runInterface, LineMapInterface sourceMap) {
		setRunInterface(runInterface);
		setSourceMap(sourceMap);
	}

	public RunInterface getRunInterface() {
		return runInterface;
	}

	public LineMapInterface getSourceMap() {
		return sourceMap;
	}

	public ESRunObject run(ContextInterface ci) {
		if (runInterface != null) {
			return runInterface.run(ci);
		}
		// With no wrapped runner, as after the no-argument constructor, run returns null instead
		// of throwing.
		return null;
	}

	public void setRunInterface(RunInterface runInterface) {
		this.runInterface = runInterface;
	}

	public void setSourceMap(LineMapInterface sourceMap) {
		this.sourceMap = sourceMap;
	}
}
