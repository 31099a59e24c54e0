package com.jalleria.utils.config;

import com.jalleria.utils.dom.DOMHelper;
import com.jalleria.utils.dom.NodeHelperException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Builds a configuration object using the passed in Node (org.w3c.dom) object.
 * <P>
 * This class takes a Node reference in one of it's constructors and associates
 * this with an instance of type Node called configDoc. buildConfiguration method
 * will instantiate a set of beans and populate it with data associated with the
 * instance of the Node class passed in. For example, if we have a system which
 * accesses an XML file and returns a Node object this can then be passed into 
 * BasicConfiguration or an instance of an alternative implementation of that 
 * interface.
 * 
 *
 */
public abstract class BasicConfigurationImpl extends BasicConfigurationRoot implements BasicConfigurationInterface
{
    // XML tag names
    public static final String INIT_PARAM_ELEMENT = "init-param";
    /**
     * The element names looked for among the direct children of configDoc.
     */
    public static final String ENV_ENTRY_ELEMENT = "env-entry";


    /**
	 * A hashtable containing the InitParam objects built whilst parsing the document.
	 */
	protected Hashtable initParams = new Hashtable();

    /**
	 * A hashtable containing the EnvEntry objects built whilst parsing the document.
	 */
	protected Hashtable environment = new Hashtable();

	/**
	 * The document/XML object passed in to the constructor used to build the configuration.
	 * This will be null if the basic constructor is used.
	 */
	protected Node configDoc = null;


	/**
	 * Basic constructor. If this constructor is used, the configDoc property will be null
	 * and the class is responsible for setting this at some point.
	 */
	public BasicConfigurationImpl()
	{
	}

	/**
	* Constructor that takes a Node returned by an XML builder.
	* The document Node should be the root of the the XML document and NOT a child.
	* See org.w3c.node specification for more details.
	*
	* @param document Document object to construct configuration from.
	* @throws ConfigurationException thrown on error.
	*/
	public BasicConfigurationImpl(Node document) throws ConfigurationException
	{
		// Parsing runs inside the constructor, so an overriding buildConfiguration runs before the
		// subclass's own field initializers.
		setConfigDoc(document);
		buildConfiguration();
	}

    /**
	 * Constructor that takes a Node returned by an XML builder.
	 * The document Node should be the root of the the XML document and NOT a child.
	 *
	 * @param document Document object to construct configuration from.
     * @param rootElementName The name of the root element for the configuration document.
	 * @throws ConfigurationException thrown on error.
	 */
	public BasicConfigurationImpl(Node document, String rootElementName) throws ConfigurationException
	{
        // The superclass rejects a document whose root element name differs, before anything is
        // parsed.
        super(document, rootElementName);
		setConfigDoc(document);
		buildConfiguration();
	}

	/**
     * Inspects the configDoc property to find and init parameters too instantiate
     * the relevant hashtables with bit of configuration information.
     * <p>
     * Duplicate keys in the configuration file cause an error.
	 *
     * @throws ConfigurationException Thrown on parse exceptionhandling
	 */
    protected void buildConfiguration() throws ConfigurationException
	{
        // By default a repeated name is an error.
        buildConfiguration(false);
    }

    /**
     * Inspects the configDoc property to find init parameters to instantiate
     * the relevant data structures with configuration information.
     *
     * @param allowDuplicates if set to true up allow over writing of keys in the
     * configuration file, if set to false throws error on duplication.
     *
     * @throws ConfigurationException Thrown on parse exceptionhandling
	 */
    protected void buildConfiguration(boolean allowDuplicates) throws ConfigurationException
	{
		//Start with any init params
		// find elements that have the tag name init-param
		ArrayList elements = DOMHelper.GetNamedChildElements(configDoc, INIT_PARAM_ELEMENT);
		InitParamInterface initParam;
        int elementSize;
		if (elements != null)
		{
			elementSize = elements.size();

			for (int i = 0; i < elementSize; i++)
			{
                try
				{
                    // InitParamImpl requires exactly one non-empty param-name and one non-empty
                    // param-value. Entries added before a failing element stay in the table.
                    initParam = (InitParamInterface) new InitParamImpl((Node) elements.get(i));
					// A repeated param is an error unless duplicates are allowed,
					// in which case the later one replaces the earlier
					if ((initParams.containsKey(initParam.getName()))&(!allowDuplicates))
					{
						throw new ConfigurationException("Duplicate init-param " + initParam.getName() + " present.");
					}
					// When duplicates are allowed, a later element with the same name replaces the
					// earlier one.
					initParams.put(initParam.getName(), initParam);
				}
				catch (NodeHelperException nhe)
				{
					// Only the message text of the cause is kept.
					throw new ConfigurationException("Error building service configuration: " + nhe.getMessage());
				}
			}
		}

        //Now check for any environment entries (env-entry elements).
		elements = DOMHelper.GetNamedChildElements(configDoc, ENV_ENTRY_ELEMENT);
		EnvEntryInterface envEntry;
		if (elements != null)
		{
			elementSize = elements.size();
			for (int i = 0; i < elementSize; i++)
			{
				try
				{
					// EnvEntryImpl has already converted the value to its declared type, so a bad
					// Integer or an unknown type fails here.
					envEntry  = (EnvEntryInterface) new EnvEntryImpl((Node) elements.get(i));
					if ((environment.containsKey(envEntry.getName()))&(!allowDuplicates))
					{
						throw new ConfigurationException("Duplicate env-entry " + envEntry.getName() + " present.");
					}
					environment.put(envEntry.getName(),envEntry);
				}
				catch (NodeHelperException nhe)
				{
					throw new ConfigurationException("Error reading env-entry: " + nhe.getMessage());
				}
			}
		}
	}

