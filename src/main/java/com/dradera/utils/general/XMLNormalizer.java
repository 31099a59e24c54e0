package com.dradera.utils.general;

import java.io.IOException;
import java.io.Writer;

/**
 * Escapes text for XML
 */
public class XMLNormalizer {

    /** Append s to sb with &amp; &lt; &gt; &quot; &apos; escaped */
    public static void NormalizeString(String s, StringBuffer sb) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // k picks from the replacement array, so both must keep the same order: '"' is index
            // 3, giving &quot;.
            int k = "&<>\"'".indexOf(c);
            if (k < 0) sb.append(c);
            else sb.append(new String[] {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"}[k]);
        }
    }

    public static String NormalizeString(String s) {
        StringBuffer sb = new StringBuffer();
        NormalizeString(s, sb);
        return sb.toString();
    }

    /** Write s as character data: &amp; &lt; &gt; escaped */
    public static void NormalizePCString(String s, Writer out) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quotes are left as they are, so this suits element text but not attribute values.
            out.write(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
        }
    }
}
