/*
 * Replaces the month, and optionally the day of month, of the date object it is called on: the
 * arguments are converted, the current time is loaded into the prototype's calendar for the utc
 * flag, only the supplied fields are set, and the recomputed time is stored back and returned.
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

class SetMonth extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;
	private final boolean utc;

	public SetMonth(final DatePrototype prototype, final int length, final boolean utc) {
		super(length);
		this.prototype = prototype;
		this.utc = utc;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		double month = Double.NaN;
		if (!(this.esThis instanceof ESObjectValueInterface)) {
			// Returns 0 and changes nothing when the this-value cannot hold a number.
			return new ESObject(0, contextInterface);
		}
		double day = Double.NaN;
		// Absent or null arguments stay NaN and leave their field as it was.
		if (array.length > 1 && array[1] != null) {
			day = this.prototype.toInteger(array[1]);
		}
		if (array.length > 0 && array[0] != null) {
			month = this.prototype.toInteger(array[0]);
		}
		final double current = this.prototype.toNumber(this.esThis);
		final GregorianCalendar gregorianCalendar = this.prototype.calendar(this.utc);
		gregorianCalendar.setTime(new Date((long) current));
		// Calendar fields: 2 = MONTH, 5 = DAY_OF_MONTH
		if (!Double.isNaN(month)) {
			// Months are zero-based in the calendar, so 0 sets January; on a lenient calendar 12
			// rolls over to January of the next year.
			gregorianCalendar.set(2, (int) month);
		}
		if (!Double.isNaN(day)) {
			gregorianCalendar.set(5, (int) day);
		}
		final long time = gregorianCalendar.getTime().getTime();
		try {
			((ESObjectValueInterface)this.esThis).setDoubleValue(time);
		}
		catch (ESConversionException ex) {}
		return new ESObject(time, contextInterface);
	}
}
