/*
 * Picks, loads and caches one task factory implementation, which getInstance returns. The class
 * name is taken first from the system property named after this class, then from the caller's
 * argument, then from the built-in default. The loaded class must extend this class and have an
 * accessible no-argument constructor. The cached instance is shared by all callers and is replaced
 * only when a different name is asked for or after reset clears it.
 */
package com.jalleria.dradera.api;

import java.util.Properties;

public abstract class DraderaTaskInterfaceFactory implements DraderaTaskInterfaceFactoryInterface {
    private static final String API_CLASS_NAME = "com.jalleria.dradera.api.DraderaTaskInterfaceFactory";
    private static final String DEFAULT_IMPLEMENTATION_CLASS = "com.jalleria.dradera.mainframe.DraderaMainframeTaskInterfaceFactoryImpl";
    private static DraderaTaskInterfaceFactory instance = null;

    public abstract DraderaTaskInterface getTask(Properties properties) throws DraderaException;

    public static DraderaTaskInterfaceFactory getInstance() throws DraderaException {
        return getInstance(null);
    }

    public static DraderaTaskInterfaceFactory getInstance(String className) throws DraderaException {
        // A new instance is built when nothing is cached, or when a non-null name differs from the
        // cached class; getInstance() with null reuses any cached factory.
        if (instance == null || className != null && !className.equals(instance.getClass().getName())) {
            String implClassName = null;
            if (System.getProperty(API_CLASS_NAME) != null) {
                implClassName = System.getProperty(API_CLASS_NAME);
            }
            // A set system property takes priority over className, so asking for another class may
            // still load the property's class.
            if (implClassName == null && className != null) {
                implClassName = className;
            } else if (implClassName == null) {
                implClassName = DEFAULT_IMPLEMENTATION_CLASS;
            }
            try {
                Class apiClass = Class.forName(API_CLASS_NAME);
                Class implClass = apiClass.getClassLoader().loadClass(implClassName);
                // This check guards the cast below against loaded classes that do not extend this
                // factory.
                if (apiClass.isAssignableFrom(implClass)) {
                    instance = (DraderaTaskInterfaceFactory) implClass.newInstance();
                    return instance;
                }
                throw new DraderaException(new StringBuffer("The specified class is not a ").append(apiClass.getName()).toString());
            } catch (ClassNotFoundException e) {
                throw new DraderaException(new StringBuffer("ClassNotFoundException: ").append(e.getMessage()).toString());
            } catch (InstantiationException e) {
                throw new DraderaException(new StringBuffer("InstantiationException: ").append(e.getMessage()).toString());
            } catch (IllegalAccessException e) {
                throw new DraderaException(new StringBuffer("IllegalAccessException: ").append(e.getMessage()).toString());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
