/*
 * Remote interface for a call that takes no arguments and returns one string, throwing
 * RemoteException on failure.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType extends Remote{
    public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications() throws RemoteException;
}
