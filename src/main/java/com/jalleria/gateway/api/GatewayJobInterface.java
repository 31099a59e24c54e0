package com.jalleria.gateway.api;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
* The GatewayJobInterface interface represents both the ends of a job on the 
* targeted gateway. The interface represents the request to be executed and 
* the response that will be returned. The object is typically reused 
* until no longer needed. The following is a typical use:
* <br><b><code>GatewayJobInterface JobObj = GatewayJobInterfaceFactory.getInstance(className).getGatewayJob(props);</code></b><br>
* Inside a loop:<br>
* Set request data using setXXX(), typically <b>setParameter(...)</b><br>
* Call <b>done</b>; a ResponseException signals an error<br>
* The response data can be obtained using getXXX(), typically 
* <b>getCycleData()</b>.
*
* @see GatewayInterfaceFactory
* @see GatewayJobInterfaceFactory
*/
public interface GatewayJobInterface {

  /**
	* Implementations of the <b>done</b> method should run the job after
  * all the data has been populated.
	*/
  public void done() throws ResponseException;

  /**
	* Implementations of the <b>getActiveLength</b> method should return the 
  * length of the data in the response that is valid assuming the valid data is 
  * stored at the start of the response.
  * 
  * @return the active length of the return data
  */
  public int getActiveLength();

  /**
	* Implementations of the <b>getBytes</b> method should return the data array
  * contained in the response in bytes.
  * 
  * @return the byte array of the data returned
  */
  public byte[] getBytes(Properties props);

  /**
 	* Implementations of the <b>getCycleData</b> method should 
  * return data from the current cycle as a Vector.<br>
  * @return a Vector of the data in the current cycle returned
  */
  public Vector getCycleData();

  /**
	* Implementations of the <b>getError</b> method should return the error 
  * information returned 
  * 
  * @return the error string returned from running this job
  */
  public String getError();

  /**
	* Implementations of the <b>getParameter</b> method should return parameters
  * to be passed to the called gateway program.<br>
  * Typically each parameter has a name and a value
  * 
  * @param name the name (ID) of the parameter we wish to get
  * @return the value of the parameter requested
  */
  public Object getParameter(String name);

  /**
	* Implementations of the <b>getParameters</b> method should return 
  * request parameters as a hashtable.<br>
  * Typically each parameter has a name and a values (there might be more than 
  * one value).
  *
  * @return the hashtable of the parameters requested
  */
  public Hashtable getParameters();

  /**
  * Implementers of the <b>getProperties</b> method should return the properties
  * object used to initialise the object
  * 
  * @return the properties object used to initialise the object
  */
  public Properties getProperties();

  /**
  * Implementers of the <b>getProperty</b> method should return the property
  * requested. This is related to gateway rather then "java" properties
  * 
  * @param propName the name of the property
  * @return the value of the object (could be data object associated with a
  * property)
  */
  public Object getProperty(String propName);

  /**
	* The <b>hasNextCycle</b> method should return false there are no more 
  * cycles for the current response.
  *
  * @return true if there are more records, otherwise false
  */
  public boolean hasNextCycle();

  /**
  * Implementers of the <b>isCycleComplete</b> method should return true 
  * if the cycle of data from an array requested is complete.
  *
  * @return TRUE if the cycle request has completed
  **/
  public boolean isCycleComplete();

  /**
	* Implementations of the <b>isFinished</b> method should return true if the 
  * service executed has finished. 
  *
  * @return true if the service has finished
  */
  public boolean isFinished();

  /**
	* Implementations of the <b>reset</b> method should reset the internal data 
  * structures/properties to allow the reuse of this method.
	*/
  public void reset();

  /**
	* Implementations of the <b>setError</b> method should set the error 
  * information 
  * 
  * @param error the error string related to this job set in the response object
  */
  public void setError(String error);

  /**
	* Implementations of the <b>setParameter</b> method should set parameters
  * to be passed to the called gateway program.<br>
  * Typically each parameter has a name and a value.
  * 
  * @param name the name (ID) of the parameter we wish to set.
  * @param param the value of the parameter associated with this name
  */
  public void setParameter(String name, String param);

  /**
	* Implementations of the <b>setParameter</b> method should set parameters
  * to be passed to the called gateway program.<br>
  * Typically each parameter has a name and a value.
  * 
  * @param name the name (ID) of the parameter we wish to set.
  * @param params the values of the parameter associated with this name (in an 
  * array)
  */
  public void setParameter(String name, String[] params);

    /**
  * Implementations of the <b>setParameters</b> method should set parameters
  * to be passed to the called gateway program.
  * 
  * @param params the hashtable containing the parameters to be passed to the
  * gateway job.
  */
  public void setParameters(Hashtable params);

  /**
  * Implementers of the <b>setProperties</b> method should set properties that 
  * affect how the methods of this object function.
  * 
  * @param properties the properties object used to initialise the object
  */
  public void setProperties(Properties properties)throws IllegalArgumentException;
}
