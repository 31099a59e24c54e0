/*
 * Replaces the whole time value of the date object in esThis with the first argument, converted by
 * the prototype's toInteger, and returns that value.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class SetTime extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public SetTime(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		// Any non-null receiver other than a DateObject yields 0. A null receiver then fails the
		// instanceof test below, which is false for null.
		if (this.esThis != null && !(this.esThis instanceof DateObject)) {
			return new ESObject(0, contextInterface);
		}
		if (!(this.esThis instanceof ESObjectValueInterface)) {
			return new ESObject(0, contextInterface);
		}
		// Without an argument the time becomes 0, the epoch, rather than staying as it was.
		double time = 0.0;
		if (array.length > 0 && array[0] != null) {
			time = this.prototype.toInteger(array[0]);
		}
		try {
			((ESObjectValueInterface)this.esThis).setDoubleValue(time);
		}
		catch (ESConversionException ex) {}
		return new ESObject(time, contextInterface);
	}
}
