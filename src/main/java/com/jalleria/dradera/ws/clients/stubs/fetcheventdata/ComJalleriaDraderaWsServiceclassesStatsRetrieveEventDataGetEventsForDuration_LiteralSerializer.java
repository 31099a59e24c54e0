/*
 * Converts the request bean to and from a literal XML element with three ordered, unqualified
 * children: str_0 as a schema string, and long_1 and long_2 as schema integers held in BigInteger.
 * initialize must be called first, because it fetches the two delegate serializers from the
 * registry; the integer one is shared by both numeric fields. doDeserialize walks the children
 * strictly in that order. At each child it checks the element name, rejects a null value, sets the
 * bean property and advances the reader, and at the end it requires the parent's end tag.
 * doSerialize writes the three children in the same order and throws on the first null property.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer
    extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase
    implements com.sun.xml.rpc.encoding.Initializable {
    /**
     * The namespace URI is empty and names are compared with equals, so the namespace URI and
     * local name must both match exactly; the prefix plays no part.
     */
    private static final javax.xml.namespace.QName ns1_str_0_QNAME = new javax.xml.namespace.QName("",
            "str_0");
    private static final javax.xml.namespace.QName ns2_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
    private static final javax.xml.namespace.QName ns1_long_1_QNAME = new javax.xml.namespace.QName("",
            "long_1");
    /**
     * Schema integer maps to BigInteger, so values are not bounded by the long range despite the
     * element names; 9223372036854775808, one above Long.MAX_VALUE, still parses.
     */
    private static final javax.xml.namespace.QName ns2_integer_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INTEGER;
    /**
     * Used for both long_1 and long_2; null until initialize runs.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_integer__java_math_BigInteger_Integer_Serializer;
    /**
     * Shares the integer type QName and serializer with long_1; only the element name differs.
     */
    private static final javax.xml.namespace.QName ns1_long_2_QNAME = new javax.xml.namespace.QName("",
            "long_2");

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer(
        javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer(
        javax.xml.namespace.QName type, java.lang.String encodingStyle,
        boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(
            com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry)
        throws java.lang.Exception {
        // Any exception from either lookup propagates out of initialize, leaving later fields
        // unset.
        ns2_myns2_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("",
                java.lang.String.class, ns2_string_TYPE_QNAME);
        ns2_myns2_integer__java_math_BigInteger_Integer_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("",
                java.math.BigInteger.class, ns2_integer_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(
        com.sun.xml.rpc.streaming.XMLReader reader,
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context)
        throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration instance =
            new com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        // Steps from the parent start tag to the first child; each block below then reads the name
        // of whatever element the previous block left the reader on.
        reader.nextElementContent();
        elementName = reader.getName();

        // Order is fixed: a document with long_1 first fails here with unexpectedElementName,
        // naming str_0 as expected and long_1 as found.
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(ns1_str_0_QNAME)) {
                member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_str_0_QNAME,
                        reader, context);

                // A null from the string serializer is rejected because every field is required.
                if (member == null) {
                    throw new com.sun.xml.rpc.encoding.DeserializationException(
                        "literal.unexpectedNull");
                }

                instance.setStr_0((java.lang.String)member);
                // Leaves the reader on the next child, which the long_1 block expects to be
                // current.
                reader.nextElementContent();
            } else {
                throw new com.sun.xml.rpc.encoding.DeserializationException(
                    "literal.unexpectedElementName",
                    new java.lang.Object[] {
                        ns1_str_0_QNAME, reader.getName()
                    });
            }
        } else {
            throw new com.sun.xml.rpc.encoding.DeserializationException(
                "literal.expectedElementName", reader.getName().toString());
        }

        // There is no nextElementContent here because the reader already stands on the element
        // after str_0.
        elementName = reader.getName();

        // If str_0 was the only child, the reader is at the parent's END, so this branch throws
        // expectedElementName.
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(ns1_long_1_QNAME)) {
                member = ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.deserialize(ns1_long_1_QNAME,
                        reader, context);

                if (member == null) {
                    throw new com.sun.xml.rpc.encoding.DeserializationException(
                        "literal.unexpectedNull");
                }

                // The cast is to BigInteger because that is the class the integer serializer was
                // registered for.
                instance.setLong_1((java.math.BigInteger)member);
                reader.nextElementContent();
            } else {
                throw new com.sun.xml.rpc.encoding.DeserializationException(
                    "literal.unexpectedElementName",
                    new java.lang.Object[] {
                        ns1_long_1_QNAME, reader.getName()
                    });
            }
        } else {
            throw new com.sun.xml.rpc.encoding.DeserializationException(
                "literal.expectedElementName", reader.getName().toString());
        }

        // Same steps for the third and last child.
        elementName = reader.getName();

        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(ns1_long_2_QNAME)) {
                member = ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.deserialize(ns1_long_2_QNAME,
                        reader, context);

                if (member == null) {
                    throw new com.sun.xml.rpc.encoding.DeserializationException(
                        "literal.unexpectedNull");
                }

                instance.setLong_2((java.math.BigInteger)member);
                reader.nextElementContent();
            } else {
                throw new com.sun.xml.rpc.encoding.DeserializationException(
                    "literal.unexpectedElementName",
                    new java.lang.Object[] {
                        ns1_long_2_QNAME, reader.getName()
                    });
            }
        } else {
            throw new com.sun.xml.rpc.encoding.DeserializationException(
                "literal.expectedElementName", reader.getName().toString());
        }

        // Any child after long_2 fails here, because the reader is then not at END.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader,
            com.sun.xml.rpc.streaming.XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        com.sun.xml.rpc.streaming.XMLWriter writer,
        com.sun.xml.rpc.encoding.SOAPSerializationContext context)
        throws java.lang.Exception {
        // Only the cast runs, which still rejects a wrong type; no attributes are written.
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration instance =
            (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration)obj;
    }

    public void doSerialize(java.lang.Object obj,
        com.sun.xml.rpc.streaming.XMLWriter writer,
        com.sun.xml.rpc.encoding.SOAPSerializationContext context)
        throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration instance =
            (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration)obj;

        // Children are written in the same order that doDeserialize requires.
        if (instance.getStr_0() != null) {
            ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getStr_0(),
                ns1_str_0_QNAME, null, writer, context);
        } else {
            // A null field aborts the write partway: if str_0 is set but long_1 is null, str_0 has
            // already gone to the writer when this throws.
            throw new com.sun.xml.rpc.encoding.SerializationException(
                "literal.unexpectedNull");
        }

        if (instance.getLong_1() != null) {
            ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.serialize(instance.getLong_1(),
                ns1_long_1_QNAME, null, writer, context);
        } else {
            throw new com.sun.xml.rpc.encoding.SerializationException(
                "literal.unexpectedNull");
        }

        // Checked last, so a null here leaves the first two children already written.
        if (instance.getLong_2() != null) {
            ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.serialize(instance.getLong_2(),
                ns1_long_2_QNAME, null, writer, context);
        } else {
            throw new com.sun.xml.rpc.encoding.SerializationException(
                "literal.unexpectedNull");
        }
    }
}
