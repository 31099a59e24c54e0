/*
 * Converts Java doubles into ECMAScript number text in four styles: the default conversion,
 * fixed-point with a given count of fraction digits, exponential, and a given count of significant
 * digits. Each public method, directly or through toESFormatString, hands NaN and the infinities
 * to checkSimpleAnswer, then sets the sign aside and works on the magnitude. calculatePower finds
 * the decimal exponent, and calculateDigits produces the bare digit string from one shared, lazily
 * built NumberFormat. The public methods then place the decimal point, pad with zeros or append an
 * exponent, with -1 as a digit count standing for an undefined argument.
 */
package com.jalleria.concerto.es.objectmodel;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility methods that assist in converting a double value into an ECMAScript
 * string representation.
 *
 */

public class DoubleConverter {

    /**
     * The fraction limit is large enough for the digits of the smallest doubles, near 4.9e-324.
     */
    private static int MAX_FRACTION_DIGITS = 340;
    /**
     * 309 integer digits cover Double.MAX_VALUE, about 1.8e308, so no integer digit of a finite
     * double is dropped.
     */
    private static int MAX_INTEGER_DIGITS = 309;


    /**
     * Built on the first calculateDigits call and reused by every later one; the UK locale fixes
     * '.' as the separator that calculateDigits looks for, and grouping is turned off so no
     * separators enter the digit string.
     */
    private static NumberFormat formatter = null;


    /**
     * Returns the decimal digits of a non-negative value with the point removed, optionally
     * without leading or trailing zeros, e.g. 0.0026 formats as "0.0026", becomes "00026", and
     * with leading zeros stripped gives "26", while 2600 with trailing zeros stripped also gives
     * "26". The digits carry no position, so callers take that from calculatePower, and a zero
     * with leading stripping yields an empty string, which is why callers treat zero apart.
     */
    private static String calculateDigits(double posRvalue,
                          boolean stripLeadingZeroes,
                          boolean stripTrailingZeroes) {

        if (formatter == null) {
            formatter = NumberFormat.getInstance(Locale.UK);
            formatter.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
            formatter.setMaximumIntegerDigits(MAX_INTEGER_DIGITS);
	    formatter.setGroupingUsed(false);
        }

        String numA = formatter.format(posRvalue);
        // Integers have no dot and keep their text as it is.
        int dotPos = numA.indexOf(".");
        if (dotPos > -1) {
            StringBuffer sb = new StringBuffer();
            sb.append(numA.substring(0,dotPos));
            sb.append(numA.substring(dotPos + 1));
            numA = sb.toString();
        }

        int p = 0;
       if (stripLeadingZeroes) {
            for (int i=0;i<numA.length() && numA.charAt(i) == '0';i++)
                     ++p;
            numA = numA.substring(p);
        }

        if (stripTrailingZeroes) {
            int p1 = numA.length() - 1;
            // Walks back from the end; p1 reaching -1 leaves an empty result when every digit is
            // zero.
            for (int i=0;i<numA.length() && p1 >= 0 &&
                            numA.charAt(p1) == '0';i++)
                     --p1;
            numA = numA.substring(0, p1 + 1);
        }

        return numA;
    }

    /**
     * Returns n with 10^(n-1) <= value < 10^n, which for values of at least 1 is the count of
     * integer digits. Above 1 it counts divisions by 10 until below 1, so 26 goes 2.6, 0.26 and
     * gives 2. Otherwise it starts at 1 and counts down while multiplying by 10, so 0.026 goes
     * 0.26, 2.6 and gives -1. The value must be positive, and callers rule out zero first.
     */
    private static int calculatePower(double posRvalue) {
        double a = posRvalue;
        int p = 0;

        // Exactly 1 takes the second loop, which returns 1 at once since 1 is not below 1.
        if (posRvalue > 1) {
            for (;a >= 1;p++)
                      a = a / 10;
            return p;
        }

        for (p = 1;a < 1;p--)
                  a = a * 10;

        return p;
    }

    /**
     * Returns the fixed text for NaN and for each infinity, and null for any finite value as the
     * signal to go on formatting.
     */
    private static String checkSimpleAnswer(double rValue) {

        if (Double.isNaN(rValue))
            return "NaN";

        if (Double.isInfinite(rValue) && rValue < 0)
            return "-Infinity";

        if (Double.isInfinite(rValue) && rValue > 0)
            return "Infinity";
        
        return null;
    }

