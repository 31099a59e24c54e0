/*
 * Declares the remote contract the stub implements: one call that takes two strings and two
 * BigIntegers and returns a string.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.math.BigInteger;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType extends Remote {
    public String comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration(String str_0, String str_1, BigInteger long_2, BigInteger long_3) throws RemoteException;
}
