package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Conversions follow the ECMAScript rules. toInteger and toUint32 return double because their
 * results can fall outside Java int: ToInteger keeps infinities and large magnitudes, and ToUint32
 * reaches 4294967295. toInt32 wraps modulo 2^32, so 2147483648 becomes -2147483648 and 4294967301
 * becomes 5. toUint16 yields 0 to 65535, so 65537 becomes 1.
 */
public interface ESValueConversionInterface {

    /**
     * Get the default value for an object. This can be a number, string,
     * boolean or object.
     */
    public ESRunObject defaultValue();

    /**
     * Get the default value for an object, using the given hint.
     */
    public ESRunObject defaultValue(String havenum);

    /**
     * Convert an ESRunObject into a boolean value according to the
     * ECMA script conversion rules. For details of how this is achieved
     * please see section 9.2 of the ECMA Script specification.
     */
    public boolean toBoolean(ESRunObject object);

    /**
     * Convert an ESRunObject into a signed 32-bit integer value according to
     * the ECMA script conversion rules. For details of how this is achieved
     * please see section 9.5 of the ECMA Script specification.
     */
    public int toInt32(ESRunObject object);

    /**
     * Convert an ESRunObject into an integer value according to the ECMA
     * Script conversion rules. For details of how this is achieved please
     * see section 9.4 of the ECMA Script specification.
     */
    public double toInteger(ESRunObject object);

    /**
     * Convert an ESRunObject into a numeric value according to the ECMA
     * script conversion rules. For details of how this is achieved please
     * see section 9.3 of the ECMA Script specification.
     */
    public double toNumber(ESRunObject object);

    /**
     * Convert an ESRunObject into an object according to the ECMA script
     * conversion rules. For details of how this is achieved please see
     * section 9.9 of the ECMA Script specification.
     */
    public ESRunObject toObject(ESRunObject object);

    /**
     * Convert an ESRunObject into a primative object according to the ECMA
     * script conversion rules. For details of how this is achieved please
     * see section 9.1 of the ECMA Script specification.
     */
    public ESRunObject toPrimitive(ESRunObject object);

    /**
     * Convert a number into a string according to the ECMA script conversion
     * rules. For details of how this is achieved please see section 9.8.1
     * of the ECMA Script specification.
     */
    public String toString(double number);

    /**
     * Convert an ESRunObject into a string according to the ECMA script
     * conversion rules. For details of how this is achieved please see
     * section 9.8 of the ECMA Script specification.
     */
    public String toString(ESRunObject object);

    /**
     * Convert an ESRunObject into a unsigned 16-bit integer value according to
     * the ECMA script conversion rules. For details of how this is achieved
     * please see section 9.7 of the ECMA Script specification.
     */
    public int toUint16(ESRunObject object);

    /**
     * Convert an ESRunObject into a unsigned 32-bit integer value according to
     * the ECMA script conversion rules. For details of how this is achieved
     * please see section 9.6 of the ECMA Script specification.
     */
    public double toUint32(ESRunObject object);
}
