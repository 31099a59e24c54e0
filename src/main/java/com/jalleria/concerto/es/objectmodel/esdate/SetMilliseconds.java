/*
 * Sets the millisecond field of the date object in esThis. The argument, converted with the
 * prototype's toInteger, replaces Calendar.MILLISECOND of a GregorianCalendar loaded with the
 * current time, and the recomputed time is stored in the receiver and returned.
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

class SetMilliseconds extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public SetMilliseconds(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		double millis = Double.NaN;
		if (!(this.esThis instanceof ESObjectValueInterface)) {
			return new ESObject(0, contextInterface);
		}
		// With no usable argument the field is skipped, so the current time, truncated to a long,
		// is written back.
		if (array.length > 0 && array[0] != null) {
			millis = this.prototype.toInteger(array[0]);
		}
		final double current = this.prototype.toNumber(this.esThis);
		final GregorianCalendar gregorianCalendar = new GregorianCalendar();
		// A NaN current time casts to 0, so it is treated as the epoch.
		gregorianCalendar.setTime(new Date((long) current));
		// 14 = Calendar.MILLISECOND
		if (!Double.isNaN(millis)) {
			// Lenient carry-over means 1500 adds one second and sets the millisecond field to 500.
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
