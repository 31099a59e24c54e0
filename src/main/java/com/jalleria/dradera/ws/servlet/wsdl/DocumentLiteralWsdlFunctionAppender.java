/*
 * Builds the document-literal part of a WSDL definition for one web service. The constructor
 * creates a port type, a document-style SOAP binding over HTTP, and a port whose address is the
 * base URL followed by the service alias, and it adds that port to the given service at once. Each
 * addFunction call then appends request and response elements to the shared XML schema. It also
 * defines input and output messages whose single part points at those elements, and adds a
 * matching operation to the port type and binding. The caller reads getNumFunctions and getBinding
 * afterwards to decide whether to register the binding or drop the port.
 */
package com.jalleria.dradera.ws.servlet.wsdl;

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
import javax.wsdl.Part;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentLiteralWsdlFunctionAppender implements WSDLFunctionAppenderInterface {
	
	/**
	 * Created once in the constructor and shared by every addFunction call, so all
	 * document-literal operations of the service end up on the same port type and binding.
	 */
	Binding binding;
	PortType portType; 
	ExtensionRegistry extReg;
	Definition definition;
	String baseURL;
	String serviceName;
	/**
	 * Counts only functions accepted by addFunction; the builder treats zero as having no
	 * document-literal functions and removes this appender's port.
	 */
	int numFunctions;
	
	public DocumentLiteralWsdlFunctionAppender(
			WebServiceInterface webService, 
			Definition definition, 
			Service service,
			String baseURL) throws WsdlCreationException, WSDLException {
		numFunctions = 0;
		this.definition = definition;
		this.baseURL = baseURL;
		
		// Namespace for WSDL-level names such as the port type, binding and messages; the schema
		// elements that message parts point to live in the separate types namespace.
		String tns = "http://www.vendor.example/dradera/webservices/wsdl";
		serviceName = webService.getAlias();
		
		portType = definition.createPortType();
		portType.setUndefined(false);
		// With alias Orders this gives OrdersPortType, OrdersSoapBinding and the port OrdersPort;
		// the builder removes the port by that exact name, so the suffixes must stay in step with
		// it.
		portType.setQName(new QName(tns, serviceName+"PortType"));
		
		binding = definition.createBinding();
		binding.setUndefined(false);
		binding.setQName(new QName(tns, serviceName+"SoapBinding"));
		binding.setPortType(portType);
		
		extReg = definition.getExtensionRegistry();
		// Extensions come from the definition's own registry so that they are written out as
		// soap:binding, soap:address and so on.
		SOAPBinding soapBinding = (SOAPBinding) extReg.createExtension(Binding.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding"));
		soapBinding.setStyle("document");
		soapBinding.setTransportURI("http://schemas.xmlsoap.org/soap/http");
		binding.addExtensibilityElement(soapBinding);
		
		Port port = definition.createPort();
		port.setName(serviceName+"Port");
		port.setBinding(binding);
		SOAPAddress soapAddress = (SOAPAddress) extReg.createExtension(Port.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "address"));
		soapAddress.setLocationURI(baseURL+serviceName);
		port.addExtensibilityElement(soapAddress);
		// The port is registered now, before any function is known; if none follow, the builder
		// takes it out again.
		service.addPort(port);
	}
	
	public void addFunction(
			ExecutableFunctionInterface executableFunction,
			Element schema) throws WsdlCreationException, WSDLException {
		
		// Rejects every other style, including null, before the counter is touched, so
		// numFunctions only counts functions that were rendered.
		if ((!"document-literal".equals(executableFunction.getStyle())))
			throw new WsdlCreationException("DocumentLiteralWsdlFunctionAppender can only be used for functions of type 'document-literal'");
		
		numFunctions++;
		
		String tns = "http://www.vendor.example/dradera/webservices/wsdl";
		
        // render the function parameters as WSDL parameters into the schema
        Document document = schema.getOwnerDocument();
        // Reused first for the request element and then for the response element.
        Element element, complexType, sequence;
        
        // Render the input request parameters
        element = document.createElement("element");
        // The request element is named after the function alias and holds an anonymous complexType
        // with a sequence; each parameter renders into that sequence and also gets the schema root
        // and the alias.
        element.setAttribute("name", executableFunction.getAlias());
        complexType = document.createElement("complexType");
        sequence = document.createElement("sequence");
        element.appendChild(complexType);
        schema.appendChild(element);
        complexType.appendChild(sequence);
        
        ValueParameterInterface[] inputParameters = executableFunction.getParameters();
        
        // A null array leaves an empty sequence, so a function without parameters still gets its
        // request element.
        if (inputParameters != null)
        	for (int j = 0; j < inputParameters.length; j++)
        		inputParameters[j].renderIntoDocumentWSDL(sequence, schema, executableFunction.getAlias(), null);
        
        // Now render the output response parameters as a separate WSDL type
        element = document.createElement("element");
        // For a function aliased getOrder the response element is getOrderResponse, the name the
        // output message part refers to below.
        element.setAttribute("name", executableFunction.getAlias()+"Response");
        complexType = document.createElement("complexType");
        sequence = document.createElement("sequence");
        element.appendChild(complexType);
        schema.appendChild(element);
        complexType.appendChild(sequence);

        // Return parameters render into the response sequence in the same way as the request
        // parameters, again null-tolerant.
        ValueParameterInterface[] outputParameters = executableFunction.getReturnParameters();
        
        if (outputParameters != null)
        	for (int j = 0; j < outputParameters.length; j++)
        		outputParameters[j].renderIntoDocumentWSDL(sequence, schema, executableFunction.getAlias(), null);
        
        Message inputMessage, outputMessage;
        Operation operation;
        Part part;
        Input input;
        Output output;
        BindingInput bindingInput; 
        
        inputMessage = definition.createMessage();
        inputMessage.setUndefined(false);
        // Messages are named alias plus Input or Output, and each has one part called parameters.
        // The element names of those parts must match the request and response element names
        // created above, qualified by the types namespace that the builder sets as the schema's
        // target namespace.
        inputMessage.setQName(new QName(tns, executableFunction.getAlias()+"Input"));
        part = definition.createPart();
        part.setName("parameters");
        part.setElementName(new QName("http://www.vendor.example/dradera/webservices/types", executableFunction.getAlias()));
        inputMessage.addPart(part);
        definition.addMessage(inputMessage);

        outputMessage = definition.createMessage();
        outputMessage.setUndefined(false);
        outputMessage.setQName(new QName(tns, executableFunction.getAlias()+"Output"));
        part = definition.createPart();
        part.setName("parameters");
        part.setElementName(new QName("http://www.vendor.example/dradera/webservices/types", executableFunction.getAlias()+"Response"));
        outputMessage.addPart(part);
        definition.addMessage(outputMessage);
        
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
        // Every operation gets the same soapAction, the service address, so the action value does
        // not tell operations apart.
        soapOperation.setSoapActionURI(baseURL+serviceName);
        bindingOperation.addExtensibilityElement(soapOperation);
        
        bindingInput = definition.createBindingInput();
        SOAPBody soapBodyIn = (SOAPBody) extReg.createExtension(BindingInput.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "body"));
        // Literal use with no namespace: in document style the body content is described entirely
        // by the part's schema element.
        soapBodyIn.setUse("literal");
        bindingInput.addExtensibilityElement(soapBodyIn);
        
        bindingOperation.setBindingInput(bindingInput);
        
        BindingOutput bindingOutput = definition.createBindingOutput();
        SOAPBody soapBodyOut = (SOAPBody) extReg.createExtension(BindingInput.class, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "body"));
        soapBodyOut.setUse("literal");
        bindingOutput.addExtensibilityElement(soapBodyOut);
        bindingOperation.setBindingOutput(bindingOutput);
        
        // Only the binding operation is added here; the builder adds the binding itself to the
        // definition when at least one function was accepted.
        binding.addBindingOperation(bindingOperation);
	}

	/**
	 * Returns the shared binding that holds every operation added so far.
	 */
	public Binding getBinding() {
		return binding;
	}

	/**
	 * Zero means addFunction never succeeded on this instance.
	 */
	public int getNumFunctions() {
		return numFunctions;
	}

}