    /**
	 * Instantiates an object.
     *
     * @param classNameToInstantiate The name of the class to attempt to instantiate
     * @param interfaceClassName The interface to check against the classNameToInstatiate to ensure
     * it warrants instantiation
     *
     * @throws ConfigurationException thrown on error.
	 */
	protected Object instantiateObject(String classNameToInstantiate, String interfaceClassName) throws ConfigurationException
	{
        Object tempObject;
        ClassLoader cl;

        try
		{
			// Uses the loader of the runtime class, so the named classes must be visible to it.
			cl = getClass().getClassLoader();
            Class clazz = cl.loadClass(classNameToInstantiate);
			tempObject = null;

            //now check we have what we were looking for and
            //is assignable from the passed in class
            Class intf = null;
			try
			{
				intf = cl.loadClass(interfaceClassName);
			}
			catch (ClassNotFoundException e)
			{
				throw new ConfigurationException("Unable to load " + interfaceClassName );
			}

            // Check service class implements the required interface.
			if (!intf.isAssignableFrom( clazz ) )
			{
				throw new ConfigurationException("Class " + classNameToInstantiate
                                                 + " is not assignable from " + intf.getName());
			}

			try
			{
				// Requires an accessible no-argument constructor.
				tempObject = clazz.newInstance();
			}

		    catch (IllegalAccessException e)
			{
				throw new ConfigurationException("Illegal access instantiating class "
                                                 + classNameToInstantiate + " details:" + e.getMessage());
			}
            catch (InstantiationException e)
			{
				throw new ConfigurationException("Instantiation error class " + classNameToInstantiate
                                                 + " details " + e.getMessage());
			}
		}
		catch (ClassNotFoundException e2)
		{
			throw new ConfigurationException("Unable to load class " + classNameToInstantiate + ", class not found." );
		}
        return tempObject;
	}

	/**
	 * Returns an environment entry object for the passed in name.
	 *
	 * @param environmentEntryName The key identifying the environment entry.
	 * @return Environment entry object or null if it could not be found.
	 */
	public Object getEnvEntryValue(String environmentEntryName)
	{
		Object value = null;
		// A null name throws NullPointerException from Hashtable.
		EnvEntryInterface envEntry = (EnvEntryInterface) environment.get(environmentEntryName);
		if (envEntry != null)
		{
			// The value is a String, Boolean, Integer, Double or Float, depending on
			// env-entry-type.
			value = envEntry.getValue();
		}
		return value;
	}

	/**
	 * Returns an environment entry description for the passed in key.
	 *
	 * @param environmentEntryName The key identifying the environment entry.
	 * @return Environment entry description or null if it could not be found.
	 */
	public String getEnvEntryDescription(String environmentEntryName)
	{
		String description = null;
		EnvEntryInterface envEntry = (EnvEntryInterface) environment.get(environmentEntryName);
		if (envEntry != null)
		{
			description = envEntry.getDescription();
		}
		return description;
	}

	/**
	 * Returns an enumeration of all environment entry names for the present configuration document.
	 *
	 * @return Enumeration containing names of environment entries.
	 */
	public Enumeration getEnvEntryNames()
	{
		// The enumeration follows Hashtable order, not document order.
		return environment.keys();
	}

	/**
	 * Retrieves an init param entry from the hashtable containing based on
	 * the instance of init-param entries created during processing.
	 *
	 * @param className The name of the init paraq to return
	 *
	 * @return The init parame value from the hashtable.
	 */
	public String getInitParam(String className)
	{
		InitParamInterface ipi = (InitParamInterface) initParams.get(className);
		if (ipi != null)
		{
		    // Init param values are always raw strings and are never converted.
		    return ipi.getValue();
		}
		else
		{
		    return null;
		}
	}

	/**
	 * Returns an enumeration of all init param names for the present configuration document.
	 *
	 * @return Enumeration containing names of init param entries.
	 */
	public Enumeration getInitParamNames()
	{
		return initParams.keys();
	}

	/**
	* Retrieves the Node object used to construct the service/user/other
	* data model object.
	* @return configDoc object.
	*/
	public Node getConfigDoc()
	{
		return configDoc;
	}

	/**
	* Sets the node object to be used to construct the configuration object.
	* @param newConfigDoc A Node object.
	*/
	public void setConfigDoc(Node newConfigDoc)
	{
		// This does not rebuild the tables; buildConfiguration must be called again.
		configDoc = newConfigDoc;
	}
}
