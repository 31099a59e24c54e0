package com.jalleria.gateway.api;

import java.util.Properties;

/**
* An abstract factory class for creating objects implementing the
* GatewayJobInterface interface. These objects allow the interaction with a 
* particular gateway implementation and execution of a particular service.
*
* @see GatewayInterfaceFactory
* @see GatewayInterface
*/
public abstract class GatewayJobInterfaceFactory implements GatewayJobInterfaceFactoryInterface {
  private static final String FACTORY_CLASS_NAME = "com.jalleria.gateway.api.GatewayJobInterfaceFactory";
  private static final String DEFAULT_IMPL_CLASS = "com.jalleria.gateway.ctg.CTGatewayJobInterfaceFactoryImpl";

  private static GatewayJobInterfaceFactory instance = null;

  /**
   * Called only after getInstance has checked that instance is not null. If the system property is
   * unset and name is null, any cached instance is kept, even one that is not the default.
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

  public abstract GatewayJobInterface getGatewayJob(Properties props) throws Exception;

  /**
	* The <b>getInstance</b> method returns the cached GatewayJobInterfaceFactory.
  * The implementation is (re)loaded when none is cached or a different one is
  * requested; the class named by the system property
  * com.jalleria.gateway.api.GatewayJobInterfaceFactory takes precedence
  * over the given class name, and a default implementation is used when
  * neither is given.
  * 
  * @param className the name of the class that defines the current 
  * GatewayJobInterfaceFactory implementation
  */
  public static GatewayJobInterfaceFactory getInstance(String className) throws Exception {
    // The cached factory is static and shared by every caller. Asking for another class replaces
    // it for all of them.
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
      // The class is resolved through the loader that loaded this abstract factory, so
      // implementations must be visible to that loader.
      Class implClass = factoryClass.getClassLoader().loadClass(implName);

      // This rejects classes that do not extend GatewayJobInterfaceFactory before they are
      // instantiated, so the cast below cannot fail.
      if (!(factoryClass.isAssignableFrom(implClass))) {
        throw new Exception("The specified class is not a " + factoryClass.getName());
      } // if

      // This needs a public no-argument constructor. Instantiation failures propagate to the
      // caller.
      instance = (GatewayJobInterfaceFactory)(implClass.newInstance());
    } // if

    return instance;
  } // getInstance

  public static void reset() {
    instance = null;
  } // reset
} // GatewayJobInterfaceFactory
