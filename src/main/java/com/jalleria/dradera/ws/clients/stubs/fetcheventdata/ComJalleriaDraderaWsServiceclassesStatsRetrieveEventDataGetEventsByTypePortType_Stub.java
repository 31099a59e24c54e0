/*
 * Client proxy for a single remote operation. The invoke method wraps two strings in a request
 * body, sends it through the handler chain to the configured endpoint, and returns the string held
 * in the decoded response. Sending and receiving are linked through the request's operation code,
 * which _readFirstBodyElement switches on to pick the decoder that stores the reply back into the
 * shared StreamingSenderState. _initialize must run before the first call, because it is the only
 * place the request and response serializers are assigned.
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

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType_Stub extends StubBase implements ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType {
   private static final QName _portName;
   /**
    * Code 0 is the only operation; the invoke method and _readFirstBodyElement both use the
    * literal 0, which must stay equal to this value.
    */
   private static final int com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_OPCODE = 0;
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_QNAME;
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_TYPE_QNAME;
   /**
    * The request and response serializers are assigned only in _initialize and stay null until
    * then.
    */
   private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer;
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_QNAME;
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_TYPE_QNAME;
   private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse_LiteralSerializer;
   /**
    * Holds prefix and namespace strings in alternating order.
    */
   private static final String[] myNamespace_declarations;
   private static final QName[] understoodHeaderNames;
   static Class class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType;
   static Class class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse;

   public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType_Stub(HandlerChain handlerChain) {
      super(handlerChain);
      // Each call reads this address back through _getProperty, so setting the same property later
      // redirects every later call.
      this._setProperty("javax.xml.rpc.service.endpoint.address", "http://stats-host.example:8080/stats/FetchStats");
   }

   public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType(String str0, String str1) throws RemoteException {
      try {
         // The state returned by _start carries the outgoing request and, after _send, the
         // response that the decoder below places there.
         StreamingSenderState state = this._start(this._handlerChain);
         InternalSOAPMessage request = state.getRequest();
         // This code tells _readFirstBodyElement which decoder to run when the reply arrives.
         request.setOperationCode(0);
         ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType requestBody = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType();
         requestBody.setStr_0(str0);
         requestBody.setStr_1(str1);
         // The body block is named by the request element QName, and the attached serializer
         // writes the fields of requestBody under it.
         SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_QNAME);
         bodyBlock.setValue(requestBody);
         bodyBlock.setSerializer(this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer);
         request.setBody(bodyBlock);
         // The SOAPAction property is a separate fixed string, so changing the endpoint address
         // property does not change it.
         state.getMessageContext().setProperty("http.soap.action", "http://stats-host.example:8080/stats/FetchStats");
         this._send((String)this._getProperty("javax.xml.rpc.service.endpoint.address"), state);
         ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse response = null;
         Object responseValue = state.getResponse().getBody().getValue();
         // The decoder may leave either the finished object or a SOAPDeserializationState holding
         // it; both branches yield the same response type.
         if (responseValue instanceof SOAPDeserializationState) {
            response = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse)((SOAPDeserializationState)responseValue).getInstance();
         } else {
            response = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse)responseValue;
         }

         // Only retStr_0 is returned to the caller; the response object itself is dropped.
         return response.getRetStr_0();
      } catch (RemoteException e) {
         throw e;
      } catch (JAXRPCException e) {
         // JAXRPCException is unchecked but is still converted, so framework failures reach
         // callers as the RemoteException the interface declares.
         throw new RemoteException(e.getMessage(), e);
      } catch (Exception e) {
         // Other unchecked exceptions escape unwrapped, while any remaining checked exception
         // becomes a RemoteException with the original as its cause.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new RemoteException(e.getMessage(), e);
         }
      }
   }

   protected void _readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
      // Called while the reply is read, this picks a decoder from the operation code stored on the
      // request. Code 0 runs the response decoder; a code of 5, for example, throws
      // SenderException carrying the text "5".
      int operationCode = state.getRequest().getOperationCode();
      switch(operationCode) {
      case 0:
         this._deserialize_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType(reader, context, state);
         break;
      default:
         throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(operationCode));
      }

   }

   private void _deserialize_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
      // Decodes the response element and stores it as the response body under the response QName,
      // where the invoke method later reads it.
      Object responseObj = this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse_LiteralSerializer.deserialize(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_QNAME, reader, context);
      SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_QNAME);
      bodyBlock.setValue(responseObj);
      state.getResponse().setBody(bodyBlock);
   }

   protected String _getDefaultEnvelopeEncodingStyle() {
      return null;
   }

   public String _getImplicitEnvelopeEncodingStyle() {
      return "";
   }

   public String _getEncodingStyle() {
      // This value is fixed, because _setEncodingStyle always throws, so every instance reports
      // the same style.
      return "http://schemas.xmlsoap.org/soap/encoding/";
   }

   public void _setEncodingStyle(String encodingStyle) {
      throw new UnsupportedOperationException("cannot set encoding style");
   }

   protected String[] _getNamespaceDeclarations() {
      return myNamespace_declarations;
   }

   public QName[] _getUnderstoodHeaders() {
      // An empty array, so this stub lists no header names as understood.
      return understoodHeaderNames;
   }

   public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Base initialization runs first; then both serializers are fetched from the same registry
      // by Java class and type QName. If this step is skipped, both fields stay null and the first
      // call fails.
      super._initialize(registry);
      this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType == null ? (class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType = class$("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType")) : class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType, ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_TYPE_QNAME);
      this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse == null ? (class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse = class$("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse")) : class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse, ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_TYPE_QNAME);
   }

   /**
    * Loads a class by name for the lazily filled Class fields and turns ClassNotFoundException
    * into NoClassDefFoundError.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // The request and the response each get an element QName and a type QName with the same
      // namespace and local name. The element names label body blocks, and the type names key the
      // serializer lookups in _initialize.
      _portName = new QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypePort");
      ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByType");
      ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByType_TYPE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByType");
      ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeResponse");
      ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsByTypeResponse_TYPE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeResponse");
      // One pair, binding prefix ns0 to the namespace of the request and response QNames.
      myNamespace_declarations = new String[]{"ns0", "http://www.northgate-is.com/dradera/webservices/types"};
      understoodHeaderNames = new QName[0];
   }
}
