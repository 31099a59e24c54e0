/*
 * Client stub that turns one Java call into a SOAP request and turns the reply back into a string.
 * The call method packs its four arguments into a request bean, wraps it in a body block with the
 * request serializer, and sends it to the endpoint held as a stub property. When the reply is
 * read, _readFirstBodyElement checks the operation code saved on the request. It then hands the
 * body to the response serializer and stores the parsed bean on the response, where the call
 * method unwraps it. Both serializers stay null until _initialize fetches them from the
 * type-mapping registry, so it must run before any call.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.streaming.XMLReader;

import java.math.BigInteger;

import javax.xml.namespace.QName;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType_Stub extends com.sun.xml.rpc.client.StubBase
     implements ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType {

    private final static javax.xml.namespace.QName _portName    = new QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDurationPort");

    /**
     * Sole operation code; it is stored on each request and matched again in _readFirstBodyElement
     * to pick the response deserializer.
     */
    private final static int OPERATION_CODE = 0;

    /**
     * The request element name and the type name used to look up its serializer share the same
     * local name.
     */
    private final static javax.xml.namespace.QName requestQName = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDuration");
    private final static javax.xml.namespace.QName requestTypeQName = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDuration");
    private com.sun.xml.rpc.encoding.CombinedSerializer requestLiteralSerializer;
    /**
     * Response element name, passed to the deserializer and used to label the parsed body block;
     * its type name keys the response serializer lookup.
     */
    private final static javax.xml.namespace.QName responseQName = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDurationResponse");
    private final static javax.xml.namespace.QName responseTypeQName = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDurationResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer responseLiteralSerializer;
    /**
     * Prefix and namespace pair returned by _getNamespaceDeclarations.
     */
    private final static java.lang.String[] myNamespace_declarations = {"ns0", "http://www.northgate-is.com/dradera/webservices/types"};
    /**
     * No SOAP headers are declared as understood.
     */
    private final static javax.xml.namespace.QName[] understoodHeaderNames = {
    };
    /**
     * Class objects shared by all stub instances, cached once _initialize first loads them.
     */
    static Class requestClass;
    static Class responseClass;

    /**
     * Stores a default endpoint; a caller can replace it with _setProperty before calling, since
     * the call method reads the property at send time.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType_Stub(javax.xml.rpc.handler.HandlerChain handlerChain) {
        super(handlerChain);
		
		_setProperty(ENDPOINT_ADDRESS_PROPERTY, "http://stats-host.example:8080/stats/FetchStats");
	}

	/**
	 * Blocks until the reply is read; failures reach the caller as RemoteException or as the
	 * original RuntimeException.
	 */
	public java.lang.String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration(String str_0, String str_1, BigInteger long_2, BigInteger long_3) throws java.rmi.RemoteException {
	    try {
			com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
			com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
			// Recorded so _readFirstBodyElement can tell which reply shape to expect.
			_request.setOperationCode(OPERATION_CODE);
			ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration request = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration();
			request.setStr_0(str_0);
			request.setStr_1(str_1);
			request.setLong_2(long_2);
			request.setLong_3(long_3);
			// The body block pairs the bean with the serializer that writes it under the request
			// element name.
			com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(requestQName);
			bodyBlock.setValue(request);
			bodyBlock.setSerializer(requestLiteralSerializer);
			_request.setBody(bodyBlock);

			// The SOAP action is a fixed string and does not follow later changes to the endpoint
			// property.
			_state.getMessageContext().setProperty("http.soap.action", "http://stats-host.example:8080/stats/FetchStats");

			_send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
			com.sun.xml.rpc.soap.message.InternalSOAPMessage _response = _state.getResponse();
			// The body value is either the finished bean or a deserialization state holding it, so
			// both forms are unwrapped to the response bean.
			java.lang.Object _responseObj = _response.getBody().getValue();
			ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse ret = null;
			if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
				ret = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
			} else {
				ret = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse)_responseObj;
			}
			// Only the response bean's single string is returned to the caller.
			return ret.getRetStr_0();
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		} catch (java.lang.Exception ex) {
			if (ex instanceof java.lang.RuntimeException)
				throw (java.lang.RuntimeException)ex;
			else
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * Override through which the reply body is read. It dispatches on the operation code set on
	 * the request; only code 0 is defined, so any other value raises a SenderException naming that
	 * code.
	 */
	protected void _readFirstBodyElement(
		XMLReader bodyReader,
		SOAPDeserializationContext deserContext,
		StreamingSenderState _state)
		throws Exception {
		int opcode = _state.getRequest().getOperationCode();
		switch (opcode) {
			case OPERATION_CODE:
				_deserializeGetEventsByTypeForDuration(bodyReader, deserContext, _state);
				break;
			default :
				throw new com.sun.xml.rpc.client.SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
		}
	}

	/**
	 * Parses the reply element with the response serializer and puts the result, as a body block,
	 * on the response that the call method then reads.
	 */
	private void _deserializeGetEventsByTypeForDuration(XMLReader bodyReader, SOAPDeserializationContext deserContext, StreamingSenderState state) throws Exception {
	    Object obj =
	    	responseLiteralSerializer.deserialize(
	    		responseQName,
	    		bodyReader,
	    		deserContext);
	    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(responseQName);
	    bodyBlock.setValue(obj);
		state.getResponse().setBody(bodyBlock);
	}

	/**
	 * The encoding-style methods report no default envelope encoding, an empty implicit style and
	 * the standard SOAP encoding, and the style cannot be changed.
	 */
	protected java.lang.String _getDefaultEnvelopeEncodingStyle() {
		return null;
	}

	public java.lang.String _getImplicitEnvelopeEncodingStyle() {
		return "";
	}

	public java.lang.String _getEncodingStyle() {
		return "http://schemas.xmlsoap.org/soap/encoding/";
	}

	public void _setEncodingStyle(java.lang.String encodingStyle) {
		throw new java.lang.UnsupportedOperationException("cannot set encoding style");
	}

	protected java.lang.String[] _getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	public QName[] _getUnderstoodHeaders() {
		return understoodHeaderNames;
	}

	/**
	 * Must run before the call method, which uses both serializers; each lookup passes an empty
	 * encoding style, the bean class and its type name.
	 */
	public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
		super._initialize(registry);
		requestLiteralSerializer =
			(CombinedSerializer)registry.getSerializer(
				"",
				 (requestClass == null) ? (requestClass = loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration")) : requestClass,
				requestTypeQName);
		responseLiteralSerializer =
			(CombinedSerializer)registry.getSerializer(
				"",
				 (responseClass == null) ? (responseClass = loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse")) : responseClass,
				responseTypeQName);
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an Error, so it passes through catch blocks
	 * that handle only Exception.
	 */
	static Class loadClass(java.lang.String name) {
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
