package com.jalleria.concerto.xa.objectmodel.proivtask;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;
import com.jalleria.concerto.xa.ResourceTerminationInterface;
import com.jalleria.dradera.api.DraderaConnectionInterface;
import com.jalleria.dradera.api.DraderaException;
import com.jalleria.dradera.api.DraderaTaskInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the base class for the DraderaTask script objects.
 */
public abstract class DraderaTaskObjectBase extends ESObjectFunctions
		implements ResourceFreeInterface, ResourceHogVisitableInterface, ResourceTerminationInterface {
	// Important script property names and values (also used in prototype)
	protected static final String PARAMETERS = "parameters";
	// Default delimiter character code (a comma)
	protected static final int DEFAULT_DELIMITER = ',';
	protected static final String DELIMITER = "delimiter";
	protected static final String DELIMITER_SPLIT = "delimiterSplit";
	protected static final String DISABLE_OUTPUT = "disableOutput";
	protected static final String COLLECT_REPORTS = "collectReports";
	protected static final String ERROR = "error";
	/**
	 * Returned by getTaskName when no task name is set.
	 */
	protected static String NOT_AVAILABLE = "Not available";
	
	// XML prefix for XML test in getXmlReportAsString
	protected static String XML_PREFIX="<?xml"; 
	
	// The default encoding setting if encoding type is not set in the task.
    protected static final String DEFAULT_ENCODING="UTF8";
    // The default port setting if port is not set in the task.
    protected static final String DEFAULT_PORT="5432";
    // The default environment setting if environment is not set in the task.
    protected static final String DEFAULT_ENVIRONMENT="";
    // The default system password setting if system password is not set in the task.
    protected static final String DEFAULT_SYS_PWD="";
    // The default system user id setting if system user id is not set in the task.
    protected static final String DEFAULT_SYS_UID="";
    // The default operator password setting if operator password is not set in the task.
    protected static final String DEFAULT_OPER_PWD="";
    // The default operator id setting if operator id is not set in the task.
    protected static final String DEFAULT_OPER_ID="";
    // The default code Division setting if code Division is not set in the task.
    protected static final String DEFAULT_CODIV="";
    // The default machine setting if machine is not set in the task.
    protected static final String DEFAULT_MACHINE="";
    // The default task name setting if task name is not set in the task.
    protected static final String DEFAULT_TASKNAME="";
    // The default task timeout, 3 minutes
    public static final long DEFAULT_TASK_TIMEOUT_MILLIS = 180000;
    // The task timeout in use, may be changed at runtime
    public static long TASK_TIMEOUT_MILLIS=DEFAULT_TASK_TIMEOUT_MILLIS;
    
	/**
	 * The value of the delimiter property when the script gives none.
	 */
	protected int delimiter = DEFAULT_DELIMITER;
    
	/**
	 * Set by execute and kept until freeResources, because nextReport reads from it.
	 */
	protected DraderaTaskInterface ti = null;
	/**
	 * Holds the connection only for the length of execute.
	 */
	protected DraderaConnectionInterface ci = null;
	
    /**
     * Constructor.
     * 
     * @param esClass 
     *            The class name of object.
     * @param prototype 
     *            The prototype of object.
     * @param context 
     *            The active context.
     */
	public DraderaTaskObjectBase(String esClass, ESRunObject prototype, ContextInterface context) {
		super(esClass, prototype, context);
	}

	/**
	 * Accept a resource hog visitor.
	 * @param visitor
	 * @return the result of the visit
	 */
	public abstract String accept(ResourceHogVisitorInterface visitor);

	/**
	 * Returns whether the task ran. Failures are reported in the error property rather than
	 * thrown.
	 */
	abstract boolean execute(ContextInterface ci);

	public abstract String getTaskName();
	
    /**
     * Convert the delimiter to a character code, the esSource delimiter is expected (but not
     * mandatory) to be a numeric character code, falling back to the first character of its string value.
     * 
     * @param esDelimiter An ESRunObject reference to the delimiter.
     * @return The delimiter character code as an int, 0 if none could be found.
     */
	protected int delimiterConvert(ESRunObject esDelimiter) {
		// A numeric delimiter such as 59 is used as the character code. A value whose number is 0,
		// or not a number (Java casts NaN to 0), falls back to its first character, so ";" gives
		// 59. The string "0" gives 48, and an empty string gives 0.
		int iDelimiter = (int) toNumber(esDelimiter);
		if (iDelimiter == 0) {
			// The fallback needs esDelimiter to be a value object.
			String sDelimiter = ((ESObjectValueInterface)esDelimiter).stringValue();
			if (sDelimiter.length() > 0)
				iDelimiter = (int)sDelimiter.charAt(0);
		}
		return iDelimiter; 
	}
	
    /**
     * Free up references.
     */
	public void freeResources() {
		// Called on context release and by terminate. After this, nextReport has no task to read
		// from.
		ti = null;
		ci = null;		
	}
    
    /**
     * Get the properties from esThis, skipping properties that are not values.
     * 
     * @param properties
     *            An array of the property names.
     * @return
     *            A Properties object containing the property names and values.
     * @throws NoSuchFieldException
     */
    protected Properties getProperties(String[] properties)
	    throws NoSuchFieldException {

	// Names whose values are not value objects are skipped silently. The first name that is not
	// set aborts the whole read.
	Properties props = new Properties();
	String current = "";
	try {
	    for (int i = 0; i < properties.length; i++) {
	    	ESRunObject esProp;
			    current = properties[i];
		    esProp = get(current);
		    if (esProp instanceof ESObjectValueInterface) {
		    	String prop = ((ESObjectValueInterface)esProp).stringValue();			
		    	props.put(properties[i], prop);
		    }
	    }
	    return props;
	} catch (NoSuchFieldException e) {
	    // The rethrown exception names the property so the error text can show it.
	    throw new NoSuchFieldException(current + " has not been set.");
	}
    }
    
    /**
     * Get the XML report from a Vector of String which is potentially XML.
     * @param reportv - the parts of the report
     * @param context - the context (to create the ESObject result)
     * @return an ESObject if the report is XML or null if not
     */
	private ESRunObject getXmlReportAsString(Vector reportv, ContextInterface context) {
        // Returns null for a null or empty vector, for any part that is not a String, or for text
        // that does not start with "<?xml" once leading whitespace is ignored.
        if (reportv != null && reportv.size() > 0) {
        	StringBuffer sb = new StringBuffer();
        	String sStart = new String();
        	boolean checked = false;
        	for (int i=0; i<reportv.size(); i++) {
        		Object report = reportv.get(i);
        		if (!(report instanceof String))
        			return null; // Not a plain string report
        		String reportpart = (String)report;
        		// Ignore white space at the start
        		if (i == 0 || checked == false) {
        			sStart = sStart + reportpart.trim();
        			if (sStart.length() >= XML_PREFIX.length()) {
        				if (!sStart.startsWith(XML_PREFIX))
        					return null;
        				else
        					checked = true;
        			}
        		}
        		// Parts are appended untrimmed, so the returned text keeps its original
        		// whitespace.
        		sb.append(reportpart);
        	}
			// If all the parts together are shorter than the prefix, checked stays false and null
			// is returned.
			return checked ? new ESObject(sb.toString(), context) : null;
        }
        return null;
	}
	
    /**
     * Get the next report part from the task into the reportOutput property.
     * Set the result properties for the report receipt.
     *  
     * @param context - the object used to create the ESObjects 
     * @return true if there is another report part
     */
    protected boolean nextReport(ContextInterface context) {
    	// Get the next report, output it then move onto the next one
        boolean hasNextReport = true;
    	// Needs ti from an earlier execute.
    	if (ti.hasNextReport()) {
        	Vector reportv = null;
        	try {
        		reportv = ti.getNextReport();
        	} catch (DraderaException pe) {
        		ESObject error = new ESObject("The report data could not be retrieved: " +
        				pe.getMessage(), context);
        		put(ERROR, error);
        	}
        	ESRunObject resultDoc = null;
        	// An XML report becomes a single string; any other report becomes an array.
        	if ((resultDoc = getXmlReportAsString(reportv, context)) != null)
        		put("reportOutput", resultDoc);
        	else
        		put("reportOutput", vectorToArray(reportv, context));
        } else
        	hasNextReport = false;
    	
        return hasNextReport;
    }

	/**
	 * Utility to set a 'built-in' property in esThis.
	 * 
	 * @param property The property name
	 * @param value The ESRunObject value
	 */
    protected void putBuiltIn(String property, ESRunObject value) {
    	// The attributes are set on the property just stored, so the script cannot reassign,
    	// enumerate or delete the function.
    	super.put(property, value);
    	// Set as all the attributes that built-in properties should have.
	    ESProperty p = (ESProperty) localGet(property);
	    p.setReadOnly(true);
	    p.setDontEnum(true);
	    p.setDontDelete(true);		
	    p.setReturnCopy(true);
    }
    
    /**
     * Set the parameters property into the task.
     * 
     * @param taskInterface - reference to the interface to set the parameters on.
     * 
     * @throws NoSuchFieldException - if parameters are not defined
     */
    protected void setInParameters(DraderaTaskInterface taskInterface) 
    throws NoSuchFieldException {
   	   
	   // A missing parameters property throws NoSuchFieldException, and a value that is not an
	   // ESObject fails the cast.
	   ESObject current = (ESObject) get(PARAMETERS);

	   if (current != null) {
		   Hashtable parameters = new Hashtable();

		   Enumeration enumi = current.fields();
		   while (enumi.hasMoreElements()) {
			   String name = (String) enumi.nextElement();
			   ESRunObject parameterRO = current.get(name);
			   // Array values are passed to the task as String[]; any other value is passed as its
			   // string form.
			   if (parameterRO instanceof ESArrayAccessInterface) {
				   ESArrayAccessInterface parameterArray = (ESArrayAccessInterface)parameterRO;
				   int parameterLength = parameterArray.getLength();
				   String[] parameterSA = new String[parameterLength];
				   // Null or undefined items are passed as null entries
				   for (int i=0; i<parameterLength; i++) {
					   ESRunObject parameterItemRO = (ESRunObject)parameterArray.get(i);
					   if (!((ESObjectValueInterface)parameterItemRO).isNull() &&
						   !((ESObjectValueInterface)parameterItemRO).isUndefined()) {
						   parameterSA[i] = ((ESObjectValueInterface)parameterItemRO).stringValue();
					   } else {
						   parameterSA[i] = null;
					   }
				   }
				   parameters.put(name, parameterSA);			   
			   } else 
				   parameters.put(name, ((ESObjectValueInterface)parameterRO).stringValue());
		   }
		   // The task receives the parameters only when the property is present.
		   taskInterface.setParameters(parameters);
		 }
    }
    
    /**
     * Store the out parameters from the task in the parameters property.
     * @param parameters
     * @throws NoSuchFieldException
     */
    protected void setOutParameters(Hashtable parameters)
    		throws NoSuchFieldException {
    	
    	// A null or empty table leaves the parameters property unchanged.
    	if (parameters != null && parameters.size() > 0) {
    		ESObject current = (ESObject)get(PARAMETERS);
    		if (current == null) {
				current = new ESObject(context);
				put(PARAMETERS, current);
    		}
    		ESRunObject parameterRO;
    		for (Enumeration enumi = parameters.keys(); enumi.hasMoreElements(); ) {
	   		   String paramName = (String)enumi.nextElement();
	   		   Object paramValue = parameters.get(paramName);
	   		   // Any value that is not a String is taken to be a String[].
	   		   if (!(paramValue instanceof java.lang.String)) {
	   			   String[] parameterSA = (String[])paramValue;
	   			   // Get the current value of this parameter
	   			   ESRunObject currentParam = null;
	   			   try {
	   			      currentParam = current.get(paramName);
	   			   } catch (NoSuchFieldException e) {
	   				   // Do nothing as the parameter is not set
	   			   }
	   			   // An existing array is reused and grown if it is shorter. Entries past the
	   			   // returned length keep their old values: if the array has 5 entries and 3 come
	   			   // back, entries 3 and 4 are unchanged.
	   			   if (currentParam instanceof ESArrayAccessInterface) {
	   				   // If the current arrays doesn't have enough entries then grow it
	   				   if (((ESArrayAccessInterface)currentParam).getLength() < parameterSA.length) {
	   					   // The new array is as long as the returned one. Old entries are copied
	   					   // first and then overwritten by the loop below.
	   					   ESArrayAccessInterface tempParam = context.newArray(parameterSA.length);
	   					   for (int i=0; i<((ESArrayAccessInterface)currentParam).getLength(); i++) {
	   						   tempParam.put(i,((ESArrayAccessInterface)currentParam).get(i));
	   					   }
	   					   currentParam = tempParam;
	   				   }
	   				   parameterRO = currentParam;
	   			   } else
	   				   parameterRO = context.newArray(parameterSA.length); 
	   			 
		   		   for (int i=0; i<parameterSA.length; i++) {
		   			   String value = parameterSA[i];
		   			   if (value == null)
		   				  ((ESArrayAccessInterface)parameterRO).put(i, context.newUndefinedPrimitive());
		   			   else
		   				  ((ESArrayAccessInterface)parameterRO).put(i,context.newStringPrimitive((String)value));   			       
		   		   }
	   		   } else 
	   			  parameterRO = context.newStringPrimitive((String)parameters.get(paramName));
	   		   current.put(paramName, parameterRO);
    		}
    	}
    }
    
	public void terminate() {
		freeResources();
	}
	
	/**
	 * Convert the vector of string[] into an XA array.
	 * @param arrayl 
	 * @param ci 
	 * @return the array containing string array entries or XA Array entries.
	 */
	protected ESArrayAccessInterface vectorToArray(Vector arrayl,
			ContextInterface ci) {
		// A null vector gives an empty array.
		ESArrayAccessInterface mainArray = ci.newArray(arrayl != null ? arrayl.size() : 0);
		if (arrayl != null) {
	       	 for (int i = 0 ; i < arrayl.size(); i++) {
				// The task's split setting decides the element type: String[] rows when splitting,
				// plain Strings otherwise.
				if (ti.getDelimiterSplit()) {
					ESObject innerObj;
		       	    String[] partArray = (String[])arrayl.elementAt(i);
					ESArrayAccessInterface innerArray = ci.newArray(partArray.length);
					for (int j = 0 ; j < partArray.length; j++) {
			   	      innerObj = new ESObject((String)partArray[j],ci);
			   	      innerArray.put(j, 
		   	             innerObj);
					}
					mainArray.put(i,innerArray);
		       	 } else {
		       		 mainArray.put(i,
		           		new ESObject(((String)arrayl.elementAt(i)),ci));   	       
		       	 }
			}
		}
		return mainArray;
	}

}
