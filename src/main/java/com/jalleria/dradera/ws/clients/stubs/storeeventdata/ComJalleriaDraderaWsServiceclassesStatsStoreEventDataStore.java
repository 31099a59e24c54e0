/*
 * Holds the single str_0 string that the stub puts in the request body and the request serializer
 * writes as the str_0 element.
 */
package com.jalleria.dradera.ws.clients.stubs.storeeventdata;

public class ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore
{
    protected  String str_0;

    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore()
    { }



    public ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStore(String str_0)
    {
        super();
        this.str_0 = str_0;
    }

    public String getStr_0()
    {
        return str_0;
    }

    public void setStr_0(String str_0)
    {
        this.str_0 = str_0;
    }


}
