package com.jalleria.dradera.ws.servlet;

import com.jalleria.dradera.ws.connector.ConnectorExecutionException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.connector.Function;
import com.jalleria.dradera.ws.connector.FunctionInterface;
import com.jalleria.dradera.ws.parameters.ParameterValueException;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

import org.w3c.dom.Node;

/**
 * A Connector's function as configured in a web service.
 */
public class ExecutableFunction implements ExecutableFunctionInterface {
	private ConnectorInterface connector;
	private String name;
	private String alias;
	private String style;
	private ValueParameterInterface[] parameters;
	private ValueParameterInterface[] returnParameters;

	public ExecutableFunction(ConnectorInterface connector, String name, String alias, String style, ValueParameterInterface[] parameters, ValueParameterInterface[] returnParameters) {
		this.connector = connector;
		this.name = name;
		// An empty or missing alias offers the function under its connector name.
		this.alias = (alias == null || alias.length() == 0) ? name : alias;
		this.style = style;
		this.parameters = parameters;
		this.returnParameters = returnParameters;
	}

	public String getAlias() {
		return alias;
	}

	public String getStyle() {
		return style;
	}

	public ValueParameterInterface[] getParameters() {
		return parameters;
	}

	public ValueParameterInterface[] getReturnParameters() {
		return returnParameters;
	}

	/**
	 * Works on clones of the configured parameters, so values read from one request do not stay in
	 * the arrays this object reuses for every call. Each input parameter reads its own value from
	 * the request element.
	 */
	public FunctionInterface execute(Node request) throws WebServiceIdentificationException, ParameterValueException, ConnectorExecutionException {
		Function f = new Function(name, alias, null, copy(parameters), copy(returnParameters));
		for (int i = 0; i < f.getParameters().length; i++) {
			f.getParameters()[i].populateFromXML(request);
		}
		return connector.execute(f);
	}

	/**
	 * The new array holds the clone() of each element, in the same order.
	 */
	private static ValueParameterInterface[] copy(ValueParameterInterface[] vpis) {
		ValueParameterInterface[] c = new ValueParameterInterface[vpis.length];
		for (int i = 0; i < vpis.length; i++) {
			c[i] = (ValueParameterInterface) vpis[i].clone();
		}
		return c;
	}
}
