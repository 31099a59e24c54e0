/*
 * Stands in for a Reality host's DDA listener (TCP, default port 1203) with its RSC servers
 * (RBSRVR, RWSRVR, WEBSRVR) and the DDA echo server of DDATest: DDA connect, RSC authenticate,
 * version, list, prepare, release and do-it-all of the test subroutines ECHO (returns its
 * parameters), UPPER (upper-cases them), ADD (B = A + B) and WEBLIST (0, the subroutine names),
 * and echo of DDA function 1. Run: main([port]).
 */
package com.jalleria.stubs.reality;

import com.jalleria.comms.dda.DDAMsg;
import com.jalleria.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class RealityServer extends Thread {
	static final String AM = "\u00fe", VM = "\u00fd", SM = "\u00ff", VERSION = "Reality stand-in 1.0";
	/** name, then per parameter: name VM direction (0 in, 1 out, 2 in/out), joined by AM */
	static final String[][] SUBS = { { "ECHO", "TEXT" + VM + "2" }, { "UPPER", "TEXT" + VM + "2" },
			{ "ADD", "A" + VM + "0" + AM + "B" + VM + "2" }, { "WEBLIST", "RESULT" + VM + "1" + AM + "LIST" + VM + "1" } };
	private ServerSocket ss;

	public RealityServer(int port) throws IOException {
		ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		setDaemon(true);
		start();
	}

	public int getPort() {
		return ss.getLocalPort();
	}

	public void close() throws IOException {
		ss.close();
	}

	public void run() {
		try {
			while (true) {
				final Socket s = ss.accept();
				new Thread() {
					public void run() {
						serve(s);
					}
				}.start();
			}
		} catch (IOException e) {
		}
	}

	void serve(Socket s) {
		int[] refs = { 0 };
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				DDAMsg m = new DDAMsg();
				m.build(in);
				out.write(answer(m, refs).getBytes());
			}
		} catch (IOException e) {
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static DDAMsg reply(int func, int ref, String qual, String data) {
		return new DDAMsg(func, ref, Util.getBytes(qual), Util.getBytes(data));
	}

	DDAMsg answer(DDAMsg m, int[] refs) {
		String q = Util.toString(m.getQualifier()), d = Util.toString(m.getData());
		try {
			switch (m.getFunction()) {
			case 1:
				return m;
			case 0x8001:
				return reply(0, 0, "", "");
			case 0x8046:
				boolean ok = q.startsWith("JReal" + AM);
				return reply(0, 0, ok ? VERSION : "", ok ? "" : "Unknown client " + q);
			case 0x804A:
				return reply(0, 0, VERSION, "");
			case 0x804B:
				return reply(0, 0, "1", names());
			case 0x8041:
				String f = find(d);
				refs[0] = refs[0] % 255 + 1;
				return reply(0, refs[0], "" + f.split(AM).length, f);
			case 0x8045:
				return reply(0, 0, "", "");
			case 0x8049:
				return reply(0, 0, "", doItAll(d));
			}
			return reply(1774, 0, "", "Function " + m.getFunction() + " not supported");
		} catch (Exception e) {
			return reply(1, 0, "", "" + e.getMessage());
		}
	}

	static String find(String name) throws IOException {
		for (int i = 0; i < SUBS.length; i++)
			if (SUBS[i][0].equals(name))
				return SUBS[i][1];
		throw new IOException(name + " not on file");
	}

	static String names() {
		String s = SUBS[0][0];
		for (int i = 1; i < SUBS.length; i++)
			s += AM + SUBS[i][0];
		return s;
	}

	/** Parses name AM {flag VM [length AM bytes] SM}*, runs the subroutine, answers in the same layout. */
	static String doItAll(String d) throws IOException {
		int p = d.indexOf(AM);
		String name = d.substring(0, p), flags = "";
		find(name);
		Vector v = new Vector();
		for (p++; p < d.length(); p++) {
			char flag = d.charAt(p);
			String val = "";
			p += 2;
			if (flag != '2') {
				int q = d.indexOf(AM, p);
				val = d.substring(q + 1, p = q + 1 + Integer.parseInt(d.substring(p, q)));
			}
			flags += flag;
			v.addElement(val);
		}
		String[] a = (String[]) v.toArray(new String[0]);
		for (int i = 0; i < a.length && name.equals("UPPER"); i++)
			a[i] = a[i].toUpperCase();
		if (name.equals("ADD"))
			a[1] = "" + (Long.parseLong(a[0].trim()) + Long.parseLong(a[1].trim()));
		if (name.equals("WEBLIST")) {
			a[0] = "0";
			a[1] = names();
		}
		StringBuffer r = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			r.append(flags.charAt(i)).append(VM);
			if (flags.charAt(i) != '1')
				r.append(a[i].length()).append(AM).append(a[i]);
			r.append(SM);
		}
		return r.toString();
	}

	public static void main(String[] args) throws Exception {
		RealityServer s = new RealityServer(args.length > 0 ? Integer.parseInt(args[0]) : 1203);
		System.out.println("Reality stand-in on 127.0.0.1:" + s.getPort());
		s.join();
	}
}
