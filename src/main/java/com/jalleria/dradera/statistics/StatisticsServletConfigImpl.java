package com.jalleria.dradera.statistics;

import com.jalleria.utils.config.BasicConfigurationInterface;

import java.util.Enumeration;

import javax.servlet.ServletConfig;

/**
 * This provides a statistics gatherer with the ability to use servlet
 * configuration parameters.
 */
public class StatisticsServletConfigImpl implements BasicConfigurationInterface {

  /** servlet configuration instance */
  private ServletConfig config = null;

  /** This builds a servlet configuration */
  public StatisticsServletConfigImpl(ServletConfig servletConfig) {
    config = servletConfig;
  }

  /**
   * Retrieves an init parameter.
   */
  public String getInitParam(String paramName) {
    // This delegates to ServletConfig, which returns null for an absent parameter; the validators
    // treat that null as missing.
    return config.getInitParameter(paramName);
  }

  /**
   * Retrieves all of the init param names
   */
  public Enumeration getInitParamNames() {
    return config.getInitParameterNames();
  }

  /** Obtains an environment entry */
  public Object getEnvEntryValue(String name) {
    // Environment entries are not supported here; these lookups always return null.
    return null;
  }

  /** Obtains an environment entry description */
  public String getEnvEntryDescription(String name) {
    return null;
  }

  /** Obtains an enumeration of environment entries */
  public Enumeration getEnvEntryNames() {
    return null;
  }

}
