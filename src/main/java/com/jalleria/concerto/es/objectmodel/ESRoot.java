package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.ESHashtable;
import com.jalleria.concerto.es.compiler.ESAttributeAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectInternalAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;

import java.util.Enumeration;

//==========================
//class ESRoot
//==========================

/**
 * Root ECMAScript object.<br>
 * <br>
 * This class corresponds to an ECMAScript object before any objects are
 * introduced.
 *
 * 
 */
public class ESRoot implements ESRunObject, ESObjectInternalAccessInterface, ESAttributeAccessInterface {

	/**
	 * Property table in the ECMAScript sense.
	 */
	protected ESHashtable esProperties;
	/**
	 * Next link in the prototype chain. Lookups that miss the local table fall back to it, and the
	 * "prototype" property name reads and writes this field rather than the table.
	 */
	protected ESRunObject esPrototype;
	protected ESRunObject attributes;
	/**
	 * Receiver binding, set by get() on whatever object it returns.
	 */
	protected ESRunObject esThis;

	/**
	 * @esClass in the ECMAScript sense.
	 */
	protected String esClass;
	/**
	 * The property name routed to esPrototype by get, put, canPut and hasProperty; it never
	 * appears in esProperties.
	 */
	public final static String PROTOTYPE="prototype";

	public void accept(ESRunObjectVisitorInterface esrovi) {
		esrovi.visitESRunObject(this);
	}

	/**
	 * Get all the properties in a object. Include all
	 * prototypes chains in the result. Will include
	 * various non-enumerable properties
	 *
	 *
	 * @return an enumeration of all the properties of the object
	 */
	public Enumeration allFields() {
		// Keys only matter here, so every value is a placeholder "" and a name present both
		// locally and in the prototype appears once. Local entries count whenever their value is
		// an ESObjectValueInterface, whatever their enumeration flag.
		ESHashtable table = new ESHashtable();

		if (esProperties != null) {
			for (Enumeration e = esProperties.keys(); e.hasMoreElements();) {
				String property = (String) e.nextElement();
				ESProperty theProperty = (ESProperty) esProperties.get(property);
				if (theProperty.getValue() instanceof ESObjectValueInterface) {
					table.put(property, "");
				}
			}
		}
		if (esPrototype != null) {
			// From the prototype, only what its fields() returns is added. The cast needs a
			// prototype that implements ESObjectAccessInterface.
			for (Enumeration e = ((ESObjectAccessInterface) esPrototype).fields(); e.hasMoreElements();) {
				table.put((String) e.nextElement(), "");
			}
		}
		return table.keys();
	}

	/**
	 * Check if the specified property can be changed.
	 *
	 * @param property
	 *            a property name
	 * @return true if the property can be changed
	 */
	public boolean canPut(String property) {
		// Checked before the table, so "prototype" is governed only by canPutPrototype().
		if (property.equals( PROTOTYPE )) return canPutPrototype();
		// An existing local property allows the write without consulting the prototype.
		if (esProperties != null && esProperties.containsKey(property))
			return true;

		// The chain is followed only through ESRoot links. A prototype of another type, or the end
		// of the chain, allows the write.
		if (esPrototype != null && esPrototype instanceof ESRoot)
			return ((ESRoot) esPrototype).canPut(property);
		return true;
	}

	/**
	 * Check if canPut on this property is set in the prototype property
	 *
	 * @return canPut attribute
	 */
	public boolean canPutPrototype() {
		// Defaults to true
		return true;
	}

	/**
	 * Delete the specified property.
	 *
	 * @param property
	 *            a property name
	 * @return true on success or if the property doesn't exist, false if it
	 *         can't be deleted
	 */
	public boolean delete(String property) {
		// With no table there is nothing to remove, which counts as success.
		if (esProperties == null)
			return true;
		ESProperty theProperty = (ESProperty) esProperties.get(property);
		if (theProperty == null)
			return true;
		else if (theProperty.isDontDelete())
			return false;
		else {
			// Only local entries are removed. A same-named property on the prototype stays visible
			// through get afterwards.
			esProperties.remove(property);
			return true;
		}
	}

	/**
	 * Get all the enumerable properties in a object. Include all prototype
	 * chains in the result
	 *
	 *
	 * @return an enumeration of all the properties of the object
	 */
	public Enumeration fields() {
		// A local property is enumerable only if it is not dontEnum and holds a non-null
		// ESObjectValueInterface. Names found both locally and on the prototype collapse to one
		// key.
		ESHashtable table = new ESHashtable();

		if (esProperties != null) {
			for (Enumeration e = esProperties.keys(); e.hasMoreElements();) {
				String property = (String) e.nextElement();
				ESProperty theProperty = (ESProperty) esProperties.get(property);
				if (!theProperty.isDontEnum()) {
					ESRunObject value = theProperty.getValue();
					if (value instanceof ESObjectValueInterface) {
						if (!((ESObjectValueInterface) value).isNull()) {
							table.put(property, "");
						}
					}
				}
			}
		}
		if (esPrototype != null) {
			for (Enumeration e = ((ESObjectAccessInterface) esPrototype).fields(); e.hasMoreElements();) {
				table.put((String) e.nextElement(), "");
			}
		}
		return table.keys();
	}

