package com.jalleria.concerto.utils.logfile;

import com.dradera.utils.general.CgiQuery;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Gets information from Concerto log files and returns it
 * as a HTML representation.
 */
public class LogAnalysis {

    /** The log file name. */
    String logFileName;

    /** Properties for language used. */
    Properties tokens;

    /** Size of accessed log. */
    int logSize = -1;

    /**
     * Create an instance of <code>LogAnalysis</code>.
     * @param logFile name of the log file to open.
     * @param attributes a <code>Properties</code> collection representing
     * the language tokens
     * @see #logFileName
     */
    public LogAnalysis(String logFile, Object attributes) {
        logFileName = logFile;
        // Throws ClassCastException unless attributes is a Properties instance.
        tokens = (Properties)attributes;
    }

    /**
     * Provides the access log page for a given search.
     * @param tableType access or error log
     * @param searchString result of the query string
     * @param startTime the earliest start time of matching entries
     * @param endTime the latest end time of matching entries
     * @return the HTML representation of the log table
     */
    public String createLogSearchTable(
        String tableType, String searchString, long startTime, long endTime) {

        StringBuffer pageMarkup = new StringBuffer();

        // Start reading log entries
        Vector logStrings = new Vector();
        Vector logLineNumbers = new Vector();
        String logWordPair = "";

        // Read access log from file and convert to HTML
        long arTime = 0, queueTime = 0;
        try {
            LineNumberReader lr = new LineNumberReader(new FileReader(
                logFileName));
            String nextLine;
            while ((nextLine = lr.readLine()) != null) {
                // getLineNumber is 1-based after readLine, so logSize is the number of the line
                // just read and ends as the file's total line count.
                logSize = lr.getLineNumber();
                // Filters by time only when both bounds are positive; otherwise it falls back to a
                // plain substring search on the whole decoded line.
                if (startTime > 0 && endTime > 0) {
                    // Do a std access log table
                    StringTokenizer st = new StringTokenizer(nextLine, " ");
                    // Only four-field lines are considered: page, then three times. The second
                    // field is skipped, the third is compared with startTime and the fourth with
                    // endTime.
                    if (st.countTokens() == 4) {
                        String pageName = CgiQuery.decodeString(st.nextToken());
                        st.nextToken();

                        try {
                            // arTime and queueTime live outside the loop, so an unparseable field
                            // keeps the previous line's value, or 0 on the first line.
                            arTime = Long.parseLong(st.nextToken());
                        }
                        catch (NumberFormatException nfe) {
                        }
                        if (arTime >= startTime) {
                            try {
                                queueTime = Long.parseLong(st.nextToken());
                            }
                            catch (NumberFormatException nfe) {
                            }
                            // An empty searchString matches every line, because indexOf("") is 0.
                            if ((queueTime <= endTime)
                                && (pageName.indexOf(searchString) > -1)) {
                                logStrings.addElement(nextLine.trim());
                                logLineNumbers.addElement(String
                                    .valueOf(logSize));
                            }
                        }

                    }
                }
                else {
                    // This branch stores the decoded line, while the time branch stores the raw
                    // line.
                    nextLine = CgiQuery.decodeString(nextLine);
                    if (nextLine.indexOf(searchString) > -1) {
                        logStrings.addElement(nextLine.trim());
                        logLineNumbers.addElement(String.valueOf(logSize));
                    }
                }
            }
            lr.close();
        }
        catch (IOException ioe) {
            // Any read failure returns only this error span, and no table.
            return new StringBuffer().append("<span class=\"error\">").append(
                tokens.getProperty("access_fileReadError")).append(" ").append(
                logFileName).append(" ").append(ioe).append("</span>")
                .toString();
        }

        pageMarkup.append(createLogTableHTML(tableType, logStrings,
            logLineNumbers));
        return pageMarkup.toString();
    }

