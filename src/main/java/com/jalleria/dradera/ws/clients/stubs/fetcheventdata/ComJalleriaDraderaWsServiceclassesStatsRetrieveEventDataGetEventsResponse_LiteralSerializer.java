/*
 * Reads and writes the response bean as literal XML with exactly one child element, retStr_0.
 * initialize must first be called with the registry to fetch the string serializer, which both
 * directions delegate to. Reading fails on a wrong element name, a missing element, a null value,
 * or anything left before the closing tag. Writing refuses a null field.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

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

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * An unqualified name, so the child element must carry no namespace to match.
     */
    private static final javax.xml.namespace.QName RET_STR_0_QNAME = new javax.xml.namespace.QName("", "retStr_0");
    private static final javax.xml.namespace.QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    /**
     * Null until initialize runs.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;
    
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    /**
     * encodeType is forwarded to the base class; the two-argument constructor passes false.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Resolves the serializer by the String class and the XML Schema string type, loading String
     * only once and caching it in stringClass.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, STRING_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse instance = new com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse();
        java.lang.Object member = null;
        QName elementName;
        
        // retStr_0
        reader.nextElementContent();
        // After the first nextElementContent the reader should be at the start of retStr_0. For
        // example, with <x><retStr_0>abc</retStr_0></x> the name is retStr_0 and the state is
        // START.
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(RET_STR_0_QNAME)) {
                // A null result is rejected, so a bean read here never holds a null field.
                member = stringSerializer.deserialize(RET_STR_0_QNAME, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setRetStr_0((java.lang.String)member);
                // Moves past the element so the reader can then be checked for the enclosing end
                // tag.
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {RET_STR_0_QNAME,
                                                                                                 reader.getName()});
            }
        } else {
            // Reached when the reader is not at a start tag, for example at the end tag of a
            // response element with no children.
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // Any extra child after retStr_0 leaves the reader at START instead of END, and reading
        // fails here.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return (java.lang.Object)instance;
    }
    
    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse instance = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse)obj;
        
    }
    
    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse instance = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse)obj;
        
        // A null field is refused instead of being written, matching the read side, which also
        // rejects null.
        if (instance.getRetStr_0() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        stringSerializer.serialize(instance.getRetStr_0(), RET_STR_0_QNAME, null, writer, context);
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError for the lazy load in initialize.
     */
    static Class classForName(java.lang.String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    static Class stringClass;
}
