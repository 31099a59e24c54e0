/*
 * Data holder with a string and a boolean, both plain properties with no checks. The boolean
 * getter uses the is prefix, so bean-style tools see a property named boolean_1. A
 * default-constructed bean has str_0 null and boolean_1 false.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents {
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents() {
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEvents(java.lang.String str_0, boolean boolean_1) {
        this.str_0 = str_0;
        this.boolean_1 = boolean_1;
    }

    protected java.lang.String str_0;
    protected boolean boolean_1;

    public java.lang.String getStr_0() {
        return str_0;
    }

    public void setStr_0(java.lang.String str_0) {
        this.str_0 = str_0;
    }

    public boolean isBoolean_1() {
        return boolean_1;
    }

    public void setBoolean_1(boolean boolean_1) {
        this.boolean_1 = boolean_1;
    }
}
