/*
 * Supplies one cached GatewayInterfaceFactory chosen at run time. getInstance picks the
 * implementation class from a system property first, then from the caller's class name, then from
 * a built-in default. It loads that class, checks that it extends this class, and caches the new
 * instance until a different class is requested or reset clears it.
 */
package com.jalleria.gateway.api;

import java.util.Properties;

public abstract class GatewayInterfaceFactory implements GatewayInterfaceFactoryInterface {
  private static final String FACTORY_CLASS_NAME = "com.jalleria.gateway.api.GatewayInterfaceFactory";
  private static final String DEFAULT_IMPL_CLASS = "com.jalleria.gateway.ctg.CTGatewayInterfaceFactoryImpl";

  private static GatewayInterfaceFactory instance = null;

  /**
   * Called only when instance is non-null. Without the system property, no reload is needed when
   * name is null or matches the cached class; with the property set, only a match against the
   * property counts.
   */
  private static boolean needsReload(String name) {
    boolean result = true;

    if (System.getProperty(FACTORY_CLASS_NAME) == null) {
      if (name == null) {
      	result = false;
      } // if

      if (instance.getClass().getName().equals(name)) {
      	result = false;
	    } // if
    } else {
      if (instance.getClass().getName().equals(System.getProperty(FACTORY_CLASS_NAME))) {
        result = false;
      } // if
    } // if-else

    return result;
  } // needsReload

  public abstract GatewayInterface getGateway(Properties props) throws Exception;

  public static GatewayInterfaceFactory getInstance(String className) throws Exception {
    if (instance == null || needsReload(className)) {
      String implName = null;

      if (System.getProperty(FACTORY_CLASS_NAME) != null) {
        implName = System.getProperty(FACTORY_CLASS_NAME);
      } // if

      if (implName == null && className != null) {
      	implName = className;
      } else if (implName == null) {
        implName = DEFAULT_IMPL_CLASS;
      } // if-else

      Class factoryClass = Class.forName(FACTORY_CLASS_NAME);
      Class implClass = factoryClass.getClassLoader().loadClass(implName);

      if (!factoryClass.isAssignableFrom(implClass)) {
        throw new Exception("The specified class is not a " + factoryClass.getName());
      } // if

      // Needs an accessible no-argument constructor, and the new object replaces any cached one.
      instance = (GatewayInterfaceFactory)(implClass.newInstance());
    } // if

    return instance;
  } // getInstance

  public static void reset() {
    instance = null;
  } // reset
} // GatewayInterfaceFactory
