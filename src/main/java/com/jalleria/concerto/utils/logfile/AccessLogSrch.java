package com.jalleria.concerto.utils.logfile;

import com.dradera.utils.general.CgiQuery;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility for fast returning of access log page.
 * Skips over file only parsing request items.
 */
public class AccessLogSrch {

    /** Default page size. */
    final static int DEFAULT_PAGE_SIZE = 15;

    /** First page number. */
    final static int FIRST_PAGE_NUMBER = 0;

    /** Last page number. */
    final static int LAST_PAGE_NUMBER = -1;

    /** Not set value. */
    final static long NO_TIME = -1;

    /** Filename of the log file to parse. */
    protected String logFilename = null;

    /** The page size. */
    protected int pageSize = DEFAULT_PAGE_SIZE;

    /** If the dateRangeCheckEnabled flag is set new log entries must have a start time
        within this range. */
    protected long rangeStartTime = NO_TIME;

    /** See rangeStartTime. */
    protected long rangeEndTime = NO_TIME;

    /** List of access log entries for the current page. */
    protected Vector pageEntries = new Vector();

    /** Time range to check entries against. */
    protected boolean dateRangeCheckEnabled = false;

    /** Search pattern to match pages against. */
    protected String searchPattern = null;

//  XML Page variables.

    /** The current entry number. */
    protected long curEntryNum = 0;

    /** Page start. */
    protected long pageStart = 0;

    /** Page end. */
    protected long pageEnd = 0;

    /** Requested page. */
    protected long requestedPage = LAST_PAGE_NUMBER;

    /** Current page estimate. */
    protected long curPage = 0;

    /** Formats access timestamps. */
    protected DateFormat dateFormat = DateFormat.getDateTimeInstance();

    /**
     * Basic constructor.
     * @param filename the filename of the log file to parse.
     */
    public AccessLogSrch(String filename) {
        setLogFilename(filename);
    }

    /**
     * Adds a new log <code>AccessLogEntry</code> to the pageEntries stack,
     * dropping the oldest entry once the page size is exceeded.
     * @param ale The <code>AccessLogEntry</code> to add.
     */
    protected void addEntry(AccessLogEntry ale) {
        // At most pageSize of the newest accepted entries are kept. For a last-page request every
        // entry is accepted, so this leaves the final pageSize entries of the file.
        pageEntries.add(ale);
        if (pageEntries.size() > pageSize) {
            pageEntries.removeElementAt(0);
        }
    }

    /**
     * Clears the time range filter in use.
     */
    public void clearTimeRange() {
        dateRangeCheckEnabled = false;
    }

    /**
     * Generates an error XML string.
     * @param errMsg the message to include in the XML.
     */
    protected String genErrXML(String errMsg) {
        // A null message, for example from an IOException without one, is written as the text
        // "null".
        return new StringBuffer().append("<access_log>").append(
            "<error>").append(escapeMarkup(errMsg)).append("</error>").append(
                "</access_log>").toString();
    }

