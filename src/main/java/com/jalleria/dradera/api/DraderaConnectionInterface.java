package com.jalleria.dradera.api;

/**
 * Host and port are both kept as strings, so no numeric range is enforced here. The names from
 * getRequiredProperties() must be set before execute is called.
 */
public interface DraderaConnectionInterface
{

	/**
	 * If required, the implementation class will connect to the system in this
	 * method.
	 * @param task the task to connect to the system for
	 * @throws DraderaException if an error occurs while validating the task
	 * properties or connecting to the DradeRa application.
	 */
	public DraderaTaskInterface execute(DraderaTaskInterface task)
	throws DraderaException;
	/**
	 * Get the current host to connect to.
	 * @return The host string.
	 */
	public String getHost();
	/**
	 * @return The port number.
	 */
	public String getPort();
	/**
	 * Get the list of properties that must be set prior to calling
	 * {@link #execute(DraderaTaskInterface)}.
	 * @return The list of names of the required properties as an array.
	 */
	public String[] getRequiredProperties();
	/**
	 * Set the host to connect to.
	 * @param host The host string.
	 */
	public void setHost(String host);
	/**
	 * Set the port number.
	 * @param port The port number.
	 */
	public void setPort(String port);

}
