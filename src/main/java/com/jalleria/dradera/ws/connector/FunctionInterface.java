package com.jalleria.dradera.ws.connector;

import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

/**
 * A function a Connector presents: its name, input parameters and return parameters.
 */
public interface FunctionInterface {
	public String getName();

	public ValueParameterInterface[] getParameters();

	public ValueParameterInterface[] getReturnParameters();

	/**
	 * Connectors write their results back into the same function object through this.
	 */
	public void setReturnParameters(ValueParameterInterface[] returnParameters);
}
