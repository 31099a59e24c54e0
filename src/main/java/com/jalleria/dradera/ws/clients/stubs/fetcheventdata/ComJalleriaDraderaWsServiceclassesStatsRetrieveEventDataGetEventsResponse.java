package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

/**
 * Holds the single string result of getEvents. The deserializer creates it with the no-argument
 * constructor and then calls setRetStr_0.
 */
public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse  {
    protected String retStr_0;

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse() {
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse(String retStr_0) {
           this.retStr_0 = retStr_0;
    }


    /**
     * Gets the retStr_0 value for this ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse.
     * 
     * @return retStr_0
     */
    public String getRetStr_0() {
        return retStr_0;
    }


    /**
     * Sets the retStr_0 value for this ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsResponse.
     * 
     * @param retStr_0
     */
    public void setRetStr_0(String retStr_0) {
        this.retStr_0 = retStr_0;
    }

}
