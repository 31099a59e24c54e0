/*
 * Exposes the public methods of a configured set of Java classes as Functions and runs them
 * through reflection. The constructor resolves class names taken from one string-array parameter.
 * getFunctions walks each class's public methods and maps return and parameter types to parameter
 * descriptors, caching the result; the supported types are String, long, double, boolean, arrays
 * of those four, and DOM Document. execute reverses that mapping from a Function's parameters,
 * finds the method by name and types, and invokes it on a new instance of its class. The
 * restricted name list and the lazily loaded type classes are static and shared by every instance.
 */
package com.jalleria.dradera.ws.connector.java;

import com.jalleria.dradera.ws.connector.ConnectorBase;
import com.jalleria.dradera.ws.connector.ConnectorExecutionException;
import com.jalleria.dradera.ws.connector.ConnectorInstantiationException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.connector.Function;
import com.jalleria.dradera.ws.connector.FunctionInterface;
import com.jalleria.dradera.ws.connector.ServletAware;
import com.jalleria.dradera.ws.parameters.ArrayParameter;
import com.jalleria.dradera.ws.parameters.BooleanParameter;
import com.jalleria.dradera.ws.parameters.DecimalParameter;
import com.jalleria.dradera.ws.parameters.IntegerParameter;
import com.jalleria.dradera.ws.parameters.ParameterInterface;
import com.jalleria.dradera.ws.parameters.StringParameter;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;
import com.jalleria.dradera.ws.parameters.XMLParameter;
import com.jalleria.dradera.ws.servlet.WebServicesServlet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * An extremely simple class facilitating exposure of Java objects as Functions. On
 * construction the set of fully qualified Class Names to be presented should be
 * supplied as a single ArrayParameter containing and array of strings.
 * 
 * 
 */
public class JavaConnector extends ConnectorBase implements ConnectorInterface, ServletAware {
	/**
	 * Null until setServlet is called; execute hands it to each ServletAware object it creates.
	 */
	private WebServicesServlet servlet;
	private String[] classNames;
	/**
	 * Parallel to classNames; a slot stays null when its class could not be found.
	 */
	private Class[] classes;

	/**
	 * Method names that are never listed or executed. Matching is by name alone, so an overload
	 * such as equals(String) in a configured class is excluded too.
	 */
	private static Vector restricted = new Vector();
	
	public JavaConnector(ValueParameterInterface[] vpis) throws ConnectorInstantiationException {
		// XXX: Synchronise - Ensure this only happens on one thread.
		if (restricted.isEmpty()) {
			setRestricted();
		}

		// Accepts exactly one parameter: a non-null array value whose element descriptor is a
		// StringParameter. A null array, two parameters, or an array of integers all throw below.
		if (vpis != null && vpis.length == 1 && vpis[0] != null && vpis[0].getValue() != null && vpis[0] instanceof ArrayParameter && ((ArrayParameter) vpis[0]).getParameter() instanceof StringParameter) {
			// Relies on a string-element ArrayParameter holding a String[] value.
			classNames = (String[]) vpis[0].getValue();
			classes = new Class[classNames.length];

			for (int i = 0; i < classNames.length; i++) {
				try {
					classes[i] = Class.forName(classNames[i]);
				} catch (ClassNotFoundException e) {
					// A missing class does not fail construction; its null slot is skipped by
					// getFunctions and findConfiguredClass.
					System.out.println("Class " + classNames[i] + " not found.");
				}
			}
		} else {
			throw new ConnectorInstantiationException("The JavaConnector requires a Array of Strings of class names in the contructor");
		}
	}

	// The cached results of getFunctions on the supported classes.
	private Function[] functionCache = new Function[0];

