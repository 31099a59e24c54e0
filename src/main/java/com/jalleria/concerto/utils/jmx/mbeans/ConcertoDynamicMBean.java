/*
 * Exposes a subclass's settings to JMX as a DynamicMBean, finding attributes and operations by
 * reflection on the runtime class. Subclasses register metadata with addMBeanAttribute and
 * addMBeanOperation, and the base constructor registers constructors; getMBeanInfo turns these
 * tables into arrays. getAttribute calls a get<Name> method, setAttribute calls the single public
 * one-argument set<Name> method, and setAttributes chains the two to report each value as read
 * back.
 */
package com.jalleria.concerto.utils.jmx.mbeans;

import com.jalleria.concerto.servlet.script.ConcertoServletSettingsInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

public class ConcertoDynamicMBean implements DynamicMBean {

	// IVARs
	protected String className;
	protected String beanDescription;
	protected ConcertoServletSettingsInterface cssi;
	
	/**
	 * Attributes and operations are keyed by name, so registering a name twice keeps only the
	 * later entry; constructors are keyed by the Constructor object.
	 */
	protected Hashtable attributes = new Hashtable();
	protected Hashtable notifications = new Hashtable();
	protected Hashtable constructors = new Hashtable();
	protected Hashtable operations = new Hashtable();

	// C'TOR
	public ConcertoDynamicMBean(String beanDescription, ConcertoServletSettingsInterface configurationLoader) {

		// getClass() here is the subclass being built, so className and the constructor list
		// describe, for example, ErrorPages rather than this base class.
		className = this.getClass().getName();
		cssi = configurationLoader;
		this.beanDescription = beanDescription;
		
		Constructor[] constructs = getClass().getConstructors();
		for (int i = 0; i < constructs.length; i++) {
			addMBeanConstructor(constructs[i], new StringBuffer("Constructs a ").append(className).append(" object").toString());
		}
	} // end constructor

	protected void addMBeanAttribute(String name, String type, boolean readable, boolean writable, boolean isIs, String description) {

		// MBeanAttributeInfo rejects some combinations, such as isIs true for a non-boolean type;
		// such an attribute is left out of the table and so out of getMBeanInfo.
		try {
			attributes.put(name, new MBeanAttributeInfo(name, type, description, readable, writable, isIs));

		} catch (IllegalArgumentException iae) {}

	} // end addMBeanAttribute

	protected void addMBeanConstructor(Constructor constructor, String description) {
		constructors.put(constructor, new MBeanConstructorInfo(description, constructor));
	} // end addMBeanConstructor

	protected void addMBeanOperation(String name, String[] types, String[] argNames, String[] descripts, String description, String returnType, int impact) {

		// A null types array gives a null signature, which MBeanOperationInfo treats as no
		// parameters; otherwise argNames and descripts must be at least as long as types.
		MBeanParameterInfo[] params = null;
		if (types != null) {
			params = new MBeanParameterInfo[types.length];
			for (int i = 0; i < types.length; i++) {
				params[i] = new MBeanParameterInfo(argNames[i], types[i], descripts[i]);
			}
		}
		operations.put(name, new MBeanOperationInfo(name, description, params, returnType, impact));
	} // end addMBeanOperation

	private void copyInto(Object[] target, Hashtable source) {

		// Values come out in Hashtable order, so the MBeanInfo arrays have no fixed order; target
		// must be sized to source.size().
		Vector vector = new Vector(source.values());
		vector.copyInto(target);
	} // end copyInto

	public Object getAttribute(String name) throws AttributeNotFoundException, MBeanException, ReflectionException {

		Object value = null;

		try {
			// The getter name is "get" plus the attribute name, e.g. LoadErrorPage resolves to
			// getLoadErrorPage(); getDeclaredMethod searches only the runtime class, so the getter
			// must be declared there.
			Method method = getClass().getDeclaredMethod(new StringBuffer("get").append(name).toString(), null);
			value = method.invoke(this, null);

		} catch (Exception e) {

			// Only a null name becomes an exception; any other failure, including a missing
			// getter, falls through and returns null.
			if (name == null) {
				throw new RuntimeOperationsException(new IllegalArgumentException("Attribute name cannot be null"), new StringBuffer("Cannot invoke a getter of ").append(className).append(" with null attribute name").toString());
			}
		}
		return value;
	} // end getAttribute

	public AttributeList getAttributes(String[] attributes) {

		AttributeList list = new AttributeList();
		for (int i = 0; i < attributes.length; i++) {
			try {
				// Because getAttribute returns null for an unknown non-null name, such names still
				// appear with a null value; only a null name is dropped.
				list.add(new Attribute(attributes[i], getAttribute(attributes[i])));
			} catch (Exception e) {}
		}
		return list;
	} // end getAttributes

