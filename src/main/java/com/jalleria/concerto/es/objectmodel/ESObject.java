package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.ESHashtable;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.esboolean.BooleanObject;
import com.jalleria.concerto.es.objectmodel.esnumber.NumberObject;
import com.jalleria.concerto.es.objectmodel.esobject.ObjectObject;
import com.jalleria.concerto.es.objectmodel.esstring.StringObject;

import java.util.Enumeration;

//
// ESObject - Basic ECMAScript object
//

/**
 * class ESObject This is a basic ECMAScript object, either an object or a
 * primitive.
 */
public class ESObject
        extends ESRoot
        implements Cloneable, ESObjectValueInterface, ESValueConversionInterface {
    
    /**
     * Codes stored in type. setType accepts any int without checking it against these.
     */
    public static final int UNDEFINED_TYPE = 0;
    
    public static final int NULL_TYPE = 1;
    
    public static final int BOOLEAN_TYPE = 2;
    
    public static final int NUMBER_TYPE = 3;
    
    public static final int STRING_TYPE = 4;
    
    public static final int OBJECT_TYPE = 5;
    
    /** A context for the object - needed for conversions, mainly **/
    protected ContextInterface context;
    
    /** My partner if we are a derived Object **/
    protected ESRunObject myPartner;
    
    /** Private value for primitive numbers **/
    protected double dValue;
    
    /** Private value for primitive booleans **/
    protected boolean bValue;
    
    /** Private value for primitive strings **/
    protected String sValue;
    
    /** What sort of object we are. One of the *_TYPE values above **/
    protected int type;
    
    /**
     * Create a numeric object
     *
     * @param value the initial numeric value
     * @param context the context to create in
     */
    public ESObject(double value, ContextInterface context) {
        // this(context) leaves the type UNDEFINED and the class Object, and the setter then
        // switches the type. The setters shown never throw, so nothing is caught in practice.
        this(context);
        try {
            setDoubleValue(value);
        } catch (ESConversionException e) {
        }
    }
    
    /**
     * Create a numeric object
     *
     * @param value the initial numeric value
     * @param context the context to create in
     */
    public ESObject(int value, ContextInterface context) {
        // The int is widened to double, so the type is NUMBER_TYPE.
        this(context);
        try {
            setDoubleValue(value);
        } catch (ESConversionException e) {
        }
    }
    
    /**
     * Create an empty object
     *
     * @param context the context to create in
     */
    public ESObject(ContextInterface context) {
        this.context = context;
        type = UNDEFINED_TYPE;
        // Primitives also start with class Object; convertToObject sets the wrapper class.
        setEsClass("Object");
    }
    
    /**
     * Create a string object
     *
     * @param value the initial string value
     * @param context the context to create in
     */
    public ESObject(String value, ContextInterface context) {
        this(context);
        try {
            setStringValue(value);
        } catch (ESConversionException e) {
        }
    }
    
    /**
     * Create a boolean object
     *
     * @param value the initial boolean value
     * @param context the context to create in
     */
    public ESObject(boolean value, ContextInterface context) {
        this(context);
        try {
            setBooleanValue(value);
        } catch (ESConversionException e) {
        }
    }
    
    /**
     * Create a null object
     *
     * @param nothing1 ignored
     * @param nothing2 ignored
     * @param context the context to create in
     */
    public ESObject(boolean nothing1, boolean nothing2, ContextInterface context) {
        // The two booleans only set this signature apart from the boolean constructor; their
        // values are unused.
        this(context);
        type = NULL_TYPE;
    }
    
    /**
     * @see ESObjectValueInterface.booleanValue
     */
    public boolean booleanValue() {
        if (isBoolean())
            return bValue;
        return toBoolean(this);
    }
    
    /**
     * Convert ourselves into a non-primitive object This means from an
     * undefined, string, number or boolean into an object wrapper (or a null
     * object)
     */
    private void convertToObject() {
        // put turns null into undefined before calling this, so the null branch is reached only
        // from setAttributes with a non-null argument.
        if (isUndefined()) {
            // Undefined is converted to an objectObject
            setEsPrototype(context.getPrototype("Object"));
            setEsClass("Object");
            // OBJECT_TYPE alone makes isPrimitive false, whatever the prototype.
            setType(OBJECT_TYPE);
        } else if (isNull()) {
            // NULL is still NULL.
            // Don't set the type
        } else if (isBoolean()) {
            // Boolean is converted to a booleanObject
            setEsPrototype(context.getPrototype("Boolean"));
            setEsClass("Boolean");
            // Add a length which evaluates to our length on request
            put("length",new ESLengthObject(this,context));
            // However, set read only and dontenum
            ESProperty lengthP = (ESProperty)localGet("length");
            // length is read back from the local table so its flags can be set after the put; put
            // stores it as a plain writable property.
            lengthP.setReadOnly(true);
            lengthP.setDontEnum(true);
            lengthP.setDontDelete(true);
        } else if (isNumeric()) {
            // Numeric is converted to a numberObject
            setEsPrototype(context.getPrototype("Number"));
            setEsClass("Number");
            // Add a length which evaluates to our length on request
            put("length",new ESLengthObject(this,context));
            // However, set read only and dontenum
            ESProperty lengthP = (ESProperty)localGet("length");
            lengthP.setReadOnly(true);
            lengthP.setDontEnum(true);
            lengthP.setDontDelete(true);
        } else if (isString()) {
            // String is converted to a stringObject
            setEsPrototype(context.getPrototype("String"));
            setEsClass("String");
            // Add a length which evaluates to our length on request
            put("length",new ESLengthObject(this,context));
            // However, set read only and dontenum
            ESProperty lengthP = (ESProperty)localGet("length");
            lengthP.setReadOnly(true);
            lengthP.setDontEnum(true);
            lengthP.setDontDelete(true);
        }
    }
    
    /**
     * @see ESRunObject.copy
     */
    public ESRunObject copy() {
        ESObject result;
        // First do the basic copy
        try {
            // If cloning fails the caller gets this same object back, so changes to the "copy"
            // reach the original.
            result = (ESObject) super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
        // Copy any primitive value first
        if (type == BOOLEAN_TYPE) {
            try {
                result.setBooleanValue(bValue);
            } catch (ESConversionException e) {
            }
        } else if (type == NUMBER_TYPE) {
            try {
                result.setDoubleValue(dValue);
            } catch (ESConversionException e) {
            }
        } else if (type == STRING_TYPE) {
            try {
                result.setStringValue(sValue);
            } catch (ESConversionException e) {
            }
        }
        // Copy the rest, by reference really though, because they
        // either don't change or are copied by object
        result.setEsPrototype(getEsPrototype());
        // A new table is built so properties added to the copy don't reach the original. Values
        // that are value objects are copied recursively, and others are shared.
        ESHashtable oldProperties = getEsProperties();
        if (oldProperties != null) {
            ESHashtable newProperties = new ESHashtable();
            for (Enumeration e = oldProperties.keys();
                    e.hasMoreElements();) {
                Object key = e.nextElement();
                ESRunObject value = ((ESProperty)oldProperties.get(key)).getValue();
                if (value instanceof ESObjectValueInterface)
                    newProperties.put(key,new ESProperty(((ESObjectValueInterface)value).copy()));
                else
                    newProperties.put(key,new ESProperty(value));
            }
            result.setEsProperties(newProperties);
        }
        ESRunObject oldAttrs = getAttributes();
        ESRunObject newAttrs = oldAttrs;
        // Attributes are shared unless they are a value object, in which case they are copied.
        if ((oldAttrs != null) && (oldAttrs instanceof ESObjectValueInterface))
            newAttrs = ((ESObjectValueInterface)oldAttrs).copy();
        result.setAttributes(newAttrs);
        return result;
    }
    
    /**
     * @see ESValueConversionInterface.defaultValue
     */
    public ESRunObject defaultValue() {
        // No hint means the Number order: valueOf first.
        return defaultValue("Number");
    }
    
    /**
     * @see ESValueConversionInterface.defaultValue
     */
    public ESRunObject defaultValue(String hint) {
        // With the "String" hint toString is tried before valueOf; with any other hint valueOf
        // comes first. A result counts only if it is a primitive value object, and if nothing
        // counts an undefined ESObject is returned. Methods are called with no arguments and a
        // null second argument.
        if (hint.equals("String"))
            try {
                ESRunObject method = get("toString");
                if (method instanceof ESCallInterface) {
                    ESRunObject result = ((ESCallInterface)method).call(new ESRunObject[0],null);
                    if ((result instanceof ESObjectValueInterface) && ((ESObjectValueInterface)result).isPrimitive())
                        return result;
                }
            } catch (NoSuchFieldException e) {
            }
        // Try to use valueOf
        try {
            ESRunObject method = get("valueOf");
            if (method instanceof ESCallInterface) {
                ESRunObject result = ((ESCallInterface)method).call(new ESRunObject[0],null);
                if ((result instanceof ESObjectValueInterface) && ((ESObjectValueInterface)result).isPrimitive())
                    return result;
            }
        } catch (NoSuchFieldException e) {
        }
        if (!hint.equals("String"))
            try {
                ESRunObject method = get("toString");
                // A toString that is missing as a value or not callable ends the search with
                // undefined at once.
                if ((method == null) || !(method instanceof ESCallInterface))
                    return new ESObject(context);
                ESRunObject result = ((ESCallInterface)method).call(new ESRunObject[0],null);
                if ((result instanceof ESObjectValueInterface) && ((ESObjectValueInterface)result).isPrimitive())
                    return result;
            } catch (NoSuchFieldException e) {
            }
        return new ESObject(context);
    }
    
    /**
     * @see ESObjectValueInterface.doubleValue
     */
    public double doubleValue() {
        if (isNumeric())
            return dValue;
        return toNumber(this);
    }
    
    /**
     * @see ESRunObject.equals
     */
    public boolean equals(Object test) {
        boolean result = false;
        if ((test instanceof ESObject)) {
            if (test == this)
                result = true;
            else {
                ESObject testo = (ESObject)test;
                // Ok, must be the same type
                result = (testo.hashCode() == hashCode());
                if (result) {
                    // If one has properties the other must have properties
                    if (hasFields()) {
                        if (testo.hasFields()) {
                            // Check each property
                            for (Enumeration e = fields();
                                    e.hasMoreElements();) {
                                try {
                                    String prop = (String)e.nextElement();
                                    if (!get(prop).equals(testo.get(prop)))
                                        return false;
                                } catch (NoSuchFieldException e2) {
                                    return false;
                                }
                            }
                        } else
                            result = false;
                    } else {
                        if (testo.hasFields())
                            result = false;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * @see ESObjectAccessInterface.get
     */
    public ESRunObject get(String name)
            throws NoSuchFieldException {
        // Can't handle 'get' on a null or undefined object
        if (isUndefined() || isNull())
            throw new NoSuchFieldException(name);
        // If we are a primitive then use the appropriate primitive
        // wrapper handle the call
        if (isPrimitive()) {
            // Each get on a primitive builds a fresh wrapper through toObject, whose partner is
            // this object. Nothing is stored on the primitive itself.
            ESObjectAccessInterface objectObject = (ESObjectAccessInterface)toObject(this);
            return objectObject.get(name);
        }
        return super.get(name);
    }
    
    /**
     * @see ESObjectValueInterface.getMyPartner
     */
    public ESRunObject getMyPartner() {
        return myPartner;
    }
    
    /**
     * @see ESObjectValueInterface.getType
     */
    public int getType() {
        return type;
    }
    
    /**
     * @see ESRunObject.hashCode
     */
    public int hashCode() {
        // String, number and boolean values hash by their string form, so the number 1 and the
        // string "1" hash alike. equals uses this hash as its first test.
        if (isString() || isNumeric() || isBoolean())
            return stringValue().hashCode();
        return super.hashCode();
    }
    
    /**
     * @see ESObjectValueInterface.isBoolean
     */
    public boolean isBoolean() {
        return (type == BOOLEAN_TYPE);
    }
    
    /**
     * @see ESObjectValueInterface.isNull
     */
    public boolean isNull() {
        return (type == NULL_TYPE);
    }
    
    /**
     * @see ESObjectValueInterface.isNumeric
     */
    public boolean isNumeric() {
        return (type == NUMBER_TYPE);
    }
    
    /**
     * @see ESObjectValueInterface.isPrimitive
     */
    public boolean isPrimitive() {
        // Undefined and null without a prototype count as primitive too. A converted wrapper keeps
        // its BOOLEAN, NUMBER or STRING type and value but stops being primitive once a prototype
        // is set.
        return ((esPrototype == null) && (type != OBJECT_TYPE));
    }
    
    /**
     * @see ESObjectValueInterface.isString
     */
    public boolean isString() {
        return (type == STRING_TYPE);
    }
    
    /**
     * @see ESObjectValueInterface.isUndefined
     */
    public boolean isUndefined() {
        return (type == UNDEFINED_TYPE);
    }
    
    /**
     * @see ESObjectValueInterface.primitiveValue
     */
    public String primitiveValue() {
        return ((ESObject)toPrimitive(this)).stringValue();
    }
    
    /**
     * @see ESObjectAccessInterface.put
     */
    public void put(String name, ESRunObject value) {
        // If we are NULL change the type to undefined
        if (isNull()) type = UNDEFINED_TYPE;
        // If we are a primitive convert
        if (isPrimitive())
            convertToObject();
        // Handle properties of ourselves like normal
        super.put(name, value);
    }
    
    /**
     * @see ASource.reconstruct
     */
    public void reconstruct(ESRunObject[] args, ContextInterface newContext) {
        // Nothing special to add.
    }
    
    /**
     * @see ESRuntimeObjectInterface.setAttributes
     */
    public void setAttributes(ESRunObject attributes) {
        // A null argument skips both the forwarding to the partner and the conversion. setNull
        // relies on this to clear attributes on a null object.
        if (attributes != null) {
            // If we have myPartner then set it's attributes instead
            if ((myPartner != null) && (myPartner instanceof ESObject)) {
                ((ESObject)myPartner).setAttributes(attributes);
                return;
            }
            // Otherwise if we are a primitive convert to object
            else if (isPrimitive())
                convertToObject();
        }
        // Set attributes in ourselves
        super.setAttributes(attributes);
    }
    
    /**
     * @see ESObjectValueInterface.setBooleanValue
     */
    public void setBooleanValue(boolean value)
            throws ESConversionException {
        bValue = value;
        type = BOOLEAN_TYPE;
    }
    
    /**
     * @see ESObjectValueInterface.setDoubleValue
     */
    public void setDoubleValue(double value)
            throws ESConversionException {
        dValue = value;
        type = NUMBER_TYPE;
    }
    
    /**
     * @see ESObjectValueInterface.setMyPartner
     */
    public void setMyPartner(ESRunObject partner) {
        myPartner = partner;
    }
    
    /**
     * @see ESValueConversionInterface.setNull
     */
    public void setNull() {
        // The type goes to NULL first, and the prototype is then cleared so isPrimitive holds
        // again. Properties and attributes are dropped as well.
        type = NULL_TYPE;
        setEsPrototype(null);
        setEsProperties(null);
        setAttributes(null);
    }
    
    /**
     * @see ESObjectValueInterface.setStringValue
     */
    public void setStringValue(String value)
            throws ESConversionException {
        sValue = value;
        type = STRING_TYPE;
    }
    
    /**
     * @see ESObjectValueInterface.setType
     */
    public void setType(int newType) {
        type = newType;
    }
    
    /**
     * @see ESObjectValueInterface.stringValue
     */
    public String stringValue() {
        if (isString())
            return sValue;
        return toString(this);
    }
    
    /**
     * @see ESObjectValueInterface.toBoolean
     */
    public boolean toBoolean(ESRunObject value) {
        // If not a value object it is false
        if ((value == null) || !(value instanceof ESObjectValueInterface))
            return false;
        // If not a primitive object then its true
        else if (!((ESObjectValueInterface)value).isPrimitive()) {
            // A converted boolean wrapper still reports its own value here, so a wrapper of false
            // gives false. Every other non-primitive gives true.
            if (((ESObjectValueInterface)value).isBoolean())
                return ((ESObjectValueInterface)value).booleanValue();
            return true;
        }
        // If undefined then its false
        else if (((ESObjectValueInterface)value).isUndefined()) {
            return false;
        }
        // If null then its false
        else if (((ESObjectValueInterface)value).isNull()) {
            return false;
        }
        // If boolean then its itself
        else if (((ESObjectValueInterface)value).isBoolean()) {
            return ((ESObjectValueInterface)value).booleanValue();
        }
        // If numeric its false for zero, but true for everything else
        // except NAN
        else if (((ESObjectValueInterface)value).isNumeric()) {
            double point = ((ESObjectValueInterface)value).doubleValue();
            // -0.0 == 0.0, so -0 is false as well.
            if (point == 0.0)
                return false;
            if (Double.isNaN(point))
                return false;
            return true;
        }
        // If string its false for empty, but true for everything else
        else if (((ESObjectValueInterface)value).isString()) {
            if (((ESObjectValueInterface)value).stringValue().length() == 0)
                return false;
            return true;
        }
        return true;
    }
    
    /**
     * @see ESObjectValueInterface.toInt32
     */
    public int toInt32(ESRunObject value) {
        double number = toNumber(value);
        // If NaN or value is +0, -0, +INF or -INF return 0
        if (Double.isNaN(number))
            return 0;
        // The double is truncated toward zero, then the % keeps the sign of the dividend, then it
        // is cast through long so the int cast wraps instead of clamping at Integer.MAX_VALUE. For
        // example, 3000000000.7 becomes 3000000000 and then the int -1294967296; -1.7 becomes -1;
        // 4294967301 becomes 5. -0.0 == 0.0, so -0 also returns 0.
        if ((number == 0.0) || (number == Double.POSITIVE_INFINITY) ||
                (number == Double.NEGATIVE_INFINITY))
            return 0;
        // Truncate toNumber() toward zero and wrap modulo 2^32 into an Int
        return (int)(long)((number < 0 ? -Math.floor(-number) : Math.floor(number)) % 4294967296.0);
    }
    
    /**
     * @see ESObjectValueInterface.toInteger
     */
    public double toInteger(ESRunObject value) {
        // For example, -2.7 gives -2.0 and 2.7 gives 2.0. -0.0 passes the == 0.0 test and is
        // returned as -0.0.
        double number = toNumber(value);
        // If NaN return 0
        if (Double.isNaN(number))
            return 0.0;
        // If 0,-0, + INF or -INF return that value
        if ((number == 0.0) || (number == Double.POSITIVE_INFINITY) ||
                (number == Double.NEGATIVE_INFINITY))
            return number;
        // Return the number truncated toward zero
        return (number < 0) ? -Math.floor(-number) : Math.floor(number);
    }
    
    /**
     * @see ESObjectValueInterface.toNumber
     */
    public double toNumber(ESRunObject value) {
        if ((value == null) || !(value instanceof ESObjectValueInterface))
            return 0;
        // If undefined return +0
        else if (((ESObjectValueInterface)value).isUndefined()) {
            return 0.0;
        }
        // If null then its +0
        else if (((ESObjectValueInterface)value).isNull()) {
            return 0.0;
        }
        // If boolean then its 0 for false or 1 for true
        else if (((ESObjectValueInterface)value).isBoolean()) {
            if (((ESObjectValueInterface)value).booleanValue())
                return 1.0;
            else
                return 0.0;
        }
        // If numeric then its itself
        else if (((ESObjectValueInterface)value).isNumeric()) {
            return ((ESObjectValueInterface)value).doubleValue();
        }
        // If string convert to ParseDouble if possible
        else if (((ESObjectValueInterface)value).isString()) {
            double result = 0;
            // Surrounding whitespace is trimmed. " 42 " gives 42.0, "" or all blanks give 0, and
            // "abc" gives NaN. Double.parseDouble also accepts forms such as "Infinity", "NaN" and
            // a trailing d or f.
            String number = ((ESObjectValueInterface)value).stringValue().trim();
            if (number.length() > 0) {
                try {
                    result = Double.parseDouble(number);
                } catch (NumberFormatException e) {
                    result = Double.NaN;
                }
            }
            return result;
        }
        // Objects go through toPrimitive and are converted again; this ends once toPrimitive
        // yields a primitive.
        return toNumber(toPrimitive(value));
    }
    
    /**
     * @see ESObjectValueInterface.toObject
     */
    public ESRunObject toObject(ESRunObject value) {
        // Only a value of OBJECT_TYPE or an unlisted type comes back as is. A boolean, number or
        // string value gets a new wrapper even if it already has a prototype. The partner of each
        // new wrapper is this object, not value; the two are the same when called from get.
        ESRunObject result = value;
        if ((value == null) || !(value instanceof ESObjectValueInterface)) {
            // A missing value, a non-value object, undefined and null all give an empty
            // ObjectObject rather than an exception.
            result = new ObjectObject(context.getPrototype("Object"),context);
            ((ESObject)result).setMyPartner(this);
        }
        // If undefined return objectObject
        else if (((ESObjectValueInterface)value).isUndefined()) {
            result = new ObjectObject(context.getPrototype("Object"),context);
            ((ESObject)result).setMyPartner(this);
        }
        // If null then objectObject
        else if (((ESObjectValueInterface)value).isNull()) {
            result = new ObjectObject(context.getPrototype("Object"),context);
            ((ESObject)result).setMyPartner(this);
        }
        // If boolean, then convert to a booleanObject
        else if (((ESObjectValueInterface)value).isBoolean()) {
            result = new BooleanObject(context.getPrototype("Boolean"),((ESObjectValueInterface)value).booleanValue(),context);
            ((ESObject)result).setMyPartner(this);
        }
        // If numeric then convert to a numberObject
        else if (((ESObjectValueInterface)value).isNumeric()) {
            result = new NumberObject(context.getPrototype("Number"),((ESObjectValueInterface)value).doubleValue(),context);
            ((ESObject)result).setMyPartner(this);
        }
        // If string then convert to a stringObject
        else if (((ESObjectValueInterface)value).isString()) {
            result = new StringObject(context.getPrototype("String"),((ESObjectValueInterface)value).stringValue(),context);
            ((ESObject)result).setMyPartner(this);
        }
        return result;
    }
    
    /**
     * @see ESObjectValueInterface.toPrimitive
     */
    public ESRunObject toPrimitive(ESRunObject value) {
        // Anything that is not a value object becomes null
        if ((value == null) || !(value instanceof ESObjectValueInterface)) {
            // A missing value or a non-value object becomes a null primitive.
            return new ESObject(true,true,context);
        }
        if (((ESObjectValueInterface)value).isUndefined())
            return new ESObject(context);
        if (((ESObjectValueInterface)value).isNull())
            return new ESObject(true,true,context);
        if (((ESObjectValueInterface)value).isBoolean())
            return new ESObject(((ESObjectValueInterface)value).booleanValue(),context);
        if (((ESObjectValueInterface)value).isNumeric())
            return new ESObject(((ESObjectValueInterface)value).doubleValue(),context);
        if (((ESObjectValueInterface)value).isString())
            return new ESObject(((ESObjectValueInterface)value).stringValue(),context);
        // If the object supports value conversion use its default value
        if (value instanceof ESValueConversionInterface) {
            // "PreferredType" is not "String", so valueOf is tried before toString.
            return ((ESValueConversionInterface)value).defaultValue("PreferredType");
        }
        return new ESObject(context);
    }
    
    /**
     * @see ESObjectValueInterface.toString
     */
    public String toString(double value) {
        return DoubleConverter.toESFormatString(value);
    }
    
    /**
     * @see ESObjectValueInterface.toString
     */
    public String toString(ESRunObject value) {
        if ((value == null) || !(value instanceof ESObjectValueInterface)) {
            // A missing value or a non-value object reads as "null", while undefined reads as the
            // empty string.
            return "null";
        }
        // If undefined return empty string
        else if (((ESObjectValueInterface)value).isUndefined()) {
            return "";
        }
        // If null return 'null'
        else if (((ESObjectValueInterface)value).isNull()) {
            return "null";
        }
        // If boolean return true or false
        else if (((ESObjectValueInterface)value).isBoolean()) {
            return (new Boolean(((ESObjectValueInterface)value).booleanValue())).toString();
        }
        // If numeric then use our special function
        else if (((ESObjectValueInterface)value).isNumeric()) {
            return toString(toNumber(value));
        }
        // If string return ourselves
        else if (((ESObjectValueInterface)value).isString()) {
            return ((ESObjectValueInterface)value).stringValue();
        }
        return toString(toPrimitive(value));
    }
    
    /**
     * @see ESObjectValueInterface.toUint16
     */
    public int toUint16(ESRunObject value) {
        int x = toInt32(value);
        // For example, -1 becomes 65535, and 70000 becomes 70000 & 0xffff = 4464.
        if (x < 0)
            x += 0x10000;
        return x & 0xffff;
    }
    
    /**
     * @see ESObjectValueInterface.toUint32
     */
    public double toUint32(ESRunObject value) {
        double number = toNumber(value);
        // If NaN return 0
        if (Double.isNaN(number))
            return 0.0;
        // If 0,+INF or -INF return 0
        if ((number == 0.0) || (number == Double.POSITIVE_INFINITY) ||
                (number == Double.NEGATIVE_INFINITY))
            return 0.0;
        // Return the number truncated toward zero, modulo 2^32
        double x = (number < 0 ? -Math.floor(-number) : Math.floor(number)) % 4294967296.0;
        // The % leaves negatives in (-2^32, 0), so one addition brings them into range. For
        // example, -1 becomes 4294967295, -5.9 becomes -5 and then 4294967291, and 5000000000
        // becomes 705032704.
        if (x < 0)
            x += 4294967296.0;
        return x;
    }
}
