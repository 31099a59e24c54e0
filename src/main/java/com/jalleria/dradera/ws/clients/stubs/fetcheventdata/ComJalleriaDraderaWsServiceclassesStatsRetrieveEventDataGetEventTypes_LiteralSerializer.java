/*
 * Reads and writes the request bean as literal XML with exactly one unqualified str_0 child
 * element that carries the argument string. stringSerializer, filled by initialize from the
 * registry, does the string conversion, so initialize has to run before the bean is read or
 * written. Reading rejects any shape other than a single str_0 child, and writing rejects a null
 * str_0.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {
    /**
     * Has no namespace; doDeserialize compares the element name against it exactly.
     */
    private static final javax.xml.namespace.QName STR_0_QNAME = new javax.xml.namespace.QName("", "str_0");

    private static final javax.xml.namespace.QName STRING_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    /**
     * Filled by initialize and null before that.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        // Delegates with encodeType false.
        this(type, encodingStyle, false);
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", java.lang.String.class, STRING_TYPE_QNAME);
    }

    /**
     * For example, a wrapper holding str_0 with text abc yields a bean whose str_0 is "abc". An
     * empty wrapper, a different first child, a nil str_0 or any element after str_0 each throw
     * DeserializationException instead of returning a partial bean.
     */
    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes instance = new com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;

        // Moves to the first child element, or to the wrapper's end tag when there is none.
        reader.nextElementContent();
        elementName = reader.getName();

        if (reader.getState() != com.sun.xml.rpc.streaming.XMLReader.START)
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.expectedElementName", reader.getName().toString());

        // Only str_0 is accepted as the first child; the exception reports the expected name and
        // the actual one.
        if (elementName.equals(STR_0_QNAME)) {
            member = stringSerializer.deserialize(STR_0_QNAME, reader, context);
            if (member == null)
                throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
            instance.setStr_0((java.lang.String)member);
            // After the string, the reader must sit on the wrapper's end tag.
            reader.nextElementContent();
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
            return instance;
        }
        else
            throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedElementName", new java.lang.Object[] { STR_0_QNAME, reader.getName() });
    }

    /**
     * No attributes are written for this type.
     */
    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer,
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes instance = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes)obj;
    }

    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer,
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes instance = (com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes)obj;
        // A null argument is refused here, so str_0 is never sent as absent or nil.
        if (instance.getStr_0() == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException("literal.unexpectedNull");
        } else {
            stringSerializer.serialize(instance.getStr_0(), STR_0_QNAME, null, writer, context);
        }
    }
}