	public FunctionInterface[] getFunctions(boolean refresh) {
		if (refresh) {
			// Emptying the cache forces the rebuild below.
			functionCache = new Function[0];
		}

		// An empty cache means rebuild. If no method qualifies, the result stays empty and every
		// call scans the classes again.
		if (functionCache.length == 0) {

			Vector functionsFound = new Vector();

			for (int i = 0; i < classes.length; i++) {
				Class cls = classes[i];

				if (cls != null) {
					// getMethods includes inherited public methods, so Object's methods show up
					// here; the restricted check drops them.
					Method[] methods = cls.getMethods();

					if (methods != null) {
						for (int j = 0; j < methods.length; j++) {
							Method method = methods[j];
							String methName = method.getName();

							if (!restricted.contains(methName)) {
								Class retType = method.getReturnType();
								// Every exposed method has exactly one return descriptor, which
								// execute fills at index 0.
								ValueParameterInterface[] retParams = new ValueParameterInterface[1];

								// Each type class is loaded on first use and then reused. Only the
								// primitives long, double and boolean match, so a method returning
								// int or Long falls through to the unsupported branch.
								if (retType == (stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass)) {
									retParams[0] = new StringParameter("retStr_0", null, RET_PARAM_DESC, null);
								} else if (retType == long.class) {
									retParams[0] = new IntegerParameter("retLong_0", null, RET_PARAM_DESC, null);
								} else if (retType == double.class) {
									retParams[0] = new DecimalParameter("retDouble_0", null, RET_PARAM_DESC, null);
								} else if (retType == boolean.class) {
									retParams[0] = new BooleanParameter("retBool_0", null, RET_PARAM_DESC, null);
								} else if (retType == (stringArrayClass == null ? stringArrayClass = loadClass("[Ljava.lang.String;") : stringArrayClass)) {
									ArrayParameter pa = new ArrayParameter("retStrArr_0", null, RET_ARRAY_DESC, null);
									StringParameter p = new StringParameter("retStrArr_0_el", null, RET_ARRAY_EL_DESC, null);
									pa.setParameter(p);

									retParams[0] = pa;
								} else if (retType == (longArrayClass == null ? longArrayClass = loadClass("[J") : longArrayClass)) {
									ArrayParameter pa = new ArrayParameter("retLongArr_0", null, RET_ARRAY_DESC, null);
									IntegerParameter p = new IntegerParameter("retLongArr_0_el", null, RET_ARRAY_EL_DESC, null);
									pa.setParameter(p);

									retParams[0] = pa;
								} else if (retType == (doubleArrayClass == null ? doubleArrayClass = loadClass("[D") : doubleArrayClass)) {
									ArrayParameter pa = new ArrayParameter("retDoubleArr_0", null, RET_ARRAY_DESC, null);
									DecimalParameter p = new DecimalParameter("retDoubleArr_0_el", null, RET_ARRAY_EL_DESC, null);
									pa.setParameter(p);

									retParams[0] = pa;
								} else if (retType == (booleanArrayClass == null ? booleanArrayClass = loadClass("[Z") : booleanArrayClass)) {
									ArrayParameter pa = new ArrayParameter("retBoolArr_0", null, RET_ARRAY_DESC, null);
									BooleanParameter p = new BooleanParameter("retBoolArr_0_el", null, RET_ARRAY_EL_DESC, null);
									pa.setParameter(p);

									retParams[0] = pa;
								} else if (retType == (documentClass == null ? documentClass = loadClass("org.w3c.dom.Document") : documentClass)) {
									retParams[0] = new XMLParameter("retDoc_0", null, RET_PARAM_DESC, null);

								} else {
									// not handled
									System.out.println("Currently only support a return type of java.lang.String([]), long([]), double([]), boolean([]) or org.w3c.dom.Document: " + methName);
									// Skips just this method; the loop carries on with the next
									// one.
									continue;
								}

								Class[] paramTypes = method.getParameterTypes();
								ValueParameterInterface[] paramParams = new ValueParameterInterface[paramTypes.length];
								boolean methodOK = true;

								// Names are built from the type and position. For example,
								// bar(String, long) gets descriptors str_0 and long_1.
								for (int k = 0; k < paramTypes.length; k++) {
									Class p = paramTypes[k];

									if (p == (stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass)) {
										paramParams[k] = new StringParameter("str_" + k, null, PARAM_DESC + k, null);
									} else if (p == long.class) {
										paramParams[k] = new IntegerParameter("long_" + k, null, PARAM_DESC + k, null);
									} else if (p == double.class) {
										paramParams[k] = new DecimalParameter("double_" + k, null, PARAM_DESC + k, null);
									} else if (p == boolean.class) {
										paramParams[k] = new BooleanParameter("boolean_" + k, null, PARAM_DESC + k, null);
									} else if (p == (stringArrayClass == null ? stringArrayClass = loadClass("[Ljava.lang.String;") : stringArrayClass)) {
										ArrayParameter pa = new ArrayParameter("strArr_" + k, null, ARRAY_PARAM_DESC + k, null);
										StringParameter param = new StringParameter("strArr_" + k + "_el", null, ARRAY_PARAM_DESC + k + " element", null);
										pa.setParameter(param);

										paramParams[k] = pa;
									} else if (p == (longArrayClass == null ? longArrayClass = loadClass("[J") : longArrayClass)) {
										ArrayParameter pa = new ArrayParameter("longArr_" + k, null, ARRAY_PARAM_DESC + k, null);
										IntegerParameter param = new IntegerParameter("longArr_" + k + "_el", null, ARRAY_PARAM_DESC + k + " element", null);
										pa.setParameter(param);

										paramParams[k] = pa;

									} else if (p == (doubleArrayClass == null ? doubleArrayClass = loadClass("[D") : doubleArrayClass)) {
										ArrayParameter pa = new ArrayParameter("doubleArr_" + k, null, ARRAY_PARAM_DESC + k, null);
										DecimalParameter param = new DecimalParameter("doubleArr_" + k + "_el", null, ARRAY_PARAM_DESC + k + " element", null);
										pa.setParameter(param);

										paramParams[k] = pa;
									} else if (p == (booleanArrayClass == null ? booleanArrayClass = loadClass("[Z") : booleanArrayClass)) {
										ArrayParameter pa = new ArrayParameter("boolArr_" + k, null, ARRAY_PARAM_DESC + k, null);
										BooleanParameter param = new BooleanParameter("boolArr_" + k + "_el", null, ARRAY_PARAM_DESC + k + " element", null);
										pa.setParameter(param);

										paramParams[k] = pa;
									} else if (p == (documentClass == null ? documentClass = loadClass("org.w3c.dom.Document") : documentClass)) {
										paramParams[k] = new XMLParameter("doc_" + k, null, ARRAY_PARAM_DESC + k, null);
									} else {
										// not handled
										System.out.println("Only support parameter types of java.lang.String([]), long([]), double([]), boolean([]) or org.w3c.dom.Document: " + methName);
										methodOK = false;
										// A single unsupported parameter type drops the whole
										// method.
										break;
									}
								}

								if (methodOK) {
									// The Function name is the class name and method name joined
									// by a dot, e.g. com.x.Foo.bar. Overloads therefore share a
									// name, and execute tells them apart only by parameter types.
									Function f = new Function(cls.getName() + "." + methName, "", "", paramParams, retParams);
									functionsFound.add(f);
								}
							}
						}
					}
				}
			}

			// Copies the untyped Vector into the array that becomes the cache.
			Function[] functions = new Function[functionsFound.size()];

			for (int i = 0; i < functionsFound.size(); i++) {
				functions[i] = (Function) functionsFound.elementAt(i);
			}

			functionCache = functions;
			return functions;
		}

		return functionCache;

	}