    /**
     * Prints sample conversions for each public method; -1 in the calls stands for an undefined
     * digit count.
     */
    static public void main(String[] abc) {
        double[] rr = new double[100];
        int p;


        try {

            p = 0;
            rr[p++] = Double.parseDouble("10");
            rr[p++] = Double.parseDouble("26");
            rr[p++] = Double.parseDouble("2.6e20");
            rr[p++] = Double.parseDouble("2.6e21");
            rr[p++] = Double.parseDouble("-2.6");
            rr[p++] = Double.parseDouble("0.00000026");
            rr[p++] = Double.parseDouble("2e-5");
            rr[p++] = Double.parseDouble("2e21");
            rr[p++] = Double.parseDouble("2e-8");
            rr[p++] = Double.parseDouble("2.999999999999999e-2");
            rr[p++] = Double.parseDouble("-2.999999999999999e-7");

            System.out.println("toESFormatString");
            for (int i=0;i<p;i++) {
                System.out.println("  " + rr[i] + " = " +
                                   toESFormatString(rr[i]));
            }

            p = 0;
            rr[p++] = Double.NaN;
            rr[p++] = Double.NEGATIVE_INFINITY;
            rr[p++] = Double.POSITIVE_INFINITY;
            rr[p++] = Double.parseDouble("0");
            rr[p++] = Double.parseDouble("1");
            rr[p++] = Double.parseDouble("0.01");
            rr[p++] = Double.parseDouble("10");
            rr[p++] = Double.parseDouble("2.6e21");
            rr[p++] = Double.parseDouble("26");
            rr[p++] = Double.parseDouble("2.6e10");
            rr[p++] = Double.parseDouble("-2.654555");
            rr[p++] = Double.parseDouble("-2.654500");
            rr[p++] = Double.parseDouble("2e-5");
            rr[p++] = Double.parseDouble("2.999999999999999e-2");

            System.out.println("toESFixedFormatString at precision 3 and 0");
            for (int i=0;i<p;i++) {
                System.out.println("  " + rr[i] + " = " +
                        toESFixedFormatString(rr[i], 3));
                System.out.println("  " + rr[i] + " = " +
                        toESFixedFormatString(rr[i], 0));
            }

            p = 0;
            rr[p++] = Double.NaN;
            rr[p++] = Double.NEGATIVE_INFINITY;
            rr[p++] = Double.POSITIVE_INFINITY;
            rr[p++] = Double.parseDouble("0");
            rr[p++] = Double.parseDouble("1");
            rr[p++] = Double.parseDouble("0.01");
            rr[p++] = Double.parseDouble("10");
            rr[p++] = Double.parseDouble("26");
            rr[p++] = Double.parseDouble("2.6e21");
            rr[p++] = Double.parseDouble("2.6e10");
            rr[p++] = Double.parseDouble("-2.654555");
            rr[p++] = Double.parseDouble("-2.654500");
            rr[p++] = Double.parseDouble("2e-5");
            rr[p++] = Double.parseDouble("2.999999999999999e-2");

            System.out.println("toESExponentialFormatString at precision " +
                    "3, 0 and undefined");
            for (int i=0;i<p;i++) {
                System.out.println("  " + rr[i] + " = " +
                        toESExponentialFormatString(rr[i], 3));
                System.out.println("  " + rr[i] + " = " +
                        toESExponentialFormatString(rr[i], 0));
                System.out.println("  " + rr[i] + " = " +
                        toESExponentialFormatString(rr[i], -1));
            }

            p = 0;
            rr[p++] = Double.NaN;
            rr[p++] = Double.NEGATIVE_INFINITY;
            rr[p++] = Double.POSITIVE_INFINITY;
            rr[p++] = Double.parseDouble("0");
            rr[p++] = Double.parseDouble("1");
            rr[p++] = Double.parseDouble("0.01");
            rr[p++] = Double.parseDouble("10");
            rr[p++] = Double.parseDouble("26");
            rr[p++] = Double.parseDouble("2.6e21");
            rr[p++] = Double.parseDouble("-2.654555");
            rr[p++] = Double.parseDouble("-2.654500");
            rr[p++] = Double.parseDouble("2e-7");
            rr[p++] = Double.parseDouble("2.999999999999999e-2");

            System.out.println("toESPrecisionFormatString at precision " +
                    "2, 1 and undefined");
            for (int i=0;i<p;i++) {
                System.out.println("  " + rr[i] + " = " +
                        toESPrecisionFormatString(rr[i], 3));
                System.out.println("  " + rr[i] + " = " +
                        toESPrecisionFormatString(rr[i], 1));
                System.out.println("  " + rr[i] + " = " +
                        toESPrecisionFormatString(rr[i], -1));
            }

        } catch (NumberFormatException nfe) {
            System.out.println(nfe);
        }
        
    }

