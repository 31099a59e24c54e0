package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * ES Array object contructor. See ESConstructor class.
 * 
 * @see ESConstructor
 */
public class ArrayConstructor extends ESConstructor {

	/**
	 * Also the argument count at which construct switches from length or single element to an
	 * element list.
	 */
	public final static int ConstructorLength = 1;

	public final static String ClassName = "Array";

	public ArrayConstructor(ContextInterface context) {
		super(ClassName, ConstructorLength, context.getPrototype(ClassName), context);
	}

	@Override
	public ESRunObject call(ESRunObject[] objects, ContextInterface context) {
		// Calling Array as a function gives the same result as new Array.
		return construct(objects, context);
	}

	/**
	 * When Array is called as part of a new expression, it is a constructor: it
	 * initialises the newly created object.
	 * 
	 * @param objects list containing objects from function call.
	 * @param context calling context.
	 */
	@Override
	public ESRunObject construct(ESRunObject[] objects, ContextInterface context) {
		// A single argument is a length only when it is numeric. A single null argument falls
		// through to the empty array at the end.
		if (objects.length == ConstructorLength) {
			if (objects[0] != null && objects[0] instanceof ESObjectValueInterface &&
					((ESObjectValueInterface) objects[0]).isNumeric()) {
				/*
				 * If the argument is a Number, the length of the newly
				 * constructed object is set to ToUint32 of it
				 */
				toNumber(objects[0]);
				int size = (int) toUint32(objects[0]);
				return new ArrayObject(getEsPrototype(), size, context);
			} else if (objects[0] != null) {
				/*
				 * A single non-numeric argument becomes the only element
				 */
				return new ArrayObject(getEsPrototype(), objects, objects.length, context);
			}
		} else if (objects.length > ConstructorLength) {
			// Two or more arguments always become the elements, even when all are numeric:
			// Array(2, 3) holds 2 and 3, while Array(2) only has length 2.
			return new ArrayObject(getEsPrototype(), objects, objects.length, context);
		}
		// No arguments, or one null argument, gives an empty array.
		return new ArrayObject(getEsPrototype(), context);
	}
}
