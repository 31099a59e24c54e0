package com.jalleria.dradera.statistics;

/**
 * The configuration interface describes the common configuration
 * parameters across all implementations.
 */

public interface StatisticsConfigInterface {

  /** Retrieve the heartbeat in seconds */
  int getHeartbeat();

  /** Retrieve the protocol for communicating with the gathering service (e.g. http) */
  String getProtocol();

  /** Retrieve the host for communicating with the gathering service (e.g. localhost) */
  String getHost();

  /** Retrieve the port for communicating with the gathering service (e.g. 8080) */
  String getPort();

  /** Retrieve the application name (used to identify the source) */
  String getApplicationName();

  /** Retrieve the statistics gatherer class name */
  String getStatisticsGathererClass();

  /**
   * Retrieve the enabled state the statistics gatherer.
   */
  boolean getEnabled();

}
