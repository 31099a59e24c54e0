package com.jalleria.dradera.ws.connector;

/**
 * An object which acts as a gateway to a set of functions. Connector implementations should extend the base class produce in order
 * to support management on the Web Services's UI.
 * 
 * 
 */
public interface ConnectorInterface {
	/**
	 * Returns all the functions presented through this Connector.
	 * 
	 * @param refresh used to indicate whether or not the functions should be re-evaluated.
	 * @return an array of all the functions that we connect to
	 * @throws ConnectorGetFunctionsException
	 */
	public FunctionInterface[] getFunctions(boolean refresh) throws ConnectorGetFunctionsException;
	
	/**
	 * Executes the Function and returns the Values of the Parameter requested.
	 * 
	 * @param gs the function to execute
	 * @return the function containing the non-const values and outputs
	 * @throws ConnectorExecutionException
	 */
	public FunctionInterface execute(FunctionInterface gs) throws ConnectorExecutionException;
	
	/**
	 * Returns whether or not this Connector should be enabled.
	 * 
	 * @return whether the Connector should be enabled or disabled
	 */
	public boolean isEnabled();
	
	/**
	 * Sets whether or not this Connector should be enabled.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled);
	
	/**
	 * Returns a UI friendly description of this Connector
	 * 
	 * @return a UI friendly description of this Connector
	 */
	public String getDescription();
	
	/**
	 * Sets the UI friendly description of this Connector
	 * @param description
	 */
	public void setDescription(String description);
	
	/**
	 * The Connector is no longer required and has a chance to release and resources used or cleanup before removal.
	 * 
	 */
	public void done();

}
