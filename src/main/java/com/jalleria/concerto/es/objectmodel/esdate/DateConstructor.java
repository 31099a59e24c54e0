/*
 * Date constructor and date string parsing. call ignores its arguments and returns the current
 * time as a string. construct chooses by its arguments: none gives the current time, and a first
 * argument that is a string after toPrimitive is parsed with an optional language and country. A
 * single other argument is taken as milliseconds, and two or more are calendar fields in the
 * default zone. The static parse helpers try java.text.DateFormat styles from FULL to SHORT, and
 * scriptFunctions attaches parse and UTC to the constructor.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class DateConstructor extends ESConstructor {

    public static final int ConstructorLength = 7;
    public static final String ClassName = "Date";

    public DateConstructor(ContextInterface context) {
        super(ClassName, ConstructorLength, context.getPrototype(ClassName), context);
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        // The string comes from DateObject.stringValue, so it uses that class's format.
        DateObject d = new DateObject(getEsPrototype(), context);
        ESObject o = new ESObject(d.stringValue(), context);
        return o;
    }

    public ESRunObject construct(ESRunObject[] args, ContextInterface context) {
        DateObject d = null;
        if (args.length == 0) {
            d = new DateObject(getEsPrototype(), context);
            return d;
        }
        // Only the first argument goes through toPrimitive; the field branch below reads the raw
        // arguments.
        ESRunObject argone = toPrimitive(args[0]);

        if ((argone instanceof ESObjectValueInterface) && ((ESObjectValueInterface)argone).isString()) {
            String s = toString(argone);
            Locale locale = Locale.getDefault();
            // Here the locale changes only when a non-empty language is given, whereas Date.parse
            // switches on any second argument.
            if (args.length > 1) {
                String lang = "";
                String country = "";
                if (args.length > 2 && args[2] != null)
                    country = toString(args[2]);
                if (args.length > 1 && args[1] != null)
                    lang = toString(args[1]);
                if (lang.length() > 0)
                    locale = new Locale(lang, country);
            }
            return new DateObject(getEsPrototype(), DateConstructor.parse(s, locale), context);
        } else if (args.length == 1) {
            d = new DateObject(getEsPrototype(), context);
            d.setDoubleValue(toNumber(argone));
            return d;
        } else {
            double year = 0;
            double month = 0;
            double date = 1;
            double hours = 0;
            double minutes = 0;
            double seconds = 0;
            double ms = 0;
            // Uses the same defaults as Date.UTC (day 1, all others 0), but DateObject reads these
            // fields in the default time zone.
            if (args.length > 6 && args[6] != null)
                ms = toNumber(args[6]);
            if (args.length > 5 && args[5] != null)
                seconds = toNumber(args[5]);
            if (args.length > 4 && args[4] != null)
                minutes = toNumber(args[4]);
            if (args.length > 3 && args[3] != null)
                hours = toNumber(args[3]);
            if (args.length > 2 && args[2] != null)
                date = toNumber(args[2]);
            if (args.length > 1 && args[1] != null)
                month = toNumber(args[1]);
            if (args.length > 0 && args[0] != null)
                year = toNumber(args[0]);
            return new DateObject(getEsPrototype(), year, month, date, hours, minutes, seconds, ms, context);
        }
    }

    /**
    * Parse a locale based date string as a time, a date time or a date,
    * falling back to the epoch when none of these match.
    */
    public static Date parse(String date, Locale locale) {
        // Order matters because DateFormat.parse(String) may stop before the end of the text, so a
        // date pattern tried before the date-time ones could accept a date-time string and drop
        // its time. Text that no pattern accepts falls back to new Date(0), the epoch, instead of
        // an error.
        Date d = null;
        try {
            d = DateConstructor.parseTime(date, locale);
        } catch (ParseException e) {
            try {
                d = parseDateTime(date, locale);
            } catch (ParseException e1) {
                try {
                    d = parseDate(date, locale);
                } catch (ParseException e2) {
                    d = new Date(0);
                }
            }
        }
        return d;
    }

    /**
     * Try to parse a locale based date string
     * @throws ParseException if no date style matches
     */
    public static Date parseDate(String date, Locale locale) throws ParseException {
        Date d = null;
        try {
            // Styles go from FULL to SHORT, and only the SHORT failure is passed on to the caller.
            d = DateFormat.getDateInstance(DateFormat.FULL, locale).parse(date);
        } catch (ParseException e) {
            try {
                d = DateFormat.getDateInstance(DateFormat.LONG, locale).parse(date);
            } catch (ParseException e1) {
                try {
                    d = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).parse(date);
                } catch (ParseException e2) {
                    d = DateFormat.getDateInstance(DateFormat.SHORT, locale).parse(date);
                }
            }
        }
        return d;
    }

    /**
     * Try parsing a locale based date time string
     * @param dateStyle How the date part is represented, DateFormat.FULL, LONG, MEDIUM or SHORT
     * @throws ParseException if no time style matches
     */
    public static Date parseDateTime(int dateStyle, String date, Locale locale) throws ParseException {
        // The time style varies here from FULL to SHORT, while the caller varies the date style.
        Date d = null;
        try {
            d = DateFormat.getDateTimeInstance(dateStyle, DateFormat.FULL, locale).parse(date);
        } catch (ParseException e) {
            try {
                d = DateFormat.getDateTimeInstance(dateStyle, DateFormat.LONG, locale).parse(date);
            } catch (ParseException e1) {
                try {
                    d = DateFormat.getDateTimeInstance(dateStyle, DateFormat.MEDIUM, locale).parse(date);
                } catch (ParseException e2) {
                    d = DateFormat.getDateTimeInstance(dateStyle, DateFormat.SHORT, locale).parse(date);
                }
            }
        }
        return d;
    }

    /**
     * Tries all 16 date and time style pairs, with the date style in the outer loop, and throws
     * the last ParseException if none match.
     */
    public static Date parseDateTime(String date, Locale locale) throws ParseException {
        Date d = null;
        try {
            d = parseDateTime(DateFormat.FULL, date, locale);
        } catch (ParseException e1) {
            try {
                d = parseDateTime(DateFormat.LONG, date, locale);
            } catch (ParseException e2) {
                try {
                    d = parseDateTime(DateFormat.MEDIUM, date, locale);
                } catch (ParseException e3) {
                    d = parseDateTime(DateFormat.SHORT, date, locale);
                }
            }
        }
        return d;
    }

    /**
     * Tries time-only patterns from FULL to SHORT; parse calls this first.
     */
    public static Date parseTime(String date, Locale locale) throws ParseException {
        Date d = null;
        try {
            d = DateFormat.getTimeInstance(DateFormat.FULL, locale).parse(date);
        } catch (ParseException e) {
            try {
                d = DateFormat.getTimeInstance(DateFormat.LONG, locale).parse(date);
            } catch (ParseException e2) {
                try {
                    d = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).parse(date);
                } catch (ParseException e3) {
                    d = DateFormat.getTimeInstance(DateFormat.SHORT, locale).parse(date);
                }
            }
        }
        return d;
    }

    /**
     * Replicate ECMAScript DateConstructorObject
     */
    protected void scriptFunctions() {
        // Registered with lengths 1 and 2.
        putBuiltIn("parse", new ConstructorParse(this, 1));
        putBuiltIn("UTC", new ConstructorUTC(this, 2));
    }
}
