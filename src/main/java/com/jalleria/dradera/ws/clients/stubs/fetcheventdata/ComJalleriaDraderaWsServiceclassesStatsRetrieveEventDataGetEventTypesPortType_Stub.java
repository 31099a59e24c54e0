/*
 * Client-side SOAP proxy for one remote operation that takes a string and returns a string, sent
 * as a literal document body over JAX-RPC. The argument is wrapped in a request bean, and the
 * string field of the response bean is returned. _initialize must run with a type-mapping registry
 * before any call, because it fills the two serializer fields that the call path and
 * deserializeGetEventTypes rely on. Each call tags its request with an operation code. When the
 * reply is read, _readFirstBodyElement uses that code to pick deserializeGetEventTypes, which
 * stores the decoded bean on the response for the calling method to unwrap.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.rmi.RemoteException;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType_Stub extends com.sun.xml.rpc.client.StubBase implements com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType {
    private static final javax.xml.namespace.QName _portName = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypesPort");
    /**
     * Sole operation code; it is set on each request and matched in _readFirstBodyElement, so any
     * other value there makes the response unreadable.
     */
    private static final int GET_EVENT_TYPES_OPCODE = 0;
    /**
     * Element name of the request body block; the same name serves as the schema type when
     * requestSerializer is looked up.
     */
    private static final javax.xml.namespace.QName GET_EVENT_TYPES_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypes");
    private static final javax.xml.namespace.QName GET_EVENT_TYPES_TYPE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypes");
    /**
     * Set only by _initialize, so _initialize must come before any call.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer requestSerializer;
    private static final javax.xml.namespace.QName GET_EVENT_TYPES_RESPONSE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypesResponse");
    private static final javax.xml.namespace.QName GET_EVENT_TYPES_RESPONSE_TYPE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypesResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer responseSerializer;
    /**
     * Prefix and URI pairs declared on the envelope: ns0 is bound to the types namespace that the
     * request and response element names use.
     */
    private static final String[] namespaceDeclarations = new String[] {"ns0", "http://www.northgate-is.com/dradera/webservices/types"};
    /**
     * Empty, so the stub claims to understand no SOAP headers.
     */
    private static final javax.xml.namespace.QName[] understoodHeaderNames = new javax.xml.namespace.QName[] {};

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType_Stub(javax.xml.rpc.handler.HandlerChain handlerChain) {
        super(handlerChain);
        // The send step reads this property on every call, so setting ENDPOINT_ADDRESS_PROPERTY
        // later redirects later calls.
        _setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, "http://stats-host.example:8080/stats/FetchStats");
    }

    /**
     * Sends str_0 and returns the server's retStr_0. For example, passing "abc" yields a body
     * holding one str_0 child with text abc, and a reply whose retStr_0 holds "x" returns "x". A
     * null str_0 is refused by the request serializer when the body is written.
     */
    public java.lang.String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes(java.lang.String str_0) throws java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest(); 
            // The opcode travels with the request so that the response reader knows which
            // deserializer to use.
            _request.setOperationCode(GET_EVENT_TYPES_OPCODE);
            com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes _myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes = new com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes();
            _myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes.setStr_0(str_0);
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(GET_EVENT_TYPES_QNAME);
            _bodyBlock.setValue(_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes);
            // The body block carries its own serializer; requestSerializer writes the str_0 child.
            _bodyBlock.setSerializer(requestSerializer);
            _request.setBody(_bodyBlock);
            // The SOAPAction value is the fixed default address, whatever endpoint override is
            // set.
            _state.getMessageContext().setProperty("http.soap.action", "http://stats-host.example:8080/stats/FetchStats");
            _send((String)_getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);

            java.lang.Object _responseObj = null;
            // deserializeGetEventTypes placed the decoded bean here while the reply was read.
            _responseObj = _state.getResponse().getBody().getValue();
            com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse _myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse = null;
            // The body value may be a deserialization state rather than the bean itself;
            // getInstance yields the bean from it.
            if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse)_responseObj;
            }
            return _myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse.getRetStr_0();
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException)
                throw (RuntimeException)ex;
            else
                throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the response wrapper element with responseSerializer and sets it as the response body,
     * where the calling method picks it up.
     */
    private void deserializeGetEventTypes(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
        java.lang.Object _myComObject = responseSerializer.deserialize(GET_EVENT_TYPES_RESPONSE_QNAME, reader, context);
        com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(GET_EVENT_TYPES_RESPONSE_QNAME);
        bodyBlock.setValue(_myComObject);
        _state.getResponse().setBody(bodyBlock);
    }


    /**
     * Dispatches on the opcode recorded on the request; an unknown code raises SenderException
     * carrying the code as text, such as "7" for opcode 7.
     */
    protected void _readFirstBodyElement(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
        int opcode = _state.getRequest().getOperationCode();
        switch(opcode) {
        case GET_EVENT_TYPES_OPCODE:
            deserializeGetEventTypes(reader, context, _state);
            break;
        default:
            throw new com.sun.xml.rpc.client.SenderException("sender.response.unrecognizedOperation", java.lang.Integer.toString(opcode));
        }
    }


    protected java.lang.String _getDefaultEnvelopeEncodingStyle() {
        return (java.lang.String)(null);
    }


    public java.lang.String _getImplicitEnvelopeEncodingStyle() {
        return (java.lang.String)("");
    }

    /**
     * Reports SOAP encoding as the style, and the setter below refuses every change, so this value
     * is fixed for the stub.
     */
    public java.lang.String _getEncodingStyle() {
        return (java.lang.String)("http://schemas.xmlsoap.org/soap/encoding/");
    }


    public void _setEncodingStyle(java.lang.String newEncodingStyle) {
        throw new java.lang.UnsupportedOperationException("cannot set encoding style");
    }


    protected java.lang.String[] _getNamespaceDeclarations() {
        return (java.lang.String[])(namespaceDeclarations);
    }


    public javax.xml.namespace.QName[] _getUnderstoodHeaders() {
        return (javax.xml.namespace.QName[])(understoodHeaderNames);
    }


    /**
     * Must run once before any call; it resolves both serializers from the registry by bean class
     * and schema type.
     */
    public void _initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        super._initialize(registry);
        // The bean class is loaded on first need and kept in the static field for later stubs.
        responseSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", (java.lang.Class)(responseClass == null ? (responseClass = loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse")) : responseClass), GET_EVENT_TYPES_RESPONSE_TYPE_QNAME);
        requestSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", (java.lang.Class)(requestClass == null ? (requestClass = loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes")) : requestClass), GET_EVENT_TYPES_TYPE_QNAME);
    }


    /**
     * Static class caches shared by all stubs; they stay null until _initialize first loads them.
     */
    static Class responseClass;
    static Class requestClass;

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError.
     */
    static java.lang.Class loadClass(java.lang.String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