    /**
     * Encodes text for inclusion in XML content.
     * @param s the text to encode
     * @return the encoded text
     */
    private static String escapeMarkup(String s) {
        // Null passes through unchanged and is appended by callers as "null".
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

    /**
     * Generates the access log page XML.
     * @param curPage the current page number.
     * @param lastPage true if this is the last page.
     * @return the XML <code>String</code> repesentation of the page requested.
     */
    protected String genXML(long curPage, boolean lastPage) {
        StringBuffer sb = new StringBuffer();

        // Standard set of heading tags for page

        sb.append("<access_log>\n");
        sb.append(new StringBuffer().append("<page_number>").append(
            curPage).append("</page_number>\n").toString());
        sb.append(new StringBuffer().append("<lines>").append(
            this.pageSize).append("</lines>\n").toString());
        sb.append(new StringBuffer().append("<last_page>").append(
            lastPage).append("</last_page>\n").toString());

        if (this.dateRangeCheckEnabled) {
            sb.append(new StringBuffer().append("<date_range_start>").append(
                rangeStartTime).append("</date_range_start>\n").toString());
            sb.append(new StringBuffer().append("<date_range_end>").append(
                rangeEndTime).append("</date_range_end>\n").toString());
        }

        if (searchPattern != null) {
            sb.append(new StringBuffer().append("<search_pattern>").append(
                escapeMarkup(searchPattern)).append("</search_pattern>\n").toString());
        }

        for (int i = 0; i < pageEntries.size(); i++) {
            sb.append(((AccessLogEntry)pageEntries.elementAt(i)).asXMLStringBuffer());
        }

        // Standard set of footing tags for page
        sb.append("</access_log>\n");
        return sb.toString();
    }

    /**
     * Get the current value of logFilename.
     * @return the logFilename.
     */
    public String getLogFilename() {
        return this.logFilename;
    }

    /**
     * Gets the requested page, this version allows the caller to request the last page.
     * @param pageNum the page number, or LAST_PAGE_NUMBER for the last page.
     * @return a <code>String</code> XML representation of the log page.
     */
    public String getPage(int pageNum) {
        return getPage(pageNum, null);
    }

    /**
     * Gets the requested page, this version allows the caller to request using a search pattern.
     * @param pageNum the page number, or LAST_PAGE_NUMBER for the last page.
     * @param spp the page name to match, or null for all pages.
     * @return a <code>String</code> XML representation of the log page.
     */
    public String getPage(int pageNum, String spp) {

        if (logFilename == null) {
            return genErrXML("Log filename null");
        }

        // Search pattern is only valid while the page is being built.
        searchPattern = spp;

        // Define page range in entry counts
        curEntryNum = 0;
        curPage = 0;
        pageEntries.clear();
        // Page numbers start at 1 and both bounds are accepted. With size 15, page 2 gives 15..30,
        // and addEntry trims this to entries 16..30. pageNum 0 gives pageEnd 0, so the first entry
        // already ends the scan with an empty page.
        pageStart = (pageNum - 1) * pageSize;
        pageEnd = pageStart + pageSize;
        requestedPage = pageNum;

        boolean lastPage = true;
        LineNumberReader lineReader = null;
        try {
            // FileReader decodes the file with the platform default charset.
            lineReader = new LineNumberReader(new FileReader(logFilename));
            String logLine;
            while ((logLine = lineReader.readLine()) != null) {
                try {
                    // Entries rejected by the range or name filter throw before they are counted.
                    // Entry and page numbers therefore count only matching entries.
                    AccessLogEntry ale = new AccessLogEntry(logLine);
                    processAccessLogEntry(ale);
                }
                catch (AccessLogFormatException alfe) {
                    // Log lines that did'nt make the cut are ignored.
                    continue;
                }
                catch (PageRangeException pre) {
                    // An entry exists beyond the requested page, so this page is not the last. If
                    // a file ends exactly on pageEnd, the page is still reported as last.
                    lastPage = false;
                    break;
                }
            }
            // curPage is the page of the last accepted entry; for example, entry 31 with size 15
            // gives page 3.
            return genXML(curPage, lastPage);
        }
        catch (IOException ioe) {
            return genErrXML(ioe.getMessage());
        }
        finally {
            // The pattern is cleared so a later call without one starts unfiltered, even after an
            // exception.
            searchPattern = null;
            if (lineReader != null) {
                try {
                    lineReader.close();
                }
                catch (IOException ioe) {
                    // Not interested.
                }
                lineReader = null;
            }
        }
    }

    /**
     * Get the current value of pageSize.
     * @return the pageSize.
     */
    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Get the current value of rangeEndTime.
     * @return the rangeEndTime.
     */
    public long getRangeEndTime() {
        return this.rangeEndTime;
    }

    /**
     * Get the current value of rangeStartTime.
     * @return the rangeStartTime.
     */
    public long getRangeStartTime() {
        return this.rangeStartTime;
    }

    /**
     * Control function to reject or accept entries based on the AccessLogEntryNumber
     * and the required page.
     * @param accessLogEntryNum number to test
     * @return true if the entry is on the required page.
     * @throws PageRangeException if the supplied entry number is above the requested page.
     */
    protected boolean onDesiredPage(long accessLogEntryNum) throws PageRangeException {

        if (requestedPage == LAST_PAGE_NUMBER) {
            // Any page will do.
            return true;
        }

        // Reading stops at the first entry past the page. Later pages cost more to read, and a
        // last-page request reads the whole file.
        if (accessLogEntryNum > pageEnd) {
            // We've gone too far so shift out
            throw new PageRangeException(this, "passed required page");
        }

        return (accessLogEntryNum >= pageStart && accessLogEntryNum <= pageEnd);
    }

    /**
     * To tell us how far we've managed to get through the file.
     * @param ale the access log entry.
     */
    protected void processAccessLogEntry(AccessLogEntry ale) throws PageRangeException {

        curEntryNum++;
        if (onDesiredPage(curEntryNum)) {
            // Just keep track of current page.
            if (curEntryNum % pageSize == 0) {
                curPage = curEntryNum / pageSize;
            }
            else {
                curPage = (curEntryNum / pageSize) + 1;
            }

            ale.setEntryNum(curEntryNum);
            addEntry(ale);
        }

        /**
         * Every 5000 log entries run the GC.
         */
        if (curEntryNum % 5000 == 0) {
            System.gc();
        }
    }

    /**
     * Set the value of logFilename.
     * @param v Value to assign to logFilename.
     */
    public void setLogFilename(String v) {
        this.logFilename = v;
    }

    /**
     * Set the value of pageSize.
     * @param v Value to assign to pageSize.
     */
    public void setPageSize(int v) {
        // Must be positive, because a zero size makes the page arithmetic divide by zero.
        this.pageSize = v;
    }

    /**
     * Sets this searches time range. Entries must start after the startTime and
     * end before the endTime, which are specified as standard Java millisecond times.
     * @param startTime the earliest time an entry can have.
     * @param endTime the latest time an entry can have.
     */
    public void setTimeRange(long startTime, long endTime) {

        // Equal start and end times are allowed. Both bounds are inclusive when entries are
        // checked.
        if (endTime < startTime) {
            throw new RuntimeException("Range not valid.");
        }

        this.rangeStartTime = startTime;
        this.rangeEndTime = endTime;

        this.dateRangeCheckEnabled = true;
    }

    /**
     * Encapsulation of the contents of a dumplog access log entry.
     */
    class AccessLogEntry {

        /** -- Member variables. ------------------------------------------------ */

        /** <code>AccessLogEntry</code> page name. */
        String pageName = null;

        /** <code>AccessLogEntry</code> arrival time. */
        long arrivalTime = 0;

        /** <code>AccessLogEntry</code> start access time. */
        long startTime = 0;

        /** <code>AccessLogEntry</code> end access time. */
        long endTime = 0;

        /** <code>AccessLogEntry</code> number. */
        long entryNum = 0;

        /** -- Constants. ------------------------------------------------------- */

        static final String LOG_ENTRY_START = "<log_entry>";
        static final String LOG_ENTRY_END = "</log_entry>";

        static final String PAGE_NAME_START = "<page_name>";
        static final String PAGE_NAME_END = "</page_name>";

        static final String LOG_ENTRY_NUMBER_START = "<index>";
        static final String LOG_ENTRY_NUMBER_END = "</index>";

        static final String ACCESS_TIME_START = "<access_time>";
        static final String ACCESS_TIME_END = "</access_time>";

        static final String QUEUE_TIME_START = "<queue_time>";
        static final String QUEUE_TIME_END = "</queue_time>";

        static final String EXEC_TIME_START = "<exec_time>";
        static final String EXEC_TIME_END = "</exec_time>";

        /**
         * Create an <code>AccessLogEntry</code> from a tokenized line of text.
         *
         * @param logLine the log file line tokens
         */
        public AccessLogEntry(String logLine) throws AccessLogFormatException {

            // Header lines starting with "Log Started" are skipped.
            if (logLine.startsWith("Log Started")) {
                throw new AccessLogFormatException(
                    AccessLogSrch.this, "Not a log line");
            }

            // A line must hold exactly four space-separated tokens: a URL-encoded page name, then
            // the arrival, start and end times as longs. Any other count rejects the line.
            StringTokenizer st = new StringTokenizer(logLine, " ");

            if (st.countTokens() == 4) {
                // The name is decoded before matching, so the search pattern is compared against
                // the decoded name as an exact, case-sensitive match.
                this.pageName = CgiQuery.decodeString(st.nextToken());
                try {
                    this.arrivalTime = Long.parseLong(st.nextToken());
                }
                catch (NumberFormatException nfe) {
                    throw new AccessLogFormatException(
                        AccessLogSrch.this, "Error parsing arrival time");
                }
                try {
                    this.startTime = Long.parseLong(st.nextToken());
                }
                catch (NumberFormatException nfe) {
                    throw new AccessLogFormatException(
                        AccessLogSrch.this, "Error parsing start time");
                }
                try {
                    this.endTime = Long.parseLong(st.nextToken());
                }
                catch (NumberFormatException nfe) {
                    throw new AccessLogFormatException(
                        AccessLogSrch.this, "Error parsing queue time");
                }

                // Easy checks first
                if (dateRangeCheckEnabled) {
                    // Date range check (entry must lie within the range)
                    if (startTime < rangeStartTime || endTime > rangeEndTime) {
                        throw new AccessLogFormatException(
                            AccessLogSrch.this, "Log entry out of range");
                    }
                }

                // A null or empty pattern matches every page.
                if (searchPattern != null && !"".equals(searchPattern)) {
                    if (!pageName.equals(searchPattern)) {
                        throw new AccessLogFormatException(
                            AccessLogSrch.this, "Pattern mismatch");
                    }
                }

            }
            else {
                throw new AccessLogFormatException(
                    AccessLogSrch.this, new StringBuffer().append(
                        "Not enough tokens on log line [").append(logLine
                            ).append("]").toString());
            }
        }

        /**
         * @return a <code>StringBuffer</code> representation of the access log entry in XML format
         */
        public StringBuffer asXMLStringBuffer() {
            StringBuffer sb = new StringBuffer();
            sb.append(LOG_ENTRY_START);

            // Index
            sb.append(LOG_ENTRY_NUMBER_START);
            sb.append(this.entryNum);
            sb.append(LOG_ENTRY_NUMBER_END);

            // Page name
            sb.append(PAGE_NAME_START);
            sb.append(escapeMarkup(this.pageName));
            sb.append(PAGE_NAME_END);

            // Access time
            sb.append(ACCESS_TIME_START);
            // arrivalTime is treated as epoch milliseconds and formatted in the default locale and
            // time zone.
            sb.append(dateFormat.format(new Date(this.arrivalTime)));
            sb.append(ACCESS_TIME_END);

            // Queue time
            sb.append(QUEUE_TIME_START);
            // Queue time is start minus arrival, and execution time is end minus start. For
            // example, arrival 1000, start 1040 and end 1240 give queue 40 and exec 200.
            sb.append(this.startTime - this.arrivalTime);
            sb.append(QUEUE_TIME_END);

            sb.append(EXEC_TIME_START);
            sb.append(this.endTime - this.startTime);
            sb.append(EXEC_TIME_END);

            sb.append(LOG_ENTRY_END);
            sb.append("\n");
            return sb;
        }

        /**
         * Set the value of entryNum.
         * @param v Value to assign to entryNum.
         */
        public void setEntryNum(long v) {
            this.entryNum = v;
        }

        /**
         * Diagnostic method to tell us what each interpreted page looks like
         * @return the <code>String</code> toString() of the AccessLogEntry
         */
        @Override
	public String toString() {
            return new StringBuffer().append("ALE: pageName:").append(pageName
                ).append(" arrivalTime:").append(arrivalTime).append(" startTime:"
                    ).append(startTime).append(" endTime:").append(endTime).toString();
        }

    }

    /**
     * Exception class defining a format problem with an access log entry.
     */
    static class AccessLogFormatException extends Exception {

        /** Parent accessLogSrch. */
        private final AccessLogSrch owner;

        /**
         * Basic constructor
         * @param m message <code>String</code> to pass to <code>Exception</code>
         */
        public AccessLogFormatException(AccessLogSrch aOwner, String m) {
            super(m);
            this.owner = aOwner;
        }
    }

    /**
     * Exception class defining a problem with access log page ranges.
     */
    static class PageRangeException extends Exception {

        /** Parent accessLogSrch. */
        private final AccessLogSrch owner;

        /**
         * Basic constructor.
         * @param m message <code>String</code> to pass to <code>Exception</code>
         */
        public PageRangeException(AccessLogSrch aOwner, String m) {
            super(m);
            this.owner = aOwner;
        }

    }
}
