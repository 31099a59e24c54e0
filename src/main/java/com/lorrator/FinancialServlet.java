package com.lorrator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * FinancialServlet is simply a web servlet that allows a user to
 * display financial quotes information for a given stock symbol.
 */
public class FinancialServlet extends HttpServlet
{
	// Logger for this servlet
	static Logger logger = Logger.getLogger("FinancialServlet");

	// Servlet version
	static final String version = "1.0.0";

	// Inputs
	String to, data;
	
	// Handle to our servlet context
	ServletContext servletContext;
	
	// Server data
	String serverName = "";
	/**
	 * serverName and serverPort come from the current request and are used to build the form
	 * action on both pages.
	 */
	int serverPort;
	
	// User input
	private String symbol;
	
	// Quote data
	private String last;
	private String date;
	private String time;
	private String change;
	private String open;
	private String low;
	private String high;
	private String volume;

	// Company data
	private String financialHTML;
	private String companyName;
	private String companyCIK;
	private String industryClass;
	private String irsNumber;
	private String incState;
	private String street;
	private String city;
	private String state;
	private String zip;
	private String phone;

	// Handle to SOAP connection
	private SOAPConnection con;

	
	/**
	 * All these fields are per-request state on the single servlet instance. doGet is synchronized
	 * so that only one request uses them at a time.
	 */
	public FinancialServlet()
	{
		symbol = "";
		last = "NA";
		date = "NA";
		time = "NA";
		change = "NA";
		open = "NA";
		low = "NA";
		high = "NA";
		volume = "NA";
		financialHTML = "";
		companyName = "NA";
		companyCIK = "";
		industryClass = "";
		irsNumber = "";
		incState = "";
		street = "";
		city = "";
		state = "";
		zip = "";
		phone = "";
		logger.log(Level.INFO, "FinancialServlet servlet version "+version+" created");
	}

