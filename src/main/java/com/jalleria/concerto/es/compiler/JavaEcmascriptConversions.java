package com.jalleria.concerto.es.compiler;

import com.jalleria.concerto.es.objectmodel.ESObject;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * This class is responsible for converting Ecmascript
 * types to Java types and vice versa.
 */
abstract class JavaEcmascriptConversions {

	/**
	 * These Class objects are looked up on first use and cached. A lookup is repeated only while
	 * its value is still null.
	 */
	static Class esRunObjectClass = null;
	static Class stringClass = null;
	static Class integerClass = null;
	static Class shortClass = null;
	static Class doubleClass = null;
	static Class floatClass = null;
	static Class byteClass = null;

	/**
	 * Convert an ES object to a Java object matching the class
	 * objectType.
	 *
	 * @param esObj A run-time Ecmascript object to be converted
	 * to Java format.
	 * @param objectType The type this ES object must be converted
	 * to.
	 *
	 * @return An equivalent Java object.
	 *
	 * @throws ConversionException If the ES object cannot be
	 * converted to a Java object of this type.
	 */
	protected Object ESToJava(ESRunObject esObj, Class objectType)
		throws ConversionException {

		// Don't think we would get top level, but
		// just in case.
		if( esObj instanceof ESArrayAccessInterface ) {

			// ES array to Java array: each element is converted recursively to the component type.
			// For example, ES numbers into int[] are truncated to ints.
			if( objectType.isArray() ) {
				int length = ((ESArrayAccessInterface)esObj).getLength();
				Class componentType = objectType.getComponentType();
				Object javaArray = Array.newInstance(componentType, length);

				for( int i = 0; i < length; i++ ) {

					try {

						// A missing element is skipped and leaves the default value at that index:
						// 0, false or null.
						Array.set(javaArray,
						    i,
						    ESToJava(((ESArrayAccessInterface)esObj).get(i), componentType));

					} catch( NoSuchFieldException e ) {

						// This just means the array is sparse,
						// maybe throw exception.
					}
				}

				return javaArray;

			}
			else if( objectType.isAssignableFrom(esObj.getClass()) ) {
				// A non-array target, such as Object, that accepts the wrapper itself.
				return esObj;
			}
			else {
				// There is no available javaArray format for this.
				throw new ConversionException();
			}
		}
		// Get the real Java class if this is a wrapper.
		else if( esObj instanceof JavaObject ) {
			Object obj = ((JavaObject)esObj).getObject();
			// Field wrappers are checked against the field's declared type, not the class of its
			// current value.
			if( esObj instanceof JavaPrimitiveField ) {

				if( !objectType.isAssignableFrom(((JavaPrimitiveField)esObj).getType()) ) {
					throw new ConversionException();
				}

			}
			else if( !objectType.isAssignableFrom(obj.getClass()) ) {
				throw new ConversionException();

			}
			// The unwrapped Java object is returned, not the wrapper.
			return obj;
		}
		else if( esObj instanceof JavaNull ) {
			return null;
		}
		// If the object doesnt have its own definition of value.
		else if( !(esObj instanceof ESObjectValueInterface) ) {
			throw new ConversionException();
		}

		ESObjectValueInterface esvObj = (ESObjectValueInterface)esObj;

		// Numbers convert to any primitive numeric type by Java narrowing casts: 3.9 to int gives
		// 3, 300 to byte gives 44 and NaN to int gives 0. A boolean target takes any non-numeric
		// value through its ES boolean value. A number for a boolean target falls through to
		// ConversionException.
		if( objectType.isPrimitive() ) {

			if( esvObj.isNumeric() ) {

				if( objectType.isAssignableFrom(int.class) ) {

					  return new Integer((int)esvObj.doubleValue());

				} else if( objectType.isAssignableFrom(char.class) ) {

					  // The number is used as a character code, so 65 gives 'A'.
					  return new Character((char)esvObj.doubleValue());

				} else if( objectType.isAssignableFrom(byte.class) ) {

					return new Byte((byte)esvObj.doubleValue());

				} else if( objectType.isAssignableFrom(double.class) ) {

					return new Double(esvObj.doubleValue());
				}
				else if( objectType.isAssignableFrom(long.class) ) {

					return new Long((long)esvObj.doubleValue());
				}
				else if( objectType.isAssignableFrom(float.class) ) {

					return new Float((float)esvObj.doubleValue());
				}
				else if( objectType.isAssignableFrom(short.class) ) {

					return new Short((short)esvObj.doubleValue());
				}

			}
			else if( objectType.isAssignableFrom(boolean.class) ) {
				return new Boolean(esvObj.booleanValue());
			}
		} else if( objectType == (stringClass != null ?
			stringClass : (stringClass = classForName("java.lang.String"))) ) {

			if( esvObj.isNull() ) {
				return null;
			}
			else {
				return new String(esvObj.stringValue());
			}
		}
		else if( esvObj.isNull() ) {
			// Don't bother queriying the class.
			return null;
		}
		else if( objectType.isAssignableFrom(esObj.getClass()) ) {
			// Otherwise the ES object itself is passed when the target type accepts it.
			return esObj;
		}

		throw new ConversionException();
	}

