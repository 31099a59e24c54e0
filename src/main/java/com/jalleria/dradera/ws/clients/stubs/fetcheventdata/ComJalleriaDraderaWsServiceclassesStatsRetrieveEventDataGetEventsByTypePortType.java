/*
 * Remote interface for one operation taking two strings and returning a string; each call may
 * throw RemoteException.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePortType extends Remote {
   String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType(String p0, String p1) throws RemoteException;
}
