package com.jalleria.dradera.statistics;

import com.jalleria.dradera.ws.clients.stubs.storeeventdata.ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType;
import com.jalleria.dradera.ws.clients.stubs.storeeventdata.StoreStatsService;
import com.jalleria.dradera.ws.clients.stubs.storeeventdata.StoreStatsService_Impl;
import com.jalleria.utils.config.BasicConfigurationInterface;
import com.jalleria.utils.config.DynamicConfigurationListenerInterface;
import com.jalleria.utils.log.DefinedLevelSerialLogInterface;
import com.jalleria.utils.log.NullDefinedLevelSerialLogImpl;
import com.jalleria.utils.message.StringMessageImpl;
import com.sun.xml.rpc.client.StubBase;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.rpc.ServiceException;

/**
 * This class implements an in-memory gatherer of statistics.  Events in two
 * classes - singular and temporal can be passed in by way of
 * acceptEvent() calls.  These are recorded in memory and gathered
 * at a heartbeat specified by the configuration.  This is sent using
 * web-service calls.
 *
 * <p  >Additionally, this implementation of the gatherer functions as a
 * dynamic configuration listener.</p>
 */
public class StatisticsGatherer implements DynamicConfigurationListenerInterface,
StatisticsGathererInterface
{
  /** configuration */
  protected StatisticsConfigInterface statsConfig;
  /** logfile */
  DefinedLevelSerialLogInterface log = null;
  /** application name */

  protected String originator = "";

  /**
   * client code
   *
   */
  protected StoreStatsService  service;

  protected StubBase           wsStub;

  protected ComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePortType
  wsPort;

  protected String wsCurrentLocation;

  /**
   * Single events are stored in a hierarchical structure, events are
   * entirely (and unchangeably) identified by their classname and
   * eventname.  Each event instance is wrapped in an EventObj.  These
   * are very simple objects which contain a counter of the number of
   * events.
   */
  protected Hashtable singularEventClasses = new Hashtable();

  /**
   * Temporal events are stored in a hierarchical structure, events are
   * entirely (and unchangeably) identified by their classname and
   * eventname.  Each event instance is wrapped in an TemporalEventObj.
   * These are objects which contain a counter of the number of
   * events, duration (overall) and the minimum and maixmum duration.
   * Averaging can be performed on demand.
   */
  protected Hashtable temporalEventClasses = new Hashtable();

  /**
   * copy produced at last heartbeat and transmitted, this is the effective
   * copy, the other is the incoming copy
   */
  protected Hashtable completedSingularEventClasses;

  /**
   * copy produced at last heartbeat and transmitted, this is the effective
   * copy, the other is the incoming copy
   */
  protected Hashtable completedTemporalEventClasses;

  /** Set to true when an event comes in */
  protected boolean hasStats = false;

  /**
   * the timer which beats
   */
  protected Timer beatTimer = new Timer();

  /**
   * currently configured heartbeat
   */
  protected int currentHeartbeat;

  /**
   * mutex
   */
  protected Object mutex = "mutex";

  /**
   * start of interval
   */
  protected long beatStart;

  /**
   * end of interval
   */
  protected long beatStop;

  /**
   * Start of last interval
   */
  protected long lastBeatStart;


  /**
   * construct this object using a callback statistics config
   * after calling this object, the init method must be called.
   */
  public StatisticsGatherer() {

  }

  /**
   * constructs a statistics gatherer using the supplied config, equivalent
   * to constructing a gatherer using the noarg constructor, setting the
   * config, then calling the init method.
   * @param sci the configuration interface to use
   */
  public StatisticsGatherer(StatisticsConfigInterface sci) {
    this(sci, null);
  }

  /**
   * This constructor builds a gatherer using the configuration interface
   * passed in and starts it by calling init.
   * @param sci the configuration interface to use
   * @param log a defined level serial log interface, which will be used
   * to update status/errors/log information.
   */
  public StatisticsGatherer(StatisticsConfigInterface sci, DefinedLevelSerialLogInterface log) {
    statsConfig = sci;
    this.log = log;
    init();
  }

  /**
   * Sets the configuration interface
   * @param scf a StatisticsConfigInterface
   */
  public void setConfig(StatisticsConfigInterface scf) {
    this.statsConfig = scf;
  }

  /**
   * sets the passed in log, for logging details of transmission failures
   * @param log a DefinedLevelSerialLog to use for logging
   */
  public void setLog(DefinedLevelSerialLogInterface log) {
    this.log = log;
  }

  /**
   * Sets the gatherer originator
   * @param originator the originator identifier
   */
  public void setOriginator(String originator) {
    this.originator = originator;
  }

  /**
   * Starts the gatherer, this starts the timer with the heartbeat.
   */
  public void init() {
    // The log must exist before the web service is set up, because its failure path writes to the
    // log.
    if (log == null) {
      log = new NullDefinedLevelSerialLogImpl();
    }

    // set up the web service, and also the vector for where to post statistics
    // to.  This is accessed through the stubbase.getProperty method
    initializeWebService();

    // establish current value for heartbeat
    currentHeartbeat = statsConfig.getHeartbeat();

    // set up a timer to wake this gatherer up at the heartbeat seconds
    // intervals, and using its interface.
    beatTimer.schedule(new BeatTimerTask(this, this),
                       (statsConfig.getHeartbeat()) * 1000,
                       (statsConfig.getHeartbeat()) * 1000);

    // the start of the beat is now
    beatStart = System.currentTimeMillis();

  }

  /**
   * processes a singular event
   */
  public boolean acceptEvent(String eventClass, String eventName) {

//    Update the hashtables to include this new event.
    if (isEnabled()) {
      // Updates happen under the same lock that sendStats uses to swap the tables, so an event
      // lands wholly in one interval.
      synchronized (mutex) {
        hasStats = true;
        Hashtable events;
        EventObj eventObj;
        Object targetObj;
        // The tables are keyed first by event class, then by event name.
        targetObj = singularEventClasses.get(eventClass);
        //       There was no collection of classes with this class, so create one.
        if (targetObj == null) {
//           Create the object per event name.
          targetObj = new Hashtable();
          singularEventClasses.put(eventClass, targetObj);
        }
        events = (Hashtable)targetObj;
//         Now see if this event has a counter yet
        targetObj = events.get(eventName);
        // The first occurrence of a name creates its counter, which incr() then raises to 1.
        if (targetObj == null) {
          targetObj = new EventObj();
          events.put(eventName, targetObj);
        }
        eventObj = (EventObj)targetObj;
        eventObj.incr();
      }
    }
    // Returns false when gathering is disabled, in which case the event is dropped.
    return isEnabled();
  }

  /**
   * processes a temporal event
   */
  public boolean acceptEvent(String eventClass, String eventName, long duration) {
//    Update the hashtables to include this new temporal event.


    if (isEnabled()) {
      // Uses the same lock as the singular case and as the table swap in sendStats.
      synchronized (mutex) {
        hasStats = true;
        Hashtable events;
        TemporalEventObj eventObj;
        Object targetObj;
        targetObj = temporalEventClasses.get(eventClass);
//       There was no collection of events with this class, so create one.
        if (targetObj == null) {

//           Create the object per event name.
          targetObj = new Hashtable();
          temporalEventClasses.put(eventClass, targetObj);
        }
        events = (Hashtable)targetObj;
//           Now see if this event has a counter yet
        targetObj = events.get(eventName);
        if (targetObj == null) {
          targetObj = new TemporalEventObj();
          events.put(eventName, targetObj);
        }
        eventObj = (TemporalEventObj)targetObj;
        // A temporal entry is always created and then incremented here, so its count is at least 1
        // before any average is taken.
        eventObj.incr(duration);
      }
    }
    return isEnabled();

  }

  /**
   * determines if statistics gathering is enabled
   */
  public boolean isEnabled() {
    // Read from the configuration on every call, so enabling or disabling takes effect without a
    // restart.
    return statsConfig.getEnabled();
  }

  /**
   * gets the heartbeat
   */
  public int getHeartbeat() {
    return statsConfig.getHeartbeat();
  }

  /**
   * gets the protocol
   */
  public String getProtocol() {
    return statsConfig.getProtocol();
  }

  /**
   * gets the host name
   */
  public String getHost() {
    return statsConfig.getHost();
  }

  /**
   * gets the port
   */
  public String getPort() {
    return statsConfig.getPort();
  }

  /**
   * gets the application name
   */
  public String getApplicationName() {
    return statsConfig.getApplicationName();
  }

  /**
   * gets the gatherer class
   */
  public String getGathererClass() {
    return statsConfig.getStatisticsGathererClass();
  }

  /**
   * gets the statistics gatherer application identifier
   */
  public String getStatisticsGathererApplicationIdentifier() {
    // For example, originator "h1" and application "app" give "h1.app"; with no originator set,
    // the result is ".app".
    return new StringBuffer().append(originator).
      append(".").
      append(statsConfig.getApplicationName()).toString();
  }

  /**
   * returns the XML representation of the all parsed statistics
   */
  public StringBuffer getEventXML(StringBuffer sb) {
    Hashtable eventClass;
    Hashtable event;
    Enumeration n1, n2;
    String ec;
    String e;

    // First output normal events
    for (n1 = completedSingularEventClasses.keys(); n1.hasMoreElements(); ) {
      // This reads only the completed tables, which are set by sendStats, so it must run after a
      // swap.
      ec = (String)n1.nextElement();
      eventClass = (Hashtable)completedSingularEventClasses.get(ec);

//        Use a stringbuffer here for efficiency
      sb.append("<event_class type=\"singular\" name=\"");
      sb.append(escapeXml(ec));
      sb.append("\">");

      // Keys come from Hashtable enumeration, so the order of events in the XML is not fixed.
      for (n2 = eventClass.keys(); n2.hasMoreElements(); ) {
        e = (String)n2.nextElement();
        sb.append("<event name=\"");
        sb.append(escapeXml(e));
        sb.append("\" count=\"");
        EventObj eventObj = (EventObj)eventClass.get(e);
        sb.append(eventObj.getCount());
        sb.append("\"/>");
      }
      sb.append("</event_class>");
    }

    //       Now deal with temporal events
    for (n1 = completedTemporalEventClasses.keys(); n1.hasMoreElements(); ) {
      ec = (String)n1.nextElement();
      eventClass = (Hashtable)completedTemporalEventClasses.get(ec);

//        Use a stringbuffer here for efficiency
      sb.append("<event_class type=\"temporal\" name=\"");
      sb.append(escapeXml(ec));
      sb.append("\">");

      for (n2 = eventClass.keys(); n2.hasMoreElements(); ) {
        e = (String)n2.nextElement();
        sb.append("<event name=\"");
        sb.append(escapeXml(e));
        sb.append("\" count=\"");
        TemporalEventObj eventObj = (TemporalEventObj)eventClass.get(e);
        sb.append(eventObj.getCount());

        sb.append("\" ave=\"");
        // The average uses integer division, so 10 ms over 3 events is written as 3.
        sb.append(eventObj.getAverageDuration());
        sb.append("\" min=\"");
        sb.append(eventObj.getMin());
        sb.append("\" max=\"");
        sb.append(eventObj.getMax());
        sb.append("\"/>");
      }

      sb.append("</event_class>");
    }
    return sb;
  }

  /** escapes characters that are special inside XML attribute values */
  private static String escapeXml(String s) {
    // Null input returns null; otherwise the five XML special characters become entities, for
    // example a"b becomes a&quot;b.
    if (s == null) {
      return null;
    }
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  /**
   * responds to a configuration change, restarting the timer if the heartbeat
   * has changed
   * @param config the changed configuration
   */
  public void configurationChanged(BasicConfigurationInterface config) {
    /* conservative check, the beat interval is the only thing that this
       class should respond to */
    if (currentHeartbeat != statsConfig.getHeartbeat()) {
      // reset this thing if it changed
      beatTimer.cancel();

      // send the results that exist!  This resets the counters BEFORE
      // the new timer gets established.
      sendStats();

      // re-create the timer task
      beatTimer = new Timer();
      // A cancelled Timer cannot schedule again, hence the new Timer. The new heartbeat is
      // recorded before scheduling so later changes compare against it.
      currentHeartbeat = statsConfig.getHeartbeat();

      // Have to re-create a timer task for this to work.
      beatTimer.schedule(new BeatTimerTask(this, this),
                         (statsConfig.getHeartbeat()) * 1000,
                         (statsConfig.getHeartbeat()) * 1000);

      // set the start beat interval time to now
      beatStart = System.currentTimeMillis();

    }
  }

  /**
   * An internal TimerTask implementation.  Sends the statistics gatherer a wakeup request.
   */
  protected static class BeatTimerTask extends TimerTask {

    // a statistics gatherer is used to wake up this timed task.
    StatisticsGatherer gatherer;

    public BeatTimerTask(StatisticsGatherer sg, StatisticsGatherer gatherer) {
      this.gatherer = gatherer;
    }

    /**
     * Wakes up the stats gatherer, causing any collected stats to be sent.
     */
    public void run() {
      // Runs on the Timer thread, every heartbeat * 1000 ms after an initial delay of the same
      // length.
      gatherer.sendStats();
    }
  }

  /**
   * Create a web service to transmit statistics details.  the statistics gatherer's
   * configuration should contain host, protocol and port details.
   */
  private void initializeWebService() {
    // The endpoint address set here is replaced on each send with one built from the protocol,
    // host and port settings.
    service = new StoreStatsService_Impl();

    try {
      wsPort = service.
        getComJalleriaDraderaWsServiceclassesStatsStoreEventDataStorePort();
    }
    catch (ServiceException se) {
      log.acceptMessage(new StringMessageImpl(new StringBuffer().append(
        "Error initialising statistics web service: ").
                                              append(se.getMessage()).
                                              toString()));
    }
    // The stub's property interface is used to read and rewrite the endpoint address.
    wsStub = (StubBase)wsPort;

    // strip the scheme and host part, keeping only the path of the endpoint
    String fullLocation = ((String)wsStub._getProperty(
      "javax.xml.rpc.service.endpoint.address")).substring(8);
    wsCurrentLocation = fullLocation.substring(fullLocation.indexOf("/") + 1);

  }

  /**
   * send gathered stats home
   */
  protected void finalize() {
    // Any counts gathered since the last beat are sent when the object is finalized.
    sendStats();

  }

  /**
   * Sends the gathered statistics to a destination.
   * If there are no statistics gathered, then there is no transmission
   */
  protected void sendStats() {
    int logLevel;
    boolean gatheredStats;

    // The swap happens under the lock; the XML is built and sent outside it, so acceptEvent is not
    // blocked during the remote call.
    synchronized (mutex) {
      // note the stop beat, the last beat is now MY last beat
      beatStop = System.currentTimeMillis();
      // Each interval starts where the previous one stopped, so the start and end values in the
      // XML leave no gaps.
      lastBeatStart = beatStart;
      beatStart = beatStop;
      // Get rid of the existing stats.  They can be GCed when
      // the transmission is complete.
      completedSingularEventClasses = singularEventClasses;
      // Reset the event classes.
      singularEventClasses = new Hashtable();
      // Do the same for the temporal event classes.
      completedTemporalEventClasses = temporalEventClasses;
      temporalEventClasses = new Hashtable();

      // only send stats if there are some to send!
      gatheredStats = hasStats;
      // The tables are swapped even when empty; hasStats alone decides whether anything is sent.
      hasStats = false;
    }
    if (gatheredStats) {
      StringBuffer sb = new StringBuffer();
      // output the head element
      sb.append(new StringBuffer().append("<events originator=\"").
                append(escapeXml(getStatisticsGathererApplicationIdentifier())).
                append("\"").
                toString());
      // retrieve beat start and end
      sb.append(" start=\"");
      // Start and end are epoch milliseconds from System.currentTimeMillis.
      sb.append(lastBeatStart);
      sb.append("\" end=\"");
      sb.append(beatStop);
      sb.append("\">");
      // output all events
      getEventXML(sb);

      // output the enclosing element and terminate
      sb.append("</events>");
      String statsResult = "";

      // Send result home
      try {
        wsStub._setProperty(
          "javax.xml.rpc.service.endpoint.address",
          new StringBuffer().append(statsConfig.getProtocol()).
          append("://").
          append(statsConfig.getHost()).
          append(":").
          append(statsConfig.getPort()).
          append("/").
          append(wsCurrentLocation).
          toString());
        
        // A RemoteException is logged and the swapped counts are not retried; they are lost.
        wsPort.comJalleriaDraderaWsServiceclassesStatsStoreEventDataStore(sb.toString());

      }
      catch (RemoteException re) {
        re.printStackTrace();
        log.acceptMessage(new StringMessageImpl(new StringBuffer().
                                                append(
          "Error sending statistics to web service: ").
                                                append(re.getMessage()).
                                                toString()));
      }
    }
  }


  /**
   * an object representing an instance of an event.  It only counts occurrences
   */
  private class EventObj {

    public EventObj() {}

    /**
     * the occurrence count
     */
    protected int counter = 0;

    /**
     * increments the counter by one and returns its previous value
     */
    public int incr() {
      // This is a post-increment, so it returns the count before the increment; the first call
      // returns 0.
      return counter++;
    }

    /**
     * retrieves the current counter value
     */
    public int getCount() {
      return counter;
    }

  }

  /**
   * an object representing an instance of an event.  It only counts occurrences, and duration.
   * This also includes a class which determines the average over many instances.
   */
  private class TemporalEventObj extends EventObj {

    public TemporalEventObj() {
      super();
    }

    /** a minimum duration */
    private long min = Long.MAX_VALUE;

    /** a maximum duration */
    private long max = 0;

    /** a running total (for work out averages) */
    private long totalDuration = 0;

    /**
     * does not count anything for temporal events, incr(long) is used instead.
     */
    public int incr() {
      // This overload neither counts nor records a duration; temporal events must use incr(long).
      return 0;
    }

    /**
     * increments the temporal event counter by one, and adds on duration.  Minimum and
     * maximum are adjusted accordingly.
     * @param duration The number of msecs this invocation of the event took.
     */
    public void incr(long duration) {
      // The counter is shared with EventObj, so getCount() reports the number of temporal events.
      counter++;
      totalDuration += duration;
      // min starts at Long.MAX_VALUE and max at 0, so the first duration sets both. Negative
      // durations never raise max.
      if (duration < min) {
        min = duration;
      }
      if (duration > max) {
        max = duration;
      }
    }

    /**
     * gets the minimum value of the duration
     */
    public long getMin() {
      return min;
    }

    /**
     * gets the maximum value of duration
     */
    public long getMax() {
      return max;
    }

    /**
     * gets the average of the duration per event.
     */
    public long getAverageDuration() {
      // Integer division, truncated; counter is at least 1 for entries created by acceptEvent, so
      // this never divides by zero there.
      return totalDuration / counter;
    }

  }

}
