package com.jalleria.stubs.debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the script debugger's client program (not in the code). Connects to the debug server,
 * sends each line read from stdin as an event: the type, then the arguments separated by spaces
 * ("quoted" for one with spaces), e.g. 12 yogurt 1 / 1 wadid=dev / 2 /page.html 5 / 4 0 / 15 "a + 1" 0.
 * Prints each message received on a line of its own. main(host, port).
 */
public class DebugClient implements Runnable {
	static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	protected Socket socket;
	protected Writer out;
	protected Reader in;
	protected int nextId = 1;

	public DebugClient(String host, int port) throws IOException {
		socket = new Socket(host, port);
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		in = new InputStreamReader(socket.getInputStream(), "UTF-8");
	}

	/** Send a line as an event; returns its id */
	public synchronized String send(String line) throws IOException {
		Matcher m = ARG.matcher(line);
		if (!m.find())
			return null;
		String id = "" + nextId++;
		StringBuffer msg = new StringBuffer("<MSG><EVENT type=\"" + m.group(2) + "\" id=\"" + id + "\">");
		while (m.find())
			msg.append("<ARG>").append(escape(m.group(1) != null ? m.group(1) : m.group(2))).append("</ARG>");
		out.write(msg.append("</EVENT></MSG>").toString());
		out.flush();
		return id;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Read the next message; null when the server closed the connection */
	public String receive() throws IOException {
		StringBuffer msg = new StringBuffer();
		for (int c; (c = in.read()) != -1;) {
			msg.append((char)c);
			if (c == '>' && msg.toString().endsWith("</MSG>"))
				return msg.toString();
		}
		return null;
	}

	public void run() {
		try {
			for (String msg; (msg = receive()) != null;)
				System.out.println(msg);
		} catch (IOException e) {
		}
		System.out.println("Connection closed");
	}

	public void close() throws IOException {
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		DebugClient client = new DebugClient(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 7868);
		new Thread(client).start();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = stdin.readLine()) != null;)
			client.send(line);
		client.close();
	}
}
