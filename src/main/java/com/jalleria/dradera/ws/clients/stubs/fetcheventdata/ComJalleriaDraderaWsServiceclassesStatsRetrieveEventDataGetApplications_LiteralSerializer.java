/*
 * Converts between the parameterless getApplications request and its XML element. Writing adds
 * nothing inside the element, and reading accepts only an element with no children. It needs no
 * other serializers, so initialize has nothing to set up.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer 
    extends LiteralObjectSerializerBase 
    implements Initializable {


  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
  }

  /**
   * Reads no content and always returns a new empty request object.
   */
  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
    ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications instance = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications();
    Object member = null;
    // The reader must be at state 2 immediately after the start of the element, so any child
    // element fails verification.
    reader.nextElementContent();
    XMLReaderUtil.verifyReaderState(reader, 2);
    return instance;
  }

  public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications sourceObject = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications)instance;
  }

  /**
   * The request has no fields, so nothing is written inside the element.
   */
  public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications sourceObject = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications)instance;
  }
}
