/*
 * Supplies runnable programs either by parsing script source or by loading a compiled form; the
 * script encoding governs how source bytes are read.
 */
package com.jalleria.concerto.resource;

import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;

import java.io.InputStream;

/**
 * <p>Description: Service responsible for loading a script resource for processing </p>
 */
public interface LoaderInterface {
	public String getScriptEncoding();
	
	/**
	 * The markup flag, when true, has mark-up filtered out before parsing; when false the stream
	 * is read as plain script.
	 */
	public RunInterface loadSource(
				boolean      markup
			,InputStream	sourceCode
			,LineMapInterface 		lineMap
			,String		pageName
			) throws LoadException	;
	
	public RunInterface loadCompiled(
				InputStream compiledCode
			,String 	resName
			) throws LoadException	;
	
	public void setScriptEncoding(String encoding);
}
