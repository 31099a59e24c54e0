package com.jalleria.dradera.statistics;

import com.jalleria.utils.log.DefinedLevelSerialLogInterface;

/**
 * A generic interface for a component which receives and processes
 * statistics.
 */

public interface StatisticsGathererInterface {

  /**
   * The singular statistics driver method, all processing
   * should take place here
   * @param eventClass the class of the event
   * @param eventName the name of the event
   * @return true if the event was successfully processed
   */
  public boolean acceptEvent(String eventClass, String eventName);

  /**
   * The temporal statistics driver method, all processing should take
   * place here
   * @param eventClass the class of the event
   * @param eventName the name of the event
   * @param duration the duration of the event (in milliseconds)
   * @return true if the event was successfully processed
   */
  public boolean acceptEvent(String eventClass, String eventName, long duration);

  /**
   * sets the configuration interface.  May be ignored by certain implementations.
   * Note that the configuration interface needs to be set before an init call
   * is made, on certain implementations this will have no effect thereafter.
   * @param config the configuration interface
   */
  public void setConfig(StatisticsConfigInterface config);

  /**
   * Sets the log for error messages, may not be used by all implementations
   * @param log the log
   */
  public void setLog(DefinedLevelSerialLogInterface log);

  /**
   * Sets the originator (the host that the statistics are collected from)
   * @param originator the orginator
   */
  public void setOriginator(String originator);

  /** This returns the identifier of this statistics Gatherer */
  public String getStatisticsGathererApplicationIdentifier();


  /** init method */
  public void init();

}
