/*
 * Builds the RPC-literal part of a WSDL definition for one web service, next to the
 * document-literal appender. The constructor creates a port type, an rpc-style SOAP HTTP binding
 * and a port under names with an Rpc suffix, and adds the port to the given service. Each
 * addFunction call defines input and output messages, lets each parameter object add its own parts
 * to them, and adds a matching operation whose SOAP bodies are literal in the types namespace.
 * Unlike the document-literal appender, it creates no request or response elements in the schema
 * itself.
 */
package com.jalleria.dradera.ws.servlet.wsdl;

import com.jalleria.dradera.ws.parameters.ParameterInterface;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;
import com.jalleria.dradera.ws.servlet.ExecutableFunctionInterface;
import com.jalleria.dradera.ws.servlet.WebServiceInterface;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class RPCLiteralWsdlFunctionAppender implements WSDLFunctionAppenderInterface {
	
	/**
	 * Created once in the constructor and shared by every addFunction call, so all RPC operations
	 * of the service sit on one port type and binding.
	 */
	Binding binding;
	PortType portType; 
	ExtensionRegistry extReg;
	Definition definition;
	String baseURL;
	String serviceName;
	int numFunctions;
	
	public RPCLiteralWsdlFunctionAppender(
			WebServiceInterface webService, 
			Definition definition, 
			Service service,
			String baseURL) throws WsdlCreationException, WSDLException {
		numFunctions = 0;
		this.definition = definition;
		this.baseURL = baseURL;
		
		String tns = "http://www.vendor.example/dradera/webservices/wsdl";
		serviceName = webService.getAlias();
		
		portType = definition.createPortType();
		portType.setUndefined(false);
		// The Rpc suffix keeps these names apart from the document-literal ones: alias Orders
		// gives OrdersRpcPortType, OrdersRpcSoapBinding and OrdersRpcPort, the last being the name
		// the builder removes when no RPC function exists.
		portType.setQName(new QName(tns, serviceName+"RpcPortType"));
		
		binding = definition.createBinding();
		binding.setUndefined(false);
		binding.setQName(new QName(tns, serviceName+"RpcSoapBinding"));
		binding.setPortType(portType);
		
		extReg = definition.getExtensionRegistry();
		SOAPBinding soapBinding = (SOAPBinding) extReg.createExtension(Binding.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding"));
		// In rpc style each SOAP body is wrapped in an element named after the operation, with one
		// child per message part.
		soapBinding.setStyle("rpc");
		soapBinding.setTransportURI("http://schemas.xmlsoap.org/soap/http");
		binding.addExtensibilityElement(soapBinding);
		
		Port port = definition.createPort();
		port.setName(serviceName+"RpcPort");
		port.setBinding(binding);
		SOAPAddress soapAddress = (SOAPAddress) extReg.createExtension(Port.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "address"));
		// Same address as the document-literal port; both ports point at one endpoint.
		soapAddress.setLocationURI(baseURL+serviceName);
		port.addExtensibilityElement(soapAddress);
		service.addPort(port);
	}
	
	public void addFunction(ExecutableFunctionInterface executableFunction,
			Element schema) throws WsdlCreationException, WSDLException {
		
		// Null or any other style is rejected before counting, so numFunctions only counts
		// rendered functions.
		if (!("rpc-literal".equals(executableFunction.getStyle())))
			throw new WsdlCreationException("RPCLiteralWsdlFunctionAppender can only be used for functions of type 'rpc-literal'");
		
		numFunctions++;
		
		String tns = "http://www.vendor.example/dradera/webservices/wsdl";
		
		Message inputMessage, outputMessage;
		Input input;
		Output output;
		Operation operation;
		
        inputMessage = definition.createMessage();
        inputMessage.setUndefined(false);
        inputMessage.setQName(new QName(tns, executableFunction.getAlias()+"Input"));
        // Both messages are registered with no parts yet; the parameter objects fill them in
        // below.
        definition.addMessage(inputMessage);

        outputMessage = definition.createMessage();
        outputMessage.setUndefined(false);
        outputMessage.setQName(new QName(tns, executableFunction.getAlias()+"Output"));
        definition.addMessage(outputMessage);
		
        ValueParameterInterface[] inputParameters = executableFunction.getParameters();
        
        // Each parameter receives the definition, the message to extend, the schema root and the
        // function alias; a null array leaves the message without parts.
        if (inputParameters != null)
        	for (int j = 0; j < inputParameters.length; j++)
        		inputParameters[j].renderIntoRPCWSDL(definition, inputMessage, schema, executableFunction.getAlias());
        
		// Return parameters fill the output message the same way; a null array gives an output
		// message with no parts.
		ParameterInterface[] outputParameters = executableFunction.getReturnParameters();
        
        if (outputParameters != null)
        	for (int j = 0; j < outputParameters.length; j++)
        		outputParameters[j].renderIntoRPCWSDL(definition, outputMessage, schema, executableFunction.getAlias());
        
        operation = definition.createOperation();
        operation.setUndefined(false);
        operation.setName(executableFunction.getAlias());
        input = definition.createInput();
        input.setMessage(inputMessage);
        output = definition.createOutput();
        output.setMessage(outputMessage);
        operation.setInput(input);
        operation.setOutput(output);
        portType.addOperation(operation);
        definition.addPortType(portType);
        
        BindingOperation bindingOperation = definition.createBindingOperation();
        bindingOperation.setName(executableFunction.getAlias());
        SOAPOperation soapOperation = (SOAPOperation) extReg.createExtension(BindingOperation.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "operation"));
        // Every operation shares the service address as its soapAction.
        soapOperation.setSoapActionURI(baseURL+serviceName);
        bindingOperation.addExtensibilityElement(soapOperation);

        BindingInput bindingInput = definition.createBindingInput();
        SOAPBody soapBodyIn = (SOAPBody) extReg.createExtension(BindingInput.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "body"));
        soapBodyIn.setUse("literal");
        // In rpc-literal the operation wrapper and its part elements are qualified by this
        // namespace, which is the same types namespace the builder declares as the schema's target
        // namespace.
        soapBodyIn.setNamespaceURI("http://www.vendor.example/dradera/webservices/types");
        bindingInput.addExtensibilityElement(soapBodyIn);
        bindingOperation.setBindingInput(bindingInput);

        BindingOutput bindingOutput = definition.createBindingOutput();
        SOAPBody soapBodyOut = (SOAPBody) extReg.createExtension(BindingInput.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "body"));
        soapBodyOut.setUse("literal");
        soapBodyOut.setNamespaceURI("http://www.vendor.example/dradera/webservices/types");
        bindingOutput.addExtensibilityElement(soapBodyOut);
        // The output body reuses the input settings, so requests and responses are qualified
        // alike.
        bindingOperation.setBindingOutput(bindingOutput);

        binding.addBindingOperation(bindingOperation);
        
        definition.addBinding(binding);
	}

	/**
	 * Returns the shared RPC binding with every operation added so far.
	 */
	public Binding getBinding() {
		return binding;
	}

	/**
	 * Zero means no rpc-literal function was accepted.
	 */
	public int getNumFunctions() {
		return numFunctions;
	}

}
