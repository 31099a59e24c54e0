package com.jalleria.dradera.api;

import java.util.Properties;

/**
 * Creates instances of DraderaConnectionInterface.
 * The factory uses a plug-in model to instantiate new instances of
 * DraderaConnectionInterface. The default implementation is the DradeRa mainframe
 * implementation in the package com.jalleria.dradera.mainframe.
 * The default factory implementation can be changed by setting the system
 * property named "com.jalleria.dradera.api.DraderaConnectionInterfaceFactory"
 * to a Java class that extends this class.
 */
public abstract class DraderaConnectionInterfaceFactory implements DraderaConnectionInterfaceFactoryInterface
{

    private static final String API_CLASS_NAME = "com.jalleria.dradera.api.DraderaConnectionInterfaceFactory";
    private static final String DEFAULT_IMPLEMENTATION_CLASS = "com.jalleria.dradera.mainframe.DraderaMainframeConnectionInterfaceFactoryImpl";
    /**
     * Kept across calls until reset() is called.
     */
    private static DraderaConnectionInterfaceFactory instance = null;

	public abstract DraderaConnectionInterface getConnection(Properties properties)
	throws DraderaException;

    /**
     * Gets a DraderaConnectionInterfaceFactory instance.
     *
     * @return the factory
     *
     * @throws DraderaException if a new factory instance could not be instantiated
     */
	public static DraderaConnectionInterfaceFactory getInstance() throws DraderaException
	{
	    return getInstance(null);
	}

	public static DraderaConnectionInterfaceFactory getInstance(String className) throws DraderaException
	{
        // The cached instance is reused unless none exists or a different class is named. A null
        // className always reuses it.
        if ( instance == null || className != null && !className.equals(instance.getClass().getName()) )
        {
            String implClassName = null;

            // The system property wins over className. With it set, getInstance("X") loads the
            // property's class. If that class is not X, each such call creates a new instance,
            // because the cached class never matches.
            if ( System.getProperty(API_CLASS_NAME) != null )
            {
                implClassName = System.getProperty(API_CLASS_NAME);
            }

            if ( implClassName == null && className != null )
            {
                implClassName = className;
            }
            else if ( implClassName == null )
            {
                implClassName = DEFAULT_IMPLEMENTATION_CLASS;
            }


            try
            {
                // The implementation is loaded through the API class's loader, so it must be
                // visible to that loader.
                Class     apiClass = Class.forName( API_CLASS_NAME );
                Class     implClass = apiClass.getClassLoader().loadClass( implClassName );
                // The type is checked before instantiating, so the cast below cannot fail.
                if ( apiClass.isAssignableFrom( implClass ) )
                {
                    // Class.newInstance needs an accessible no-argument constructor. Otherwise it
                    // throws one of the exceptions caught below.
                    instance = (DraderaConnectionInterfaceFactory) implClass.newInstance();
                    return instance;
                }
                // When the class is not a subclass, the cached instance is left as it was.
                throw new DraderaException("The specified class is not a " + apiClass.getName());
            }
            catch ( ClassNotFoundException ex )
            {
            	// Only the message is kept; the original exception is not attached.
            	throw new DraderaException("ClassNotFoundException: " + ex.getMessage());
            }
            catch ( InstantiationException ex )
            {
            	throw new DraderaException("InstantiationException: " + ex.getMessage());
            }
            catch ( IllegalAccessException ex )
            {
            	throw new DraderaException("IllegalAccessException: " + ex.getMessage());
            }
        }
        return instance;
	}

    /**
     * Resets the instance. This may be called when the factory system property
     * is changed, in order to ensure that the new implementation is properly used.
     */
    public static void reset()
    {
        // The next getInstance reads the system property again and creates a fresh instance.
        instance = null;
    }
}
