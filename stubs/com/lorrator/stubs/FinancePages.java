package com.lorrator.stubs;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stands in for the two outside pages FinancialServlet reads: the quote page (?s=SYMBOL, gives the
 * company name) and the SEC CIK lookup (?company=NAME, gives the CIK), from companies.txt (symbol|name|CIK).
 */
public class FinancePages extends HttpServlet {

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String s = req.getParameter("s");
		String[] r = s != null ? SoapStandIn.row("companies.txt", 0, s) : SoapStandIn.row("companies.txt", 1, req.getParameter("company"));
		resp.setContentType("text/html");
		resp.getWriter().write("<html><body>" + (r == null ? "No match."
			: s != null ? "<table><tr><td height=\"30\" class=\"ygtb\"><b>" + r[1] + " (" + r[0] + ")</b></td></tr></table>"
			: "<pre><hr>" + r[2] + " " + r[1].toUpperCase() + "\n</pre>") + "</body></html>");
	}
}