	/**
	 * Get the object in this object corresponding to the given property. Extract
	 * from the property objects (which may be copies, etc).
	 * Set the this reference of the result
	 *
	 * @param property
	 *            a property name
	 * @return a run time object
	 * @throws NoSuchFieldException
	 *             if property is not found
	 */
	public ESRunObject get(String property) throws NoSuchFieldException {
		ESRunObject value;
		// Returns the link itself, with no esThis binding. Throws when no prototype is set.
		if (property.equals(PROTOTYPE)) {
			if (esPrototype==null) throw new NoSuchFieldException(property);
			return esPrototype;
		}
		// The local entry is an ESProperty wrapper, while the prototype's get may already return
		// an unwrapped value. The next unwrap step handles both.
		value = (ESRunObject) localGet(property);
		if (value == null) {
			if (esPrototype == null) {
				throw new NoSuchFieldException(property);
			}
			value = (ESRunObject) ((ESObjectAccessInterface) esPrototype).get(property);
		}
		if (value instanceof ESProperty) value=((ESProperty)value).getValue();

		// Bind the this reference of the result to this object
        if (value instanceof ESRoot) ((ESRoot)value).setEsThis(this);
		// This runs after the prototype lookup, so an inherited value ends up bound to this
		// object, replacing any binding the prototype's own get made.
		return value;
	}

	/**
	 * Get the attribute object associated with this object
	 *
	 * @return attributes object
	 */
	public ESRunObject getAttributes() {
		return attributes;
	}

	/**
	 * Get the @esClass attribute in the ECMAScript sense.
	 *
	 * @return a String value
	 */
	public String getEsClass() {
		// An unset class is inherited along the chain, which requires the prototype to be an
		// ESRoot. The result is "" when no link in the chain sets one.
		if (esClass == null) {
			if (esPrototype != null)
				return ((ESRoot) esPrototype).getEsClass();
			else
				return "";
		} else
			return esClass;
	}

	/**
	 * Get the property hash table
	 *
	 * @return property ({@link java.util.Hashtable}).
	 */
	public ESHashtable getEsProperties() {
		return esProperties;
	}

	/**
	 * get the prototype object set by the prototype property
	 *
	 * @return prototype
	 */
	public ESRunObject getEsPrototype() {
		return esPrototype;
	}

	/**
	 * @return Returns the esThis.
	 */
	public ESRunObject getEsThis() {
		return esThis;
	}

	/**
	 * Does this object have any enumerable properties
	 *
	 * @return true if it has, including prototype properties
	 */
	public boolean hasFields() {
		// Builds the full enumeration, prototype included, just to test for one element.
		return fields().hasMoreElements();
	}

	/**
	 * Does this object have a local field
	 *
	 * @param property
	 * @return true if the property is held locally
	 */
	public boolean hasLocalProperty(String property) {
		return (esProperties != null && esProperties.containsKey(property));
	}

	/**
	 * Does this object have the property (anywhere) in its local or prototype
	 * chain
	 *
	 * @param property
	 * @return true if the property exists
	 */
	public boolean hasProperty(String property) {
		if (property.equals(PROTOTYPE)) {
			 return esPrototype!=null;			
		}
		// Local keys count even when their value is null or dontEnum.
		if (hasLocalProperty(property))
			return true;
		if (esPrototype != null && esPrototype instanceof ESRoot)
			return ((ESRoot) esPrototype).hasProperty(property);
		else if (esPrototype != null) {
			// For a prototype that is not an ESRoot, any successful get counts as presence.
			try {
				((ESObjectAccessInterface) esPrototype).get(property);
				return true;
			} catch (NoSuchFieldException e) {
				// Do nothing
			}
		}
		return false;
	}

	/**
	 * Get the object in this object corresponding to the given property
	 * (directly, without inspection of the prototype chain).
	 *
	 * @param property
	 *            a property name
	 * @return a run time object or null if the property cannot be found
	 */
	public ESRunObject localGet(String property) {
		if (esProperties == null) {
			return null;
		}
		// Returns the raw table entry, normally the ESProperty wrapper rather than its value.
		return (ESRunObject) esProperties.get(property);
	}

	/**
	 * Set a property in the object (if allowed).
	 *
	 * @param property
	 *            a property name
	 * @param value
	 *            a run time object
	 */
	public void put(String property, ESRunObject value) {
		// The table is created even when the write is refused below.
		if (esProperties == null) {
			esProperties = new ESHashtable();
		}

		// Checked before the prototype branch, so a subclass returning false from canPutPrototype
		// blocks replacing the prototype.
		if (!canPut(property))
			return;
		if (property.equals( PROTOTYPE )) {
			// Any value is accepted, including null, which cuts the chain.
			esPrototype = value; 
			return;
		}

		// An existing entry is updated in place, so the same ESProperty object, with whatever
		// flags it carries, stays in the table.
		if (!esProperties.containsKey(property))
			esProperties.put(property, new ESProperty(value));
		else
			((ESProperty) esProperties.get(property)).setValue(value);

	}

	/**
	 * Set the attributes object associated with this Object (eg:
	 * {@link java.math.BigDecimal} in a {@link java.lang.Number}).
	 * 
	 * @param attributes
	 *            The attributes to set.
	 */
	public void setAttributes(ESRunObject attributes) {
		this.attributes = attributes;
	}

	/**
	 * Set the @esClass attribute in the ECMAScript sense.
	 *
	 * @param esClass
	 *            The esClass to set.
	 */
	public void setEsClass(String esClass) {
		this.esClass = esClass;
	}

	/**
	 * Set the property hash table
	 *
	 * @param esProperties
	 *            The esProperties
	 */
	public void setEsProperties(ESHashtable esProperties) {
		this.esProperties = esProperties;
	}

	/**
	 * set the prototype object set by the prototype property
	 * @param esPrototype
	 */
	public void setEsPrototype(ESRunObject esPrototype) {
		this.esPrototype = esPrototype;
	}

	/**
	 * @param esThis The esThis to set.
	 */
	public void setEsThis(ESRunObject esThis) {
		this.esThis = esThis;
	}

}
