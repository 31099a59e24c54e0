/*
 * Builds the JAX-RPC type mapping registry that the fetch-event-data client stubs use to turn
 * their request and response beans into XML and back. getRegistry starts from the standard
 * registry that BasicService provides and adds twelve bean classes to its literal (empty encoding
 * style) mapping. Each bean gets a QName in one shared types namespace and one generated literal
 * serializer object, which registerSerializer also uses as the bean's deserializer. Bean Class
 * objects are found by name through loadClass and cached in static fields, so only the first
 * getRegistry call pays for the lookups.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Holds no instance state, so every instance shares the static Class caches, and each getRegistry
 * call returns a new registry.
 */
public class FetchStatsService_SerializerRegistry implements SerializerConstants {
    /**
     * Each of these twelve fields starts null and is filled the first time getRegistry registers
     * the matching bean; it then stays set for as long as this class is loaded.
     */
    static Class eventsForDurationResponseClass = null;
    static Class eventsResponseClass = null;
    static Class eventTypesResponseClass = null;
    static Class eventsByTypeForDurationClass = null;
    static Class applicationsResponseClass = null;
    static Class eventsByTypeClass = null;
    static Class eventsByTypeResponseClass = null;
    static Class eventsByTypeForDurationResponseClass = null;
    static Class applicationsClass = null;
    static Class eventsForDurationClass = null;
    static Class eventTypesClass = null;
    static Class eventsClass = null;
    public FetchStatsService_SerializerRegistry() {
    }
    /**
     * Registers the beans in a fixed sequence of blocks, each building a QName, a serializer and a
     * Class for one bean. The serializer is built from the same QName it is registered under, so
     * changing one without the other breaks the mapping.
     */
    public TypeMappingRegistry getRegistry() {
        
        // The standard registry already holds the built-in mappings, so the bean mappings below
        // are added on top of them rather than replacing them.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        
        
        // Look up the mappings for http://www.w3.org/2002/06/soap-encoding
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        
        // Look up the mappings for http://schemas.xmlsoap.org/soap/encoding/
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        
        // Register the literal (no encoding style) mappings
        TypeMapping m_2 = registry.getTypeMapping("");
        
        {
            // The local part of the QName is the dotted name of a server-side operation bean, and
            // it must match the type name used in the messages for the mapping to be found.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDurationResponse");
            // The empty second argument matches the literal mapping m_2 that this serializer is
            // registered into.
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse_LiteralSerializer(type, "", false);
            
            // The ternary loads the class only while the cache field is null. For example, on the
            // first call eventsForDurationResponseClass is null, so loadClass runs and its result
            // is stored. On a second call the field is no longer null and is passed straight
            // through.
            registerSerializer(m_2, 
                                    (eventsForDurationResponseClass == null) ? (eventsForDurationResponseClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse")) : eventsForDurationResponseClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Response bean for the plain events query, keyed by the same namespace as every other
            // block.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsResponse");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsResponseClass == null) ? (eventsResponseClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse")) : eventsResponseClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Response bean for the event-types query; its request bean is registered at the end
            // of the method.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypesResponse");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventTypesResponseClass == null) ? (eventTypesResponseClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse")) : eventTypesResponseClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Request bean for the query by type over a duration, paired with the response bean
            // registered further down.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDuration");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsByTypeForDurationClass == null) ? (eventsByTypeForDurationClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration")) : eventsByTypeForDurationClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Response bean for the applications query; the matching request bean follows later in
            // the sequence.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplicationsResponse");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (applicationsResponseClass == null) ? (applicationsResponseClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsResponse")) : applicationsResponseClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Request bean for the query by type without a duration.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByType");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsByTypeClass == null) ? (eventsByTypeClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType")) : eventsByTypeClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Response bean for the query by type, the counterpart of the request bean just above.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeResponse");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsByTypeResponseClass == null) ? (eventsByTypeResponseClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse")) : eventsByTypeResponseClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Response bean for the query by type over a duration, the counterpart of the request
            // registered earlier.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDurationResponse");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsByTypeForDurationResponseClass == null) ? (eventsByTypeForDurationResponseClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse")) : eventsByTypeForDurationResponseClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Request bean for the applications query.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplications");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (applicationsClass == null) ? (applicationsClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications")) : applicationsClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Request bean for the query over a duration, whose response bean opened the sequence.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDuration");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsForDurationClass == null) ? (eventsForDurationClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration")) : eventsForDurationClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Request bean for the event-types query.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypes");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventTypesClass == null) ? (eventTypesClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes")) : eventTypesClass, 
                                    type, 
                                    ser);
        }
        
        {
            // Request bean for the plain events query, the last of the twelve registrations.
            QName type = new QName("http://www.northgate-is.com/dradera/webservices/types","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEvents");
            Serializer ser = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents_LiteralSerializer(type, "", false);
            
            registerSerializer(m_2, 
                                    (eventsClass == null) ? (eventsClass = 
                                    loadClass("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents")) : eventsClass, 
                                    type, 
                                    ser);
        }
        
        // Only the literal mapping was changed. The two SOAP encoding mappings were looked up but
        // left as the standard registry supplied them.
        return registry;
    }

    /**
     * Both factories wrap the same serializer instance, so it is shared by every call that uses
     * this mapping. The cast requires the serializer to also implement Deserializer; if it does
     * not, registration throws ClassCastException and getRegistry fails.
     */
    private static void registerSerializer(TypeMapping m, Class c, QName q, Serializer ser) {
        // The literal serializer also acts as the deserializer for the type
        m.register(c, q, new SingletonSerializerFactory(ser), new SingletonDeserializerFactory((Deserializer) ser));
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so getRegistry
     * needs no throws clause. A missing bean class therefore aborts the whole registry build
     * instead of skipping that one bean.
     */
    static Class loadClass(String className) {
        try {
            // Class.forName with one argument uses this class's own loader and runs the bean's
            // static initialization, so the bean classes must be visible to that loader.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Only the exception message is carried over into the error, not the original
            // exception as its cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
