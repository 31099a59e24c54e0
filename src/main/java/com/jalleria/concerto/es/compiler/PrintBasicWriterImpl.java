package com.jalleria.concerto.es.compiler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Script output straight to a PrintWriter, flushed after each write
 */
public class PrintBasicWriterImpl implements BasicWriterInterface {

	protected PrintWriter out;

	public PrintBasicWriterImpl(PrintWriter out) {
		this.out = out;
	}

	/**
	 * The stream and encoding are ignored; only the writer is flushed.
	 */
	public void flush(OutputStream stream, String encoding) throws IOException {
		out.flush();
	}

	public void write(ESObjectValueInterface input) throws IOException {
		write(input.stringValue());
	}

	/**
	 * Flushed on every write, so output appears as soon as the script writes it.
	 */
	public void write(String input) throws IOException {
		out.print(input);
		out.flush();
	}
}
