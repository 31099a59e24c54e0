package com.jalleria.dradera.statistics;

import com.jalleria.utils.config.BasicConfigurationInterface;
import com.jalleria.utils.config.ConfigurationException;

/**
 * This is the implementation of the configuration interface pattern for
 * statistics gathering.  The design of the configuration system is independent
 * of the underlying implementation.  The structure of the interface is
 * designed around the conceivable requirements of the gathering process, whilst
 * the Implementation and the underlying implementation must conform
 * to the expectations of the downward interface (e.g. in order to support
 * servlets, the underlying config interface semantics are inspired
 * by those of ServletConfig.)
 */

public class StatisticsConfigImpl implements StatisticsConfigInterface {

  /** heartbeats cannot be less than this */
  public static final int HEARTBEAT_MIN = 1;
  /** heartbeats cannot be any greater than this */
  public static final int HEARTBEAT_MAX = 3600;
  /** heartbeat default if heartbeat expected but none provided */
  public static final int DEFAULT_HEARTBEAT = 60;

  /** The heartbeat specifies how frequently statistics should be sent (in seconds) */
  public static final String HEARTBEAT = "statistics_heartbeat";
  /** protocol parameter */
  public static final String PROTOCOL = "statistics_protocol";
  /** host parameter */
  public static final String HOST = "statistics_host";
  /** port parameter */
  public static final String PORT = "statistics_port";
  /** enabled parameter */
  public static final String ENABLED = "statistics_enabled";
  /** Application name parameter */
  public static final String APPLICATION_NAME = "application_name";
  /** gatherer class parameter */
  public static final String GATHERER_CLASS = "statistics_gatherer_class";

  /** configuration */
  protected BasicConfigurationInterface config = null;

  /**
   * This constructor builds a statistics configuration interface using the
   * supplied configuration
   * @param config a basic config interface implementation from which to instantiate
   * a statistics configurator.
   * @throws ConfigurationException if any of the configuration parameters are
   * missing or erroneous.
   */
  public StatisticsConfigImpl(BasicConfigurationInterface config) throws ConfigurationException {
    // The configuration is kept and re-read on every getter call, so values can change after
    // validation if the underlying source does.
    this.config = config;
    validateConfiguration();
  }

  /**
   * Validates configuration parameters.
   */
  protected void validateConfiguration() throws ConfigurationException {
    // Checks run in this order and stop at the first failure, so only the first bad parameter is
    // reported.
    validateHeartbeat();
    validateProtocol();
    validateHost();
    validatePort();
    validateEnabled();
    validateApplicationName();
    validateGathererClass();
  }

  /**
   * validate heartbeat parameter; it is optional, but if present it must be a
   * number within the allowed range
   */
  protected void validateHeartbeat() throws ConfigurationException {
    // A missing parameter comes back as null; only null counts as absent, so an empty string
    // passes the presence checks.
    String hbStr = config.getInitParam(HEARTBEAT);
    // if present, must be a valid number, within a range
    if (hbStr != null) {
      int hb = 0;
      try {
        // For example "abc" fails here, and "0" or "3601" parse but fail the range check below.
        hb = Integer.parseInt(hbStr);
      }
      catch (NumberFormatException nfe) {
        throw new ConfigurationException(buildInvalidNumParam(HEARTBEAT));
      }
      // The range is inclusive, 1 to 3600 seconds, so the timer period is at most 3,600,000 ms.
      if (hb < HEARTBEAT_MIN || hb > HEARTBEAT_MAX)
        throw new ConfigurationException(buildSpecNumberRange(HEARTBEAT, HEARTBEAT_MIN, HEARTBEAT_MAX, hb));
    }
  }

  /**
   * validates protocol parameter, this parameter must be present, no attempt made
   * to validate protocol.
   */
  protected void validateProtocol() throws ConfigurationException {
    String str = config.getInitParam(PROTOCOL);
    // Only presence is checked; any string, including an empty one, is accepted.
    if (str == null)
      throw new ConfigurationException(buildMissingParamMsg(PROTOCOL));
  }

  /**
   * validates host parameter, this parameter must be present, no attempt made
   * to verify parameter.
   */
  protected void validateHost() throws ConfigurationException {
    String str = config.getInitParam(HOST);
    if (str == null)
      throw new ConfigurationException(buildMissingParamMsg(HOST));
  }

