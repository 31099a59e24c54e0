/*
 * Holds the retStr_0 string of a reply; the reply serializer fills it while reading, and the stub
 * returns it as the call's result.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

public class ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse
{
    protected String retStr_0;

    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse()
    { }



    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStoreResponse(String retStr_0)
    {
        super();
        this.retStr_0 = retStr_0;
    }

    public String getRetStr_0()
    {
        return retStr_0;
    }

    public void setRetStr_0(String retStr_0)
    {
        this.retStr_0 = retStr_0;
    }


}