    /**
     * Writes one leading digit, an optional fraction and a signed exponent, e.g. 26 with digits 3
     * gives "2.600e+1". digits counts the places after the point; a negative value means
     * undefined, and then every significant digit is shown.
     */
    public static String toESExponentialFormatString(double rValue,
                                                     int digits) {

        String retString = checkSimpleAnswer(rValue);
        if (retString != null)
            return retString;

        // The sign is put back in front only at the end.
        String posSign = "";
        if (rValue < 0) {
            posSign = "-";
            rValue = rValue * -1;
        }

        String digitsString = "0";
        int multiPower = 0;
        int digitCount = 0;

        if (digits > -1) {

            // Zero has no exponent to find, so it becomes digits+1 zeros with exponent 0, e.g.
            // "0.000e+0" for digits 3.
            if (rValue == 0.0) {
                StringBuffer sb = new StringBuffer();
                for (int i=0;i<digits+1;i++) {
                    sb.append("0");
                }
                multiPower = 0;
                digitsString = sb.toString();
            } else {
                // e is chosen so that 10^e <= value < 10^(e+1).
                multiPower = calculatePower(rValue) - 1;
                // Dividing by 10^(e-digits) and rounding leaves an integer of digits+1 digits: 26
                // at digits 3 has e 1 and 26/10^-2 = 2600. Math.rint rounds halves to the even
                // neighbour.
                double ttx = rValue / (Math.pow(10, (multiPower - digits)));
                ttx = Math.rint(ttx);
                digitsString = calculateDigits(ttx, true, false);
                digitCount = digitsString.length();
                // Rounding can carry into an extra digit: 9.9996 at digits 3 has e 0 and 9999.6
                // rounds to 10000, so e rises to 1 and the extra zero is cut, giving "1.000e+1".
                if (digitCount > digits + 1) {
                    multiPower++;
                    digitsString = digitsString.substring(0, digits + 1);
                    digitCount = digitsString.length();
                }
            }

        } else {

            // With undefined digits every significant digit is kept: 0.00000026 has n -6, so e is
            // -7, the digits are "26", digits becomes 1 and the result is "2.6e-7".
            if (rValue == 0.0) {
                digits = 0;
                digitsString = "0";
                multiPower = 0;
            } else {
                multiPower = calculatePower(rValue);
                multiPower -= 1;
                digitsString = calculateDigits(rValue, true, true);
                digits = digitsString.length() - 1;
            }

        }

        String mantissa;

        // With no fraction digits no point is written, e.g. 26 at digits 0 rounds 2.6 to 3 and
        // gives "3e+1".
        if (digits == 0) {
            mantissa = digitsString;
        } else {
            String srtDig = digitsString.substring(0 , 1);
            String remDig = digitsString.substring(1, 1 + digits);
            StringBuffer sb = new StringBuffer();
            sb.append(srtDig);
            sb.append(".");
            sb.append(remDig);
            mantissa = sb.toString();
        }

        // The exponent always carries a sign, "+" for zero, as in "2.6e+0".
        String posPowerSign = "+";

        if (multiPower < 0) {
            posPowerSign = "-";
            multiPower = multiPower * -1;
        }

        String posPower = String.valueOf(multiPower);


        StringBuffer sb = new StringBuffer();
        sb.append(posSign);
        sb.append(mantissa);
        sb.append("e");
        sb.append(posPowerSign);
        sb.append(posPower);

        return sb.toString();

    }

