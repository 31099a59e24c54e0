/*
 * Produces the WSDL text for one web service. getWSDL sets up a definition with its namespaces, a
 * service, and a DOM schema element that becomes the types section. It then creates a
 * document-literal appender and an RPC-literal appender, both of which add ports to the same
 * service. Each function goes to one appender according to its style, which writes into the shared
 * schema and definition. Afterwards each appender's binding is registered if it received any
 * function; otherwise its port is removed. Any exception, including an unsupported style, becomes
 * an error string returned in place of the WSDL.
 */
package com.jalleria.dradera.ws.servlet.wsdl;

import com.jalleria.dradera.ws.servlet.ExecutableFunctionInterface;
import com.jalleria.dradera.ws.servlet.WebServiceInterface;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSDLBuilderImpl implements WSDLBuilderInterface {
	
	/**
	 * Reassigned on every getWSDL call and used only within that call.
	 */
	WSDLFunctionAppenderInterface rpcLiteralFunctionAppender; 
	DocumentLiteralWsdlFunctionAppender documentLiteralFunctionAppender; 
	
	public String getWSDL(WebServiceInterface webService, String baseURL) {
		try
		{
			String tns = "http://www.vendor.example/dradera/webservices/wsdl";
			
			WSDLFactory wsdlFactory = WSDLFactory.newInstance();
			WSDLWriter writer = wsdlFactory.newWSDLWriter();
			
			Definition definition = wsdlFactory.newDefinition();
			// Definition and service names are unqualified QNames built from the alias, e.g.
			// Orders and OrdersService.
			definition.setQName(new QName(webService.getAlias()));
			definition.addNamespace("tns", tns);
			definition.addNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
			definition.setTargetNamespace(tns);
			// The xsd-nis prefix maps the types namespace, which message parts and RPC SOAP bodies
			// refer to.
			definition.addNamespace("xsd-nis", "http://www.vendor.example/dradera/webservices/types");
			definition.addNamespace("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
				
	        Service service = definition.createService();
	        service.setQName(new QName(webService.getAlias()+"Service"));
	        
	        Types types = definition.createTypes();
	        // The schema is built as a plain DOM tree and wrapped so that the writer emits it
	        // inside the types section.
	        UnknownExtensibilityElement unknownElement = new UnknownExtensibilityElement();
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        Document document = db.newDocument();
	        // The namespace declarations are set as plain attributes, so the written schema has
	        // XML Schema as its default namespace and tns mapped to the types namespace.
	        Element rootElement = document.createElement("schema");
	        rootElement.setAttribute("targetNamespace", "http://www.vendor.example/dradera/webservices/types");
	        rootElement.setAttribute("xmlns", "http://www.w3.org/2001/XMLSchema");
	        rootElement.setAttribute("xmlns:tns", "http://www.vendor.example/dradera/webservices/types");
	        rootElement.setAttribute("xmlns:soap11-enc", "http://schemas.xmlsoap.org/soap/encoding/");
	        rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	        rootElement.setAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
	        
	        List<String> encodingStyles = new ArrayList<String>();
	        encodingStyles.add("http://schemas.xmlsoap.org/soap/encoding/");
	        document.appendChild(rootElement);
	        // The wrapper holds this same element, so everything the appenders append to it later
	        // appears in the output.
	        unknownElement.setElement(rootElement);
	        
	        // The SOAP encoding import is the schema's first child, ahead of all function
	        // elements.
	        Element importElement = document.createElement("import");
	        importElement.setAttribute("namespace", "http://schemas.xmlsoap.org/soap/encoding/");
	        rootElement.appendChild(importElement);

	        
	        ExecutableFunctionInterface[] functions = webService.getFunctions();
	        
	        // Both appenders are built before the loop, so both ports are in the service from the
	        // start.
	        documentLiteralFunctionAppender = new DocumentLiteralWsdlFunctionAppender(webService, definition, service, baseURL);
	        rpcLiteralFunctionAppender = new RPCLiteralWsdlFunctionAppender(webService, definition, service, baseURL);
	        
	        for (int i = 0; i < functions.length; i++) {
	        	ExecutableFunctionInterface executableFunction = functions[i];
	        	String style = executableFunction.getStyle();
	        	// A null or unknown style throws, and the catch below turns the whole result into
	        	// an error message.
	        	if (style != null && style.equals("rpc-literal"))
	        		rpcLiteralFunctionAppender.addFunction(executableFunction, rootElement);
	        	else if (style != null && style.equals("document-literal"))
	        		documentLiteralFunctionAppender.addFunction(executableFunction, rootElement);
	        	else throw new WsdlCreationException("Function style ("+executableFunction.getStyle()+") for function "+
	        			executableFunction.getAlias()+" either undefined or unsupported");
	        	
	        } // next function
	        
	        // The removed port names must match the appender constructors: with alias Orders and
	        // only RPC functions, OrdersPort is removed and only the RPC binding is added.
	        if (documentLiteralFunctionAppender.getNumFunctions() > 0)
	        	definition.addBinding(documentLiteralFunctionAppender.getBinding());
	        else service.removePort(webService.getAlias()+"Port");
	        if (rpcLiteralFunctionAppender.getNumFunctions() > 0)
	        	definition.addBinding(rpcLiteralFunctionAppender.getBinding());
	        else service.removePort(webService.getAlias()+"RpcPort");
	        
	        // Types are attached once all functions have rendered into the shared schema element.
	        types.addExtensibilityElement(unknownElement);
	        definition.setTypes(types);
	        
	        definition.addService(service);
			
			StringWriter sw = new StringWriter();
			writer.writeWSDL(definition, sw);

			return sw.toString();
		}
		catch (Exception e)
		{
			// Only the exception message is kept, and the caller receives it as an ordinary string
			// rather than an exception.
			return "Error creating WSDL Document: "+e.getMessage();
		}
	}
}