	public MBeanInfo getMBeanInfo() {

		MBeanOperationInfo[] mbo = new MBeanOperationInfo[operations.size()];
		copyInto(mbo, operations);

		MBeanAttributeInfo[] mba = new MBeanAttributeInfo[attributes.size()];
		copyInto(mba, attributes);

		MBeanConstructorInfo[] mbc = new MBeanConstructorInfo[constructors.size()];
		copyInto(mbc, constructors);

		return new MBeanInfo(className, beanDescription, mba, mbc, mbo, null);
	} // end getMBeanInfo

	public Object invoke(String operationName, Object[] params, String[] signature) throws MBeanException, ReflectionException {

		try {
			Class[] types = null;

			// Each signature entry is loaded with Class.forName; any failure in loading, lookup or
			// the call itself is rethrown as a ReflectionException.
			if (signature != null) {
				types = new Class[signature.length];
				for (int i = 0; i < signature.length; i++) {
					types[i] = Class.forName(signature[i]);
				}
			}

			Method method = getClass().getDeclaredMethod(operationName, types);
			return method.invoke(this, params);

		} catch (Exception e) {
			throw new ReflectionException(e, new StringBuffer("Cannot invoke ").append(operationName).append(" on ").append(className).toString());
		}
	} // end invoke

	protected boolean isAssignable(Object value, String type) {

		boolean result = false;
		try {
			// value must be non-null, and a type name that Class.forName cannot load yields false.
			result = Class.forName(type).isAssignableFrom(value.getClass());
		} catch (ClassNotFoundException cnfe) {}
		return result;
	} // end isAssignable

	public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {

		String argName = attribute.getName();
		Object value = attribute.getValue();

		// Find our MBeanAttributeInfo
		MBeanAttributeInfo mba = (MBeanAttributeInfo) attributes.get(argName);

		// See that we have a matching Setter
		try {
			Class c = getClass();
			Class argType = null;
			Method argMethod = null;
			Method[] methods = c.getMethods();

			int i = 0;
			while (i < methods.length) {

				// A match is a public method named "set" plus the attribute name with one
				// parameter, and the attribute must be registered as writable.
				if ((methods[i].getModifiers() & java.lang.reflect.Modifier.PUBLIC) != 0 && mba.isWritable() && methods[i].getName().equals(new StringBuffer("set").append(argName).toString()) && methods[i].getParameterTypes().length == 1) {

					if (argMethod == null) {
						argMethod = methods[i];

					} else {
						// A second matching overload, such as setX(String) and setX(long), stops
						// the search rather than picking one.
						throw new IllegalArgumentException(new StringBuffer("Multiple setters for attr ").append(argName).toString());
					}

					if (argType != null && !argType.equals(methods[i].getParameterTypes()[0])) {
						throw new IllegalArgumentException(new StringBuffer("Type conflict for attr ").append(argName).toString());
					}
					argType = methods[i].getParameterTypes()[0];

					if (argType == null) {
						throw new AttributeNotFoundException(new StringBuffer("Cannot find ").append(argName).append(" attribute in ").append(className).toString());
					}
				}
				i++;
			}

			// Method.invoke unwraps a wrapper for a primitive parameter, e.g. a Long for
			// setFileUploadMaxSize(long).
			argMethod.invoke(this, value);

		} catch (AttributeNotFoundException anfe) {
			throw new AttributeNotFoundException(new StringBuffer("Cannot find ").append(argName).append(" attribute in ").append(className).toString());

		} catch (Exception e) {
			// Any other failure, including one thrown by the setter, is reported carrying only the
			// caught exception's message.
			throw new RuntimeOperationsException(new IllegalArgumentException(e.getMessage()));
		}

	} // end setAttribute

	public AttributeList setAttributes(AttributeList list) {

		AttributeList returnList = new AttributeList();

		if (list.isEmpty()) {
			return returnList;
		}

		Iterator it = list.iterator();
		while (it.hasNext()) {

			try {
				Attribute attr = (Attribute) it.next();
				// Each value is read back through getAttribute after setting; an attribute whose
				// set fails is omitted and the rest still proceed.
				setAttribute(attr);

				String name = attr.getName();
				Object value = getAttribute(name);
				returnList.add(new Attribute(name, value));

			} catch (Exception e) {}
		}
		return returnList;
	} // end setAttributes

	protected void throwInvalidAttr(String name, Object value, String type) throws InvalidAttributeValueException {

		// value must be non-null because its class name is part of the message.
		throw new InvalidAttributeValueException(new StringBuffer("Cannot set attribute ").append(name).append(" to a ").append(value.getClass().getName()).append(" object, ").append(type).toString());
	}

}
