/*
 * Mutable request bean for the events-for-duration call, holding one string and two BigInteger
 * values, which the stub fills through the setters before handing the bean to a serializer. Any
 * field may be null, and nothing here checks the values or how long_1 relates to long_2.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.math.BigInteger;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration {

    protected String str_0;
    protected BigInteger long_1;
    protected BigInteger long_2;

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration() {
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDuration(String str0, BigInteger long1, BigInteger long2) {
        this.str_0 = str0;
        this.long_1 = long1;
        this.long_2 = long2;
    }

    public String getStr_0() {
        return str_0;
    }

    public void setStr_0(String value) {
        this.str_0 = value;
    }

    public BigInteger getLong_1() {
        return long_1;
    }

    public void setLong_1(BigInteger value) {
        this.long_1 = value;
    }

    public BigInteger getLong_2() {
        return long_2;
    }

    public void setLong_2(BigInteger value) {
        this.long_2 = value;
    }
}
