/*
 * Converts the two-string request bean for the events-by-type call to and from literal XML, where
 * the wrapper holds unqualified str_0 and str_1 children in that exact order. initialize must be
 * called first, because it pulls the shared string serializer from the registry, and doDeserialize
 * and doSerialize route every child through it. Reading checks each child's position and name
 * before delegating, then requires the wrapper's end tag. As a result, swapped, missing or extra
 * children raise a DeserializationException. Writing emits str_0 before str_1 and stops with a
 * SerializationException at the first null field.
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

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer
        extends LiteralObjectSerializerBase implements Initializable {

    /**
     * The empty namespace means both child names are unqualified, and equals is used to compare
     * them, so a namespaced str_0 is rejected.
     */
    private static final QName ns1_str_0_QNAME = new QName("", "str_0");
    private static final QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    /**
     * One string serializer is reused for both fields; it stays null until initialize runs.
     */
    private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
    private static final QName ns1_str_1_QNAME = new QName("", "str_1");

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer(
            QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer(
            QName type, String encodingStyle, boolean encodeType) {
        // The second argument to the base is hard-wired to true; only the type, the encoding style
        // and encodeType come from callers.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
            throws Exception {
        // Fetches the String serializer keyed by the XML Schema string type with an empty encoding
        // style; the cast fails with ClassCastException if the registry returns another kind.
        ns2_myns2_string__java_lang_String_String_Serializer
                = (CombinedSerializer)
                registry.getSerializer("",
                        java.lang.String.class, ns2_string_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType instance = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType();
        Object member = null;
        QName elementName;
        Object value = null;
        // deserialize known elements
        reader.nextElementContent();
        elementName = reader.getName();
        // If the wrapper closes at once, the state here is END, and the else branch throws
        // expectedElementName with the wrapper's own name.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_str_0_QNAME)) {
                // this is the right one
            } else {
                // Order is enforced as well as names: a message that sends str_1 first fails here,
                // with str_0 as the expected name and str_1 as the one found.
                throw
                        new DeserializationException(
                                "literal.unexpectedElementName",
                                new Object[]{ns1_str_0_QNAME, reader.getName()}
                        );
            }
        } else {
            throw
                    new DeserializationException(
                            "literal.expectedElementName",
                            reader.getName().toString()
                    );
        }
        // The delegate consumes the whole str_0 element, including its end tag.
        member
                = ns2_myns2_string__java_lang_String_String_Serializer
                .deserialize(ns1_str_0_QNAME, reader, context);
        // A null str_0 is rejected, so a returned instance never holds null in this field.
        if (member == null) {
            throw
                    new DeserializationException(
                            "literal.unexpectedNull");
        }
        instance.setStr_0((java.lang.String)member);
        // Advances to the second child, where the same checks repeat for str_1.
        reader.nextElementContent();
        elementName = reader.getName();
        // If the wrapper ends after str_0 alone, the reader sits on END here and the missing
        // second string is reported.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_str_1_QNAME)) {
                // this is the right one
            } else {
                throw
                        new DeserializationException(
                                "literal.unexpectedElementName",
                                new Object[]{ns1_str_1_QNAME, reader.getName()}
                        );
            }
        } else {
            throw
                    new DeserializationException(
                            "literal.expectedElementName",
                            reader.getName().toString()
                    );
        }
        member
                = ns2_myns2_string__java_lang_String_String_Serializer
                .deserialize(ns1_str_1_QNAME, reader, context);
        // A null str_1 is rejected in the same way as str_0.
        if (member == null) {
            throw
                    new DeserializationException(
                            "literal.unexpectedNull");
        }
        instance.setStr_1((java.lang.String)member);
        reader.nextElementContent();
        // A third child leaves the reader on a START, and verifyReaderState throws.
        XMLReaderUtil.verifyReaderState(
                reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // No attributes are written; only the cast runs, so an object of the wrong type fails with
        // ClassCastException.
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType instance = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType)obj;

    }

    public void doSerialize(Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType instance = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType)obj;


        // str_0 is checked and written before str_1 is examined, so if str_0 is set and str_1 is
        // null, str_0 has already reached the writer when the exception is thrown.
        if (instance.getStr_0() == null) {
            throw
                    new SerializationException(
                            "literal.unexpectedNull");
        }

        ns2_myns2_string__java_lang_String_String_Serializer.serialize(
                instance.getStr_0(),
                ns1_str_0_QNAME,
                null,
                writer, context);
        if (instance.getStr_1() == null) {
            throw
                    new SerializationException(
                            "literal.unexpectedNull");
        }

        // Written second, to match the order that doDeserialize requires.
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(
                instance.getStr_1(),
                ns1_str_1_QNAME,
                null,
                writer, context);
    }
}
