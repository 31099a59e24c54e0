package com.lorrator.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

/**
 * Base of the stand-ins for the SAAJ services FinancialServlet calls: reads its
 * <GetData><symbol/><name/><CIK/></GetData> and answers body elements in the order given.
 */
public abstract class SoapStandIn extends HttpServlet {

	/** the names and values of the reply's body elements, in order; may add attachments to reply */
	protected abstract String[][] answer(String symbol, String name, String cik, SOAPMessage reply) throws Exception;

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		try {
			MessageFactory mf = MessageFactory.newInstance();
			MimeHeaders h = new MimeHeaders();
			h.addHeader("Content-Type", req.getContentType());
			SOAPBody in = mf.createMessage(h, req.getInputStream()).getSOAPBody();
			SOAPMessage out = mf.createMessage();
			SOAPEnvelope env = out.getSOAPPart().getEnvelope();
			String[][] a = answer(text(in, "symbol"), text(in, "name"), text(in, "CIK"), out);
			for (int i = 0; i < a.length; i++)
				env.getBody().addBodyElement(env.createName(a[i][0])).addTextNode(a[i][1]);
			out.saveChanges();
			resp.setContentType(out.getMimeHeaders().getHeader("Content-Type")[0]);
			out.writeTo(resp.getOutputStream());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static String text(SOAPBody b, String tag) {
		return b.getElementsByTagName(tag).item(0).getTextContent();
	}

	/** the '|'-separated fields of the first line of data file file whose field f is value, or null */
	static String[] row(String file, int f, String value) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(SoapStandIn.class.getResourceAsStream(file), "UTF-8"));
		try {
			for (String l = r.readLine(); l != null; l = r.readLine()) {
				String[] row = l.split("\\|");
				if (row.length > f && row[f].equalsIgnoreCase(value))
					return row;
			}
			return null;
		} finally {
			r.close();
		}
	}
}
