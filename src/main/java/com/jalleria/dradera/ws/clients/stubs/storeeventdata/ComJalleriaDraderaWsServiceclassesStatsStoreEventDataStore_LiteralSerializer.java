/*
 * Turns the request bean into literal XML with a single str_0 child in no namespace, and reads it
 * back the same way. The stub attaches this serializer to its request body, so doSerialize is the
 * direction used when sending. initialize must run first, because it supplies the string
 * serializer both directions rely on. Reading insists on str_0 as the first and only child with a
 * non-null value, and writing rejects a null str_0.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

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

public class ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
    /**
     * Child element name with an empty namespace, used both for matching on read and for writing.
     */
    private final static javax.xml.namespace.QName ns1_str_0_QNAME = new javax.xml.namespace.QName("", "str_0");
    private final static javax.xml.namespace.QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    /**
     * String serializer from the registry; null until initialize is called.
     */
    private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;

    /**
     * Delegates to the three-argument form with encodeType false.
     */
    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle)
    {
        this(type, encodingStyle, false);
    }

    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType)
    {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Fetches the serializer for java.lang.String and the schema string type under an empty
     * encoding style, resolving the String class on first use.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception
    {
        ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer) registry.getSerializer("", class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, ns2_string_TYPE_QNAME);
    }

    /**
     * Advances to the first child and requires a start tag there. For example, an element with
     * only text and no child ends up on an end tag and throws expectedElementName.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception
    {
        ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore instance = new ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore();
        Object member=null;
        QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
        {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }

        // Any first child other than str_0 throws unexpectedElementName, naming the expected and
        // the found element.
        if (elementName.equals(ns1_str_0_QNAME))
        {
            member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_str_0_QNAME, reader, context);
            // A null from the string serializer is refused instead of being set on the bean.
            if (member == null)
            {
                throw new DeserializationException("literal.unexpectedNull");
            }

            instance.setStr_0((java.lang.String) member);
            // Moves past str_0 so that the check below finds the parent's end tag; a further child
            // would fail that check.
            reader.nextElementContent();
        }
        else
        {
            throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_str_0_QNAME, reader.getName() });
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    /**
     * No attributes belong to this bean, so nothing is written.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception
    {
        ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore instance = (ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore) obj;
    }

    /**
     * Writes str_0 as the only child element; a null str_0 throws before anything is written.
     */
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception
    {
        ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore instance = (ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore) obj;

        if (instance.getStr_0() == null)
        {
            throw new SerializationException("literal.unexpectedNull");
        }

        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getStr_0(), ns1_str_0_QNAME, null, writer, context);
    }
    /**
     * Cached String class, filled on the first initialize.
     */
    static Class class$java$lang$String;

    /**
     * Loads a class by name, turning a missing class into NoClassDefFoundError.
     */
    static Class class$(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
