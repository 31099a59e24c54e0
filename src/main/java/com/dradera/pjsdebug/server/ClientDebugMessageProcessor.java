package com.dradera.pjsdebug.server;

import com.dradera.pjsdebug.event.DebugEvent;
import com.dradera.pjsdebug.interfaces.DebugEventProcessorInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the events a debug client sends (UTF-8) and hands each to the session. An event is
 * <pre>&lt;MSG&gt;&lt;EVENT type="2" id="7"&gt;&lt;ARG&gt;/page.html&lt;/ARG&gt;&lt;ARG&gt;12&lt;/ARG&gt;&lt;/EVENT&gt;&lt;/MSG&gt;</pre>
 * type the event code, id echoed in the reply, the ARGs in order as the type needs them:
 * 1 key=value each (Properties); 2, 3, 12, 15 a text and a number; 4, 5 a number;
 * 6, 7 a text; 16 language and country; none for the others.
 */
public class ClientDebugMessageProcessor extends DefaultHandler {
	protected static final String END = "</MSG>";
	protected DebugEventProcessorInterface processor;
	protected InputStream input;
	protected int type;
	protected String id;
	protected Vector args;
	protected StringBuffer text = new StringBuffer();

	public ClientDebugMessageProcessor(DebugEventProcessorInterface processor, InputStream input) {
		this.processor = processor;
		this.input = input;
	}

	/**
	 * Process events until the client closes the connection
	 */
	public void startMessageProcessing() {
		// Never returns normally. It throws on an I/O error, or with "Closed" at end of stream,
		// after sessionTerminated has run.
		processor.sessionStarted();
		try {
			Reader in = new InputStreamReader(input, "UTF-8");
			StringBuffer msg = new StringBuffer();
			// A message ends when the text read so far ends with </MSG>. The check runs only on
			// '>'. Text after the last </MSG> at end of stream is dropped.
			for (int c; (c = in.read()) != -1;) {
				msg.append((char)c);
				if (c == '>' && msg.indexOf(END, msg.length() - END.length()) >= 0) {
					processMessage(msg.toString());
					msg.setLength(0);
				}
			}
		} catch (IOException e) {
			throw new PJSDebugServerRuntimeException(e.toString());
		} finally {
			processor.sessionTerminated();
		}
		throw new PJSDebugServerRuntimeException("Closed");
	}

	protected void processMessage(String msg) {
		// Only args is reset. A message without an EVENT element keeps the previous type and id.
		args = new Vector();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Refusing DOCTYPE keeps messages from declaring entities or pulling in external DTDs.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(new InputSource(new StringReader(msg)), this);
		} catch (Exception e) {
			// This propagates out of the read loop and ends the session.
			throw new PJSDebugServerRuntimeSaxException("Bad message " + msg + ": " + e);
		}
		try {
			processor.processDebugEvent(new DebugEvent(type, id, eventArgs()));
		} catch (RuntimeException e) {
			// A failing event, including one with bad arguments, is logged at level 0, and the
			// session goes on.
			processor.log(0, "Event " + type + " failed: " + e);
		}
	}

	protected Object eventArgs() {
		int n = args.size();
		if (type == 1) {
			Properties props = new Properties();
			for (int i = 0; i < n; i++) {
				String arg = (String)args.elementAt(i);
				int eq = arg.indexOf('=');
				// Splits at the first '=': "a=b=c" gives key a, value "b=c". An arg with no '='
				// throws, and the event is logged as failed.
				props.put(arg.substring(0, eq), arg.substring(eq + 1));
			}
			return props;
		}
		// With no ARG, every type but 1 gets null. Type 1 gets empty Properties.
		if (n == 0)
			return null;
		// Only second is trimmed. A missing second becomes "", which Integer.valueOf rejects.
		String first = (String)args.elementAt(0), second = n > 1 ? ((String)args.elementAt(1)).trim() : "";
		switch (type) {
			case 2: case 3: case 12: case 15:
				return new Object[] {first, Integer.valueOf(second)};
			case 4: case 5:
				// " 12 " gives 12.
				return Integer.valueOf(first.trim());
			case 16:
				// "en" and "US" give en_US.
				return new Locale(first, second);
		}
		return first;
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (qName.equals("EVENT")) {
			// A missing or non-numeric type throws inside the parse and is reported as a bad
			// message.
			type = Integer.parseInt(atts.getValue("type"));
			id = atts.getValue("id");
		}
		// Cleared at every start tag, so an ARG holds only its own text. Characters may arrive in
		// several calls, hence the appending.
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("ARG"))
			args.addElement(text.toString());
	}
}