	/**
	 * Static method for evaluating classForName and translating
	 * ClassNotFoundException's into NoClassDef errors.
	 *
	 * @param className The class name to evaluate.
	 *
	 * @return The class for the given name.
	 */
	static Class classForName( String className) {

		try {

			// A missing class is raised as a linkage error rather than a checked exception.
			return Class.forName( className);

		}
		catch( ClassNotFoundException e) {

			throw new NoClassDefFoundError( e.getMessage());

		}
	}

	/**
	 * Extracts an array of Java objects from an array of ES run objects,
	 * the Java class types are taken from paramTypes array.
	 *
	 * @param paramTypes An array of Java classes indicating the
	 * type of Java object to convert to.
	 * @param paramsIn An array of ES objects to be converted to
	 * Java objects.
	 *
	 * @return An array of converted objects.
	 */
	protected Object[] convertParams(Class[] paramTypes,
	                                 ESRunObject[] paramsIn) {
		Object[] params = new Object[paramTypes.length];

		if( paramsIn.length != paramTypes.length ) {
			// null means the method must not be called: either the argument count differs or some
			// argument cannot be converted. Callers must check for null.
			return null;
		}

		for( int i = 0; i < paramsIn.length; i++ ) {

			try {
				params[i] = ESToJava(paramsIn[i], paramTypes[i]);

			} catch( ConversionException e ) {
				// If any parameter cannot be converted,
				// we won't call this method.
				return null;
			}
		}

		return params;
	}

	/**
	 * Get the ES equivalent of a Java object derived
	 * from some native code.
	 *
	 * @param javaObj A Java object to be converted to
	 * an ES run-time object.
	 *
	 * @return An equivalent ES object.
	 */
	protected ESRunObject javaToES(Object javaObj) {

		// With no type or context, Java primitive wrappers such as Integer stay wrapped as Java
		// objects.
		return javaToES(javaObj, null, null);
	}

	/**
	 * Get the ES equivalent of a Java object derived
	 * from some native code.
	 *
	 * @param javaObj A Java object to be converted to
	 * an ES run-time object.
	 * @param objType The type of this Java Object.
	 * @param context The run-time context.
	 *
	 * @return An equivalent ES object.
	 */
	protected ESRunObject javaToES(Object javaObj, Class objType, ContextInterface context) {

		ESRunObject runObj = null;
		if( javaObj != null ) {
			Class cls = javaObj.getClass();

			// Arrays always become a JavaArray, whatever objType says.
			if( cls.isArray() ) {

				runObj = new JavaArray(javaObj);

			} else if( (esRunObjectClass != null ?
				esRunObjectClass : (esRunObjectClass =
				classForName("com.jalleria.concerto.es.compiler.ESRunObject")))
				.isAssignableFrom(cls) ) {

				// Values that are already ES run objects pass through unchanged.
				runObj = (ESRunObject)javaObj;
			}
			else {
				runObj = convertReturnObjToRunObj(javaObj, objType, context);
			}

		}
		else {
			// A Java null becomes a JavaNull, never a null reference.
			runObj = new JavaNull();
		}

		return runObj;
	}

