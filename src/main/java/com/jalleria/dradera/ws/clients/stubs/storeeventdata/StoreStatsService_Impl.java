/*
 * Builds a JAX-RPC client service that hands out stubs for its one store port. The constructor
 * registers the service name and that port with the type mapping registry from
 * StoreStatsService_SerializerRegistry. Both getPort overloads return a new, initialised stub when
 * the requested interface (and port name, if given) matches. They turn any failure into a
 * ServiceException, and pass every other request to the base class. Each stub gets its own handler
 * chain from the handler registry and is initialised with the type registry held by the base
 * class.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

public class StoreStatsService_Impl extends BasicService implements StoreStatsService
{
  private static final QName serviceName =
    new QName("http://www.northgate-is.com/dradera/webservices/wsdl", "StoreStatsService");
  private static final QName storePortQName =
    new QName("http://www.northgate-is.com/dradera/webservices/wsdl", "com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData.storePort");
  private static final Class storePortTypePortClass =
    (com.jalleria.dradera.ws.clients.stubs.storeeventdata.ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType.class);

  public StoreStatsService_Impl() {
    super(
      serviceName,
      new QName[] {
        storePortQName
      },
      new StoreStatsService_SerializerRegistry().getRegistry()
    );
  }

  public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
    try {
      // Both the name and the interface must match. A matching port name with another interface
      // falls through to the base class.
      if (portName.equals(storePortQName) &&
          serviceDefInterface.equals(storePortTypePortClass)) {
        return getComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePort();
      }
    } catch (Exception e) {
      // The catch also takes runtime JAXRPCExceptions from stub creation, so callers see only the
      // declared ServiceException.
      throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
    }
    return super.getPort(portName, serviceDefInterface);
  }

  public Remote getPort(Class serviceDefInterface) throws ServiceException {
    try {
      if (serviceDefInterface.equals(storePortTypePortClass)) {
        return getComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePort();
      }
    } catch (Exception e) {
      throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
    }
    return super.getPort(serviceDefInterface);
  }

  public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType getComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePort() {
    String[] roles = {
    };

    // Each call builds a new chain and a new stub, so two calls never return the same stub
    // instance.
    HandlerChainImpl handlerChain = new HandlerChainImpl(
      getHandlerRegistry().getHandlerChain(storePortQName)
    );
    handlerChain.setRoles(roles);
    ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType_Stub stub =
      new ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType_Stub(handlerChain);
    try {
      // The stub is initialised with the base class's type registry before it is returned, so its
      // calls can use the serializers registered in the constructor.
      stub._initialize(super.internalTypeRegistry);
      return stub;
    } catch (JAXRPCException jaxrpce) {
      throw jaxrpce;
    } catch ( Exception e ) {
      throw new JAXRPCException( e.getMessage(), e );
    }
  }

}