    /**
     * Writes exactly p digits after the point, rounding the last; -1 counts as 0, and then no
     * point is written. Magnitudes of 1e21 and above go to toESFormatString with the sign put back
     * in front.
     */
    public static String toESFixedFormatString(double rValue,
                                               int p) {

        String retString = checkSimpleAnswer(rValue);
        if (retString != null)
            return retString;

        if (p == -1)
            p = 0;

        String posSign = "";
        if (rValue < 0) {
            posSign = "-";
            rValue = rValue * -1;
        }

        if (rValue >= Math.pow(10, 21)) {
            return posSign + toESFormatString(rValue);
        }

        double tt = rValue;
        // Shifting by 10^p and rounding turns the wanted digits into an integer: -2.654555 at p 3
        // gives 2654.555, rounded to 2655, later written as "-2.655".
        tt = tt * Math.pow(10, p);
        tt = Math.rint(tt);

        String numA;
        // A result of zero gets the digit "0" here, since stripping leading zeros would leave
        // nothing; it is then padded like any short result, e.g. "0.000" at p 3.
        if (tt == 0.0) {
            numA = "0";
        } else {
            numA = calculateDigits(tt, true, false);
        }

        if (p == 0) {
            return posSign + numA;
        }

        int la = numA.length();

        // With no more digits than p there would be no integer digit, so zeros go in front until
        // one remains: 0.01 at p 3 gives "10", padded to "0010" and split as "0.010".
        if (la <= p) {
            StringBuffer sb = new StringBuffer();
            for (int i=0;i<(p - la + 1);i++) {
               sb.append("0");
            }
            String cpyStr = sb.toString();

            sb = new StringBuffer();
            sb.append(cpyStr);
            sb.append(numA);
            numA = sb.toString();

            la = p + 1;
        }

        String bfrDec = numA.substring(0, la - p);
        String aftDec = numA.substring(la - p);

        StringBuffer sb = new StringBuffer();
        sb.append(posSign);
        sb.append(bfrDec);
        sb.append(".");
        sb.append(aftDec);

        return sb.toString();
    }

    /**
     * Gives the default text: plain digits for magnitudes from 1e-6 up to below 1e21, exponential
     * notation otherwise. n from calculatePower says where the point falls relative to the k
     * significant digits.
     */
    public static String toESFormatString(double rValue) {

        // Negative zero also matches, since -0.0 == 0, and gives "0"; calculatePower needs a
        // positive value.
        if (rValue == 0)
            return "0";

        String retString = checkSimpleAnswer(rValue);
        if (retString != null)
            return retString;

        String posSign = "";
        if (rValue < 0) {
            posSign = "-";
            rValue = rValue * -1;
        }

        int n = calculatePower(rValue);
        String digitsString = calculateDigits(rValue, true, true);
        int digitCount = digitsString.length();

        // All digits lie left of the point, so n-k zeros are added: 2.6e20 has n 21 and k 2 and
        // prints as 26 followed by 19 zeros.
        if ((digitCount <= n) && (n <= 21)) {
              StringBuffer sb = new StringBuffer(digitsString);
              for (int i=0;i<n - digitCount;i++) {
                   sb.append("0");
              }
              return posSign + sb.toString();
        }

        // The point falls after the first n digits, e.g. 2.6 with n 1 gives "2.6".
        if ((n > 0) && (n <= 21)) {

            StringBuffer sb = new StringBuffer();
            sb.append(posSign);
            sb.append(digitsString.substring(0, n));
            sb.append(".");
            sb.append(digitsString.substring(n, digitCount));
            return sb.toString();
        }

        // "0." and -n zeros precede the digits: 2e-5 has n -4 and gives "0.00002".
        if ((n > -6) && (n <= 0)) {
            StringBuffer sb = new StringBuffer();
            for (int i=0;i<(-n);i++) {
                 sb.append("0");
            }
            String cp = sb.toString();

            sb = new StringBuffer();
            sb.append(posSign);
            sb.append("0.");
            sb.append(cp);
            sb.append(digitsString);

            return sb.toString();
        }

        // Everything else uses exponent n-1: 2.6e21 has n 22 and gives "2.6e+21", while 2e-8 has n
        // -7 and gives "2e-8", a single digit taking no point.
        n = n - 1;
        String posPowerSign = "+";
        if (n < 0) {
            n = n * -1;
            posPowerSign = "-";
        }

        String posPower = String.valueOf(n);

        if (digitCount == 1) {
            StringBuffer sb = new StringBuffer();
            sb.append(posSign);
            sb.append(digitsString);
            sb.append("e");
            sb.append(posPowerSign);
            sb.append(posPower);
            return sb.toString();
        }

        StringBuffer sb = new StringBuffer();
        sb.append(posSign);
        sb.append(digitsString.substring(0, 1));
        sb.append(".");
        sb.append(digitsString.substring(1));
        sb.append("e");
        sb.append(posPowerSign);
        sb.append(posPower);
        return sb.toString();
    }