	/**
	 * Wrapper method to convert Java objects to ES objects.
	 *
	 * @param javaObj A Java object to be converted to
	 * an ES run-time object.
	 * @param objType The type of this Java Object.  If the visibility
	 * of this type is 'package' (default in Java) then the interface used
	 * (class and superclass names) will replace 'java.lang.Object' here.
	 * If passed as null all primitive Java objects generated will become
	 * Java objects wrapped with ES run-time type(s).
	 * @param context The run-time context.
	 *
	 * @return An equivalent ES object of the correct primitive type.
	 */
	private ESRunObject convertReturnObjToRunObj(Object javaObj,
	                                             Class objType,
	                                             ContextInterface context) {
		ESRunObject runObj = null;

		// Primitive results become native ES values only when both a context and a declared type
		// are given.
		if( context != null && objType != null ) {

			if( objType.isPrimitive() ) {

				if( objType.isAssignableFrom(int.class) ) {

					// Example: an int 5 returned from a method becomes the ES number 5.0.
					runObj = new ESObject((double)((Integer)javaObj).intValue(), context);

				} else if( objType.isAssignableFrom(short.class) ) {

					runObj = new ESObject((double)((Short)javaObj).shortValue(), context);

				} else if( objType.isAssignableFrom(byte.class) ) {

					runObj = new ESObject((double)((Byte)javaObj).byteValue(), context);

				} else if( objType.isAssignableFrom(long.class) ) {

					runObj = new ESObject(((Long)javaObj).longValue(), context);

				} else if( objType.isAssignableFrom(double.class) ) {
					// Double on ES means the most exact number available.
					runObj = new ESObject(((Double)javaObj).doubleValue(), context);

				} else if( objType.isAssignableFrom(boolean.class) ) {

					runObj = new ESObject(((Boolean)javaObj).booleanValue(), context);

				} else if( objType.isAssignableFrom(char.class) ) {

					// A char becomes a one-character ES string, so 'A' comes back as "A". In the
					// other direction, ESToJava builds a char from a number.
					runObj = new ESObject(((Character)javaObj).toString(), context);
				}
				else if( objType.isAssignableFrom(float.class) ) {

					runObj = new ESObject((double)((Float)javaObj).floatValue(), context);
				}
				else {
					runObj = new JavaObject(javaObj);

					// The declared type is recorded only when the runtime class is not public.
					if( !Modifier.isPublic(javaObj.getClass().getModifiers()) ){
						((JavaObject)runObj).setObjectType(objType);
					}
				}
			}
			else {
				runObj = new JavaObject(javaObj);

				if( !Modifier.isPublic(javaObj.getClass().getModifiers()) ){
					((JavaObject)runObj).setObjectType(objType);
				}
			}
		}
		else {
			runObj = new JavaObject(javaObj);

			// Same rule, applied only when a type was given.
			if( objType != null && !Modifier.isPublic(javaObj.getClass().getModifiers()) ){
				((JavaObject)runObj).setObjectType(objType);
			}
		}

		return runObj;
	}

