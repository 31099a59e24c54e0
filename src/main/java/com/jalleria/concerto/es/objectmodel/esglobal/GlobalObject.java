package com.jalleria.concerto.es.objectmodel.esglobal;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayConstructor;
import com.jalleria.concerto.es.objectmodel.esboolean.BooleanConstructor;
import com.jalleria.concerto.es.objectmodel.esdate.DateConstructor;
import com.jalleria.concerto.es.objectmodel.esfunction.FunctionConstructor;
import com.jalleria.concerto.es.objectmodel.esmath.MathObject;
import com.jalleria.concerto.es.objectmodel.esnumber.NumberConstructor;
import com.jalleria.concerto.es.objectmodel.esobject.ObjectConstructor;
import com.jalleria.concerto.es.objectmodel.esstring.StringConstructor;

import java.io.UnsupportedEncodingException;

/**
 * The ECMA Script global object: the constructors, Math and the global functions
 */
public class GlobalObject extends ESObjectFunctions {

    private static final String HEX = "0123456789ABCDEF";

    public GlobalObject(ContextInterface ci) {
        super("Global", ci.getPrototype("Object"), ci);
    }

    /**
     * Names installed on the global object. The number passed to each built-in function is its
     * argument count.
     */
    protected void scriptFunctions() {
        putBuiltIn("Object", new ObjectConstructor(context));
        putBuiltIn("Array", new ArrayConstructor(context));
        putBuiltIn("String", new StringConstructor(context));
        putBuiltIn("Boolean", new BooleanConstructor(context));
        putBuiltIn("Number", new NumberConstructor(context));
        putBuiltIn("Date", new DateConstructor(context));
        putBuiltIn("Function", new FunctionConstructor(context));
        putBuiltIn("Math", new MathObject(context.getPrototype("Math"), context));
        putBuiltIn("NaN", ESConstant.NaN);
        putBuiltIn("Infinity", ESConstant.POSITIVE_INFINITY);
        putBuiltIn("parseInt", new ParseIntFunction(this, 2));
        putBuiltIn("unescape", new UnescapeFunction(this, 1));
        putBuiltIn("parseQuery", new ParseQueryFunction(this, 1));
        putBuiltIn("toArray", new ToArrayFunction(1));
    }

    /**
     * Decode %XX and %uXXXX escapes; a malformed escape is kept as it is
     */
    public String unescape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%') {
                // "%uXXXX" reads four hex digits from i+2; otherwise "%XX" reads two from i+1. For
                // example "%41" gives 'A' and "%u00E9" gives 'é'.
                int start = (i + 1 < s.length() && s.charAt(i + 1) == 'u') ? i + 2 : i + 1;
                int end = start + (start == i + 2 ? 4 : 2);
                try {
                    // A short tail makes substring throw, and non-hex digits make parseInt throw.
                    // Either way the '%' is kept and scanning resumes at the next character, so
                    // "%zz" stays "%zz".
                    c = (char) Integer.parseInt(s.substring(start, end), 16);
                    i = end - 1;
                } catch (RuntimeException e) {
                    c = '%';
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * encodeURI: UTF-8 %XX escapes of all but letters, digits, marks and URI separators
     */
    public static String EncodeURI(String s) {
        return EncodeURI(s, false);
    }

    /**
     * encodeURIComponent when component is true (the URI separators are escaped too), else encodeURI
     */
    public static String EncodeURI(String s, boolean component) {
        byte[] b;
        try {
            // Every Java platform supports UTF-8, so the platform-default fallback is not expected
            // to run.
            b = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = s.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking turns the signed byte into 0..255. Every byte of a multi-byte UTF-8 sequence
            // is then at least 128 and is escaped, e.g. 'é' becomes "%C3%A9".
            int c = b[i] & 0xff;
            // Below 128, isLetterOrDigit accepts only ASCII letters and digits. The URI separators
            // stay literal only when component is false.
            if (c < 128 && (Character.isLetterOrDigit((char) c) || "-_.!~*'()".indexOf(c) >= 0
                    || (!component && ";/?:@&=+$,#".indexOf(c) >= 0))) {
                sb.append((char) c);
            } else {
                // The high nibble comes first, then the low nibble; a space (32) becomes "%20".
                sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            }
        }
        return sb.toString();
    }
}
