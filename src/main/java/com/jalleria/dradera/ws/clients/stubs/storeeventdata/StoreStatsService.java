/*
 * Declares the service entry point that hands out the store port, failing with ServiceException
 * when it cannot.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface StoreStatsService extends Service
{
    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType getComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePort() throws ServiceException;
}
