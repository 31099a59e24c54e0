/*
 * Replaces the minute, and optionally the second and millisecond, of the date object it is called
 * on, in the same steps as the hour setter: convert the arguments, load the current time into the
 * prototype's calendar for the utc flag, set only the supplied fields, then store and return the
 * new time.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Date;
import java.util.GregorianCalendar;

class SetMinutes extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;
	private final boolean utc;

	public SetMinutes(final DatePrototype prototype, final int length, final boolean utc) {
		super(length);
		this.prototype = prototype;
		this.utc = utc;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		double minutes = Double.NaN;
		// A this-value that cannot hold a number returns 0 without any change.
		if (!(this.esThis instanceof ESObjectValueInterface)) {
			return new ESObject(0, contextInterface);
		}
		double seconds = Double.NaN;
		double millis = Double.NaN;
		// Missing or null arguments stay NaN, so their fields keep the current value; millis is
		// index 2, seconds 1 and minutes 0.
		if (array.length > 2 && array[2] != null) {
			millis = this.prototype.toInteger(array[2]);
		}
		if (array.length > 1 && array[1] != null) {
			seconds = this.prototype.toInteger(array[1]);
		}
		if (array.length > 0 && array[0] != null) {
			minutes = this.prototype.toInteger(array[0]);
		}
		final double current = this.prototype.toNumber(this.esThis);
		final GregorianCalendar gregorianCalendar = this.prototype.calendar(this.utc);
		// The long cast drops any fraction of a millisecond from the stored time.
		gregorianCalendar.setTime(new Date((long) current));
		// Calendar fields: 12 = MINUTE, 13 = SECOND, 14 = MILLISECOND
		if (!Double.isNaN(minutes)) {
			// For example, 90 minutes on a lenient calendar gives minute 30 of the next hour.
			gregorianCalendar.set(12, (int) minutes);
		}
		if (!Double.isNaN(seconds)) {
			gregorianCalendar.set(13, (int) seconds);
		}
		if (!Double.isNaN(millis)) {
			gregorianCalendar.set(14, (int) millis);
		}
		final long time = gregorianCalendar.getTime().getTime();
		try {
			((ESObjectValueInterface)this.esThis).setDoubleValue(time);
		}
		catch (ESConversionException ex) {}
		return new ESObject(time, contextInterface);
	}
}
