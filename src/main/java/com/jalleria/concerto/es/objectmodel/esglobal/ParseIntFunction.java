/*
 * Implements the script-level parseInt builtin. It converts the first argument to a trimmed string
 * and the second to a radix, parses the string as an integer in that radix, and returns the value
 * as a double wrapped in an ESObject for the calling context. A radix of 0 means auto-detect: 16
 * for a 0x prefix and 10 otherwise. The whole string is parsed first; if that fails, the longest
 * leading run of an optional sign and digits is parsed instead. NaN is returned when nothing
 * parses or the radix falls outside 2 to 36.
 */
package com.jalleria.concerto.es.objectmodel.esglobal;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.math.BigInteger;

/**
 * Represents the ECMA Script global attribute 'parseInt'
 */
class ParseIntFunction extends ESBuiltinFunctionObject {
    private final GlobalObject globalObject;

    /**
     * Construct the parseInt function
     * @param argSize Number of arguments this function takes.
     */
    public ParseIntFunction(GlobalObject globalObject, int argSize) {
        super(argSize);
        this.globalObject = globalObject;
    }

    public ESRunObject call(ESRunObject[] arg,
            ContextInterface context) {
        String strvalue = "";
        int intradix = 0;
        // A missing or null second argument leaves the radix at 0, which triggers auto-detection
        // below.
        if (arg.length>1 && arg[1]!=null) {
            intradix = (int)globalObject.toInteger(arg[1]);
        }
        if (arg.length>0 && arg[0]!=null) {
            strvalue = globalObject.toString(arg[0]);
        }
        strvalue = strvalue.trim();
        double intresult;
        if (intradix==0) {
            intradix = (strvalue.startsWith("0X") || strvalue.startsWith("0x"))?16:10;
        }
        if (intradix<2 || intradix>36) {
            return ESConstant.NaN;
        }
        else if (intradix==16 && (strvalue.startsWith("0X") || strvalue.startsWith("0x"))) {
            // For example, "0x1f" with radix 0 becomes radix 16 and the string "1f", which gives
            // 31.
            strvalue = strvalue.substring(2);
        }
        try {
            // BigInteger accepts digit strings longer than a long can hold before they are
            // narrowed to a double.
            intresult = new BigInteger(strvalue,intradix).doubleValue();
        }
        catch (NumberFormatException nfe) {
            // fall back to the longest leading run of valid digits
            StringBuffer strbuf = new StringBuffer();
            // For example, "12px" in radix 10 fails the whole parse, so this loop collects "12"
            // and the result is 12.
            for (int i=0; i<strvalue.length();i++) {
                if (Character.digit(strvalue.charAt(i), intradix)!=-1
                        || (i==0 && (strvalue.charAt(i)=='-' || strvalue.charAt(i)=='+'))) {
                    strbuf.append(strvalue.charAt(i));
                }
                else {
                    break;
                }
            }
            try {
                intresult = new BigInteger(strbuf.toString(),intradix).doubleValue();
            }
            catch (NumberFormatException e) {
                // This is reached when no digit was collected, for example with "" or "abc" in
                // radix 10.
                return ESConstant.NaN;
            }
        }
        return (new ESObject(intresult,context));
    }
}
