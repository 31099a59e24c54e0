/*
 * Declares one remote operation taking a string and a boolean and returning a string; failures
 * raise RemoteException.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public interface ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPortType
    extends java.rmi.Remote {

    public java.lang.String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents(
        java.lang.String arg0, boolean arg1) throws java.rmi.RemoteException;
}
