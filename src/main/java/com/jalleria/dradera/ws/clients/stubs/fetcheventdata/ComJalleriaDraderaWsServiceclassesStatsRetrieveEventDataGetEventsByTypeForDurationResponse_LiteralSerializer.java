/*
 * Reads and writes the response bean as literal XML with exactly one child element holding its
 * string. initialize must fetch the string serializer from the registry before either direction
 * works. Deserializing builds a fresh bean from the reply, and serializing writes the same child
 * element from a bean.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements Initializable {
	/**
	 * Child element name with an empty namespace, so it matches only an unqualified element.
	 */
	private final static javax.xml.namespace.QName retStr0QName = new QName("", "retStr_0"); 


    private final static javax.xml.namespace.QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING; 

    /**
     * Null until initialize runs.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;



	/**
	 * The two-argument form passes false for the type-encoding flag.
	 */
	public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
		this(type, encodingStyle, false);
	}
	
	public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
		super(type, true, encodingStyle, encodeType);
	}

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (CombinedSerializer)registry.getSerializer("", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, stringTypeQName);

    }

	/**
	 * Expects the reader on the outer start element. It steps into the content, requires a start
	 * tag named retStr_0 with a non-null value, steps past it, then requires the outer end tag.
	 * For example, a reply whose only child is retStr_0 with some text yields a bean holding that
	 * text. A renamed child or a null value throws DeserializationException, and an extra child
	 * fails the final end-tag check.
	 */
	public Object doDeserialize(XMLReader reader,
		SOAPDeserializationContext context
		) throws Exception {
		ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse instance = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse();
		Object member = null;
		QName elementName;
		reader.nextElementContent();
		elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
		if (elementName.equals(retStr0QName)) {
			member = stringSerializer.deserialize(retStr0QName, reader, context);
			if (member == null) {
				throw new DeserializationException("literal.unexpectedNull");
			}
			instance.setRetStr_0((String)member);
			reader.nextElementContent();
		}
		else {
			throw new DeserializationException("literal.unexpectedElementName", new Object[] {retStr0QName, reader.getName()});
		}

		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	/**
	 * Writes no attributes; the cast only rejects objects of another type.
	 */
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse instance = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse)obj;
	}

	/**
	 * A null string is refused with SerializationException; otherwise it is written as the
	 * retStr_0 child with no declared type.
	 */
	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse instance = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse)obj;
		if (instance.getRetStr_0() == null) {
			throw new SerializationException("literal.unexpectedNull");
		}
		stringSerializer.serialize(instance.getRetStr_0(), retStr0QName, null, writer, context);
	}

/**
 * Shared across instances; set on the first initialize and reused afterwards.
 */
static Class stringClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, so initialize fails with an Error rather
	 * than an Exception.
	 */
	static Class loadClass(java.lang.String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
