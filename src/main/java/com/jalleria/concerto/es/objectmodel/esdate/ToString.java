/*
 * Returns the prototype's toFullDateString of the object in esThis for the default locale,
 * ignoring all arguments. This matches ToLocaleString called with no language.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Locale;

class ToString extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public ToString(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		return new ESObject(this.prototype.toFullDateString(super.esThis, Locale.getDefault()), contextInterface);
	}
}
