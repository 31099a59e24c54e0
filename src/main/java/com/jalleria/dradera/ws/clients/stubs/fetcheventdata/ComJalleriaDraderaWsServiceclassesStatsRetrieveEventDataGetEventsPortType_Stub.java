/*
 * Client stub for one remote JAX-RPC operation. The call method packs a string and a boolean into
 * a request bean, sets it as the SOAP body with the request serializer, and sends it to the
 * address held in the endpoint property. It then returns the string taken from the response bean.
 * The runtime must call _initialize before any call, so that the two serializers are fetched from
 * the type mapping registry. During the send, the base class calls back into
 * _readFirstBodyElement, which uses the operation code stored on the request to pick the response
 * deserializer.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType_Stub extends StubBase implements com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType {
    private static final javax.xml.namespace.QName _portName = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsPort");
    /**
     * Operation code set on the request in the call method and read back in _readFirstBodyElement;
     * the two must match or the reply is rejected as an unrecognized operation.
     */
    private static final int GET_EVENTS_OPCODE = 0;
    private static final javax.xml.namespace.QName GET_EVENTS_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEvents");
    private static final javax.xml.namespace.QName GET_EVENTS_TYPE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEvents");
    /**
     * Null until _initialize assigns it from the registry, as is the response serializer below.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer getEventsSerializer;
    private static final javax.xml.namespace.QName GET_EVENTS_RESPONSE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsResponse");
    private static final javax.xml.namespace.QName GET_EVENTS_RESPONSE_TYPE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer getEventsResponseSerializer;
    /**
     * A single prefix and namespace pair, handed to the base class through
     * _getNamespaceDeclarations.
     */
    private static final java.lang.String[] namespaceDeclarations = new String[] {
        "ns0", "http://www.northgate-is.com/dradera/webservices/types"
    };
    /**
     * Empty, so the stub declares that it understands no SOAP headers.
     */
    private static final javax.xml.namespace.QName[] understoodHeaderNames = new QName[] {
        
    };
    
    /**
     * The handler chain goes to the base class and is passed to _start on every call. The default
     * endpoint set here can be replaced through ENDPOINT_ADDRESS_PROPERTY, because the call method
     * reads that property only at send time.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType_Stub(javax.xml.rpc.handler.HandlerChain handlerChain) {
        super(handlerChain);
        _setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, "http://stats-server.example:8080/stats/FetchStats");
    }
    
    public java.lang.String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents(java.lang.String str_0, boolean boolean_1) throws java.rmi.RemoteException {
        try {
            // _start builds fresh per-call state from the handler chain, so no request or response
            // from an earlier call is reused.
            StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // Recorded so that _readFirstBodyElement can choose the matching deserializer when the
            // reply is read.
            _request.setOperationCode(GET_EVENTS_OPCODE);
            com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents _myParams = new com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents();
            _myParams.setStr_0(str_0);
            _myParams.setBoolean_1(boolean_1);
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(GET_EVENTS_QNAME);
            _bodyBlock.setValue(_myParams);
            _bodyBlock.setSerializer(getEventsSerializer);
            _request.setBody(_bodyBlock);
            // Value for the SOAPAction HTTP header, stored on the message context before sending.
            java.lang.String _action = "http://stats-server.example:8080/stats/FetchStats";
            _state.getMessageContext().setProperty("http.soap.action", _action);
            // The endpoint is read now rather than at construction, so an address change applies
            // to the next call. The response body is filled in during this send, through
            // _readFirstBodyElement.
            _send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            java.lang.Object _result = _state.getResponse().getBody().getValue();
            com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse _myResult;
            // The body value may come wrapped in a SOAPDeserializationState; getInstance unwraps
            // it, otherwise the value is already the response bean.
            if (_result instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) _myResult = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_result).getInstance();
            else _myResult = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse)_result;
            // The response deserializer has already rejected a missing or null retStr_0, so this
            // returns the single string field.
            return _myResult.getRetStr_0();
        } catch (java.rmi.RemoteException ex) {
            // Remote exceptions pass through unchanged and JAX-RPC runtime errors are wrapped.
            // Other unchecked exceptions are rethrown as they are, and checked ones are wrapped,
            // so callers only ever see RemoteException or a RuntimeException.
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException ex) {
            throw new java.rmi.RemoteException(ex.getMessage(), ex);
        } catch (java.lang.Exception ex) {
            if (ex instanceof java.lang.RuntimeException) throw (java.lang.RuntimeException)ex;
            throw new java.rmi.RemoteException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Called by the base class when the reply's first body element is read. Any opcode other than
     * the one set in the call method raises a SenderException that carries the opcode as text.
     */
    protected void _readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws java.lang.Exception {
        int opcode = state.getRequest().getOperationCode();
        switch (opcode) {
            case GET_EVENTS_OPCODE:
                _deserializeGetEvents(reader, context, state);
                break;
            default:
                throw new SenderException("sender.response.unrecognizedOperation", java.lang.Integer.toString(opcode));
        }
    }
    
    /**
     * Deserializes the response element and stores it as the response body, which is where the
     * call method reads it once _send returns.
     */
    private void _deserializeGetEvents(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws java.lang.Exception {
        java.lang.Object obj = getEventsResponseSerializer.deserialize(GET_EVENTS_RESPONSE_QNAME, reader, context);
        com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(GET_EVENTS_RESPONSE_QNAME);
        bodyBlock.setValue(obj);
        state.getResponse().setBody(bodyBlock);
    }
    
    protected java.lang.String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }
    
    public java.lang.String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }
    
    public java.lang.String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }
    
    /**
     * The encoding style is fixed by _getEncodingStyle; any attempt to change it fails with
     * UnsupportedOperationException.
     */
    public void _setEncodingStyle(java.lang.String encodingStyle) {
        throw new java.lang.UnsupportedOperationException("cannot set encoding style");
    }
    
    protected java.lang.String[] _getNamespaceDeclarations() {
        return namespaceDeclarations;
    }
    
    public javax.xml.namespace.QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }
    
    /**
     * Must run before the first call. After the base-class setup it looks up both serializers by
     * Java class and schema type, loading each bean class only once and caching it in the static
     * fields below.
     */
    public void _initialize(InternalTypeMappingRegistry registry) throws java.lang.Exception {
        super._initialize(registry);
        getEventsResponseSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", getEventsResponseClass == null ? (getEventsResponseClass = classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse")) : getEventsResponseClass, GET_EVENTS_RESPONSE_TYPE_QNAME);
        getEventsSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", getEventsClass == null ? (getEventsClass = classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents")) : getEventsClass, GET_EVENTS_TYPE_QNAME);
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so _initialize needs no
     * checked-exception handling for the lookup.
     */
    static Class classForName(java.lang.String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Set on first use by _initialize and shared by every instance of the stub.
     */
    static Class getEventsResponseClass;
    static Class getEventsClass;
}
