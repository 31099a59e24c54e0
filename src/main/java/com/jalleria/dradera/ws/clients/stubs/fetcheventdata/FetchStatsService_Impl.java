/*
 * Builds client-side proxies for the six ports of an event-statistics web service on top of the
 * JAX-RPC runtime's BasicService. Each port has a QName and an interface Class, and the Class is
 * resolved once during class initialization. The constructor registers all six QNames with the
 * base service, together with a serializer registry. Callers get a proxy either from one of the
 * two getPort overloads, which match the request and delegate to a factory method, or by calling a
 * factory directly. Each factory builds a new stub wired to that port's handler chain and to the
 * base service's type registry, and requests that match no port go to the base class.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

/**
 * Holds no instance fields of its own; everything port-specific lives in the static QName and
 * Class pairs below, so instances differ only in what they inherit from BasicService.
 */
public class FetchStatsService_Impl
    extends BasicService implements FetchStatsService
{

    /**
     * Service name passed to the base constructor; it and every port QName below share one
     * namespace, so port lookups compare both namespace and local part through QName.equals.
     */
    private static final QName serviceName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","FetchStatsService");
    /**
     * Port QNames and port Classes form matching pairs; getPort(QName, Class) accepts a request
     * only when both halves come from the same pair.
     */
    private static final QName getEventsPortQName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsPort");
    // Port interface classes are looked up by name once and cached
    private static final Class getEventsPortClass = 
      FetchStatsService_Impl.getEventsPortClassCache == null ? (getEventsPortClassCache=classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType")):FetchStatsService_Impl.getEventsPortClassCache;
    private static final QName getEventTypesPortQName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventTypesPort");
    /**
     * The cache fields are declared at the end of the class without initializers, so they are
     * still null when these initializers run and the classForName branch is taken; reading them
     * through the class name is what lets the compiler accept this forward reference.
     */
    private static final Class getEventTypesPortClass = 
      FetchStatsService_Impl.getEventTypesPortClassCache == null ? (getEventTypesPortClassCache=classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType")):FetchStatsService_Impl.getEventTypesPortClassCache;
    private static final QName getEventsByTypeForDurationPortQName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypeForDurationPort");
    private static final Class getEventsByTypeForDurationPortClass = 
      FetchStatsService_Impl.getEventsByTypeForDurationPortClassCache == null ? (getEventsByTypeForDurationPortClassCache=classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType")):FetchStatsService_Impl.getEventsByTypeForDurationPortClassCache;
    private static final QName getEventsByTypePortQName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsByTypePort");
    private static final Class getEventsByTypePortClass = 
      FetchStatsService_Impl.getEventsByTypePortClassCache == null ? (getEventsByTypePortClassCache=classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType")):FetchStatsService_Impl.getEventsByTypePortClassCache;
    private static final QName getApplicationsPortQName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getApplicationsPort");
    private static final Class getApplicationsPortClass = 
      FetchStatsService_Impl.getApplicationsPortClassCache == null ? (getApplicationsPortClassCache=classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType")):FetchStatsService_Impl.getApplicationsPortClassCache;
    private static final QName getEventsForDurationPortQName = 
      new QName("http://www.northgate-is.com/dradera/webservices/wsdl","com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData.getEventsForDurationPort");
    private static final Class getEventsForDurationPortClass = 
      FetchStatsService_Impl.getEventsForDurationPortClassCache == null ? (getEventsForDurationPortClassCache=classForName("com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType")):FetchStatsService_Impl.getEventsForDurationPortClassCache;
    
    /**
     * Each construction creates its own FetchStatsService_SerializerRegistry and hands the
     * registry it returns, along with the six port QNames, to BasicService.
     */
    public FetchStatsService_Impl() {
        super(
                serviceName,
                new QName[] {
                    getEventsPortQName,
                    getEventTypesPortQName,
                    getEventsByTypeForDurationPortQName,
                    getEventsByTypePortQName,
                    getApplicationsPortQName,
                    getEventsForDurationPortQName,
                },
                new FetchStatsService_SerializerRegistry().getRegistry());
    }

    /**
     * Checks run top to bottom and the first full match wins; each QName appears in only one test,
     * so at most one branch can match. For example, getEventsPortQName paired with
     * getEventTypesPortClass fails all six tests and goes to super.getPort.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        try {
            if (portName.equals(getEventsPortQName) && serviceEndpointInterface.equals(getEventsPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPort();
            }
            if (portName.equals(getEventTypesPortQName) && serviceEndpointInterface.equals(getEventTypesPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPort();
            }
            if (portName.equals(getEventsByTypeForDurationPortQName) && serviceEndpointInterface.equals(getEventsByTypeForDurationPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPort();
            }
            if (portName.equals(getEventsByTypePortQName) && serviceEndpointInterface.equals(getEventsByTypePortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePort();
            }
            if (portName.equals(getApplicationsPortQName) && serviceEndpointInterface.equals(getApplicationsPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPort();
            }
            if (portName.equals(getEventsForDurationPortQName) && serviceEndpointInterface.equals(getEventsForDurationPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPort();
            }
        }
        catch (Exception e) {
            // Any failure in the try, including a JAXRPCException from a factory or a
            // NullPointerException from a null portName, is reported as a ServiceException, the
            // only checked exception this method declares.
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        // Reached only when no pair matched; the base service decides how an unknown port is
        // handled.
        return super.getPort(portName, serviceEndpointInterface);
    }

    /**
     * Selects a port by interface alone, in the same order as the two-argument overload;
     * Class.equals is identity, so an interface of the same name loaded by another class loader
     * does not match and falls through to super.getPort.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if (serviceEndpointInterface.equals(getEventsPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPort();
            }
            if (serviceEndpointInterface.equals(getEventTypesPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPort();
            }
            if (serviceEndpointInterface.equals(getEventsByTypeForDurationPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPort();
            }
            if (serviceEndpointInterface.equals(getEventsByTypePortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePort();
            }
            if (serviceEndpointInterface.equals(getApplicationsPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPort();
            }
            if (serviceEndpointInterface.equals(getEventsForDurationPortClass)) {
                return getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPort();
            }
        }
        catch (Exception e) {
            // A null serviceEndpointInterface fails on the first equals call and ends up here as a
            // ServiceException.
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(serviceEndpointInterface);
    }

    /**
     * Returns a new stub on every call; nothing is cached, so each caller gets its own handler
     * chain and stub instance.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPort() {
        String[] roles = 
          new String[] {
          }
        ;
        // Copies the handler chain registered under exactly getEventsPortQName into a new
        // HandlerChainImpl, so handlers must be registered under that QName to take effect for
        // this port.
        HandlerChainImpl handlerChain = 
          new HandlerChainImpl(getHandlerRegistry().getHandlerChain(getEventsPortQName));
        // Roles are set before the chain reaches the stub; here the list is empty.
        handlerChain.setRoles(roles);
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType_Stub stub = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType_Stub(handlerChain);
        try {
            // Binds the stub to the type registry held by BasicService; the stub is returned only
            // after this succeeds.
            stub._initialize(super.internalTypeRegistry);
        }
        catch (JAXRPCException e) {
            // A JAXRPCException is rethrown unchanged so it is not wrapped twice.
            throw e;
        }
        catch (Exception e) {
            // Any other exception becomes an unchecked JAXRPCException that keeps the original as
            // its cause, so the method declares no checked exceptions.
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

    /**
     * Same construction as the getEvents factory, keyed on getEventTypesPortQName and its own stub
     * class.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPort() {
        String[] roles = 
          new String[] {
          }
        ;
        HandlerChainImpl handlerChain = 
          new HandlerChainImpl(getHandlerRegistry().getHandlerChain(getEventTypesPortQName));
        handlerChain.setRoles(roles);
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType_Stub stub = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType_Stub(handlerChain);
        try {
            stub._initialize(super.internalTypeRegistry);
        }
        catch (JAXRPCException e) {
            throw e;
        }
        catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

    /**
     * Same construction as the getEvents factory, keyed on getEventsByTypeForDurationPortQName.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPort() {
        String[] roles = 
          new String[] {
          }
        ;
        HandlerChainImpl handlerChain = 
          new HandlerChainImpl(getHandlerRegistry().getHandlerChain(getEventsByTypeForDurationPortQName));
        handlerChain.setRoles(roles);
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType_Stub stub = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType_Stub(handlerChain);
        try {
            stub._initialize(super.internalTypeRegistry);
        }
        catch (JAXRPCException e) {
            throw e;
        }
        catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

    /**
     * Same construction as the getEvents factory, keyed on getEventsByTypePortQName.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePort() {
        String[] roles = 
          new String[] {
          }
        ;
        HandlerChainImpl handlerChain = 
          new HandlerChainImpl(getHandlerRegistry().getHandlerChain(getEventsByTypePortQName));
        handlerChain.setRoles(roles);
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType_Stub stub = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType_Stub(handlerChain);
        try {
            stub._initialize(super.internalTypeRegistry);
        }
        catch (JAXRPCException e) {
            throw e;
        }
        catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

    /**
     * Same construction as the getEvents factory, keyed on getApplicationsPortQName.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPort() {
        String[] roles = 
          new String[] {
          }
        ;
        HandlerChainImpl handlerChain = 
          new HandlerChainImpl(getHandlerRegistry().getHandlerChain(getApplicationsPortQName));
        handlerChain.setRoles(roles);
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType_Stub stub = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType_Stub(handlerChain);
        try {
            stub._initialize(super.internalTypeRegistry);
        }
        catch (JAXRPCException e) {
            throw e;
        }
        catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

    /**
     * Same construction as the getEvents factory, keyed on getEventsForDurationPortQName; like the
     * others, it may throw JAXRPCException when called directly rather than through getPort.
     */
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPort() {
        String[] roles = 
          new String[] {
          }
        ;
        HandlerChainImpl handlerChain = 
          new HandlerChainImpl(getHandlerRegistry().getHandlerChain(getEventsForDurationPortQName));
        handlerChain.setRoles(roles);
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType_Stub stub = new ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType_Stub(handlerChain);
        try {
            stub._initialize(super.internalTypeRegistry);
        }
        catch (JAXRPCException e) {
            throw e;
        }
        catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }
    /**
     * Resolves a port interface with Class.forName, which uses the class loader that loaded this
     * class.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // NoClassDefFoundError is unchecked, so it can be thrown from the static field
            // initializers; because it is an Error it escapes class initialization unchanged, and
            // FetchStatsService_Impl then fails to load.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Package-private caches read by the static Class initializers; having no initializer, these
     * declarations do not reset the values assigned to them earlier in static initialization.
     */
    static Class getEventsPortClassCache;
    static Class getEventTypesPortClassCache;
    static Class getEventsByTypeForDurationPortClassCache;
    static Class getEventsByTypePortClassCache;
    static Class getApplicationsPortClassCache;
    static Class getEventsForDurationPortClassCache;
}
