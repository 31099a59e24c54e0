/*
 * Carries out the store call over SOAP. The public method wraps its string argument in a request
 * bean, attaches the request serializer and sends the message to the endpoint address set in the
 * constructor. It then reads the reply bean from the shared sender state, where
 * _readFirstBodyElement stored it, and returns its retStr_0. Both serializer fields stay null
 * until _initialize fills them from a registry, so sending and reply reading both depend on it
 * having run first. The two static Class fields are resolved by name once and then reused by every
 * instance.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

public class ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType_Stub extends StubBase implements ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType
{
    /**
     * Qualified name of the port this stub serves.
     */
    private final static javax.xml.namespace.QName _portName = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.storePort");
    /**
     * Operation code 0: the call stamps it on the request and _readFirstBodyElement switches on
     * it, so both places must use this same constant.
     */
    private final static int com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_OPCODE = 0;
    /**
     * Element name of the request body block.
     */
    private final static javax.xml.namespace.QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.store");
    /**
     * Schema type name that _initialize uses to look up the request serializer; it has the same
     * namespace and local name as the element name above.
     */
    private final static javax.xml.namespace.QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_TYPE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.store");
    /**
     * Writes the request bean into the body; null until _initialize runs.
     */
    private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer;
    /**
     * Element name of the reply; passed to the reply serializer when reading, and used to label
     * the block stored as the response body.
     */
    private final static javax.xml.namespace.QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$storeResponse_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.storeResponse");
    /**
     * Schema type name that _initialize uses to look up the reply serializer.
     */
    private final static javax.xml.namespace.QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$storeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.storeResponse");
    /**
     * Reads the reply bean; null until _initialize runs.
     */
    private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse_LiteralSerializer;
    /**
     * Prefix and namespace as a flat pair: prefix ns0 is bound to the same types namespace that
     * the body element names use.
     */
    private final static String[] myNamespace_declarations = new String[] {  "ns0", "http://www.northgate-is.com/dradera/webservices/types" };
    /**
     * No SOAP headers are declared as understood.
     */
    private final static javax.xml.namespace.QName[] understoodHeaderNames = new javax.xml.namespace.QName[] {  };

    /**
     * Sets the default endpoint address property; the call reads this property at each send, so
     * setting it again changes where later calls go.
     */
    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType_Stub(HandlerChain handlerChain)

    {
        super(handlerChain);
        _setProperty("javax.xml.rpc.service.endpoint.address", "http://stats-host.example:8080/stats/StoreStats");
    }

    /**
     * Sends str_0 as the str_0 element of a request and returns the retStr_0 string of the reply.
     * Errors surface as RemoteException, except runtime exceptions other than JAXRPCException,
     * which pass through unchanged.
     */
    public String comJalleriaDraderaWsServiceclassesStatsStoreEventDataStore(String str_0) throws java.rmi.RemoteException
    {
        try{
            // A fresh sender state carries this call's request and, once _send returns, its reply.
            final StreamingSenderState _state = _start(_handlerChain);
            final InternalSOAPMessage _request = _state.getRequest();
            // The operation code tells _readFirstBodyElement which reply shape to read.
            _request.setOperationCode(com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_OPCODE);
            // The literal request serializer in this package refuses to write a bean whose str_0
            // is null.
            final ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore _myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore = new ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore( );
            _myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore.setStr_0(str_0);
            // The body block pairs the request element name, the bean and the serializer that
            // writes it.
            final SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_QNAME);
            _bodyBlock.setValue(_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore);
            _bodyBlock.setSerializer(ns1_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer);
            _request.setBody(_bodyBlock);
            // The SOAP action for this message is set to the same value as the default endpoint
            // address.
            _state.getMessageContext().setProperty("http.soap.action", "http://stats-host.example:8080/stats/StoreStats");
            // Uses whatever endpoint address the property holds now; the reply body is filled into
            // _state during this call.
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            Object _context = null;
            // The reply value is either the bean itself or a deserialization state holding it, so
            // both cases are unwrapped below.
            Object _result = _state.getResponse().getBody().getValue();
            ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse _myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse;
            if (_result instanceof SOAPDeserializationState) {
                _myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse = (ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse)((SOAPDeserializationState)_result).getInstance();
            } else {
                _myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse = (ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse)_result;
            }
            // The literal reply serializer throws on a null retStr_0, so a reply it has read does
            // not yield null here.
            return _myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse.getRetStr_0();
        }catch (RemoteException e){
            throw e;
        }catch (JAXRPCException e){
            throw new RemoteException(e.getMessage(), e);
        }catch (Exception ex){
            if (ex instanceof RuntimeException){
                throw (RuntimeException)ex;
            } else{
                throw new RemoteException(ex.getMessage(), ex);
            }
        }

    }

    /**
     * Chooses the reply reader by the operation code stamped on the request. Code 0 is the only
     * value accepted; any other code throws a SenderException carrying the code as text.
     */
    protected void _readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception
    {
        final int opcode = _state.getRequest().getOperationCode();
        switch(opcode) {
            case com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_OPCODE : 
                _deserialize_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store(bodyReader, context, _state);
                break;
            default:
                throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
        }
    }

    /**
     * Reads the reply element with the reply serializer and stores the result as the response body
     * under the reply element name, which is where the public call looks for it after _send.
     */
    private void _deserialize_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception
    {
        final Object ret = ns1_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse_LiteralSerializer.deserialize(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$storeResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$storeResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * No default envelope encoding style is given, and the implicit one below is empty.
     */
    protected String _getDefaultEnvelopeEncodingStyle()
    {
        return null;
    }

    public String _getImplicitEnvelopeEncodingStyle()
    {
        return "";
    }

    /**
     * Reports the SOAP encoding namespace as the stub's encoding style.
     */
    public String _getEncodingStyle()
    {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * The encoding style is fixed; any attempt to change it throws.
     */
    public void _setEncodingStyle(String value)
    {
        throw new UnsupportedOperationException("cannot set encoding style");
    }

    /**
     * Returns the shared static array itself, not a copy, so a change by a caller would affect
     * every stub.
     */
    protected String[] _getNamespaceDeclarations()
    {
        return myNamespace_declarations;
    }

    public javax.xml.namespace.QName[] _getUnderstoodHeaders()
    {
        return understoodHeaderNames;
    }

    /**
     * Runs the base initialization, then fetches the serializers for the request bean and the
     * reply bean, each keyed by an empty encoding style, the bean class and its schema type name.
     */
    public void _initialize(InternalTypeMappingRegistry registry) throws Exception
    {
        super._initialize(registry);
        // The bean class is resolved by name on first use and kept in the static field below, so
        // later calls skip the lookup.
        ns1_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore == null ? (class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore = class$("com.jalleria.dradera.ws.clients.stubs.storeeventdata.ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore")) : class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore, ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$store_TYPE_QNAME);
        ns1_myComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse == null ? (class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse = class$("com.jalleria.dradera.ws.clients.stubs.storeeventdata.ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse")) : class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse, ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$StoreEventData$2e$storeResponse_TYPE_QNAME);
    }
    /**
     * Class objects for the two beans, filled lazily in _initialize.
     */
    static Class class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore;
    static Class class$com$jalleria$dradera$ws$clients$stubs$storeeventdata$ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse;

    /**
     * Loads a class by name, turning a missing class into NoClassDefFoundError with the same
     * message.
     */
    static Class class$(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
