package com.jalleria.dradera.ws.connector;

import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

/**
 * A function presented by a Connector.
 */
public class Function implements FunctionInterface {
	private String name;
	/**
	 * The alias is stored, but nothing here reads it back.
	 */
	private String alias;
	private String description;
	private ValueParameterInterface[] parameters;
	private ValueParameterInterface[] returnParameters;

	/**
	 * The arrays are kept as passed, so later changes to them by the caller show through the
	 * getters.
	 */
	public Function(String name, String alias, String description, ValueParameterInterface[] parameters, ValueParameterInterface[] returnParameters) {
		this.name = name;
		this.alias = alias;
		this.description = description;
		this.parameters = parameters;
		this.returnParameters = returnParameters;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ValueParameterInterface[] getParameters() {
		return parameters;
	}

	public ValueParameterInterface[] getReturnParameters() {
		return returnParameters;
	}

	/**
	 * Lets a connector replace the outputs after executing the function.
	 */
	public void setReturnParameters(ValueParameterInterface[] returnParameters) {
		this.returnParameters = returnParameters;
	}
}
