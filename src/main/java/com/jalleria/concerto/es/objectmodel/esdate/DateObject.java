/*
 * Date object that keeps its time as milliseconds since the epoch in ESObject's double value. The
 * constructors set it from the current time, a java.util.Date, or calendar fields in the default
 * zone. The boolean and string setters throw, defaultValue returns the number whatever the hint,
 * and stringValue formats the time with a formatter held by each instance.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Represents a "Date" object type native to ECMAScript
 *
 */
public class DateObject extends ESObject {

	/**
	 * Long date with medium time in the default locale, created for each object and used only by
	 * stringValue.
	 */
	DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.getDefault());

    public DateObject(ESRunObject prototype, double year, double month, double date, double hours, double minutes, double seconds, double ms, ContextInterface context) {
        // Runs the basic constructor first to set the prototype and class, then replaces the
        // current time.
        this(prototype, context);
        Calendar g = new GregorianCalendar(
            (int)Math.floor(year),
            (int)Math.floor(month),
            (int)Math.floor(date),
            (int)Math.floor(hours),
            (int)Math.floor(minutes),
            (int)Math.floor(seconds)
        );
        long utc = g.getTime().getTime();
        // Milliseconds are added after the calendar is built because its constructor takes none,
        // and fractions are floored.
        utc += Math.floor(ms);
        g.setTime(new Date(utc));
        setDoubleValue(g.getTime().getTime());
    }

    public DateObject(ESRunObject prototype, ContextInterface context) {
        super(context);
        GregorianCalendar g = new GregorianCalendar();
        setDoubleValue(g.getTime().getTime());
        setEsPrototype(prototype);
        setEsClass("Date");
    }

    public DateObject(ESRunObject prototype, Date date, ContextInterface context) {
        this(prototype, context);
        Calendar g = new GregorianCalendar();
        g.setTime(date);
        setDoubleValue(g.getTime().getTime());
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.es.objectmodel.ESObject#defaultValue(java.lang.String) */
    public ESRunObject defaultValue(String hint) {
        // The hint is ignored, so any conversion sees the millisecond count.
        return new ESObject(this.dValue, context);
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.es.objectmodel.ESObject#setBooleanValue(boolean) */
    public void setBooleanValue(boolean bool) throws ESConversionException {
        throw new ESConversionException();
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.es.objectmodel.ESObject#setDoubleValue(double) */
    public void setDoubleValue(double value) {
        // Each value change goes through here, so dValue and the type code 5 are set together.
        dValue = value;
        type = 5;
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.es.objectmodel.ESObject#setStringValue(java.lang.String) */
    public void setStringValue(String value) throws ESConversionException {
        throw new ESConversionException();
    }

    /*
     * String representation of this Javascript-value, via this Javascript-type
     * @see com.jalleria.concerto.es.objectmodel.ESObject#stringValue()
     */
    public String stringValue() {
        double d = doubleValue();
        // NaN and both infinities give "unknown Date"; other values are cut to a long before
        // formatting, which drops any fraction of a millisecond.
        if (Double.isNaN(d) || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY)
            return "unknown Date";
		return formatter.format(new Date((long) d));
    }

}
