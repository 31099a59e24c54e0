/*
 * Request object for the getEventTypes call, holding the one string argument str_0 that callers
 * set directly or through the constructor.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes {
  protected String str_0;

  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes() {
  }

  public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes(String str_0) {
    this.str_0 = str_0;
  }

  public String getStr_0() {
    return this.str_0;
  }

  public void setStr_0(String str_0) {
    this.str_0 = str_0;
  }
}
