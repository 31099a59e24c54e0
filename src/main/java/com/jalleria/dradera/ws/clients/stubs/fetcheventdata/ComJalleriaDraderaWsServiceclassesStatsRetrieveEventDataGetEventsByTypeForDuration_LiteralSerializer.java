/*
 * Converts a four-field request object to and from literal XML. doSerialize writes str_0, str_1,
 * long_2 and long_3 as child elements in that fixed order, and doDeserialize accepts them only in
 * that same order. Strings and BigIntegers go through two nested serializers that initialize
 * fetches from the registry, so initialize must run before either direction is used. Every field
 * is required: a null value on write or on read ends in an exception rather than a partly filled
 * object.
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

import java.math.BigInteger;

import javax.xml.namespace.QName;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * Child element names all use the empty namespace, so they are matched unqualified; the other
    * names are assigned in the static block.
    */
   private static final QName ns1_str_0_QNAME = new QName("", "str_0");
   private static final QName ns2_string_TYPE_QNAME;
   /**
    * Serves both string fields; it is assigned only in initialize, so it is null until that has
    * run.
    */
   private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
   private static final QName ns1_str_1_QNAME;
   private static final QName ns1_long_2_QNAME;
   private static final QName ns2_integer_TYPE_QNAME;
   /**
    * Serves both BigInteger fields through the schema integer type; it is likewise assigned only
    * in initialize.
    */
   private CombinedSerializer ns2_myns2_integer__java_math_BigInteger_Integer_Serializer;
   private static final QName ns1_long_3_QNAME;
   /**
    * These fields cache the Class objects returned by class$, so each class name is resolved once
    * and then reused.
    */
   static Class class$java$lang$String;
   static Class class$java$math$BigInteger;

   public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration_LiteralSerializer(QName type, String encodingStyle) {
      // Convenience form that passes encodeType as false.
      this(type, encodingStyle, false);
   }

   public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Each nested serializer is looked up by Java class and schema type QName with an empty
      // encoding style; doSerialize and doDeserialize dereference these fields without checks.
      this.ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer)registry.getSerializer("", class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, ns2_string_TYPE_QNAME);
      this.ns2_myns2_integer__java_math_BigInteger_Integer_Serializer = (CombinedSerializer)registry.getSerializer("", class$java$math$BigInteger == null ? (class$java$math$BigInteger = class$("java.math.BigInteger")) : class$java$math$BigInteger, ns2_integer_TYPE_QNAME);
   }

   // Reader state 1 is a start element, state 2 an end element.
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      // Reads the four children strictly in order, each step advancing with nextElementContent and
      // then checking that a start element is present and that its name is the expected one. For
      // example, a body whose first child is str_1 fails at the first check, reporting str_0 as
      // expected and str_1 as found. A body that ends after str_0 meets an end element at the
      // second step and fails with expectedElementName.
      ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration instance = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration();
      reader.nextElementContent();
      QName elementName = reader.getName();
      if (reader.getState() == 1) {
         if (!elementName.equals(ns1_str_0_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_str_0_QNAME, reader.getName()});
         } else {
            Object str0 = this.ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_str_0_QNAME, reader, context);
            // A null result is rejected, so str_0 is never left unset on the returned object; the
            // same rule applies to the other three fields below.
            if (str0 == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               instance.setStr_0((String)str0);
               reader.nextElementContent();
               QName elementName1 = reader.getName();
               if (reader.getState() == 1) {
                  if (!elementName1.equals(ns1_str_1_QNAME)) {
                     throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_str_1_QNAME, reader.getName()});
                  } else {
                     Object str1 = this.ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_str_1_QNAME, reader, context);
                     if (str1 == null) {
                        throw new DeserializationException("literal.unexpectedNull");
                     } else {
                        instance.setStr_1((String)str1);
                        reader.nextElementContent();
                        QName elementName2 = reader.getName();
                        if (reader.getState() == 1) {
                           if (!elementName2.equals(ns1_long_2_QNAME)) {
                              throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_long_2_QNAME, reader.getName()});
                           } else {
                              // long_2 is read with the integer serializer and cast to BigInteger,
                              // so values beyond the range of a Java long are still accepted.
                              Object long2 = this.ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.deserialize(ns1_long_2_QNAME, reader, context);
                              if (long2 == null) {
                                 throw new DeserializationException("literal.unexpectedNull");
                              } else {
                                 instance.setLong_2((BigInteger)long2);
                                 reader.nextElementContent();
                                 QName elementName3 = reader.getName();
                                 if (reader.getState() == 1) {
                                    if (!elementName3.equals(ns1_long_3_QNAME)) {
                                       throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_long_3_QNAME, reader.getName()});
                                    } else {
                                       Object long3 = this.ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.deserialize(ns1_long_3_QNAME, reader, context);
                                       if (long3 == null) {
                                          throw new DeserializationException("literal.unexpectedNull");
                                       } else {
                                          instance.setLong_3((BigInteger)long3);
                                          reader.nextElementContent();
                                          // After long_3 the parent element must close, so a fifth
                                          // child makes verifyReaderState fail instead of being
                                          // skipped.
                                          XMLReaderUtil.verifyReaderState(reader, 2);
                                          return instance;
                                       }
                                    }
                                 } else {
                                    // Reached when the parent ends after only str_0, str_1 and
                                    // long_2 were read.
                                    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
                                 }
                              }
                           }
                        } else {
                           // Reached when the parent ends after str_0 and str_1.
                           throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
                        }
                     }
                  }
               } else {
                  // Reached when the parent ends right after str_0.
                  throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
               }
            }
         }
      } else {
         // Reached for an empty parent element, because the first nextElementContent then finds
         // its end tag.
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // No attributes are written; the cast still throws ClassCastException if obj is not the
      // expected request type.
      ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration instance = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration instance = (ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration)obj;
      // Each field is checked just before it is written. If str_1 is null, the str_0 element has
      // already gone to the writer when the exception is thrown, so a failure can leave partial
      // output behind.
      if (instance.getStr_0() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getStr_0(), ns1_str_0_QNAME, null, writer, context);
         if (instance.getStr_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
         } else {
            this.ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getStr_1(), ns1_str_1_QNAME, null, writer, context);
            if (instance.getLong_2() == null) {
               throw new SerializationException("literal.unexpectedNull");
            } else {
               // Both integer fields use the same BigInteger serializer as on the read side, so
               // the two directions stay symmetric.
               this.ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.serialize(instance.getLong_2(), ns1_long_2_QNAME, null, writer, context);
               if (instance.getLong_3() == null) {
                  throw new SerializationException("literal.unexpectedNull");
               } else {
                  this.ns2_myns2_integer__java_math_BigInteger_Integer_Serializer.serialize(instance.getLong_3(), ns1_long_3_QNAME, null, writer, context);
               }
            }
         }
      }
   }

   /**
    * Loads a class by name for the cached Class fields and turns ClassNotFoundException into
    * NoClassDefFoundError, so a missing class surfaces as an unchecked error during initialize.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // The type QNames come from the schema constants for string and integer; initialize finds
      // its nested serializers only if the registry holds entries under these same QNames.
      ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
      ns1_str_1_QNAME = new QName("", "str_1");
      ns1_long_2_QNAME = new QName("", "long_2");
      ns2_integer_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INTEGER;
      ns1_long_3_QNAME = new QName("", "long_3");
   }
}
