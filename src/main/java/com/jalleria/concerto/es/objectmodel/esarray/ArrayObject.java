package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESRunObjectStringValueVisitor;

/**
 * The javascript array object.
 */
public class ArrayObject extends ESObjectFunctions implements ESArrayAccessInterface {
	/**
	 * Virtual property: computed from arraySize on read, and assigning it resizes the array.
	 */
	private static final String LENGTH = "length";

	private static final String ISARRAY = "isArray";

	/**
	 * Spare capacity added on construction and on each growth.
	 */
	private static final int INITIAL_ARRAY_SIZE = 100;

	/**
	 * Logical length. It is at most array.length; slots from arraySize up to the capacity are
	 * always null.
	 */
	protected int arraySize;

	protected ESRunObject[] array;

	/**
	 * Every slot starts null, so get(i) throws for each i below size until it is written.
	 */
	public ArrayObject(ESRunObject prototype, int size, ContextInterface context) {
		this(prototype, new ESRunObject[size], size, context);
	}

	public ArrayObject(ESRunObject prototype, ContextInterface context) {
		this(prototype, 0, context);
	}

	public ArrayObject(ESRunObject prototype, ESRunObject[] parameters, int length, ContextInterface context) {
		super("Array", prototype, context);

		// Capacity is the length plus spare, e.g. 3 parameters give 103 slots.
		array = new ESRunObject[INITIAL_ARRAY_SIZE + length];
		// parameters must hold at least length entries.
		System.arraycopy(parameters, 0, array, 0, length);

		arraySize = length;

		putBuiltIn(ISARRAY, new ESConstant(true));
	}

	@Override
	public ESRunObject defaultValue(String hint) {
		// TODO: Enable hint to work properly
		return new ESObject(stringValue(), context);
	}

	@Override
	public boolean delete(String name) {
		try {
			int i = Integer.parseInt(name);

			// Clearing a slot leaves the length unchanged, so delete makes a hole instead of
			// shortening. An index at or past the length changes nothing but still reports true.
			if (i < arraySize) {
				array[i] = null;
			}

			return true; // Always return true
		} catch (NumberFormatException ex) {
		// Not a valid number so try the "base" version
		}

		return super.delete(name);
	}

	/**
	 * Find an array value.
	 * 
	 * @param id index of the element
	 * @return the element at that index
	 * @throws NoSuchFieldException if the index is out of range or the element is empty
	 */
	public ESRunObject get(int id) throws NoSuchFieldException {
		ESRunObject value = null;

		// Negative indexes are ordinary named properties, stored under e.g. "-1".
		if (id < 0) {
			return super.get(Integer.toString(id));
		}

		if (id < arraySize) {
			value = array[id];

			// Hack for problem whether the length we're checking is less than
			// now in fact it's considered more as we've taken that elements off
			// TODO: This is a total and utter bodge and really, we need to have
			// a think about what the syntax should be for removing an item
			// from an array
			if (value == null) {
				throw new NoSuchFieldException(Integer.toString(id));
			}
		} else {
			throw new NoSuchFieldException(Integer.toString(id));
		}

		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalleria.concerto.es.compiler.ESRunObject#get(java.lang.String)
	 */
	@Override
	public ESRunObject get(String name) throws NoSuchFieldException {
		ESRunObject object = null;

		if (name.equals(LENGTH)) {
			object = new ESObject(getLength(), context);
		} else
			try {
				// Any name Integer.parseInt accepts is an index, e.g. "007" reads slot 7.
				object = get(Integer.parseInt(name));
			} catch (NumberFormatException ex) {
				object = super.get(name);
			}

		return object;
	}

	/**
	 * This function returns the current length of the array. The length is arraySize
	 * 
	 * @return length of the array
	 */
	public int getLength() {
		return arraySize;
	}

	@Override
	public void put(int id, ESRunObject newValue) {
		if (id < 0) {
			super.put(Integer.toString(id), newValue);
			return;
		}

		// Writing past the end extends the length: put(5) on a length-2 array gives length 6, with
		// slots 2 to 4 empty.
		if (id >= arraySize) {
			resize(id + 1); // arrays are zero indexed so if element[0] is put
		// array has to be resized to 1
		}

		array[id] = newValue;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalleria.concerto.es.compiler.ESRunObject#set(java.lang.String,
	 * com.jalleria.concerto.es.compiler.ESRunObject)
	 */
	@Override
	public void put(String name, ESRunObject newValue) {
		if (name.equals(LENGTH)) {
			// The new length is truncated toward zero by the int cast, e.g. 3.9 gives 3.
			resize((int) ((ESObjectValueInterface) newValue).doubleValue());
		} else {
			try {
				int i = Integer.parseInt(name);

				put(i, newValue);
			} catch (NumberFormatException ex) {
				super.put(name, newValue);
			}
		}
	}

	/*
	 * Resizes the array's internal memory structure. Moves all the elements across.
	 */
	private void resize(int size) {
		// New capacity is max(size + 100, capacity * 6 / 5). For example, with capacity 1000 and
		// size 1001, the choice is between 1101 and 1200, so 1200.
		if (size > array.length) {
			// Resize bigger and add 100 to the size
			int newArraySize = size + INITIAL_ARRAY_SIZE;

			// Grow by at least 20%
			if (array.length * 6 / 5 > newArraySize) {
				newArraySize = array.length * 6 / 5;
			}

			// Create a new array and copy across the old elements
			ESRunObject[] newArray = new ESRunObject[newArraySize];
			// Only the live elements below arraySize are copied.
			System.arraycopy(array, 0, newArray, 0, arraySize);
			array = newArray;

			arraySize = size;
		} else if (size > arraySize) {
			// Yahoo, we've already got it; just increase the array size
			arraySize = size;
		} else if (size == arraySize) {
			// Do nothing, don't bother to reduce it in size
		} else {
			// Manually deleted the objects
			for (int i = size; i < arraySize; i++) {
				// Shrinking nulls the dropped slots so a later growth cannot bring the old values
				// back. Capacity is never reduced.
				array[i] = null;
			}

			arraySize = size;
		}
	}

	/**
	 * An array cannot take a primitive value; each of these setters always throws.
	 */
	public void setBooleanValue(boolean value) throws ESConversionException {
		throw new ESConversionException();
	}

	public void setDoubleValue(double value) throws ESConversionException {
		throw new ESConversionException();
	}

	public void setStringValue(String value) throws ESConversionException {
		throw new ESConversionException();
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalleria.concerto.es.compiler.ESRunObject#stringValue()
	 * TODO: The contents of an array should really be separated by a comma
	 */
	@Override
	public String stringValue() {
		ESRunObjectStringValueVisitor esVisitor = new ESRunObjectStringValueVisitor();

		accept(esVisitor);

		return esVisitor.getStringValue();
	}
}
