package com.dradera.cgi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * CGI helpers
 */
public class CGI {

    /**
     * Split a query string name=value&... into a table of name to CGIParam (all the values of the name)
     */
    public static Hashtable ParseQueryString(String query, String enc) {
        Hashtable params = new Hashtable();
        // StringTokenizer skips empty pairs, so "a=1&&b" yields two names.
        StringTokenizer st = new StringTokenizer(query, "&");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            int eq = pair.indexOf('=');
            // The pair is split at the first '=' before decoding, so an encoded %3D stays inside
            // the name or value.
            String name = decode(eq < 0 ? pair : pair.substring(0, eq), enc);
            CGIParam param = (CGIParam) params.get(name);
            // A repeated name adds its values in query order.
            if (param == null) params.put(name, param = new CGIParam());
            param.addElement(eq < 0 ? "" : decode(pair.substring(eq + 1), enc));
        }
        return params;
    }

    private static String decode(String s, String enc) {
        try {
            return URLDecoder.decode(s, enc);
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
