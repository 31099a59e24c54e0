package com.dradera.cgi;

import java.io.FilterReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Reader that decodes \\uXXXX escapes as Java does (an escaped backslash is left alone)
 */
public class UnicodeEscapeReader extends FilterReader {

    /**
     * Set when a backslash is returned because another backslash follows, so that second one does
     * not start an escape.
     */
    private boolean literal;

    public UnicodeEscapeReader(Reader reader) {
        // Room to push back the 'u' and four digits read ahead when they turn out not to be an
        // escape.
        super(new PushbackReader(reader, 5));
    }

    public int read() throws IOException {
        char[] b = new char[1];
        return read(b, 0, 1) < 0 ? -1 : b[0];
    }

    public long skip(long n) throws IOException {
        if (n < 0L) throw new IllegalArgumentException("skip value is negative");
        char[] b = new char[(int) Math.min(n, 512)];
        long r = n;
        while (r > 0) {
            int k = read(b, 0, (int) Math.min(r, b.length));
            if (k < 0) break;
            r -= k;
        }
        return n - r;
    }

    public int read(char[] buf, int off, int len) throws IOException {
        int n = 0;
        // After the first char it reads on only while more is ready, so a call never blocks once
        // it has data.
        while (n < len && (n == 0 || in.ready())) {
            int c = in.read();
            if (c < 0) break;
            if (c == '\\' && !literal) c = escape();
            else literal = false;
            buf[off + n++] = (char) c;
        }
        // Returns -1 only at end of input with nothing read. len 0 gives 0.
        return (n == 0 && len > 0) ? -1 : n;
    }

    private int escape() throws IOException {
        char[] h = new char[5];
        int k = 0, x;
        while (k < 5 && (x = in.read()) >= 0) {
            h[k++] = (char) x;
            // Stops at the first char that is not 'u' (first place) or a hex digit. "u00zq" reads
            // u, 0, 0, z and unreads them.
            if (k == 1 ? x != 'u' : Character.digit((char) x, 16) < 0) break;
        }
        // Only 'u' plus four hex digits decode, so "u0041" after a backslash gives 'A'.
        if (k == 5) return Integer.parseInt(new String(h, 1, 4), 16);
        ((PushbackReader) in).unread(h, 0, k);
        literal = k > 0 && h[0] == '\\';
        return '\\';
    }
}
