package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;

//==================
//class ESProperty
//==================

/**
 * A property of an object.
 *
 * 
 */
public class ESProperty implements ESRunObject {

    /**
     * The run time object held by this property.
     */
    protected ESRunObject value;

    /**
     * If this property is read only (can't be changed).
     * @see #setValue
     */
    protected boolean readOnly;

    /**
     * If this property wont show up in a for-in statement
     */
    protected boolean dontEnum;

    /**
     * If the property can be deleted
     */
    protected boolean dontDelete;

    /**
     * If this should return a copies of the value rather than the actual value
     */
    protected boolean returnCopy;

    // / CONSTRUCTOR
    /**
     * Constructs an ESProperty with a null value and no attributes.
     */
    public ESProperty() {
        this(null);
    }

    // / CONSTRUCTOR
    /**
     * Constructs an ESProperty with the given value and no attributes.
     *
     * @param value the owned run time object
     */
    public ESProperty(ESRunObject value) {

        // Value may be null (the no-argument constructor passes null). returnCopy is left false,
        // so getValue hands out the held object itself.
        this.value = value;
        readOnly = false;
        dontEnum = false;
        dontDelete = false;
    }

    public void accept(ESRunObjectVisitorInterface esrovi) {
        // Passes the property itself rather than its value, so visitors receive the ESProperty
        // wrapper.
        esrovi.visitESRunObject(this);
    }

    /**
     * Get the value of the property.
     *
     * @return the value of the property
     */
    public ESRunObject getValue() {
    	// Without returnCopy callers share the held object, and changes made through it show up in
    	// this property.
    	if (!returnCopy) return value;
    	// Builtin functions are tested first, so their own copy() is used whatever other
    	// interfaces they implement.
    	if (value instanceof ESBuiltinFunctionObject)
    		return ((ESBuiltinFunctionObject)value).copy();
    	if (value instanceof ESObjectValueInterface)
    		return ((ESObjectValueInterface)value).copy();
    	// Any other type, and null, is returned uncopied even when returnCopy is set.
    	return value;
    }

    /**
     * Check to see if the property can be deleted
     * @return Returns the dontDelete.
     */
    public boolean isDontDelete() {
        return dontDelete;
    }

    /**
     * Check to see if the property won't show up in a for-in statement
     * @return Returns the dontEnum.
     */
    public boolean isDontEnum() {
        return dontEnum;
    }

    /**
     * Check if the property is read only (can't be changed).
     * @return Returns the readOnly.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * @return true if a copy of the value is returned
     */
    public boolean isReturnCopy() {
    	return returnCopy;
    }

    /**
     * Set the attribute that indicates if the property can be deleted.
     * @param dontDelete The dontDelete to set.
     */
    public void setDontDelete(boolean dontDelete) {
        this.dontDelete = dontDelete;
    }

    /**
     * Set the attribute that indicates that the property won't show up in a
     * for-in statement
     *
     * @param dontEnum The dontEnum to set.
     */
    public void setDontEnum(boolean dontEnum) {
        this.dontEnum = dontEnum;
    }

    /**
     * Set the attribute that indicates that the property is read-only
     * (cannot be changed)
     * @see #setValue
     *
     * @param readonly The readOnly to set.
     */
    public void setReadOnly(boolean readonly) {
        this.readOnly = readonly;
    }

    /**
     * If true, return a copy of the object
     * @param copy
     */
    public void setReturnCopy(boolean copy) {
    	returnCopy = copy;
    }

    /**
     * Set the owned run time object of the property (if not read only).
     *
     * @param value the owned run time object
     * @see #isReadOnly
     */
    public void setValue(ESRunObject value) {
        // Writes to a read-only property are dropped silently. Only this method checks readOnly;
        // the constructor and setReadOnly(false) still allow changes.
        if (readOnly)
            return;
        this.value = value;
    }

}
