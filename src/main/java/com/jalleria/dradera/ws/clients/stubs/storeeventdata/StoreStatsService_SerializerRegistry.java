/*
 * Builds the type mapping registry the service client uses. It starts from the standard JAX-RPC
 * registry, then binds two stub classes, the store request and the store response, to their XML
 * type names. Both bindings go in the mapping for the empty encoding style. Each binding uses one
 * literal serializer object for both directions, through singleton factories. The bound classes
 * are loaded by name on first use and kept in static fields.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class StoreStatsService_SerializerRegistry extends Object implements SerializerConstants
{
  /**
   * Null until the first getRegistry call loads them by name; later calls reuse the cached Class
   * objects.
   */
  static Class storeResponseClass;
  static Class storeClass;

  public TypeMappingRegistry getRegistry() {
    TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
    // These two lookups' results are unused; only the mapping for the empty encoding style
    // receives the registrations below.
    registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
    registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
    TypeMapping tm = registry.getTypeMapping("");

    QName qname = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.storeResponse");
    Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse_LiteralSerializer(qname, "", false);
    // The conditional loads the class only while the static field is still null and stores it
    // there in the same step.
    registerSerializer(tm, 
    (storeResponseClass == null) ? (storeResponseClass = loadClass("com.jalleria.dradera.ws.clients.stubs.storeeventdata.ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse")):storeResponseClass, qname,
    ser);

    qname = new QName("http://www.northgate-is.com/dradera/webservices/types", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.store");
    ser = new ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore_LiteralSerializer(qname, "", false);
    registerSerializer(tm, 
    (storeClass == null) ? (storeClass = loadClass("com.jalleria.dradera.ws.clients.stubs.storeeventdata.ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore")):storeClass, qname,
    ser);

    return registry;
  }

  static Class loadClass(String name) {
    try {
     return Class.forName(name);
    }
     catch (ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError, an Error, so getRegistry and the service
      // constructor need not declare a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static void registerSerializer(
    TypeMapping tm,
    java.lang.Class targetClass,
    javax.xml.namespace.QName qname,
    Serializer ser) {

    // The same serializer object backs both factories. The cast means each registered serializer
    // must also implement Deserializer.
    tm.register(targetClass, 
                qname,
                new SingletonSerializerFactory(ser), 
                new SingletonDeserializerFactory((Deserializer) ser)); 
  }

}
