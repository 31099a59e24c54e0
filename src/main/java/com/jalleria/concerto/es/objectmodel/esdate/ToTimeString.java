/*
 * Formats the time of day of the object in esThis in the default locale's medium time style
 * (DateFormat style 2), in the default time zone, ignoring all arguments.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

class ToTimeString extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public ToTimeString(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		// The numeric value is truncated to a long, so fractional milliseconds are dropped.
		return new ESObject(DateFormat.getTimeInstance(2, Locale.getDefault()).format(new Date((long)this.prototype.toNumber(super.esThis)))
				, contextInterface);
	}
}