    /**
     * Rounds to digits significant digits, written plainly when the exponent e is from -6 to
     * digits-1 and in exponential form otherwise; -1 is passed on to toESFormatString.
     */
    public static String toESPrecisionFormatString(double rValue,
                                                   int digits) {

        if (digits == -1) {
            return toESFormatString(rValue);
        }

        String retString = checkSimpleAnswer(rValue);
        if (retString != null)
            return retString;

        String posSign = "";
        if (rValue < 0) {
            posSign = "-";
            rValue = rValue * -1;
        }

        String digitsString = "0";
        int multiPower = 0;
        int digitCount = 0;

        // Zero becomes digits zeros with exponent 0 and is printed plainly, e.g. "0.00" for digits
        // 3.
        if (rValue == 0.0) {
            StringBuffer sb = new StringBuffer();
            for (int i=0;i<digits;i++) {
                sb.append("0");
            }
            multiPower = 0;
            digitsString = sb.toString();
        } else {
            multiPower = calculatePower(rValue) - 1;
            // Dividing by 10^(e-digits+1) and rounding leaves a digits-long integer: 26 at digits
            // 3 has e 1, and 26/10^-1 = 260; a carry to an extra digit raises e and drops the last
            // digit.
            double ttx = rValue / (Math.pow(10, (multiPower - digits + 1)));
            ttx = Math.rint(ttx);
            digitsString = calculateDigits(ttx, true, false);
            digitCount = digitsString.length();
            if (digitCount > digits) {
                multiPower++;
                digitsString = digitsString.substring(0, digits);
                digitCount = digitsString.length();
            }
        }

        if ((multiPower >= -6) && (multiPower < digits)) {
            // Here the digits are the whole integer part, e.g. 26 at 2 digits gives "26".
            if (multiPower == digits - 1) {
               return posSign + digitsString;
            }

            // The first e+1 digits go before the point: 26 at 3 digits gives "26.0".
            if (multiPower >= 0) {
                String p1 = digitsString.substring(0, multiPower + 1);
                String p2 = digitsString.substring(multiPower + 1, digits);

                StringBuffer sb = new StringBuffer();
                sb.append(p1);
                sb.append(".");
                sb.append(p2);

                return posSign + sb.toString();
            }

            // Negative e puts -(e+1) zeros after "0.": 0.01 at 3 digits has e -2 and digits "100",
            // giving "0.0100".
            StringBuffer sb = new StringBuffer();
            for (int i=0;i<(-(multiPower + 1));i++) {
                sb.append("0");
            }
            String cp = sb.toString();

            sb = new StringBuffer();
            sb.append(posSign);
            sb.append("0.");
            sb.append(cp);
            sb.append(digitsString);

            return sb.toString();

        }
            
        // Exponential form, e.g. 2.6e21 at 3 digits has e 21, rounds 2.6e21/10^19 to 260 and gives
        // "2.60e+21"; 2e-7 also lands here, since e -7 is below -6.
        String mantissa;
        String p1;
        String p2;

        if (digits == 1) {
            mantissa = digitsString.substring(0 , 1);
        } else {
            p1 = digitsString.substring(0 , 1);
            p2 = digitsString.substring(1, digits);
            StringBuffer sb = new StringBuffer();
            sb.append(p1);
            sb.append(".");
            sb.append(p2);
            mantissa = sb.toString();
        }

        String posPowerSign = "+";
        if (multiPower < 0) {
            posPowerSign = "-";
            multiPower = multiPower * -1;
        }
        String posPower = String.valueOf(multiPower);

        StringBuffer sb = new StringBuffer();
        sb.append(posSign);
        sb.append(mantissa);
        sb.append("e");
        sb.append(posPowerSign);
        sb.append(posPower);

        return sb.toString();
    }

}
