/*
 * Reads and writes the request bean as literal XML with two child elements in fixed order: str_0,
 * a string, then boolean_1, an XML Schema boolean. initialize must run first to fetch the string
 * and boolean serializers from the registry. Reading checks each element's state and name in turn
 * and ends by requiring the closing tag. Writing emits the string and then the boolean, and
 * refuses a null string.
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

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final javax.xml.namespace.QName STR_0_QNAME = new javax.xml.namespace.QName("", "str_0");
    private static final javax.xml.namespace.QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;
    /**
     * Like str_0 this is unqualified, so it matches only when the element has no namespace.
     */
    private static final javax.xml.namespace.QName BOOLEAN_1_QNAME = new javax.xml.namespace.QName("", "boolean_1");
    private static final javax.xml.namespace.QName BOOLEAN_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BOOLEAN;
    private com.sun.xml.rpc.encoding.CombinedSerializer booleanSerializer;
    
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, STRING_TYPE_QNAME);
        // Looked up by the primitive boolean class; the value it reads back is cast to Boolean and
        // unboxed on read.
        booleanSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", boolean.class, BOOLEAN_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents instance = new com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents();
        java.lang.Object member = null;
        QName elementName;
        
        // str_0
        reader.nextElementContent();
        // Worked example: with <p><str_0>abc</str_0><boolean_1>true</boolean_1></p> the reader
        // starts on str_0. After that element is read and the reader advances, it sits on
        // boolean_1, and after the next advance it is on the end tag of p.
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(STR_0_QNAME)) {
                member = stringSerializer.deserialize(STR_0_QNAME, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setStr_0((java.lang.String)member);
                // This advance already puts the reader on the next element, so boolean_1 is read
                // without another nextElementContent call.
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {STR_0_QNAME,
                                                                                                 reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // boolean_1
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(BOOLEAN_1_QNAME)) {
                member = booleanSerializer.deserialize(BOOLEAN_1_QNAME, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                // Unboxed into the primitive setter; the null check above keeps the unboxing from
                // throwing NullPointerException.
                instance.setBoolean_1(((java.lang.Boolean)member).booleanValue());
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {BOOLEAN_1_QNAME,
                                                                                                 reader.getName()});
            }
        } else {
            // Reached when str_0 was the last child, so a request without boolean_1 is rejected.
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // A third child element would leave the reader at START and fail this check.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return (java.lang.Object)instance;
    }
    
    public void doSerializeAttributes(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents instance = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents)obj;
        
    }
    
    public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents instance = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents)obj;
        
        // The string is required, so null is refused rather than written.
        if (instance.getStr_0() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        stringSerializer.serialize(instance.getStr_0(), STR_0_QNAME, null, writer, context);
        if (new Boolean(instance.isBoolean_1()) == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Boxed for the serializer and always written after str_0, the same order doDeserialize
        // expects.
        booleanSerializer.serialize(new Boolean(instance.isBoolean_1()), BOOLEAN_1_QNAME, null, writer, context);
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError for the lazy String load in
     * initialize.
     */
    static Class classForName(java.lang.String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Cache for the String class, set by the first initialize and shared by all instances.
     */
    static Class stringClass;
}
