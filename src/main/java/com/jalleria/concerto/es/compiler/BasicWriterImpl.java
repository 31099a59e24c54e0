/*
 * Buffers script output in memory in a CharArrayWriter and copies it out on flush, encoding it
 * with the given charset.
 */
package com.jalleria.concerto.es.compiler;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class BasicWriterImpl implements BasicWriterInterface {

	protected CharArrayWriter writer = null;

	public BasicWriterImpl() {
		super();
		setWriter(new CharArrayWriter());
	}

	public BasicWriterImpl(Writer writer) {
		super();
		setWriter(writer instanceof CharArrayWriter ? (CharArrayWriter) writer : new CharArrayWriter());
	}

	@Override
	public void flush(OutputStream out, String encoding)
			throws IOException {
		// Closing this OutputStreamWriter also closes the caller's stream out, so one stream
		// serves one flush.
		OutputStreamWriter Writer = new OutputStreamWriter(out, encoding);
		writer.writeTo(Writer);
		Writer.flush();
		Writer.close();
		writer.close();
	}

	protected void setWriter(CharArrayWriter writer) {
		this.writer = writer;
	}

	@Override
	public void write( ESObjectValueInterface input) throws IOException {
		// Null input writes nothing; otherwise the object's string value is appended to the
		// buffer.
		if (input != null) {
			writer.write(input.stringValue());
		}
	}

	@Override
	public void write( String input) throws IOException {
		if (input != null) {
			writer.write(input);
		}
	}

}