	/**
	 * Returns a specialised convertor class to deal with converting a
	 * a specific Ecmascript type to a specific Java type according to
	 * parameterType.
	 *
	 * @param obj The Ecmascript object to be converted.
	 * @param paramType The Java type to attempt conversion to.
	 *
	 * @return An EStoJavaConvertor which can be used to perform such a
	 * conversion.
	 *
	 * @exception ConversionException If the object cannot be converted
	 * to a Java object of this type.
	 */
	protected EStoJavaConvertor getEStoJavaConvertor(ESRunObject obj, Class
		paramType) throws ConversionException {

		EStoJavaConvertor convertor;

		if( obj instanceof ESArrayAccessInterface ) {

			// ES arrays go to an array type or to Object through ArrayConvertor. Any other target
			// must accept the wrapper itself.
			if( !paramType.isArray() && paramType != Object.class ) {

				if( !paramType.isAssignableFrom(obj.getClass()) ) {
					throw new ConversionException();
				}
				else {
					convertor = new ObjectConvertor(obj, obj.getClass());
				}

			}
			else {
				convertor = new ArrayConvertor(obj, paramType);
			}

		}
		else if( obj instanceof JavaObject ) {

			// Java wrappers are unwrapped here without a type check, unlike in ESToJava.
			convertor = new ObjectConvertor(((JavaObject)obj).getObject(), paramType);

		}
		// If the object doesnt have its own definition of value.
		else if( !(obj instanceof ESObjectValueInterface) ) {
			throw new ConversionException();
		}
		else {
			ESObjectValueInterface esvObj = (ESObjectValueInterface)obj;

			if( paramType.isPrimitive() ) {

				if( esvObj.isNumeric() ) {

					if( paramType.isAssignableFrom(int.class) ) {
						convertor = new IntegerConvertor(obj);

					} else if( paramType.isAssignableFrom(char.class) ) {
						convertor = new CharacterConvertor(obj);

					} else if( paramType.isAssignableFrom(byte.class) ) {
						convertor = new ByteConvertor(obj);

					} else if( paramType.isAssignableFrom(double.class) ) {
						convertor = new DoubleConvertor(obj);

					} else if( paramType.isAssignableFrom(long.class) ) {
						convertor = new LongConvertor(obj);

					} else if( paramType.isAssignableFrom(float.class) ) {
						convertor = new FloatConvertor(obj);

					} else if( paramType.isAssignableFrom(short.class) ) {
						convertor = new ShortConvertor(obj);

					} else {
						throw new ConversionException();
					}

				} else if( paramType.isAssignableFrom(boolean.class) ) {
					convertor = new BooleanConvertor(obj);

				} else {
					throw new ConversionException();

				}

			} else if( paramType == (stringClass != null ?
				stringClass : (stringClass = classForName("java.lang.String"))) ) {

					convertor = new StringConvertor(obj);

			} else {

				// Assignability is checked before null, so an ES null whose class fits the target
				// is passed as itself rather than as null.
				if( paramType.isAssignableFrom(obj.getClass()) ) {
					convertor = new ObjectConvertor(obj, paramType);

				}
				else if( esvObj.isNull() ) {
					convertor = new NullConvertor(paramType);
				}
				else {
					throw new ConversionException();
				}
			}
		}

		return convertor;
	}

	/**
	 * This abstract class represents a Convertor class which
	 * will convert a single Ecmascript object type to a single
	 * Java object type.
	 *
	 * The objects of each subclass will be initialised knowing what
	 * source and destination classes they are converting to and from,
	 * yet must check then an actual conversion of this type is about
	 * to take place.
	 */
	abstract class EStoJavaConvertor {

		Class destinationClass;
		Class sourceClass;
		Object sourceObject;
		/**
		 * Recomputed by setMatch every time a source is set. It counts towards getMatchLevel.
		 */
		boolean directMatch;

		/**
		 * Performs the conversion.
		 *
		 * @exception ConversionException if this ES type cannot be
		 * converted to a Java type of the kind stored in variable
		 * destinationClass.
		 */
		public abstract Object convert() throws ConversionException;

		/**
		 * Returns the Java class of the type this object
		 * will convert to.  Access function.
		 *
		 * @return The destination Java class for this object.
		 */
		public Class getDestinationClass() {

			return destinationClass;
		}

		/**
		 * Indicates whether the Ecmascript Type given
		 * is the same as that the destination object
		 * wants to convert too.
		 *
		 * @return true If this object is of Ecmascript
		 * type required.
		 */
		public boolean isDirectMatch() {

			return directMatch;
		}

		/**
		 * Sets the direct match capability.
		 */
		public abstract void setMatch();

		/**
		 * Set the source object to be converted.
		 *
		 * @param o The ES source object to be converted.
		 */
		public void setSourceObject(Object o) {

			sourceObject = o;

			if( o != null ) {
				// A null source leaves sourceClass unchanged.
				sourceClass = o.getClass();
			}

			// setMatch runs last. A subclass whose setMatch reads destinationClass must set that
			// field before calling setSourceObject, as ObjectConvertor and NullConvertor do.
			setMatch();
		}

