/*
 * Data holder for two strings, str_0 and str_1, with no validation: setters store any value
 * including null, and the no-argument constructor leaves both null. The two-argument constructor
 * assigns them in order, so swapping the arguments swaps the fields.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType {
    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType() {
    }

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByType(java.lang.String str_0, java.lang.String str_1) {
        this.str_0 = str_0;
        this.str_1 = str_1;
    }

    protected java.lang.String str_0;
    protected java.lang.String str_1;

    public java.lang.String getStr_0() {
        return str_0;
    }

    public void setStr_0(java.lang.String str_0) {
        this.str_0 = str_0;
    }

    public java.lang.String getStr_1() {
        return str_1;
    }

    public void setStr_1(java.lang.String str_1) {
        this.str_1 = str_1;
    }
}
