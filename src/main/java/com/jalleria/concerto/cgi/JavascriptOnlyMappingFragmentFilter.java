/*
 * Passes chars from the superclass through unchanged while reporting line numbers to a
 * LineMapInterface. Because input and output are the same text, each newline maps a line number to
 * itself. lineCount jumps from 0 to 1 at the first newline, so successive newlines map 1, 2, 3 and
 * so on.
 */
package com.jalleria.concerto.cgi;

import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cgi.UnicodeEscapeReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class JavascriptOnlyMappingFragmentFilter extends UnicodeEscapeReader {

    protected boolean foundCR = false;

    protected LineMapInterface map;

    protected int index;
    protected int charsRead;

    protected char[] inputBuffer = new char[8192];

    protected boolean endOfStream = false;

    protected Writer tee;

    protected File sourceFile;

    protected LineMapInterface lineMap;

    protected int lineCount = 0;

    /**
     * Leaves sourceFile null.
     */
    public JavascriptOnlyMappingFragmentFilter(Reader reader, LineMapInterface lineMap) {
        super(reader);
        this.lineMap = lineMap;
    }

    /**
     * Canonicalizes sourceFile in the same way as BasicFilter.
     */
    public JavascriptOnlyMappingFragmentFilter(Reader reader, File sourceFile, LineMapInterface lineMap) {
        super(reader);

        if (sourceFile != null) {
            try {
                this.sourceFile = new File(sourceFile.getCanonicalPath());
            } catch (IOException e) {
                this.sourceFile = sourceFile;
            }
        }
        else new File("");

        this.lineMap = lineMap;
    }

    public int read(char[] buffer, int offset, int length) throws IOException {
        // charsRead holds the superclass result. At end of stream it is -1, and nothing is mapped.
        charsRead = super.read(buffer, offset, length);

        if (charsRead >= 0) 
        {
            for (int i = offset; i < offset + length; i++) 
            {
                // Stops at the chars actually filled, which can be fewer than length.
                if (i >= (offset + charsRead)) break;
                if (buffer[i] == '\n') 
                {
                    if (lineCount == 0) lineCount++;
                    this.lineMap.mapLine(lineCount, lineCount);
                    lineCount++;
                }
            }
        }

        return charsRead;
    }

    public void setReadTee(Writer writer)
    {
        this.tee = writer;
    }
}
