/*
 * Client stub that sends the events-for-duration request as one literal SOAP body element and
 * returns the retStr_0 string from the reply. The runtime must call _initialize before any call,
 * because it fills the request and response serializer fields from the type-mapping registry. A
 * call packs the three arguments into the request bean, tags the message with operation code 0,
 * and sends it. It then reads the body value that _readFirstBodyElement stored while parsing the
 * reply, and that callback uses the same code to choose the response deserializer. Checked
 * failures reach the caller as RemoteException, while unchecked exceptions pass through unchanged.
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

import java.math.BigInteger;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType_Stub extends StubBase implements ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType {
   private static final QName _portName = new QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDurationPort");
   /**
    * The call and the switch use the literal 0 rather than this constant, so changing the constant
    * alone would not change behaviour.
    */
   private static final int com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_OPCODE = 0;
   /**
    * Element name of the request body block; the TYPE_QNAME below has the same namespace and local
    * name but serves only as the registry key for the serializer lookup.
    */
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDuration");
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_TYPE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDuration");
   /**
    * Filled by _initialize and null before then; the call hands it to the body block to write the
    * request bean.
    */
   private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer;
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDurationResponse_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDurationResponse");
   private static final QName ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDurationResponse_TYPE_QNAME = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDurationResponse");
   /**
    * Filled by _initialize; used only in the response deserialize step.
    */
   private CombinedSerializer ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse_LiteralSerializer;
   /**
    * The prefix and namespace pair returned by _getNamespaceDeclarations, which binds ns0 to the
    * types namespace used by both body elements.
    */
   private static final String[] myNamespace_declarations = new String[]{"ns0", "http://www.northgate-is.com/dradera/webservices/types"};
   /**
    * Assigned an empty array in the static block, so the stub declares no SOAP headers as
    * understood.
    */
   private static final QName[] understoodHeaderNames;
   /**
    * Class handles cached by _initialize through class$; they stay null until first needed.
    */
   static Class class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration;
   static Class class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse;

   public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType_Stub(HandlerChain chain) {
      super(chain);
      // Default endpoint; because the call reads this property back at send time, a caller can
      // override it after construction.
      this._setProperty("javax.xml.rpc.service.endpoint.address", "http://stats-host.example:8080/stats/FetchStats");
   }

   public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration(String str0, BigInteger long1, BigInteger long2) throws RemoteException {
      try {
         // _start uses the stub's handler chain and returns the request and response state for
         // this single call.
         StreamingSenderState state = this._start(this._handlerChain);
         InternalSOAPMessage request = state.getRequest();
         // _readFirstBodyElement reads code 0 back when the reply arrives, which is how it picks
         // the matching deserializer.
         request.setOperationCode(0);
         // Arguments are copied into a fresh bean without checks, so null values reach the
         // serializer as given.
         ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration duration = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration();
         duration.setStr_0(str0);
         duration.setLong_1(long1);
         duration.setLong_2(long2);
         // The body block carries the request element name, the bean as its value, and the
         // serializer that will write it.
         SOAPBlockInfo info = new SOAPBlockInfo(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_QNAME);
         info.setValue(duration);
         info.setSerializer(this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer);
         request.setBody(info);
         // The SOAP action is set from a fixed string equal to the default endpoint, independent
         // of any endpoint override.
         state.getMessageContext().setProperty("http.soap.action", "http://stats-host.example:8080/stats/FetchStats");
         // The endpoint is taken from the property at this moment, so a value set earlier on the
         // stub takes effect here.
         this._send((String)this._getProperty("javax.xml.rpc.service.endpoint.address"), state);
         ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse response = null;
         // The body value is either the finished response bean or a SOAPDeserializationState whose
         // getInstance yields the bean; both branches cast to the response type.
         Object value = state.getResponse().getBody().getValue();
         if (value instanceof SOAPDeserializationState) {
            response = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse)((SOAPDeserializationState)value).getInstance();
         } else {
            response = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse)value;
         }

         // Only the string field of the response bean is returned to the caller.
         return response.getRetStr_0();
      } catch (RemoteException e) {
         // RemoteException is rethrown as is, so callers see the original.
         throw e;
      } catch (JAXRPCException e) {
         // JAX-RPC runtime errors are wrapped, keeping both the message and the cause.
         throw new RemoteException(e.getMessage(), e);
      } catch (Exception e) {
         // Other unchecked exceptions propagate unchanged; any remaining checked exception is
         // wrapped so it fits the Remote signature.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new RemoteException(e.getMessage(), e);
         }
      }
   }

   protected void _readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
      // Called by the runtime while the reply is read; the operation code stored on the request
      // decides which response deserializer runs.
      int operationCode = state.getRequest().getOperationCode();
      switch(operationCode) {
      case 0:
         this._deserialize_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration(reader, context, state);
         return;
      default:
         // Any code other than 0 is reported as an unrecognized operation, with the code given as
         // text.
         throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(operationCode));
      }
   }

   private void _deserialize_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
      // Reads the response element with the serializer from the registry and stores the result as
      // the response body, where the call method picks it up.
      Object result = this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse_LiteralSerializer.deserialize(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDurationResponse_QNAME, reader, context);
      SOAPBlockInfo info = new SOAPBlockInfo(ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDurationResponse_QNAME);
      info.setValue(result);
      state.getResponse().setBody(info);
   }

   protected String _getDefaultEnvelopeEncodingStyle() {
      return null;
   }

   public String _getImplicitEnvelopeEncodingStyle() {
      return "";
   }

   public String _getEncodingStyle() {
      return "http://schemas.xmlsoap.org/soap/encoding/";
   }

   /**
    * The encoding style is fixed, so any attempt to change it throws
    * UnsupportedOperationException.
    */
   public void _setEncodingStyle(String value) {
      throw new UnsupportedOperationException("cannot set encoding style");
   }

   protected String[] _getNamespaceDeclarations() {
      return myNamespace_declarations;
   }

   public QName[] _getUnderstoodHeaders() {
      return understoodHeaderNames;
   }

   public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The base stub is initialized first; the two serializer lookups that follow both use the
      // empty encoding style.
      super._initialize(registry);
      // Loads the request bean class by name on first use and caches it in the static field; later
      // calls reuse the cached Class.
      Class type = class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration == null ? (class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration = class$("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration")) : class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration;
      this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", type, ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDuration_TYPE_QNAME);
      type = class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse == null ? (class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse = class$("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse")) : class$com$jalleria$dradera$ws$clients$stubs$fetcheventdata$ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse;
      this.ns1_myComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", type, ns1_com$2e$jalleria$2e$dradera$2e$ws$2e$serviceclasses$2e$stats$2e$RetrieveEventData$2e$getEventsForDurationResponse_TYPE_QNAME);
   }

   static Class class$(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         // A missing class becomes NoClassDefFoundError, an Error, so callers of class$ need not
         // handle a checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // A zero-length array rather than null, so _getUnderstoodHeaders always returns an empty
      // list.
      understoodHeaderNames = new QName[0];
   }
}
