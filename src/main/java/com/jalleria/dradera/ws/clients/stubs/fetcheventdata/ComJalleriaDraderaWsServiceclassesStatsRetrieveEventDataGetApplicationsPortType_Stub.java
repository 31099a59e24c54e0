/*
 * Client proxy for one SOAP operation: the interface method sends a request whose body is an empty
 * getApplications element to the endpoint address property and returns the string carried in the
 * reply. _initialize must run before any call, because it fills the two serializer fields that
 * write the request and read the reply. The operation code set on the request links the two
 * halves: while _send reads the reply, _readFirstBodyElement uses that code to pick
 * _deserializeGetApplications. That method stores the decoded response object as the response
 * body, and the calling method then unwraps it.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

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

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType_Stub 
    extends StubBase 
    implements ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType {
  private static final QName _portName = new QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplicationsPort");
  private static final int GET_APPLICATIONS_OPCODE = 0;
  /**
   * The request QName names the request body block, while the type QName below is the key for the
   * serializer lookup in _initialize.
   */
  private static final QName GET_APPLICATIONS_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplications");
  private static final QName GET_APPLICATIONS_TYPE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplications");
  /**
   * Writes the request body; it stays null until _initialize assigns it.
   */
  private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer;
  private static final QName GET_APPLICATIONS_RESPONSE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplicationsResponse");
  private static final QName GET_APPLICATIONS_RESPONSE_TYPE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplicationsResponse");
  /**
   * Reads the reply in _deserializeGetApplications; it is set by _initialize.
   */
  private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer;
  /**
   * Alternating prefix and namespace URI pairs, returned by _getNamespaceDeclarations; here a
   * single pair binds ns0 to the types namespace.
   */
  private static final String[] myNamespace_declarations = new String[]{"ns0", "http://www.northgate-is.com/dradera/webservices/types"};
  private static final QName[] understoodHeaderNames = new QName[0];

  /**
   * Stores the default endpoint address as a stub property; the call reads that property back at
   * send time, so setting it again with _setProperty before a call redirects the request.
   */
  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType_Stub(HandlerChain handlerChain) {
    super(handlerChain);
    this._setProperty("javax.xml.rpc.service.endpoint.address", "http://stats-host.example:8080/stats/FetchStats");
  }

  public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications() throws RemoteException {
    try {
      // A fresh sender state passed through the given handler chain; it holds the request and,
      // after _send, the response.
      StreamingSenderState _state = this._start(this._handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // _readFirstBodyElement switches on this code when the reply arrives; any value other than 0
      // makes the reply fail with SenderException.
      _request.setOperationCode(0);
      // The request object has no fields, so the body is only the empty element that its literal
      // serializer writes.
      Object _sp = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications();
      SOAPBlockInfo _bi = new SOAPBlockInfo(GET_APPLICATIONS_QNAME);
      _bi.setValue(_sp);
      _bi.setSerializer(this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer);
      _request.setBody(_bi);
      // SOAPAction value carried with the HTTP request.
      _state.getMessageContext().setProperty("http.soap.action", "http://stats-host.example:8080/stats/FetchStats");
      // Returns once the reply has been read; _deserializeGetApplications fills the response body
      // during this call.
      this._send((String)this._getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse _result = null;
      // The body value is either the finished response object or a SOAPDeserializationState whose
      // getInstance yields that object; both branches end with the same type.
      Object _state1 = _state.getResponse().getBody().getValue();
      if (_state1 instanceof SOAPDeserializationState) {
        _result = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse)((SOAPDeserializationState)_state1).getInstance();
      } else {
        _result = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse)_state1;
      }

      return _result.getRetStr_0();
    } catch (RemoteException e) {
      throw e;
    } catch (JAXRPCException e) {
      throw new RemoteException(e.getMessage(), e);
    } catch (Exception e) {
      if (e instanceof RuntimeException) {
        throw (RuntimeException)e;
      } else {
        throw new RemoteException(e.getMessage(), e);
      }
    }
  }

  /**
   * Response hook that chooses the body decoder from the operation code set on the request; with a
   * single operation, only code 0 is accepted.
   */
  protected void _readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
    int opcode = _state.getRequest().getOperationCode();
    switch(opcode) {
    case 0:
      this._deserializeGetApplications(reader, context, _state);
      return;
    default:
      throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
    }
  }

  /**
   * Decodes the reply element with the response serializer and wraps the result in a block named
   * getApplicationsResponse, which replaces the response body that the calling method reads
   * afterwards.
   */
  private void _deserializeGetApplications(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
    Object retVal = this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer.deserialize(GET_APPLICATIONS_RESPONSE_QNAME, reader, context);
    SOAPBlockInfo bi = new SOAPBlockInfo(GET_APPLICATIONS_RESPONSE_QNAME);
    bi.setValue(retVal);
    _state.getResponse().setBody(bi);
  }

  protected String _getDefaultEnvelopeEncodingStyle() {
    return null;
  }

  public String _getImplicitEnvelopeEncodingStyle() {
    return "";
  }

  /**
   * Reports the SOAP encoding URI, which cannot be changed because _setEncodingStyle always throws
   * UnsupportedOperationException.
   */
  public String _getEncodingStyle() {
    return "http://schemas.xmlsoap.org/soap/encoding/";
  }

  public void _setEncodingStyle(String value) {
    throw new UnsupportedOperationException("cannot set encoding style");
  }

  protected String[] _getNamespaceDeclarations() {
    return myNamespace_declarations;
  }

  /**
   * Empty array, so the stub declares no SOAP header as understood.
   */
  public QName[] _getUnderstoodHeaders() {
    return understoodHeaderNames;
  }

  /**
   * Looks up each serializer in the registry by Java class and XML type QName; the Class objects
   * are loaded on first use and cached in the static fields below.
   */
  public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
    super._initialize(registry);
    this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", responseClass == null ? (responseClass = classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse")) : responseClass, GET_APPLICATIONS_RESPONSE_TYPE_QNAME);
    this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", getApplicationsClass == null ? (getApplicationsClass = classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications")) : getApplicationsClass, GET_APPLICATIONS_TYPE_QNAME);
  }

  static Class responseClass;
  static Class getApplicationsClass;

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces as an
   * Error instead of a checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
