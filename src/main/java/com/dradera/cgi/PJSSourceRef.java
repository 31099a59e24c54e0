package com.dradera.cgi;

/**
 * A place in a script source: file name and line number
 */
public class PJSSourceRef {

    protected String filename;
    protected int lineNum;

    public PJSSourceRef(String filename, int lineNum) {
        this.filename = filename;
        this.lineNum = lineNum;
    }

    public String getFilename() {
        return filename;
    }

    public int getLineNum() {
        return lineNum;
    }

    /**
     * ("/page.html", 12) gives "/page.html:12".
     */
    public String toString() {
        return filename + ":" + lineNum;
    }
}
