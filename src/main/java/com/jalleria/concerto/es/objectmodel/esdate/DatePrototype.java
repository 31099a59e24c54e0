/*
 * Builds the script's Date.prototype object and registers the date builtins on it. Each builtin is
 * its own function object that holds a reference back to this prototype. When called, a builtin
 * uses the prototype's toNumber to read the receiver's time value and calendar(utc) to split it
 * into fields or rebuild it. Every calendar(utc) call returns a new calendar, so builtins share no
 * calendar state between calls.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class provides the builtin <code>Date.prototype object</code>.
 */

public class DatePrototype extends ESPrototype {
    public static final String ClassName = "Date";

    /**
     * Date-time pattern in SimpleDateFormat syntax: abbreviated weekday, a comma, then two-digit
     * day, abbreviated month name and four-digit year joined by hyphens, then 24-hour time with
     * seconds.
     */
    private static final String INTERNET_DATE_FORMAT
            = "EEE, dd-MMM-yyyy HH:mm:ss";

    public DatePrototype(ContextInterface ci) {
        // Registers under the class name Date and takes the context's Object prototype as parent,
        // so Date objects reach Object's members through the prototype chain.
        super(ClassName, ci.getPrototype("Object"), ci);
    }


    /**
     * Binds each script-visible name to a builtin, and the number given to each constructor goes
     * to the builtin's superclass as its argument count. Local and UTC variants mostly share one
     * class that differs only by a boolean flag. toUTCString and toInternetTime share an
     * implementation, as do getYear and getFullYear; the seconds and milliseconds getters and
     * setters take no UTC flag.
     */
    protected void scriptFunctions() {
        putBuiltIn("toString", new ToString(this, 0));
        putBuiltIn("toUTCString", new ToInternetTime(this, 0));
        putBuiltIn("toLocaleString", new ToLocaleString(this, 0));
        putBuiltIn("toDateString", new ToDateString(this, 0));
        putBuiltIn("toLocaleDateString", new ToLocaleDateString(this, 0));
        putBuiltIn("toTimeString", new ToTimeString(this, 0));
        putBuiltIn("toLocaleTimeString", new ToLocaleTimeString(this, 0));
        putBuiltIn("toInternetTime", new ToInternetTime(this, 0));
        putBuiltIn("toGMTString", new ToGMTString(this, 0));
        putBuiltIn("valueOf", new ValueOf(this, 0));

        putBuiltIn("getTime", new GetTime(this, 0));

        putBuiltIn("getFullYear", new GetFullYear(this, 0, false));
        putBuiltIn("getUTCFullYear", new GetFullYear(this, 0, true));
        putBuiltIn("getYear", new GetFullYear(this, 0, false));

        putBuiltIn("getMonth", new GetMonth(this, 0, false));
        putBuiltIn("getUTCMonth", new GetMonth(this, 0, true));
        putBuiltIn("getDate", new GetDate(this, 0, false));
        putBuiltIn("getUTCDate", new GetDate(this, 0, true));
        putBuiltIn("getDay", new GetDay(this, 0, false));
        putBuiltIn("getUTCDay", new GetDay(this, 0, true));
        putBuiltIn("getHours", new GetHours(this, 0, false));
        putBuiltIn("getUTCHours", new GetHours(this, 0, true));
        putBuiltIn("getMinutes", new GetMinutes(this, 0, false));
        putBuiltIn("getUTCMinutes", new GetMinutes(this, 0, true));
        putBuiltIn("getSeconds", new GetSeconds(this, 0));
        putBuiltIn("getUTCSeconds", new GetSeconds(this, 0));
        putBuiltIn("getMilliseconds", new GetMilliseconds(this, 0));
        putBuiltIn("getUTCMilliseconds", new GetMilliseconds(this, 0));
        putBuiltIn("getTimezoneOffset", new GetTimezoneOffset(this, 0));

        putBuiltIn("parse", new Parse(this, 1));

        putBuiltIn("setTime", new SetTime(this, 1));
        putBuiltIn("setMilliseconds", new SetMilliseconds(this, 1));
        putBuiltIn("setUTCMilliseconds", new SetMilliseconds(this, 1));
        putBuiltIn("setSeconds", new SetSeconds(this, 2));
        putBuiltIn("setUTCSeconds", new SetSeconds(this, 2));
        putBuiltIn("setMinutes", new SetMinutes(this, 3, false));
        putBuiltIn("setUTCMinutes", new SetMinutes(this, 3, true));
        putBuiltIn("setHours", new SetHours(this, 4, false));
        putBuiltIn("setUTCHours", new SetHours(this, 4, true));
        putBuiltIn("setDate", new SetDate(this, 1, false));
        putBuiltIn("setUTCDate", new SetDate(this, 1, true));
        putBuiltIn("setMonth", new SetMonth(this, 1, false));
        putBuiltIn("setUTCMonth", new SetMonth(this, 1, true));
        putBuiltIn("setFullYear", new SetFullYear(this, 1, false));
        putBuiltIn("setUTCFullYear", new SetFullYear(this, 1, true));
        putBuiltIn("setYear", new SetFullYear(this, 1, false));

        putBuiltIn("UTC", new UTC(this, 2));

    }

    /** A calendar in UTC for the getUTC and setUTC functions, else in the local zone */
    final GregorianCalendar calendar(boolean utc) {
        // new GregorianCalendar() uses the JVM's default time zone and locale, so local results
        // follow that setting; a new instance per call keeps one call's field changes out of
        // another.
        return utc ? new GregorianCalendar(TimeZone.getTimeZone("UTC")) : new GregorianCalendar();
    }

    /**
     * Renders a time value with a long date part and a medium time part in the given locale. NaN
     * and both infinities return unknown Date before any formatting; other values are truncated
     * toward zero to whole milliseconds, so 1.9 becomes 1.
     */
    final String toFullDateString(ESRunObject object, Locale locale) {
        double value = toNumber(object);
        if (Double.isNaN(value))
            return "unknown Date";
        if ((value == Double.POSITIVE_INFINITY) || (value == Double.NEGATIVE_INFINITY))
            return "unknown Date";

        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.MEDIUM, locale);

        return f.format(new Date((long) value));
    }
}
