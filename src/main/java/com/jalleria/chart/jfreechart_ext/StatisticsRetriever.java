package com.jalleria.chart.jfreechart_ext;

import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType;
import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType;
import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.FetchStatsService;
import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.FetchStatsService_Impl;
import com.sun.xml.rpc.client.StubBase;

import java.math.BigInteger;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

/**
 * This class is used to get the events to use in the graphs.
 */
class StatisticsRetriever {

    public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType wsPort;
    public StubBase wsStub;
    public String wsCurrentLocation;
    /**
     * Replaced on each getEvents call by initializeWebService.
     */
    public FetchStatsService service;
    public String debug = "";

    /**
     *  Initialise
     */
    public StatisticsRetriever() {
    }

    /**
     * Fetch the events from the web service.
     *
     * @param endPoint the endpoint of the web service.
     * @param applicationName the application to get the events from.
     * @param type the type of event to get the events from.
     * @param startTime the start time to get the events from.
     * @param endTime the end time to get the events from.
     *
     * @return the events as a string, as returned by the web service.
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getEvents(String endPoint, String applicationName, String type, String startTime, String endTime) throws RemoteException, ServiceException {

        String events = "";

        // Set up the web service
        initializeWebService();

        // startTime and endTime must be decimal integer strings, or new BigInteger throws
        // NumberFormatException before the remote call. type must be non-null for toLowerCase.
        ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPortType port = null;

        // Take the original service address (endpoint) and change it to the new endpoint
        // modeled from the original service endpoint.

        // Set up service
        port = service.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPort();

        // Get the stub
        StubBase newStub = (StubBase) port;

        // Set the service endpoint address

        newStub._setProperty("javax.xml.rpc.service.endpoint.address",endPoint + wsCurrentLocation);

        // Overwritten on every call, so it shows only the address used last.
        debug = "javax.xml.rpc.service.endpoint.address" + " - " + endPoint + " - " + wsCurrentLocation;

        // Call the service with the application, lower-cased event type, start time and end time parameters

        events = port.comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration(applicationName,type.toLowerCase(),new BigInteger(startTime),new BigInteger(endTime));

        return events;
    }

   /**
     * Sets the current endpoint location for the web service using the service stub properties.
     *
     */
    private void initializeWebService() throws ServiceException {
        // Set up the web service method using the current wsdl remote stub
        service = new FetchStatsService_Impl();

        // Set up service
        wsPort = service.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPort();

        // Get the stub
        wsStub = (StubBase) (Object) wsPort;

        // Get the current service endpoint's address properties
        String currentEndpoint = (String) wsStub._getProperty("javax.xml.rpc.service.endpoint.address");

        // Strip out the host and protocol to get the rest of the endpoint
        String currentHostEtc = currentEndpoint.substring(8);

        wsCurrentLocation = currentHostEtc.substring(currentHostEtc.indexOf("/"));
    }
}