		/**
		 * Check whether we have a valid match in Ecmascript
		 * type between this conversion source object and a
		 * new ESRunObject.
		 *
		 * @param o ESRunObject to determine equivalence of format.
		 *
		 * @return true if types are the same, false otherwise.
		 */
		public boolean sourceMatch(ESRunObject o) {

			// Compares exact runtime classes, so a subclass instance is not a match.
			return (sourceClass == o.getClass());
		}
	}

	/**
	 * This is the primitive Java value type superclass.
	 */
	abstract class NumericConvertor extends EStoJavaConvertor {

		/**
		 * Set the direct match capability. This is true if the object
		 * is numeric as all numeric objects can be converted into each
		 * other.
		 */
		public void setMatch() {

			if( sourceObject instanceof ESObjectValueInterface ) {
				// Every numeric ES value is a direct match for every numeric target, so all
				// numeric overloads score the same.
				directMatch = ((ESObjectValueInterface)sourceObject).isNumeric();
			}
			else {
				directMatch = false;
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a normal Java
	 * string.
	 */
	class StringConvertor extends EStoJavaConvertor {

		/**
		 * Create a StringConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Java object to be converted
		 * to a Java string.
		 */
		public StringConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (stringClass != null ?
				stringClass : (stringClass = classForName("java.lang.String")));
		}

		public Object convert() throws ConversionException {

			try {
				// A source without ESObjectValueInterface causes a ClassCastException, which is
				// rethrown unchecked without its cause.
				return new String(((ESObjectValueInterface)sourceObject).stringValue());

			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}

		/**
		 * Set the direct match capability. This is true if the object
		 * is an ES string value.
		 */
		public void setMatch() {

			if( sourceObject instanceof ESObjectValueInterface ) {
				directMatch = ((ESObjectValueInterface)sourceObject).isString();
			}
			else {
				directMatch = false;
			}
		}
	}

	/**
	 * This class converts an Ecmascript array object to a normal Java
	 * array of components of type destinationClass.
	 */
	class ArrayConvertor extends EStoJavaConvertor {

		/**
		 * Create an ArrayConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java array.
		 * @param componentClass The Java array class, or the class of its
		 * components, this object will be converted to.
		 */
		public ArrayConvertor(ESRunObject source, Class componentClass) {

			setSourceObject(source);
			destinationClass = componentClass;
		}

		public Object convert() throws ConversionException {

			try {
				int length = ((ESArrayAccessInterface)sourceObject).getLength();
				Class componentType = destinationClass;

				// Accepts either the array class or its component class. Both int[].class and
				// int.class produce an int[].
				if( componentType.isArray() ) {

					componentType = destinationClass.getComponentType();
				}

				Object javaArray = Array.newInstance(componentType, length);

				for( int i = 0; i < length; i++ ) {

					try {

						Array.set(javaArray,
						    i,
						    ESToJava(((ESArrayAccessInterface)sourceObject).get(i), componentType));

					} catch( NoSuchFieldException e ) {

						// This just means the array is sparse,
						// maybe throw exception.
					}
				}

				return javaArray;
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}

		/**
		 * Set the direct match capability. This is true if the object
		 * is an ES string value.
		 */
		public void setMatch() {

			if( sourceObject instanceof ESObjectValueInterface ) {
				directMatch = ((ESObjectValueInterface)sourceObject).isString();
			}
			else {
				directMatch = false;
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a normal Java
	 * integer type.
	 */
	class IntegerConvertor extends NumericConvertor {

		/**
		 * Create an IntegerConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java integer.
		 */
		public IntegerConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (integerClass != null ?
				integerClass : (integerClass = classForName("java.lang.Integer")));
		}

		public Object convert() throws ConversionException {

			try {
				// The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
				return new Integer((int)((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a normal Java
	 * short integer type.
	 */
	class ShortConvertor extends NumericConvertor {

		/**
		 * Create a ShortConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java short integer.
		 */
		public ShortConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (shortClass != null ?
				shortClass : (shortClass = classForName("java.lang.Short")));
		}

		public Object convert() throws ConversionException {

			try {
				// Out-of-range values wrap: 40000 gives -25536.
				return new Short((short)((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a normal Java
	 * Double type.
	 */
	class DoubleConvertor extends NumericConvertor {

		/**
		 * Create a DoubleConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java double.
		 */
		public DoubleConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (doubleClass != null ?
				doubleClass : (doubleClass = classForName("java.lang.Double")));
		}

		public Object convert() throws ConversionException {

			try {
				return new Double(((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a normal Java
	 * long type.
	 */
	class LongConvertor extends NumericConvertor {

		/**
		 * Create a LongConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java long.
		 */
		public LongConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (doubleClass != null ?
				doubleClass : (doubleClass = classForName("java.lang.Double")));
		}

		public Object convert() throws ConversionException {

			try {
				// NaN gives 0, and fractions are truncated.
				return new Long((long)((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a Java
	 * char type.
	 */
	class CharacterConvertor extends NumericConvertor {

		/**
		 * Create a CharacterConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java char.
		 */
		public CharacterConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (doubleClass != null ?
				doubleClass : (doubleClass = classForName("java.lang.Double")));
		}

		public Object convert() throws ConversionException {

			try {
				// The number is a character code, so 65 gives 'A'.
				return new Character((char)((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a Java
	 * float type.
	 */
	class FloatConvertor extends NumericConvertor {

		/**
		 * Create a FloatConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java float.
		 */
		public FloatConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (floatClass != null ?
				floatClass : (floatClass = classForName("java.lang.Float")));
		}

		public Object convert() throws ConversionException {

			try {
				// Doubles beyond float precision are rounded.
				return new Float((float)((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a Java
	 * byte type.
	 */
	class ByteConvertor extends NumericConvertor {

		/**
		 * Create a ByteConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java byte.
		 */
		public ByteConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (byteClass != null ?
				byteClass : (byteClass = classForName("java.lang.Byte")));
		}

		public Object convert() throws ConversionException {

			try {
				// Out-of-range values wrap: 200 gives -56.
				return new Byte((byte)((ESObjectValueInterface)sourceObject).doubleValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * This class converts an Ecmascript object to a normal Java
	 * boolean type.
	 */
	class BooleanConvertor extends EStoJavaConvertor {

		/**
		 * Create a BooleanConvertor and initialise the source object
		 * as well.
		 *
		 * @param source Source Ecmascript object to be converted
		 * to a Java boolean.
		 */
		public BooleanConvertor(ESRunObject source) {

			setSourceObject(source);
			destinationClass = (stringClass != null ?
				stringClass : (stringClass = classForName("java.lang.String")));
		}

		public Object convert() throws ConversionException {

			try {
				return new Boolean(((ESObjectValueInterface)sourceObject).booleanValue());
			}
			catch( ClassCastException e ) {

				throw new RuntimeException(e.getMessage());
			}
		}

		/**
		 * Set the direct match capability. This is true if the object
		 * is an ES boolean value.
		 */
		public void setMatch() {

			if( sourceObject instanceof ESObjectValueInterface ) {
				directMatch = ((ESObjectValueInterface)sourceObject).isBoolean();
			}
			else {
				directMatch = false;
			}
		}
	}

	/**
	 * This class wraps a normal Java object just as it is.
	 * Since the convert method actually just returns the
	 * source object, the object must implement the type
	 * in destinationType (or be a subclass) in order to specify
	 * no other class.
	 */
	class ObjectConvertor extends EStoJavaConvertor {

		/**
		 * Create a ObjectConvertor and initialise the source object
		 * as well.
		 *
		 * @param destinationType The object type for this Java
		 * object wrapper.
		 * @param source The Java object to be wrapped.
		 */
		public ObjectConvertor(Object source, Class destinationType) {

			// Set before the source because setMatch reads destinationClass.
			destinationClass = destinationType;
			setSourceObject(source);
		}

		public Object convert() throws ConversionException {

			// Returns the source unchanged. Assignability was checked when this convertor was
			// chosen.
			return sourceObject;
		}

		/**
		 * Sets the direct match capability. True if the source and
		 * destination classes are identically equal, or the destination
		 * class is an inner class or a directly implemented interface
		 * of the source class.
		 */
		public void setMatch() {

			boolean match = (sourceClass == destinationClass);
			Class[] classList;

			// We need to also consider inner-classes,
			// is the source an inner-class?
			if( !match ) {

				// A direct match means the destination is the source class itself, one of its
				// declared member classes or one of its directly implemented interfaces.
				// Superclasses and inherited interfaces do not count, so a String source with
				// target Object is not a direct match.
				classList = sourceClass.getDeclaredClasses();

				if( classList.length > 0 ) {

					for( int i = 0; i < classList.length; i++ ) {

						if( destinationClass == classList[i] ) {

							match = true;
							break;
						}
					}
				}
				// If still not valid check interfaces.
				if( !match ) {

					classList = sourceClass.getInterfaces();

					if( classList.length > 0 ) {

						for( int i = 0; i < classList.length; i++ ) {

							if( destinationClass == classList[i] ) {

								match = true;
								break;
							}
						}
					}
				}
			}

			directMatch = match;
		}
	}

	class NullConvertor extends EStoJavaConvertor {

		public NullConvertor(Class destinationType) {

			destinationClass = destinationType;
			// With a null source, sourceClass stays null.
			setSourceObject(null);
		}

		public Object convert() throws ConversionException {

			return null;
		}

		public void setMatch() {

			// A direct match for any reference type, and never for a primitive.
			directMatch = !destinationClass.isPrimitive();
		}
	}

	/**
	 * Class representing a collection of parameter convertors
	 * and uses them to determine the suitability for calling
	 * a particular method.
	 */
	class ParameterCollection {

		/** This is a Vector containing Convertor objects. */
		Vector convertors;

		/**
		 * Constructor which creates new Vector object.
		 */
		public ParameterCollection() {

			convertors = new Vector();
		}

		/**
		 * Adds a parameter convertor to this collection.
		 *
		 * @param convertor Must be a EStoJavaConvertor
		 * subclass object.
		 */
		public void addParameter(EStoJavaConvertor convertor) {

			convertors.addElement(convertor);
		}

		/**
		 * Creates a new array of objects from the collection
		 * of converted Objects.
		 *
		 * @exception ConversionException If a particular EStoJavaConvertor
		 * fails to convert its associated Ecmascript object to a matching
		 * Java object.
		 */
		public Object[] getConvertedParams() throws ConversionException {

			int size = convertors.size();
			Object[] params = new Object[size];

			for( int i = 0; i < size; i++ ) {

				// Convertors run in parameter order, and the first failure aborts the whole call.
				params[i] = ((EStoJavaConvertor)convertors.elementAt(i)).convert();
			}

			return params;
		}

		/**
		 * Returns the match level of the collection in relation to the
		 * Ecmascript parameter objects this was found for.
		 */
		public float getMatchLevel() {

			// The fraction of parameters that are direct matches, from 0 to 1. Example: 2 of 3
			// gives 0.6667. With no parameters the result is 0.
			float matchLevel = 0;

			for( int i = 0; i < convertors.size(); i++ ) {

				if( ((EStoJavaConvertor)convertors.elementAt(i)).isDirectMatch() ) {

					matchLevel++;
				}
			}

			if( matchLevel != 0 ) {

				matchLevel /= convertors.size();
			}

			return matchLevel;
		}

		/**
		 * Updates the contents of this convertor collection if the
		 * new Ecmascript parameter array is in the same format as the
		 * stored one.  Used as a performance operation.
		 *
		 * @param newObjects An array of ESRunObject objects to
		 * check for compatibility and to update the collection with.
		 *
		 * @return true If the array matches the associated object array.
		 */
		public boolean updateIfMatch(ESRunObject[] newObjects) {

			// The collection is reused only if the argument count is the same and each argument
			// has exactly the same class as before.
			boolean match = (newObjects.length == convertors.size());

			for( int i = 0; i < convertors.size() && match; i++ ) {

				match = ((EStoJavaConvertor)convertors.elementAt(i)).sourceMatch(newObjects[i]);
			}

			if( match ) {

				// Sources are swapped only after every class has matched, so the collection is
				// never partly updated. Match flags are recomputed for the new values.
				for( int i = 0; i < convertors.size(); i++ ) {

					((EStoJavaConvertor)convertors.elementAt(i)).setSourceObject(newObjects[i]);
				}
			}

			return match;
		}
	}
}