	public FunctionInterface execute(FunctionInterface gs) throws ConnectorExecutionException {
		Method method = null;

		String name = gs.getName();
		// Splits at the last dot, so com.x.Foo.bar gives class com.x.Foo and method bar. This
		// assumes a dotted name, as getFunctions builds.
		String className = name.substring(0, name.lastIndexOf("."));
		String methName = name.substring(name.lastIndexOf(".") + 1);

		ValueParameterInterface[] vpis = gs.getParameters();

		Class[] params = null;
		Object[] paramArgs = null;

		// With no parameters, params and paramArgs stay null, which getMethod and invoke treat as
		// an empty argument list.
		if (vpis != null && vpis.length > 0) {
			params = new Class[vpis.length];
			paramArgs = new Object[vpis.length];

			for (int c = 0; c < vpis.length; c++) {
				ParameterInterface pi = vpis[c];
				// Only the numeric types are checked for null here, because their conversions
				// below call toString on the value.
				if (vpis[c].getValue() == null && (pi instanceof IntegerParameter || pi instanceof DecimalParameter))
					throw new ConnectorExecutionException("No value set for parameter " + pi.getName());

				// The ArrayParameter branches test the element type, and the general
				// ArrayParameter case must come after the specific ones so that it only catches
				// unsupported elements.
				if (pi instanceof StringParameter) {
					params[c] = stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass;
					paramArgs[c] = ((StringParameter) pi).getValue();
				} else if (pi instanceof IntegerParameter) {
					params[c] = long.class;
					// The value goes through its string form, so a value printing as 42 becomes
					// Long 42. invoke then unboxes it to the primitive long that the lookup type
					// expects.
					paramArgs[c] = new Long(((IntegerParameter) pi).getValue().toString());
				} else if (pi instanceof DecimalParameter) {
					params[c] = double.class;
					paramArgs[c] = new Double(((DecimalParameter) pi).getValue().toString());
				} else if (pi instanceof BooleanParameter) {
					params[c] = boolean.class;
					paramArgs[c] = ((BooleanParameter) pi).getValue();
				} else if (pi instanceof ArrayParameter && ((ArrayParameter) pi).getParameter() instanceof StringParameter) {
					params[c] = stringArrayClass == null ? stringArrayClass = loadClass("[Ljava.lang.String;") : stringArrayClass;
					paramArgs[c] = ((ArrayParameter) pi).getValue();
				} else if (pi instanceof ArrayParameter && ((ArrayParameter) pi).getParameter() instanceof IntegerParameter) {
					params[c] = longArrayClass == null ? longArrayClass = loadClass("[J") : longArrayClass;
					paramArgs[c] = ((ArrayParameter) pi).getValue();
				} else if (pi instanceof ArrayParameter && ((ArrayParameter) pi).getParameter() instanceof DecimalParameter) {
					params[c] = doubleArrayClass == null ? doubleArrayClass = loadClass("[D") : doubleArrayClass;
					paramArgs[c] = ((ArrayParameter) pi).getValue();
				} else if (pi instanceof ArrayParameter && ((ArrayParameter) pi).getParameter() instanceof BooleanParameter) {
					params[c] = booleanArrayClass == null ? booleanArrayClass = loadClass("[Z") : booleanArrayClass;
					paramArgs[c] = ((ArrayParameter) pi).getValue();
				} else if (pi instanceof ArrayParameter) {
					throw new ConnectorExecutionException("Parameter " + pi.getAlias() + " of Array type does not have String, long, double, boolean child elements");
				} else if (pi instanceof XMLParameter) {
					params[c] = documentClass == null ? documentClass = loadClass("org.w3c.dom.Document") : documentClass;
					paramArgs[c] = ((XMLParameter) pi).getValue();
				} else {
					throw new ConnectorExecutionException("Parameter " + pi.getAlias() + " has unsupported type: " + pi.getClass().getName());
				}

			}
		}

		// Only classes given to the constructor can be called; any other class name is refused as
		// not provided.
		Class cls = findConfiguredClass(className);

		if (cls == null || restricted.contains(methName)) {
			throw new ConnectorExecutionException("Function " + name + " is not provided by this Connector");
		}

		try {
			// Needs an exact match between the declared parameter types and the Class array built
			// above.
			method = cls.getMethod(methName, params);

			// Needs a public no-argument constructor. A new object is made for each call, so no
			// state carries over between calls.
			Object o = cls.newInstance();
			if (o instanceof ServletAware) {
				((ServletAware) o).setServlet(servlet);
			}

			Object result = method.invoke(o, paramArgs);

			ValueParameterInterface[] returnParams = gs.getReturnParameters();

			if (result != null) {
				// Long and Double results are stored as strings and other results as they are. A
				// null result leaves the return parameter untouched.
				returnParams[0].setValue(result instanceof Long || result instanceof Double ? result.toString() : result);
			}

			return gs;
		} catch (InvocationTargetException ite) {
			// Unwraps the reflection wrapper so the message names the exception the invoked method
			// itself threw.
			throw new ConnectorExecutionException(ite.getCause().getClass().getName() + ": " +ite.getCause().getMessage());
		} catch (Exception ex) {
			// Turns lookup, instantiation and access failures into the connector's checked
			// exception, keeping the exception type name in the message.
			throw new ConnectorExecutionException(ex.getClass().getName() + ": " +ex.getMessage());
		}
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	public void done() {
	}

	/**
	 * Linear search over the resolved classes by fully qualified name; unresolved slots are
	 * skipped and no match returns null.
	 */
	private Class findConfiguredClass(String className) {
		for (int i = 0; i < classes.length; i++) {
			if (classes[i] != null && classes[i].getName().equals(className)) {
				return classes[i];
			}
		}
		return null;
	}

	/**
	 * Covers the names of Object's public methods, which every class inherits.
	 */
	private void setRestricted() {
		restricted.add("hashCode");
		restricted.add("getClass");
		restricted.add("wait");
		restricted.add("equals");
		restricted.add("notify");
		restricted.add("notifyAll");
		restricted.add("toString");
	}

	public void setServlet(WebServicesServlet servlet) {
		this.servlet = servlet;
	}

	/**
	 * Description texts given to the generated return and parameter descriptors; parameter texts
	 * get the position appended.
	 */
	private String RET_PARAM_DESC = "Return parameter";
	private String RET_ARRAY_DESC = "Return Array";
	private String RET_ARRAY_EL_DESC = "Return Array element";

	private String PARAM_DESC = "Parameter ";
	private String ARRAY_PARAM_DESC = "Array Parameter ";

	/**
	 * Static caches filled on first use through loadClass and shared across all connectors.
	 */
	static Class stringClass;
	static Class stringArrayClass;

	static Class longArrayClass;
	static Class doubleArrayClass;
	static Class booleanArrayClass;

	static Class documentClass;
	
	/**
	 * Names use JVM descriptor form, where [J is long[], [D is double[], [Z is boolean[] and
	 * [Ljava.lang.String; is String[]. A lookup failure is rethrown as an Error, so callers need
	 * no throws clause.
	 */
	static Class loadClass(String clsName) {
		try {
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
