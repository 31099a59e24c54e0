package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * A value that ignores writes: put, delete and every setter below are no-ops, so one instance can
 * be shared freely.
 */
public class ESConstant extends ESObject {

    static public ESRunObject MAX_VALUE =
                               new ESConstant(Double.MAX_VALUE);

    /**
     * Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not the most negative
     * number.
     */
    static public ESRunObject MIN_VALUE =
                               new ESConstant(Double.MIN_VALUE);

    static public ESRunObject NaN =
                               new ESConstant(Double.NaN);

    static public ESRunObject NEGATIVE_INFINITY =
                               new ESConstant(Double.NEGATIVE_INFINITY);

    static public ESRunObject POSITIVE_INFINITY =
                               new ESConstant(Double.POSITIVE_INFINITY);

    static public ESRunObject E =
                               new ESConstant(Math.E);

    static public ESRunObject LN10 =
                               new ESConstant(Math.log(10.0));

    static public ESRunObject LN2 =
                               new ESConstant(Math.log(2.0));

    static public ESRunObject LOG2E =
                               new ESConstant(1.4426950408889634);

    static public ESRunObject LOG10E =
                               new ESConstant(0.4342944819032518);

    static public ESRunObject PI =
                               new ESConstant(Math.PI);

    static public ESRunObject SQRT1_2 =
                               new ESConstant(Math.sqrt(0.5));

    static public ESRunObject SQRT2 =
                               new ESConstant(Math.sqrt(2.0));

    /**
     * Constructor for an empty ESConstant
     */
    public ESConstant() {
        // No value or type is set here, so the constant keeps whatever ESObject(null) starts with.
        super(null);

    }

    /**
     * Constructor for an ESConstant containing a double value
     * @param rvalue
     *          The double value
     */
    public ESConstant(double rvalue) {
        super(null);
        dValue = rvalue;
        type = 3; // number
        return;
    }

    /**
     * Constructor for an ESConstant containing an int value
     * @param ivalue
     *          The int value
     */
    public ESConstant(int ivalue) {
        super(null);
        dValue = (double) ivalue;
        type = 3; // number
        return;
    }

    /**
     * Constructor for an ESConstant containing a string value
     * @param svalue
     *          The String value
     */
    public ESConstant(String svalue) {
        super(null);
        sValue = svalue;
        type = 4; // string
        return;
    }

    /***
     * Constructor for an ESConstant containing a boolean value
     * @param bvalue
     *          The boolean value
     */
    public ESConstant(boolean bvalue) {
        super(null);
        bValue = bvalue;
        type = 2; // boolean
        return;
    }

    /***
     * Constructor for an ESConstant containing either a null or
     * undefined value
     * @param isNull indicates a null value
     * @param isUndefined undefined value
     */
    public ESConstant(boolean isNull, boolean isUndefined) {
        // The type comes from the superclass and the two flags. ESBuiltinFunctionObject passes
        // (true, true) to mean undefined.
        super(isNull, isUndefined, null);
        return;
    }

    /**
     * Sets every shared constant to null. Nothing here re-creates them, so any later read of these
     * fields gets null.
     */
    static public void ClearConstants() {
        MAX_VALUE = null;
        MIN_VALUE = null;
        NaN = null;
        NEGATIVE_INFINITY = null;
        POSITIVE_INFINITY = null;
        E = null;
        LN10 = null;
        LN2 = null;
        LOG2E = null;
        LOG10E = null;
        PI = null;
        SQRT1_2 = null;
        SQRT2 = null;
    }

    /**
     * Delete a constant. This is a no-op.
     *
     * @return  boolean
     *                  The return is always false to indicate
     *                  that a delete operation on a constant has not worked.
     */
    public boolean delete(String id) {
        return false;
    }

    /**
     * Put a value into a constant. This is a no-op
     *
     * @param id : the name of the variable to hold
     * the value
     *
     * @param value : the value for the variable
     *
     */
    public void put(String id, ESRunObject value) {
        return;
    }

    /**
     * Set value a string
     *
     * @param s The string value.
     * This has no effect on this object
     */
    public void setStringValue(String s) {
        return;
    }

    /**
     * Set value as a boolean.
     *
     * @param b The boolean value.
     * This has no effect on this object
     */
    public void setBooleanValue(boolean b) {
        return;
    }

    /**
     * Set value a double.
     *
     * @param d The double value.
     * This has no effect on this object
     */
    public void setDoubleValue(double d) {
        return;
    }

    /**
     * Set the value to null.
     *
     * This has no effect on this object
     */
    public void setNull() {
        return;
    }
}
