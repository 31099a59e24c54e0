/*
 * Converts between the getApplications response object and its XML form, which is a single
 * retStr_0 string element. Reading builds a response whose retStr_0 is the decoded text, and
 * writing emits that element again. Both directions rely on the string serializer that initialize
 * fetches from the registry, so initialize has to run first.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer 
    extends LiteralObjectSerializerBase 
    implements Initializable {
  /**
   * Element name of the only child, with an empty namespace.
   */
  private static final QName ns1_retStr_0_QNAME = new QName("", "retStr_0");
  private static final QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
  /**
   * String serializer used in both directions; it stays null until initialize runs.
   */
  private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;

  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  /**
   * Fetches the string serializer by Java class and XSD string type, loading String's Class once
   * and caching it in stringClass.
   */
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    this.ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer)registry.getSerializer("", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, ns2_string_TYPE_QNAME);
  }

  /**
   * Requires exactly one child element, named retStr_0 and non-null. For example, with
   * <retStr_0>abc</retStr_0> the member is "abc", values[0] becomes "abc", and the returned
   * response has retStr_0 "abc".
   */
  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
    ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse instance = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse();
    Object member = null;
    Object[] values = null;
    Object value = null;
    reader.nextElementContent();
    QName elementName = reader.getName();
    // Any reader state other than 1 is rejected as expectedElementName, so an empty response
    // element fails here.
    if (reader.getState() != 1) {
      throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    } else {
      if (elementName.equals(ns1_retStr_0_QNAME)) {
        // A null result is rejected with unexpectedNull, so an accepted response never carries a
        // null string.
        member = this.ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_retStr_0_QNAME, reader, context);
        if (member == null) {
          throw new DeserializationException("literal.unexpectedNull");
        }

        if (values == null) {
          values = new Object[1];
        }

        values[0] = member;
        // After the one child, the reader must be in state 2; any further element fails this
        // check.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, 2);
      } else {
        throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_retStr_0_QNAME, reader.getName()});
      }

      // values is always non-null here with length 1, because the only path that reaches this
      // point created it, so value is always values[0].
      if (0 < values.length) {
        value = values[0];
      } else {
        value = null;
      }

      instance.setRetStr_0((String)value);
      return instance;
    }
  }

  /**
   * The response type has no attributes, so nothing is written here.
   */
  public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse sourceObject = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse)instance;
  }

  /**
   * A null retStr_0 raises SerializationException; otherwise the string is written as the retStr_0
   * element.
   */
  public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse sourceObject = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse)instance;
    if (sourceObject.getRetStr_0() == null) {
      throw new SerializationException("literal.unexpectedNull");
    } else {
      this.ns2_myns2_string__java_lang_String_String_Serializer.serialize(sourceObject.getRetStr_0(), ns1_retStr_0_QNAME, (com.sun.xml.rpc.encoding.SerializerCallback)null, writer, context);
    }
  }

  static Class stringClass;

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