    /**
     * Provides the access log page from a line number and must display amount..
     * @param tableType access or error log
     * @param startLine the starting line of the log
     * @param logInc number of entries to display in each index page
     * @return the HTML representation of the log table
     */
    public String createLogTable(String tableType, int startLine, int logInc) {

        // Start reading log entries
        Vector logStrings = new Vector();
        Vector logLineNumbers = new Vector();

        String logWordPair = "";

        // Read access log from file and convert to HTML
        try {
            LineNumberReader lr = new LineNumberReader(new FileReader(
                logFileName));
            String nextLine;
            while ((nextLine = lr.readLine()) != null) {
                logSize = lr.getLineNumber();
                // startLine is 1-based; values of 1 or less start at the first line. Reading goes
                // on after logInc entries so logSize still ends at the full count.
                if (logSize >= startLine && logStrings.size() < logInc) {
                    logStrings.addElement(nextLine.trim());
                    logLineNumbers.addElement(String.valueOf(logSize));
                }
            }
            lr.close();
        }
        catch (IOException ioe) {
            return new StringBuffer().append("<span class=\"error\">").append(
                tokens.getProperty("access_fileReadError")).append(" ").append(
                logFileName).append(" ").append(ioe).append("</span>")
                .toString();
        }

        return createLogTableHTML(tableType, logStrings, logLineNumbers);
    }

