/*
 * Holds the one string returned by the remote operation; the response serializer fills retStr_0
 * when reading and refuses to write it when it is null.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse {
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse() {
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesResponse(java.lang.String retStr_0) {
        this.retStr_0 = retStr_0;
    }

    protected java.lang.String retStr_0;

    public java.lang.String getRetStr_0() {
        return retStr_0;
    }

    public void setRetStr_0(java.lang.String retStr_0) {
        this.retStr_0 = retStr_0;
    }
}
