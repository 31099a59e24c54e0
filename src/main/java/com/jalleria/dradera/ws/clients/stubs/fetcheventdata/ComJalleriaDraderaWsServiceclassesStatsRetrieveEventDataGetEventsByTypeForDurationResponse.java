/*
 * Carries the single string the remote call returns; the response serializer builds it and the
 * stub reads it back with getRetStr_0.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse {
	protected String retStr_0;

	public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse() {
	}
	
	public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationResponse(String retStr_0) {
		this.retStr_0 = retStr_0;
	}

	public String getRetStr_0() {
		return retStr_0;
	}

	public void setRetStr_0(String string) {
		retStr_0 = string;
	}

}
