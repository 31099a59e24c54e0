package com.jalleria.concerto.es.compiler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DefaultWriter sends the ES value through write(ESObjectValueInterface) and the line separator
 * through write(String).
 */
public interface BasicWriterInterface {

	public void flush(OutputStream out, String encoding) throws IOException;

	/**
	 * Write the contents of the supplied object.
	 */
	public void write( ESObjectValueInterface input) throws IOException;

	/**
	 * Write the contents of the supplied string.
	 */
	public void write( String input) throws IOException;

}