    /**
     * Provides the HTML for a given vector of values.
     * @param tableType access or error log
     * @param logStrings vector of log entry strings
     * @param logLineNumbers vector of the log entry line numbers
     * @return the HTML representation of the log table
     */
    public String createLogTableHTML(
        String tableType, Vector logStrings, Vector logLineNumbers) {

        // logStrings and logLineNumbers are parallel: entry i of each describes the same line, and
        // both must hold Strings of equal count.
        StringBuffer pageMarkup = new StringBuffer();

        // Define table formatting
        pageMarkup
            .append("<table width=\"100%\" border=\"1\" cellspacing=\"1\" cellpadding=\"1\">"
                + "\n");
        pageMarkup.append("<tr>" + "\n");

        // Draw table header with elements dependant on log type
        if (tableType.equals("access")) {
            pageMarkup.append(new StringBuffer().append(
                "<th class=\"heading3\">").append(tokens
                .getProperty("access_number")).append("</th>").toString());
            pageMarkup.append(new StringBuffer().append(
                "<th class=\"heading3\">").append(tokens
                .getProperty("access_pageAccessed")).append("</th>")
                .toString());
            pageMarkup.append(new StringBuffer().append(
                "<th class=\"heading3\">").append(tokens
                .getProperty("access_whenAccessed")).append("</th>")
                .toString());
            pageMarkup.append(new StringBuffer().append(
                "<th class=\"heading3\">").append(tokens
                .getProperty("access_timeInQueue")).append("</th>").toString());
            pageMarkup.append(new StringBuffer().append(
                "<th class=\"heading3\">").append(tokens
                .getProperty("access_timeInServer")).append("</th>")
                .toString());
        }
        else {
            pageMarkup
                .append(new StringBuffer().append("<th class=\"heading3\">")
                    .append(tokens.getProperty("error_number")).append(
                        "</th>").toString());
            pageMarkup.append(new StringBuffer().append(
                "<th class=\"heading3\">").append(tokens
                .getProperty("error_logEntry")).append("</th>").toString());
        }
        pageMarkup.append("</tr>" + "\n");

        // Draw a row for each log entry
        for (int i = 0; i < logStrings.size(); i++) {
            String nextLine = (String)logStrings.elementAt(i);
            String nextNumber = (String)logLineNumbers.elementAt(i);

            if (tableType.equals("access")) {
                // Do a std access log table
                StringTokenizer st = new StringTokenizer(nextLine, " ");
                // A line without four fields is shown error-style, padded with three empty cells
                // to keep the five access columns.
                if (st.countTokens() == 4) {
                    // Do a std access log line
                    String pageName = CgiQuery.decodeString(st.nextToken());
                    // Unparseable fields default to 0, so the differences below can come out very
                    // large or negative.
                    long arTime = 0;
                    try {
                        arTime = Long.parseLong(st.nextToken());
                    }
                    catch (NumberFormatException nfe) {
                    }
                    long sTime = 0;
                    try {
                        sTime = Long.parseLong(st.nextToken());
                    }
                    catch (NumberFormatException nfe) {
                    }
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(st.nextToken());
                    }
                    catch (NumberFormatException nfe) {
                    }

                    // Finally add contents to table
                    pageMarkup.append("<tr valign=\"top\" >" + "\n");
                    pageMarkup.append(new StringBuffer().append(
                        "<td class=\"text\">").append(nextNumber).append(
                        "</td>").toString());
                    pageMarkup.append(new StringBuffer().append(
                        "<td class=\"text\">").append(escapeMarkup(pageName)).append(
                        "</td>").toString());
                    SimpleDateFormat sdf = new SimpleDateFormat(
                        "dd/MMM/yy HH:mm:ss");
                    // The value is treated as milliseconds since the epoch and formatted in the
                    // default time zone and locale.
                    String accessTimeStr = sdf.format(new Date(arTime));
                    pageMarkup.append(new StringBuffer().append(
                        "<td class=\"text\">").append(accessTimeStr).append(
                        "</td>").toString());
                    // Queue time is sTime - arTime and server time is endTime - sTime. For
                    // example, 1000, 1250 and 1900 give 250 and 650.
                    pageMarkup.append(new StringBuffer().append(
                        "<td align=\"center\" class=\"text\">").append(
                        sTime - arTime).append("</td>").toString());
                    pageMarkup.append(new StringBuffer().append(
                        "<td align=\"center\" class=\"text\">").append(
                        endTime - sTime).append("</td>").toString());

                    pageMarkup.append("</tr>" + "\n");
                }
                else {
                    // Write this part as if it is an error line
                    pageMarkup.append("<tr valign=\"top\" >" + "\n");
                    pageMarkup.append(new StringBuffer().append(
                        "<td class=\"text\">").append(nextNumber).append(
                        "</td>").toString());
                    pageMarkup
                        .append(new StringBuffer().append("<td class=\"text\">")
                            .append(escapeMarkup(nextLine)).append("</td>").toString());
                    pageMarkup.append("<td>&nbsp;</td>");
                    pageMarkup.append("<td>&nbsp;</td>");
                    pageMarkup.append("<td>&nbsp;</td>");
                    pageMarkup.append("</tr>" + "\n");

                }
            }
            else {
                // Do an error log table
                pageMarkup.append("<tr valign=\"top\" >" + "\n");
                pageMarkup.append(new StringBuffer().append(
                    "<td class=\"text\">").append(nextNumber).append(
                    "</td>").toString());
                String logErrorString = escapeMarkup(nextLine);
                // An empty line gets a non-breaking space so the cell is still drawn.
                if (nextLine.length() == 0) {
                    logErrorString = "&nbsp;";
                }
                pageMarkup.append(new StringBuffer().append(
                    "<td class=\"text\">").append(logErrorString).append(
                    " </td>").toString());
                pageMarkup.append("</tr>" + "\n");
            }

        }
        pageMarkup.append("</table>" + "\n");

        return pageMarkup.toString();

    }

    /**
     * Returns the size of the logfile in lines.
     * @return The logSize.
     */
    public int getLogSize() {
        // A value of -1 means not yet counted. Either table method also sets logSize, and that
        // value is returned here.
        if (logSize != -1) { return logSize; }

        try {
            LineNumberReader lr = new LineNumberReader(new FileReader(
                logFileName));
            while (lr.readLine() != null);
            logSize = lr.getLineNumber();
            lr.close();
        }
        catch (IOException ioe) {
            // Returns 0 on failure without caching, so a later call tries the file again.
            return 0;
        }
        return logSize;
    }

    /**
     * Encodes text for inclusion in HTML markup.
     * @param s the text to encode
     * @return the encoded text
     */
    private static String escapeMarkup(String s) {
        // Escapes the five HTML-special characters so log text cannot add markup; null passes
        // through unchanged.
        if (s == null) { return null; }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