	/**
	* Initializes the servlet -- invoked only once when servlet is first started.
	*/
	public void init(ServletConfig servletConfig) throws ServletException
	{
		super.init(servletConfig);
		servletContext = servletConfig.getServletContext();

		// Create a connection over which we will send the SOAP message
        try {
            SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();
            // A failure here is only logged and con stays null. Every later request then ends in
            // the catch-all of doGet and still gets a page with the default values.
            con = scf.createConnection();
        } catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to create a SOAPConnection: ", e);
            e.printStackTrace();
        }
	}
	
	/**
	* Routes all web client requests to the doGet() method
	*/
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException
	{
		// POST is answered exactly like GET, so the search form, which posts, reaches the same
		// logic.
		doGet(req, resp);
	}
	
	/**
	* Overrides the GET HTML method and acts as the Controller for the servlet.
	* This is where we send a SOAP message to the Quotes and Fundamentals services
	* and we put together a web page showing the data.
	*/
	public synchronized void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException
	{
		PrintWriter out = null;
		try {
			out = resp.getWriter();
			serverName = req.getServerName();
			serverPort = req.getServerPort();
			// This clears the previous request's results first. Without it, a failed lookup would
			// show the last symbol's data.
			resetData();
			symbol = req.getParameter("symbol");
			// A missing symbol parameter means a first visit, so only the search form is shown. An
			// empty symbol still goes through all lookups.
			if (symbol == null) {
				out.write(getEmptyPage());
				return;
			}

			// Get the company name and CIK
			companyName = getSymbology(symbol);
			// The CIK search needs the company name, so it must run after getSymbology. When that
			// lookup fails, the name is "" and the CIK search runs with an empty name.
			companyCIK = getCIK(companyName);

			// Create a SOAP message
			MessageFactory mf = MessageFactory.newInstance();
			SOAPMessage msg = mf.createMessage();
			SOAPPart sp = msg.getSOAPPart();
			SOAPEnvelope envelope = sp.getEnvelope();
			envelope.getHeader();
			SOAPBody bdy = envelope.getBody();
		
			// Create a body element in the SOAP message
			SOAPBodyElement bdyElem = bdy.addBodyElement(envelope.createName("GetData"));
			// The same message with symbol, name and CIK is sent unchanged to both services.
			SOAPElement symbolElem =
				bdyElem.addChildElement(envelope.createName("symbol"));
			symbolElem.addTextNode(symbol);
			SOAPElement nameElem =
				bdyElem.addChildElement(envelope.createName("name"));
			nameElem.addTextNode(companyName);
			SOAPElement cikElem =
				bdyElem.addChildElement(envelope.createName("CIK"));
			cikElem.addTextNode(companyCIK);

			// Build the service location URL dynamically
			StringBuffer urlSB = new StringBuffer();
			urlSB.append(req.getScheme());
			urlSB.append("://");
			urlSB.append(req.getServerName());
			urlSB.append(":");
			urlSB.append(req.getServerPort());
			urlSB.append(req.getContextPath());
			String reqBase = urlSB.toString();

			// Send the message to each service
			logger.log(Level.INFO, "Sending SOAP Message to " + reqBase + "/quotes");
		    URL urlEndpoint = new URL(reqBase + "/quotes");
		    // Both calls share one try block. A failure here also skips the fundamentals call, but
		    // the page is still written below.
		    SOAPMessage quoteReply = con.call(msg, urlEndpoint);
			if (quoteReply != null) {
				parseQuoteReply(quoteReply);
			} else {
				System.err.println("No reply from Quotes Service");
			}
		
			logger.log(Level.INFO, "Sending SOAP Message to " + reqBase + "/fundamentals");
		    urlEndpoint = new URL(reqBase + "/fundamentals");
		    SOAPMessage fundReply = con.call(msg, urlEndpoint);
			if (fundReply != null) {
				parseFundamentalsReply(fundReply);
			} else {
				System.err.println("No reply from Fundamentals Service");
			}
			
		} catch (java.lang.Throwable e) {
		    logger.severe("Error in constructing or sending message: " +
		        e.getMessage());
		    e.printStackTrace();
		}

		// Construct and send an updated HTML page
		try {
			out.write(getPage(symbol));
			out.flush();
		} catch (Exception e) {
			logger.severe("Error in outputting servlet response: " + e.getMessage());
			e.printStackTrace();
		}
    }

	/**
	* Restores the quote and company data to their initial values
	*/
	private void resetData()
	{
		last = "NA";
		date = "NA";
		time = "NA";
		change = "NA";
		open = "NA";
		low = "NA";
		high = "NA";
		volume = "NA";
		financialHTML = "";
		companyName = "NA";
		companyCIK = "";
		industryClass = "";
		irsNumber = "";
		incState = "";
		street = "";
		city = "";
		state = "";
		zip = "";
		phone = "";
	}

	/**
	* Parses the quote portion of the SOAP response message
	*/
	private void parseQuoteReply(SOAPMessage reply)
	{
		try {
    		SOAPEnvelope env = reply.getSOAPPart().getEnvelope();
    		SOAPBody bdy = env.getBody();
    		// One iterator is shared by all the lookups below, and each search resumes after the
    		// previous match. The reply must therefore list the fields in this order. A missing or
    		// out-of-order field consumes the rest of the iterator, and every later field becomes
    		// "".
    		Iterator iter = bdy.getChildElements();
			// Get the stock quote information
			last = getNodeValue("last", iter);
			date = getNodeValue("date", iter);
			time = getNodeValue("time", iter);
			change = getNodeValue("change", iter);
			open = getNodeValue("open", iter);
			low = getNodeValue("low", iter);
			high = getNodeValue("high", iter);
			volume = getNodeValue("volume", iter);

		} catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	* Parses the fundamentals portion of the SOAP response message
	*/
	private void parseFundamentalsReply(SOAPMessage reply)
	{
		try {
    		SOAPEnvelope env = reply.getSOAPPart().getEnvelope();
    		SOAPBody bdy = env.getBody();
    		Iterator fundIter = bdy.getChildElements();

			// Get the financial data
			industryClass = getNodeValue("IndustryClass", fundIter);
			irsNumber = getNodeValue("IRSNumber", fundIter);
			incState = getNodeValue("IncState", fundIter);
			street = getNodeValue("Street", fundIter);
			city = getNodeValue("City", fundIter);
			state = getNodeValue("State", fundIter);
			zip = getNodeValue("Zip", fundIter);
			phone = getNodeValue("Phone", fundIter);

    		// Only the first attachment whose Content-ID is financialHTML is used. Content that is
    		// not a String ends parsing in the catch, and financialHTML stays "".
    		Iterator finIter = reply.getAttachments();
			// Find the attachment of a specific name
			AttachmentPart ap;
			while (finIter.hasNext()) {
				ap = (AttachmentPart)finIter.next();
				if (ap.getContentId().equals("financialHTML")) {
					financialHTML = (String)ap.getContent();
					break;
				}
			}

		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Queries the Yahoo quote page for a company name given the symbol
	 * @param symbol	The stock symbol to search on
	 * @return The company name, or an empty string if the page fetch failed
	 */
	private String getSymbology(String symbol)
	{
		logger.log(Level.INFO, "Financial servlet - in getSymbology()");
		InputStream in = null;
		try
		{
			URL url = new URL(getInitParameter("symbologyURL") + symbol);
			in = url.openStream();
			in = new BufferedInputStream(in);
			Reader reader = new InputStreamReader(in);
			StringBuffer sb = new StringBuffer();
			// Reads one character at a time, in the platform default charset, until the end of the
			// stream.
			int n = 1;
			while (n != -1)
			{
				n = reader.read();
				if (n != -1)
				{
					sb.append( (char) n);
				}
			}
			
			String data = sb.toString();
			sb = null;

			// Search for company name given symbol
			String startText = "<td height=\"30\" class=\"ygtb\"><b>";
			String endText = " (";
			String item;
			int before, after;

			// The name is the text between the first startText and the next " (" after it.
			// Example: ...<b>Example Corp (EXM)... gives "Example Corp".
			before = data.indexOf(startText);
			after = data.indexOf(endText, before);		
			item = data.substring(before+startText.length(), after);
			return item;
		}
		catch (Exception e)
		{
			// Any exception yields "", and the caller then continues with that empty name.
			return "";
		}
		finally
		{
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}
	
	/**
	 * Queries the SEC CIK registration page for information
	 * about a company given the company's name
	 * @param name	The company name to search on
	 * @return The CIK text found in the page, or an empty string on failure
	 */
	private String getCIK(String name)
	{
		logger.log(Level.INFO, "Financial servlet - in getCIK()");
		InputStream in = null;
		try
		{
			// Replace spaces with their URI-friendly equivalent
			String fixedName = name.replaceAll(" ", "%20");
			URL url = new URL(
						getInitParameter("cikURL")
						+ fixedName);
			in = url.openStream();
			in = new BufferedInputStream(in);
			Reader reader = new InputStreamReader(in);
			StringBuffer sb = new StringBuffer();
			int n = 1;
			while (n != -1)
			{
				n = reader.read();
				if (n != -1)
				{
					sb.append( (char) n);
				}
			}
			
			// This writes the instance field data, not a local variable as in getSymbology.
			data = sb.toString();
			sb = null;

			// Seek to <hr> to locate where our information is located
			String startText = "<hr>";
			String endText = " ";
			String item;
			int before, after;
			// The CIK is the text from just after the first <hr> up to the next space. Example:
			// "<hr>0000123456 Example" gives "0000123456".
			before = data.indexOf(startText);
			after = data.indexOf(endText, before+1);		
			item = data.substring(before+startText.length(), after);
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}

	/**
	 * Constructs an HTML page that contains an initial blank HTML page
	 * @return An HTML page to be shown initially
	 */
	private String getEmptyPage()
	{
		// Construct an HTML page to be displayed in a browser
		StringBuffer sb = new StringBuffer();

		sb.append("<HTML>");
		sb.append("<HEAD>");
		sb.append("<TITLE>Financial Portal / Web-service Demo</TITLE>");
		sb.append("</HEAD>");
		sb.append("<H1>Financial Portal / Web-service Demo</H1>");
		sb.append("By Alex Sample");
		// Create the symbol search data
		sb.append("<FORM action=\"http://" + serverName + ":" + serverPort + "/lorrator/lorrator\" method=\"post\">");
		sb.append("<small>");
		sb.append("<b>Enter Symbol here: </b>");
		sb.append("&nbsp;");
		sb.append("example - SUNW");
		sb.append("</small>");
		sb.append("<td valign=\"middle\" nowrap>");
		sb.append("&nbsp;");
		sb.append("<input size=\"20\" name=\"symbol\">");
		sb.append("&nbsp;");
		sb.append("<input value=\"GO\" type=\"submit\" action=\"lorrator\">");
		sb.append("&nbsp;");
		sb.append("</td>");
		sb.append("</FORM>");
		sb.append("<p>");
		sb.append("</HTML>");

		return sb.toString();
	}

	/**
	 * Constructs an HTML page that contains information from the SOAP response message
	 * along with the search box
	 * @param symbol		Used in the HTML page
	 * @return An HTML page constructed from the SOAP message
	 */

	private String getPage(String symbol)
	{
		// The symbol comes from the request, so escape it before echoing it back
		String safeSymbol = escapeHtml(symbol);

		// Construct an HTML page to be displayed in a browser
		StringBuffer sb = new StringBuffer();

		sb.append("<HTML>");
		sb.append("<HEAD>");
		sb.append("<TITLE>Financial Portal / Web-service Demo</TITLE>");
		sb.append("</HEAD>");
		sb.append("<H1>Financial Portal / Web-service Demo</H1>");
		sb.append("By Alex Sample");
		// Create the symbol search data
		sb.append("<FORM action=\"http://" + serverName + ":" + serverPort + "/lorrator/lorrator\" method=\"post\">");
		sb.append("<small>");
		sb.append("<b>Enter Symbol here: </b>");
		sb.append("&nbsp;");
		sb.append("example - SUNW");
		sb.append("</small>");
		sb.append("<td valign=\"middle\" nowrap>");
		sb.append("&nbsp;");
		sb.append("<input size=\"20\" name=\"symbol\">");
		sb.append("&nbsp;");
		sb.append("<input value=\"GO\" type=\"submit\" action=\"lorrator\">");
		sb.append("&nbsp;");
		sb.append("</td>");
		sb.append("</FORM>");
		sb.append("<p>");
	
		// Create the data table (HTML table with quote)
		sb.append("<TABLE border=\"1\" frame=\"above\" width=\"100%\">");
		sb.append("<TR height=\"*\" width=\"100%\">");
		sb.append("<TD align=\"center\" height=\"20%\" width=\"25%\" valign=\"top\">");
		sb.append("<B><EM><FONT COLOR=\"#2300dc\"><SPAN STYLE=\"background: #c0c0c0\">Company data for "+safeSymbol+":</SPAN></FONT></EM></B>");
		sb.append("<br><b>"+companyName+"</b>");
		sb.append("<br><b>"+street+"</b>");
		sb.append("<br><b>"+city+", "+state+" "+zip+"</b>");
		sb.append("<br><b>"+phone+"</b>");
		sb.append("<br><EM>Classification:</EM><br><b>"+industryClass+"]</b>");
		sb.append("<br><EM>IRS Number: </EM><b>"+irsNumber+"</b>");
		sb.append("<br><EM>CIK Number: </EM><b>"+companyCIK+"</b>");
		sb.append("<br><EM>State of incorporation: </EM><b>"+incState+"</b>");
		sb.append("<br>__________________________________<br>");
		sb.append("<B><EM><FONT COLOR=\"#2300dc\"><SPAN STYLE=\"background: #c0c0c0\">Quote data for "+safeSymbol+":</SPAN></FONT></EM></B>");
		sb.append("<br><b>"+date+"</b><br><br>");
		sb.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"3\" width=\"100%\">");
		sb.append("<tr><td><span><b>Last</b>&nbsp;"+time+"</span></td>");
		sb.append("<td align=\"right\"><span><b>"+last+"</b></span></td>");
		sb.append("<td valign=\"top\"></td>");
		sb.append("</tr>");
		sb.append("<tr><td colspan=\"5\"></td></tr>");
		sb.append("<tr><td><span><b>Change</b></span></td>");
		sb.append("<td align=\"right\"><span><b>"+change+"</b></span></td>");
		sb.append("<td valign=\"top\"></td>");
		sb.append("</tr>");
		sb.append("<tr><td colspan=\"5\"></td></tr>");
		sb.append("<tr><td><span><b>Open</b></span></td>");
		sb.append("<td align=\"right\"><span>"+open+"</span></td></tr>");
		sb.append("</tr>");
		sb.append("<tr><td colspan=\"5\"></td></tr>");
		sb.append("<tr><td><span><b>Day's High</b></span></td>");
		sb.append("<td align=\"right\"><span>"+high+"</span></td>");
		sb.append("<td valign=\"top\"></td>");
		sb.append("</tr>");
		sb.append("<tr><td colspan=\"5\"></td></tr>");
		sb.append("<tr><td><span><b>Day's Low</b></span></td>");
		sb.append("<td align=\"right\"><span>"+low+"</span></td></tr>");
		sb.append("</tr>");
		sb.append("<tr><td colspan=\"5\"></td></tr>");
		sb.append("<tr><td><span><b>Volume</b></span></td>");
		sb.append("<td align=\"right\"><span>"+volume+"</span></td></tr>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</TD>");
		sb.append("<TD align=\"center\" rowspan=\"2\" height=\"100%\" width=\"75%\" valign=\"top\">");

		// Display the extra data received in an attachment to the SOAP message
		sb.append("<B><EM><FONT COLOR=\"#2300dc\"><SPAN STYLE=\"background: #c0c0c0\">Financial data for "+safeSymbol+":</SPAN></FONT></EM></B>");
		sb.append("<p>");
		sb.append(financialHTML);

		sb.append("</TD>");
		sb.append("</TR>");
		sb.append("</TABLE>");
		sb.append("</HTML>");

		return sb.toString();
	}

	/**
	 * Escapes the HTML special characters of the given text; null is returned unchanged
	 */
	private static String escapeHtml(String text)
	{
		// Null is returned as is, so concatenating the result prints "null" instead of failing.
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Helper method used to locate the node with the given tag name
	 * from the Iterator passed in
	 */
	protected SOAPElement getNode(String tagName, Iterator iter) {
		// Consumes the iterator up to and including the first match. The name comparison ignores
		// case.
		SOAPElement node = null;
		while (iter.hasNext()) {
			node = (SOAPElement)iter.next();
			if (node.getNodeName().equalsIgnoreCase(tagName)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Helper method to get the node's value
	 */
	protected String getNodeValue(String tagName, Iterator iter) {
		// Returns the first text child of the first element with this name, ignoring case, and ""
		// when there is none. A matching element with no text lets the search go on to later
		// elements. A child that is not a SOAPElement ends the search with "".
		try {
			Node data;
			while (iter.hasNext()) {
				SOAPElement node = (SOAPElement)iter.next();
				if (node.getNodeName().equalsIgnoreCase(tagName)) {
					// Get the node value (inside the XML start and end tags)
					Iterator childNodes = node.getChildElements();
					while (childNodes.hasNext()) {
						data = (Node)childNodes.next();
						if (data.getNodeType() == Node.TEXT_NODE) {
							return data.getNodeValue();
						}
					}
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
		return "";
    }
}
