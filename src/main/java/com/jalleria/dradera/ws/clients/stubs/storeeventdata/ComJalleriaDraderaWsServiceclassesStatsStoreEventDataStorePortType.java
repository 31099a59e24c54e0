/*
 * Declares the one remote call, which takes a string and returns a string, failing with
 * RemoteException.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType extends Remote
{
    public String comJalleriaDraderaWsServiceclassesStatsStoreEventDataStore(String str_0) throws RemoteException;
}
