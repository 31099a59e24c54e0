/*
 * Empty request object for the getApplications call, which carries no parameters.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications {
}
