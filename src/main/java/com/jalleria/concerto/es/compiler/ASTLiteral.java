/*
 * Holds one literal from source text and produces its runtime value. The parser-facing setters
 * convert the token text once into an inner literal object (boolean, number, string or null). run
 * asks that object for a new context primitive on each evaluation. String escapes are decoded at
 * set time, and XMLFields writes the stored value out again, re-escaping control characters for
 * strings. Malformed numeric text becomes 0 rather than an error.
 */
package com.jalleria.concerto.es.compiler;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ASTLiteral extends SimpleNode {

    // Literal type
    protected RunInterface value;

    private static final char ESCAPE_CHAR = '\\';


    public ASTLiteral(int id) {
        super(id);
    }

    public ASTLiteral(EcmaScript p, int id) {
        super(p, id);
    }


    /**
     *  Add XML Fields
     */

    protected void XMLFields(OutputStreamWriter out, int level) throws IOException
    {
        doIndent(out, level);
        // Each literal kind writes a single field. The final else is taken for NullLiteral and
        // also when no setter has run yet and value is null.
        if (value instanceof NumericLiteral)
        {
            out.write(new XMLField("DecimalValue", String.valueOf(((NumericLiteral) value).doubleValue())).toString());
        }
        else if (value instanceof StringLiteral)
        {
            out.write(new XMLField("String", ((StringLiteral) value).escapedValue()).toString());
        }
        else if (value instanceof BooleanLiteral)
        {
            out.write(new XMLField("BooleanValue", ((BooleanLiteral) value).booleanValue()).toString());
        }
        else
        {
            // Null literal
            out.write(new XMLField("NullValue").toString());
        }
        out.write("\n");
    }

    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        return value.run(ctx);
    }

    /**
     *  Set the Boolean Value
     */

    public void setBooleanValue(boolean b)
    {
        value = new BooleanLiteral(b);
    }

    /**
     *  Set the Decimal Value
     */

    public void setDecimalValue(String s)
    {
        try
        {
            // Accepts any text Double.valueOf takes, e.g. "1.5e3" gives 1500.0. Unparsable text
            // leaves the literal as 0.
            Double d = Double.valueOf(s);
            value = new NumericLiteral(d.doubleValue());
        }
        catch (NumberFormatException e)
        {
            value = new NumericLiteral(0d);
        }
    }

    /**
     *  Set the Float Value
     */

    public void setFloatingPointValue(String s)
    {
        // Handled as a decimal value
        setDecimalValue(s);
    }

    /**
     *  Set the Hex Value
     */

    public void setHexValue(String s)
    {
        try
        {
            long n;
            // The first two characters are the radix prefix and are dropped, e.g. "0x1F" parses
            // "1F" to 31. Text of two characters or fewer gives 0, and digits beyond the range of
            // a long throw and also give 0.
            if (s.length() > 2)
            {
                n = Long.parseLong(s.substring(2), 16);
            }
            else
            {
                n = 0;
            }
           value = new NumericLiteral(n);
        }
        catch (NumberFormatException e)
        {
            value = new NumericLiteral(0d);
        }
    }


    /**
     *  Set the Null value
     */

    public void setNullValue()
    {
        value = new NullLiteral();
    }

    /**
     *  Set the Octal Value
     */

    public void setOctalValue(String s)
    {
        try
        {
            // Parses the whole text in base 8, so a leading zero does no harm, e.g. "017" gives
            // 15. A digit 8 or 9 makes the value 0.
            long l = Long.parseLong(s, 8);
            value = new NumericLiteral(l);
        }
        catch (NumberFormatException e)
        {
            value = new NumericLiteral(0d);
        }
    }

    /**
     *  Set the String literal
     */

    public void setString(String s)
    {
        setStringValue(s);
    }

    /**
     *  Set the String literal
     */

    public void setStringValue(String s)
    {
        // index marks the first character of s not yet copied to the output, and i is the next
        // backslash at or after index.
        int index = 0;
        int i = s.indexOf(ESCAPE_CHAR);
        if (i == -1)
        {
            value = new StringLiteral(s);
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            do
            {
                sb.append(s.substring(index, i));
                // The escape letter is the character after the backslash. index skips both, so the
                // text between escapes is copied by substring.
                char c = s.charAt(i + 1);
                index = i + 2;
                switch (c)
                {
                  case 'b' :
                    sb.append('\b');
                    break;
                  case 'f' :
                    sb.append('\f');
                    break;
                  case 'n' :
                    sb.append('\n');
                    break;
                  case 'r' :
                    sb.append('\r');
                    break;
                  case 't' :
                    sb.append('\t');
                    break;
                  case 'u' :
                    try
                    {
                        sb.append((char) Integer.parseInt(s.substring(index, index + 4), 16));
                        index = index + 4;
                    }
                    catch (Exception e)
                    {
                        // Not a valid escape, keep the character
                        sb.append(c);
                    }
                    break;
                  case 'x' :
                    try
                    {
                        sb.append((char) Integer.parseInt(s.substring(index, index + 2), 16));
                        index = index + 2;
                    }
                    catch (Exception e)
                    {
                        // Not a valid escape, keep the character
                        sb.append(c);
                    }
                    break;
                  default :

                    // Attempt to parse octal representation
                    if (c >= '0' && c <= '7')
                    {
                        // c1, c2 and c3 hold up to three octal digits right-aligned and padded
                        // with '0', and len counts the digits after the first one. Each further
                        // digit found shifts the earlier ones left.
                        char c1 = '0';
                        char c2 = '0';
                        char c3 = c;
                        int len = 0;
                        char next = s.charAt(index);
                        if (next >= '0' && next <= '7')
                        {
                            len++;
                            c2 = c3;
                            c3 = next;
                            next = s.charAt(index + 1);
                            if (next >= '0' && next <= '7')
                            {
                                len++;
                                c1 = c2;
                                c2 = c3;
                                c3 = next;

                                // Have three digits, can not pass 0377
                                if (!(c1 >= '0' && c1 <= '3'))
                                {
                                    // A three-digit escape starting with 4 to 7 would exceed 0377
                                    // (255), so it is rejected. Only the first digit is kept as a
                                    // literal and the rest is copied as plain text, e.g. \400
                                    // gives "400".
                                    len = -1;
                                }
                            }
                        }
                        if (len > -1)
                        {
                            try
                            {
                                StringBuffer sb2 = new StringBuffer();
                                sb2.append(c1);
                                sb2.append(c2);
                                sb2.append(c3);
                                // Example: \101 gives c1='1', c2='0', c3='1', parsed as 65, 'A',
                                // and index moves past the two extra digits. \7 before a non-digit
                                // becomes "007", i.e. character 7.
                                sb.append((char) Integer.parseInt(sb2.toString(), 8));
                                index = index + len;
                            }
                            catch (Exception e)
                            {
                                // Not a valid escape, keep the character
                                sb.append(c);
                            }
                        }
                        else
                        {
                            // Not a valid escape, keep the character
                            sb.append(c);
                        }
                    }
                    else
                    {
                        // Any other escaped character stands for itself, so \\ gives one backslash
                        // and \" gives a quote.
                        sb.append(c);
                    }
                    break;
                }
                // The search starts at index, past the escape just decoded, so a backslash
                // produced by \\ is never read as the start of another escape.
                i = s.indexOf(ESCAPE_CHAR, index);
            } while (i != -1);
            // Copies whatever follows the last escape.
            sb.append(s.substring(index));
            value = new StringLiteral(sb.toString());
        }
    }


    // Inner Class Definitions


    class BooleanLiteral implements RunInterface
    {
        boolean b;

        public BooleanLiteral(boolean b)
        {
            this.b = b;
        }

        public boolean booleanValue()
        {
            return b;
        }

        public ESRunObject run(ContextInterface ctx)
        {
            // Asks the context for a new primitive on every run instead of keeping one in the
            // literal. NumericLiteral and StringLiteral do the same.
            return ctx.newBooleanPrimitive(b);
        }
    }


    class NullLiteral implements RunInterface
    {

        public NullLiteral()
        {}

        public ESRunObject run(ContextInterface ctx)
        {
            // No null factory is used here. An undefined primitive is made and, if it is a value
            // object, switched to null with setNull.
            ESRunObject val = ctx.newUndefinedPrimitive();
            if (val instanceof ESObjectValueInterface)
            {
                ((ESObjectValueInterface) val).setNull();
            }
            return val;
        }

        public String stringValue()
        {
            return "";
        }
    }


    class NumericLiteral implements RunInterface
    {

        double d;

        public NumericLiteral(double d)
        {
            this.d = d;
        }

        public double doubleValue()
        {
            return d;
        }

        public ESRunObject run(ContextInterface ctx)
        {
            return ctx.newNumericPrimitive(d);
        }
    }


    class StringLiteral implements RunInterface
    {
        static final char BACK_SLASH = '\\';
        static final String BACK_SLASH_ESCAPE = "\\\\";

        static final char LF = '\n';
        static final String LF_ESCAPE = "\\n";
        static final char CR = '\r';
        static final String CR_ESCAPE = "\\r";
        static final char BS = '\b';
        static final String BS_ESCAPE = "\\b";
        static final char FF = '\f';
        static final String FF_ESCAPE = "\\f";

        String s;

        public StringLiteral(String s)
        {
            this.s = s;
        }

        public String escapedValue()
        {
            StringBuffer sb = new StringBuffer();

            int len = s.length();
            // Reverses the decoding done in setStringValue only for CR, LF, backslash, backspace
            // and form feed, turning each into a two-character escape, e.g. a line break becomes
            // \n. Tabs, quotes and other characters are written unchanged.
            for (int i = 0; i < len; i++)
            {
                char c = s.charAt(i);
                if (c == CR)
                {
                    sb.append(CR_ESCAPE);
                }
                else if (c == LF)
                {
                    sb.append(LF_ESCAPE);
                }
                else if (c == BACK_SLASH)
                {
                    sb.append(BACK_SLASH_ESCAPE);
                }
                else if (c == BS)
                {
                    sb.append(BS_ESCAPE);
                }
                else if (c == FF)
                {
                    sb.append(FF_ESCAPE);
                }
                else
                {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        public ESRunObject run(ContextInterface ctx)
        {
            return ctx.newStringPrimitive(s);
        }

        public String stringValue()
        {
            return s;
        }
    }

}
