/*
 * Holds the single string result of a get-events-for-duration response, with a no-argument
 * constructor and a setter so the matching serializer can build it field by field.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse {
    protected String retStr_0;

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse() {
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationResponse(
        String retStr_0) {
        this.retStr_0 = retStr_0;
    }

    public String getRetStr_0() {
        return retStr_0;
    }

    public void setRetStr_0(String retStr_0) {
        this.retStr_0 = retStr_0;
    }
}
