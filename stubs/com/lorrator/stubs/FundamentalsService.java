package com.lorrator.stubs;

import java.math.BigDecimal;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPMessage;

/**
 * Stands in for the Fundamentals SAAJ service at <ctx>/fundamentals: the company facts of the CIK from
 * fundamentals.txt (CIK|industry|IRS number|inc. state|street|city|state|zip|phone|year revenue income|...),
 * and as attachment "financialHTML" a table of the years with the net margin computed.
 */
public class FundamentalsService extends SoapStandIn {

	protected String[][] answer(String symbol, String name, String cik, SOAPMessage reply) throws Exception {
		String[] r = row("fundamentals.txt", 0, cik);
		StringBuffer html = new StringBuffer("<table><caption>" + name + " (" + symbol + ")</caption>"
			+ "<tr><th>Year</th><th>Revenue</th><th>Net income</th><th>Net margin %</th></tr>");
		for (int i = 9; i < r.length; i++) {
			String[] y = r[i].split(" ");
			html.append("<tr><td>" + y[0] + "</td><td>" + y[1] + "</td><td>" + y[2] + "</td><td>"
				+ new BigDecimal(y[2]).multiply(new BigDecimal(100)).divide(new BigDecimal(y[1]), 1, BigDecimal.ROUND_HALF_UP) + "</td></tr>");
		}
		AttachmentPart ap = reply.createAttachmentPart(html.append("</table>").toString(), "text/plain");
		ap.setContentId("financialHTML");
		reply.addAttachmentPart(ap);
		String[] names = {"IndustryClass", "IRSNumber", "IncState", "Street", "City", "State", "Zip", "Phone"};
		String[][] a = new String[names.length][];
		for (int i = 0; i < names.length; i++)
			a[i] = new String[] {names[i], r[i + 1]};
		return a;
	}
}
