package com.jalleria.dradera.statistics;

import com.jalleria.utils.config.BasicConfigurationInterface;
import com.jalleria.utils.config.ConfigurationException;

/**
 * This class is used to construct instances of the StatisticsGathererInterface.
 * It uses a singleton pattern to ensure only ever one instantiation.
 */

public class StatisticsGathererInterfaceFactory {

  /** an instance of this object */
  private static StatisticsGathererInterfaceFactory instance;

  /** name of the interface that configured gatherer classes must implement */
  protected static final String GATHERER_INTF_CLASS = "com.jalleria.dradera.statistics.StatisticsGathererInterface";

  /** configuration interface */
  private StatisticsConfigInterface config = null;

  /** Single constructor for this class */
  private StatisticsGathererInterfaceFactory(BasicConfigurationInterface bci) throws ConfigurationException {
    // An invalid configuration throws here, so no factory instance is stored.
    config = new StatisticsConfigImpl(bci);
  }

  /**
   * retrieves a single instance of this object
   */
  public static StatisticsGathererInterfaceFactory GetInstance(BasicConfigurationInterface bci) throws ConfigurationException {
    // Only the first call uses bci; later calls return the existing instance until close() clears
    // it.
    if (instance == null) {
      instance = new StatisticsGathererInterfaceFactory(bci);
    }
    return instance;
  }

  /**
   * construct an instance of a statistics gatherer
   * @throws ConfigurationException if the instantiated class (as dictated by the
   * current configuration is not a subclass of the interface, or for some other reason cannot
   * be loaded.
   */
  public StatisticsGathererInterface getGatherer(String originator) throws ConfigurationException {
    String className = config.getStatisticsGathererClass();
    // try and retrieve this class
    try {
      // Use the same class loader the currently running code was loaded from to start
      // namespace for class retrieval.
      ClassLoader loader = this.getClass().getClassLoader();
      
      // The class name comes from the statistics_gatherer_class parameter, which validation
      // guarantees is present.
      Class statsGathererClass = loader.loadClass(className);

      Class requiredClass = null;

      try {
        // The interface is loaded through the same loader, so isAssignableFrom compares classes
        // from one namespace.
        requiredClass = loader.loadClass(GATHERER_INTF_CLASS);
      }
      catch (ClassNotFoundException cnfe) {
        throw new ConfigurationException("Unable to load " + GATHERER_INTF_CLASS);
      }

      if (requiredClass.isAssignableFrom(statsGathererClass)) {
        try {
          // The class needs an accessible no-arg constructor; for StatisticsGatherer that
          // constructor does not call init(), and neither does this method, so the caller must.
          StatisticsGathererInterface sgi = (StatisticsGathererInterface)statsGathererClass.newInstance();
          // Config and originator are set before the instance is returned, as the interface
          // requires them before init().
          sgi.setConfig(config);
          sgi.setOriginator(originator);
          return sgi;
        }
        catch (IllegalAccessException iae) {
          throw new ConfigurationException("Illegal access instantiating class " + className +
                                           " details:" + iae.getMessage());
        }
        catch (InstantiationException ie) {
          throw new ConfigurationException("Instantiation error class " + className +
                                           " details " + ie.getMessage());
        }
      }
      else {
        throw new ConfigurationException("Class " + className + " is not assignable from " +
                                         requiredClass.getName());
      }
    }
    catch (ClassNotFoundException cnfe) {
      throw new ConfigurationException("Unable to load class " + className + ", class not found.");
    }
  }

  /**
   * set the configuration interface
   */
  public void setConfig(StatisticsConfigInterface config) {
    this.config = config;
  }

  /**
   * clear the instance, allowing garbage collection of unused states.
   */
  public static void close() {
    // The next GetInstance call builds a new factory from the configuration it is given.
    instance = null;
  }

}
