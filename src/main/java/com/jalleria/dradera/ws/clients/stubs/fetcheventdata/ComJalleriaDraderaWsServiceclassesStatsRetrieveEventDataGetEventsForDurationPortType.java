/*
 * Remote interface for the events-for-duration call: a string and two BigIntegers go in, one
 * string comes out, and failures surface as RemoteException.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.math.BigInteger;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPortType extends Remote {

    public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration(String str0, BigInteger long1, BigInteger long2) throws RemoteException;
}
