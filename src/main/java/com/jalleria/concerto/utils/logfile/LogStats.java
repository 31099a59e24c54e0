/*
 * Aggregates timing statistics from a log file in which each usable line has four space-separated
 * fields: an encoded name, a status field, a start time and an end time. getLogPages groups lines
 * by decoded name into LogPage records. createAccessTable calls it, insertion-sorts the records by
 * a chosen column, and renders them as an HTML table. createChartData instead buckets lines into
 * hourly or daily columns and returns "columns:v1,v2,...". Both scans skip lines that start before
 * start and stop reading entirely at the first line that ends after end.
 */
package com.jalleria.concerto.utils.logfile;

import com.dradera.utils.general.CgiQuery;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class LogStats {
    String logFileName;
    /**
     * Supplies the header labels, looked up under the table_* keys in createAccessTable.
     */
    Properties tokens;
    /**
     * Sum of durations from the most recent getLogPages call; reset to zero at the start of each
     * call.
     */
    long totalElapsedTime;

    /**
     * pTokens must be a Properties instance, or the cast throws ClassCastException.
     */
    public LogStats(String logFileName, Object pTokens) {
        this.logFileName = logFileName;
        tokens = (Properties)pTokens;
    }

    /**
     * Accumulates the lines for one name, or for one chart column: line count, summed duration,
     * summed latency, and minimum and maximum duration.
     */
    class LogPage {
        public String name;
        public long count = 0;
        public long total = 0;
        public long latency = 0;
        /**
         * Starts at the current clock time so that the first smaller duration replaces it; chart
         * columns never update it.
         */
        public long min = System.currentTimeMillis();
        public long max = 0;

        public LogPage(String name) {
            this.name = name;
        }

        /**
         * True when this record belongs after lp. Column 0 sorts names ascending, columns 1 to 5
         * sort descending, and unknown columns keep the arrival order.
         */
        public boolean comesAfter(LogPage lp, int sortColumn) {               
            switch(sortColumn) {
            case 0:
                return name.compareTo(lp.name) > 0;
            case 1:
                return count < lp.count;
            case 2:
                // Integer division; records from getLogPages have a count of at least 1.
                return (total / count) < (lp.total / lp.count);
            case 3:
                return min < lp.min;
            case 4:
                return max < lp.max;
            case 5:
                return total < lp.total;
            default:
                return false;
            }
        }
    }

    public String createAccessTable(long start, long end, int sortColumn, String queryString, String statsPage, String searchPage) {
        // A null result means the log could not be read; the table is then rendered with headers
        // only.
        Hashtable lpArray = getLogPages(start, end);
        if (lpArray == null)
            lpArray = new Hashtable();
        Vector sortedList = new Vector();
        Enumeration keys = lpArray.keys();
        while (keys.hasMoreElements()) {
            LogPage lp = (LogPage)lpArray.get((String)keys.nextElement());

            // Inserts lp before the first existing record that comesAfter it. For column 1 with
            // counts [9,5], a new count of 7 stops at i=1, giving [9,7,5]; equal keys go after
            // existing ones.
            int i=0;
            while (i < sortedList.size()) {
                if (((LogPage)sortedList.elementAt(i)).comesAfter(lp, sortColumn))
                    break;
                i++;
            }
            sortedList.add(i, lp);
        }

        NumberFormat numformat = NumberFormat.getNumberInstance();
        numformat.setMaximumFractionDigits(0);
        numformat.setGroupingUsed(false);      

        // The query string is escaped once and then appended to every header and name link, so the
        // current filter is carried along.
        queryString = escapeHtml(queryString);

        StringBuffer sb = new StringBuffer();
        sb.append("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\">");
        sb.append("<tr align=\"center\">");
        // Header links request statsPage again with sortColumn 0 to 5, matching the cases in
        // comesAfter; a missing label key appends the text "null".
        sb.append(new StringBuffer("<th class=\"prompt\"><a href=\"").append(statsPage).append("?sortColumn=0&").append(queryString).append("\">").append(tokens.getProperty("table_name")).append("</a></th>").toString());
        sb.append(new StringBuffer("<th class=\"prompt\"><a href=\"").append(statsPage).append("?sortColumn=1&").append(queryString).append("\">").append(tokens.getProperty("table_num")).append("</a></th>").toString());
        sb.append(new StringBuffer("<th class=\"prompt\"><a href=\"").append(statsPage).append("?sortColumn=2&").append(queryString).append("\">").append(tokens.getProperty("table_av")).append("</a></th>").toString());
        sb.append(new StringBuffer("<th class=\"prompt\"><a href=\"").append(statsPage).append("?sortColumn=3&").append(queryString).append("\">").append(tokens.getProperty("table_min")).append("</a></th>").toString());
        sb.append(new StringBuffer("<th class=\"prompt\"><a href=\"").append(statsPage).append("?sortColumn=4&").append(queryString).append("\">").append(tokens.getProperty("table_max")).append("</a></th>").toString());
        sb.append(new StringBuffer("<th class=\"prompt\"><a href=\"").append(statsPage).append("?sortColumn=5&").append(queryString).append("\">").append(tokens.getProperty("table_tot")).append("</a></th>").toString());
        sb.append("</tr>");
        for (int i=0; i<sortedList.size(); i++) {
            LogPage lp = (LogPage)sortedList.elementAt(i);
            sb.append("<tr>");
            // The name is URL-encoded for the searchData parameter and HTML-escaped for the link
            // text; the same start and end window is passed on.
            sb.append(new StringBuffer("<td class=\"prompt\"><a href=\"").append(searchPage).append("?searchData=").
                         append(CgiQuery.encodeString(lp.name)).append("&searchStart=").append(start).
                            append("&searchEnd=").append(end).append("&").append(queryString).append("\">").
                                append(escapeHtml(lp.name)).append("</a></td>").toString());
            sb.append(new StringBuffer("<td align=\"center\" class=\"text\">").append(String.valueOf(lp.count)).append("</td>").toString());
            // The long division truncates before formatting, so 250 ms over 3 lines shows 83.
            sb.append(new StringBuffer("<td align=\"right\" class=\"text\">").append(numformat.format(lp.total / lp.count)).append("</td>").toString());
            sb.append(new StringBuffer("<td align=\"right\" class=\"text\">").append(String.valueOf(lp.min)).append("</td>").toString());
            sb.append(new StringBuffer("<td align=\"right\" class=\"text\">").append(String.valueOf(lp.max)).append("</td>").toString());
            sb.append(new StringBuffer("<td align=\"right\" class=\"text\">").append(String.valueOf(lp.total)).append("</td>").toString());
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities, so a"b becomes a&quot;b; null is
     * passed through as null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    public String createChartData(long start, long end, String timeScale, String selector) {
        // One hour in milliseconds; "daily" multiplies it by 24, and a null timeScale throws.
        long interval = 3600000L;
        if (timeScale.equals("daily"))
            interval = 24 * interval;
        Hashtable lpArray = new Hashtable();
        int colIndex = 0;
        long startTime = start;
        long endTime = start;
        // Pre-creates one column per interval until end is covered. Hourly with start 0 and end
        // 7200001 gives column0 to column2; if end is not after start, no columns are created.
        while (endTime < end) {
            lpArray.put(new StringBuffer("column").append(String.valueOf(colIndex)).toString(), new LogPage(new StringBuffer("column").append(String.valueOf(colIndex)).toString()));
            endTime = endTime + interval;
            colIndex++;
        }
        NumberFormat numformat = NumberFormat.getNumberInstance();
        numformat.setMaximumFractionDigits(2);
        numformat.setGroupingUsed(false);
        String status;
        // Declared outside the loop, so a field that fails to parse keeps its value from an
        // earlier line.
        long queueTime = 0;
        long actionStart = 0;
        long actionEnd = 0;
        long duration;
        try {
            LineNumberReader reader = new LineNumberReader(new FileReader(logFileName));
            String line;
            startTime = start;
            colIndex = 0;
            while ((line = reader.readLine()) != null) {
                String seg = line.trim();
                StringTokenizer tokenizer = new StringTokenizer(seg, " ");
                int numTokens = tokenizer.countTokens();
                if (numTokens != 4)
                    continue;

                // The decoded name is discarded; the call only moves past the first token.
                CgiQuery.decodeString(tokenizer.nextToken());
                status = tokenizer.nextToken();
                try { 
                    actionStart = Long.parseLong(tokenizer.nextToken()); 
                } catch (NumberFormatException e) {}
                if (actionStart < start)
                    continue;
                try { 
                    actionEnd = Long.parseLong(tokenizer.nextToken());
                } catch (NumberFormatException e) {}
                if (actionEnd > end)
                    break;  
                try { 
                    // The status field is read as a queue time; latency is actionStart minus this
                    // value.
                    queueTime = Long.parseLong(status);
                } catch (NumberFormatException e) {}

                // Advances to the column containing actionStart, with the boundary belonging to
                // the earlier column. Hourly from 0, a start of 3600000 stays in column0, and
                // 3600001 goes to column1.
                while (actionStart > (startTime + interval)) {
                    startTime = startTime + interval;
                    colIndex++;
                }

                LogPage lp;
                duration = actionEnd - actionStart;
                lp = (LogPage)lpArray.get(new StringBuffer("column").append(String.valueOf(colIndex)).toString());
                lp.count++;
                lp.total = lp.total + duration;
                lp.latency = lp.latency + (actionStart - queueTime);
            }
            reader.close();
        } catch (IOException e) {
            return null;
        }

        colIndex = 0;
        StringBuffer dataBuff = new StringBuffer();
        // Reads the columns back by index until a key is missing, so every pre-created column is
        // emitted in order.
        while (true) {
            LogPage lp = (LogPage)lpArray.get(new StringBuffer("column").append(String.valueOf(colIndex)).toString());
            if (lp == null)
                break;
            if (colIndex > 0)
                dataBuff.append(",");
            // Only noaccesses, avaccesses and avlatency produce values; any other selector yields
            // empty slots between the commas. For example, counts 4, 0 and 2 with noaccesses give
            // "3:4,0,2".
            if (selector.equals("noaccesses"))
                dataBuff.append(String.valueOf(lp.count));
            if (selector.equals("avaccesses")) {
                if (lp.count > 0)
                    dataBuff.append(String.valueOf(numformat.format(lp.total / lp.count)));
                else
                    dataBuff.append("0");
            }
            if (selector.equals("avlatency")) {
                if (lp.count > 0)
                    dataBuff.append(String.valueOf(numformat.format(lp.latency / lp.count)));
                else
                    dataBuff.append("0");
            }

            colIndex++;
        }
        return new StringBuffer(String.valueOf(colIndex)).append(":").append(dataBuff.toString()).toString();
    }

    /**
     * Returns a Hashtable mapping each decoded name to its LogPage for lines inside [start, end],
     * or null if the file cannot be read.
     */
    public Hashtable getLogPages(long start, long end)  {
        Hashtable lpArray = new Hashtable(); 
        long startTime = 0, endTime = 0, duration = 0;
        String status;    
        String appName;
        totalElapsedTime = 0;
        try {
            LineNumberReader reader = new LineNumberReader(new FileReader(logFileName));
            String line;
            while ((line = reader.readLine()) != null) {
                String seg = line.trim();
                StringTokenizer tokenizer = new StringTokenizer(seg, " ");
                int numTokens = tokenizer.countTokens();
                if (numTokens != 4)
                    continue;

                appName = CgiQuery.decodeString(tokenizer.nextToken());
                status = tokenizer.nextToken();
                try { 
                    startTime = Long.parseLong(tokenizer.nextToken());
                } catch (NumberFormatException e) {}
                // Because parsed values persist across lines, an unparsable start time here reuses
                // the previous line's value.
                if (startTime < start)
                    continue;               
                try { 
                    endTime = Long.parseLong(tokenizer.nextToken());
                } catch (NumberFormatException e) {}
                // Stops the whole scan, not just this line, so later lines inside the window are
                // never counted.
                if (endTime > end)
                    break;  
                try { 
                    // The parsed status value is not used.
                    Long.parseLong(status);
                } catch (NumberFormatException e) {}
                
                duration = endTime - startTime;
                totalElapsedTime = totalElapsedTime + duration;
                LogPage lp = (LogPage)lpArray.get(appName);
                // The first occurrence of a name creates and registers its record; later lines
                // update that same record.
                if (lp == null) {
                    lp = new LogPage(appName);
                    lpArray.put(appName, lp);
                } 
                lp.count++;
                lp.total = lp.total + duration;
                if (lp.min > duration)
                    lp.min = duration;
                if (lp.max < duration)
                    lp.max = duration;
            }
            reader.close();
        } catch (IOException e) {
            return null;
        }
        return lpArray;
    }
}
