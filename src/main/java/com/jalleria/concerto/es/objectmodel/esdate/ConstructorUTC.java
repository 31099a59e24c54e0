/*
 * Date.UTC: builds a time from year, month, day, hours, minutes, seconds and milliseconds
 * arguments, reads it as UTC, and returns it as milliseconds since the epoch.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.GregorianCalendar;
import java.util.TimeZone;

class ConstructorUTC extends ESBuiltinFunctionObject {

    private final DateConstructor constructor;

    public ConstructorUTC(DateConstructor constructor, int length) {
        super(length);
        this.constructor = constructor;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        double utc = 0;
        double year = 0;
        double month = 0;
        // Missing or null arguments default to 0, except the day of month, which defaults to 1.
        double date = 1;
        double hours = 0;
        double minutes = 0;
        double seconds = 0;
        double ms = 0;
        if (args.length > 6 && args[6] != null)
            ms = constructor.toNumber(args[6]);
        if (args.length > 5 && args[5] != null)
            seconds = constructor.toNumber(args[5]);
        if (args.length > 4 && args[4] != null)
            minutes = constructor.toNumber(args[4]);
        if (args.length > 3 && args[3] != null)
            hours = constructor.toNumber(args[3]);
        if (args.length > 2 && args[2] != null)
            date = constructor.toNumber(args[2]);
        if (args.length > 1 && args[1] != null)
            month = constructor.toNumber(args[1]);
        if (args.length > 0 && args[0] != null)
            year = constructor.toNumber(args[0]);
        // Each field is floored and then cast, so 1.7 seconds counts as 1. The month goes straight
        // to GregorianCalendar, which counts from 0, and the year is used as given.
        GregorianCalendar g = new GregorianCalendar(
            (int)Math.floor(year),
            (int)Math.floor(month),
            (int)Math.floor(date),
            (int)Math.floor(hours),
            (int)Math.floor(minutes),
            (int)Math.floor(seconds)
        );
        // The zone is switched before getTime, which is when Calendar turns its fields into a
        // time; UTC(2000, 0, 1) therefore gives 946684800000.
        g.setTimeZone(TimeZone.getTimeZone("UTC"));
        utc = g.getTime().getTime();
        // Milliseconds are added separately because the calendar constructor takes no millisecond
        // field.
        utc += Math.floor(ms);
        return new ESObject(utc, context);
    }

}