  /**
   * validates port parameter, this parameter must be present AND a number
   */
  protected void validatePort() throws ConfigurationException {
    String portStr = config.getInitParam(PORT);
    // The port is required and must parse as an int; the value is not range checked, so negative
    // numbers pass.
    if (portStr == null) {
      throw new ConfigurationException(buildMissingParamMsg(PORT));
    }
    else {
      try {
        // The parsed value is discarded; getPort() returns the original string.
        Integer.parseInt(portStr);
      }
      catch (NumberFormatException nfe) {
        throw new ConfigurationException(buildInvalidNumParam(PORT));
      }
    }
  }

  /**
   * validates the enabled parameter.  If it is present, then it must be either
   * "true" or "false"
   */
  protected void validateEnabled() throws ConfigurationException {
    String str = config.getInitParam(ENABLED);
    if (str != null) {
      // The comparison ignores case, so "True" or "FALSE" are accepted; an absent value is allowed
      // and reads as disabled.
      if (!str.equalsIgnoreCase("TRUE") && !str.equalsIgnoreCase("FALSE"))
        throw new ConfigurationException(buildInvalidBooleanParam(ENABLED));
    }
  }

  /**
   * validates the application name parameter, which must be present but otherwise
   * unvalidated
   */
  protected void validateApplicationName() throws ConfigurationException {
    String str = config.getInitParam(APPLICATION_NAME);
    if (str == null)
      throw new ConfigurationException(buildMissingParamMsg(APPLICATION_NAME));
  }

  /**
   * validates the gatherer class parameter, which must be present, but otherwise
   * unvalidated.
   */
  protected void validateGathererClass() throws ConfigurationException {
    String str = config.getInitParam(GATHERER_CLASS);
    if (str == null)
      throw new ConfigurationException(buildMissingParamMsg(GATHERER_CLASS));
  }

  /**
   * Retrieves the configured heartbeat, this is guaranteed to be within the
   * specified ranage
   * @return the heartbeat in seconds
   */
  public int getHeartbeat() {
    // 60 seconds is used only when the heartbeat parameter is absent.
    int hb = DEFAULT_HEARTBEAT;
    String str = config.getInitParam(HEARTBEAT);
    if (str != null) {
      try {
        // After validation this parses, leaving a value in 1..3600; a changed source that fails to
        // parse keeps the default of 60.
        hb = Integer.parseInt(str);
      }
      catch (NumberFormatException fe) {
        // this cannot happen, validation would have caught invalid number format
      }
    }
    return hb;
  }

  /**
   * Retrieves the configured protocol
   */
  public String getProtocol() {
    return config.getInitParam(PROTOCOL);
  }

  /**
   * Retrieves the configured host
   */
  public String getHost() {
    return config.getInitParam(HOST);
  }

  /**
   * Retrieves the configured port
   */
  public String getPort() {
    return config.getInitParam(PORT);
  }

  /**
   * Retrieves the configured enabled state
   */
  public boolean getEnabled() {
    // An absent parameter means disabled.
    boolean enabled = false;
    String str = config.getInitParam(ENABLED);
    if (str != null) {
      // Lower-casing means "TRUE" reads as true; any other text reads as false.
      enabled = (new Boolean(str.toLowerCase())).booleanValue();
    }
    return enabled;
  }

  /**
   * Retrieves the configured application name
   */
  public String getApplicationName() {
    return config.getInitParam(APPLICATION_NAME);
  }

  /**
   * Retrieves the configured gatherer class
   */
  public String getStatisticsGathererClass() {
    return config.getInitParam(GATHERER_CLASS);
  }

  /** helper method to build standard invalid numeric parameter messages */
  private String buildInvalidNumParam(String param) {
    return new StringBuffer().append("Numeric parameter ").
      append(param).
      append(" not a number").
      toString();
  }

  /** helper method to build out of range invalid numeric parameter messages */
  private String buildSpecNumberRange(String param, long min, long max, long val) {
    return new StringBuffer().append("Numeric parameter ").
      append(param).
      append(" value ").
      append(val).
      append(" out of range ").
      append(min).
      append(" to ").
      append(max).
      toString();
  }

  /** helper method to build missing parameter messages */
  private String buildMissingParamMsg(String param) {
    return new StringBuffer().append("Missing init-param ").
      append(param).
      append(", must be present and not empty.").
      toString();
  }

  /** helper method to build standard invalid boolean parameter message */
  private String buildInvalidBooleanParam(String param) {
    return new StringBuffer().append("Boolean parameter ").
      append(param).
      append(", must be either true or false").
      toString();
  }



}
