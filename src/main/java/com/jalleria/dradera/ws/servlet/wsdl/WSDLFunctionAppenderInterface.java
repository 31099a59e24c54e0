/*
 * Contract for the style-specific appenders: addFunction renders one function into the definition
 * and schema, and the other two methods report the result afterwards.
 */
package com.jalleria.dradera.ws.servlet.wsdl;

import com.jalleria.dradera.ws.servlet.ExecutableFunctionInterface;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;

import javax.wsdl.Binding;
import javax.wsdl.WSDLException;

import org.w3c.dom.Element;

public interface WSDLFunctionAppenderInterface {
	
	void addFunction(ExecutableFunctionInterface executableFunction, Element root) throws WsdlCreationException, WSDLException;
	Binding getBinding();
	int getNumFunctions();
}
