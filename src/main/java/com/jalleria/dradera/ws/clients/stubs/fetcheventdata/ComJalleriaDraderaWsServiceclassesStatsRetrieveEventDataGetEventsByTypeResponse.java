/*
 * Holds the single string result of the remote call; the stub reads retStr_0 after decoding and
 * returns it, and the value is null if it was never set.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse {
   protected String retStr_0;

   public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse() {
   }

   public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeResponse(String retStr_0) {
      this.retStr_0 = retStr_0;
   }

   public String getRetStr_0() {
      return this.retStr_0;
   }

   public void setRetStr_0(String retStr_0) {
      this.retStr_0 = retStr_0;
   }
}
