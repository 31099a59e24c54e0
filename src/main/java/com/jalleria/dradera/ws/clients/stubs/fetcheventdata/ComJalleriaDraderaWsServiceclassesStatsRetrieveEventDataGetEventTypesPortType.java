/*
 * Remote interface for a call that takes one string, str_0, and returns a string, throwing
 * RemoteException on failure.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType extends Remote{
    public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes(String str_0) throws RemoteException;
}
