package com.jalleria.utils.config;

import com.jalleria.utils.dom.DOMHelper;
import com.jalleria.utils.log.DefinedLevelSerialLogImpl;
import com.jalleria.utils.log.DefinedLevelSerialLogInterface;
import com.jalleria.utils.log.LogDestinationImpl;
import com.jalleria.utils.log.LogDestinationInterface;
import com.jalleria.utils.log.NullDefinedLevelSerialLogImpl;
import com.jalleria.utils.log.StampedSerialLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Node;

public class LogConfigurationImpl extends BasicConfigurationImpl implements LogConfigurationInterface {
	protected Hashtable logs = new Hashtable(); //(keys) contains names of defined logs
	protected Hashtable destinations = new Hashtable();

	public final static String DESTINATION_ELEMENT = "logdestination";
	public final static String LOG_ELEMENT = "log";
	public final static String LOG_DESTINATION_ELEMENT = "destination";
	public final static String DESTINATION_FILE_ELEMENT = "file";
	public final static String DESTINATION_FLUSHINTERVAL_ELEMENT = "flushinterval";
	public final static String LOG_SETTING_ELEMENT = "setting";
	public final static String LOG_SETTING_NAME_ATTR = "name";
	public final static String LOG_SETTING_ACTIVE_ATTR = "active";

	public final static int DEBUG = 95458899;		// debug
	public final static int CRITICAL = 1952151455;	// critical
	public final static int INFO = 3237038;			// info
	public final static int VERBOSE = 351107458;	// verbose

	public final static String NO_DESTS_ERROR = "No destination specified for log.";
	public final static String LOG_FLUSH_ERROR = "Log Flush Interval is not an Integer.";


	public LogConfigurationImpl() {
		LogManager.init(this);
	}

	public LogConfigurationImpl(Node newNode) throws ConfigurationException {
		super(newNode);
		buildLogConfiguration(new Hashtable());
		LogManager.init(this);
	}

	public LogConfigurationImpl(Node newNode, Hashtable extraDests) throws ConfigurationException {
		super(newNode);
		buildLogConfiguration(extraDests);
		if (LogManager.configuration == null) LogManager.init(this); // a nested configuration leaves its parent's in place
	}

	public LogConfigurationImpl(Node newNode, String thisElementName) throws ConfigurationException {
		super(newNode, thisElementName);
		buildLogConfiguration(new Hashtable());
		LogManager.init(this);
	}


	public LogConfigurationImpl(Node newNode, String thisElementName, Hashtable extraDests) throws ConfigurationException {
		super(newNode, thisElementName);
		buildLogConfiguration(extraDests);
		if (LogManager.configuration == null) LogManager.init(this); // a nested configuration leaves its parent's in place
	}


	public DefinedLevelSerialLogInterface getLog(String name) {
		DefinedLevelSerialLogInterface result = (DefinedLevelSerialLogInterface)logs.get(name);
		if(result == null) {
			result = new NullDefinedLevelSerialLogImpl();
		}
		return result;
	}

	public Hashtable getLogs() {
		return logs;
	}


	/**
	* @param extraDests contains any destinations that have been previously created for use in subnodes ie where destinations
	*					are defined in parent nodes. They are used for setting up the Log if a destination is not defined here.
	*/
	protected void buildLogConfiguration(Hashtable extraDests) throws ConfigurationException {
		boolean debug = false;
		boolean verbose = false;
		boolean critical = false;
		boolean info = false;

		ArrayList destinations;
		ArrayList logs;
		ArrayList files;
		ArrayList flush;
		ArrayList settings;
		ArrayList logDests;

		destinations = DOMHelper.GetNamedChildElements(configDoc, DESTINATION_ELEMENT);
		logs = DOMHelper.GetNamedChildElements(configDoc, LOG_ELEMENT);

		if(logs != null) {
			for(int i = 0; i < logs.size(); i++) {
				Hashtable dests = new Hashtable();
				boolean activateNewLog = DOMHelper.GetAttrValue((Node)logs.get(i), LOG_SETTING_ACTIVE_ATTR).equals("true");

				settings = DOMHelper.GetNamedChildElements((Node)logs.get(i), LOG_SETTING_ELEMENT);
				logDests = DOMHelper.GetNamedChildElements((Node)logs.get(i), LOG_DESTINATION_ELEMENT);
				if(settings != null) {
					for(int j = 0; j < settings.size(); j++) {
						switch(DOMHelper.GetAttrValue((Node)settings.get(j), LOG_SETTING_NAME_ATTR).hashCode()) {
							case DEBUG :
								debug = DOMHelper.GetAttrValue((Node)settings.get(j), LOG_SETTING_ACTIVE_ATTR).equals("true");
								break;
							case CRITICAL :
								critical = DOMHelper.GetAttrValue((Node)settings.get(j), LOG_SETTING_ACTIVE_ATTR).equals("true");
								break;
							case INFO :
								info = DOMHelper.GetAttrValue((Node)settings.get(j), LOG_SETTING_ACTIVE_ATTR).equals("true");
								break;
							case VERBOSE :
								verbose = DOMHelper.GetAttrValue((Node)settings.get(j), LOG_SETTING_ACTIVE_ATTR).equals("true");
								break;
						}
					}
				}

				//for each log, build a hashtable of destinations
				if(logDests == null) {
					throw new ConfigurationException(NO_DESTS_ERROR);
				}
				for(int k = 0; k < logDests.size(); k++) {
					//this may be given multiple log destinations
					String thisDestination = DOMHelper.GetNodeText((Node)logDests.get(k));

					if(!this.destinations.containsKey(thisDestination)) {
						//destination not already specified
						LogDestinationInterface thisLog = null;
						String thisLogFilePath = null;
						int thisLogFlushPeriod = 0;

						for(int l = 0; l < destinations.size(); l++) {
							if(DOMHelper.GetAttrValue((Node)destinations.get(l), "name").equals(thisDestination)) {
								//destination must exist
								//get the file
								files = DOMHelper.GetNamedChildElements((Node)destinations.get(l), DESTINATION_FILE_ELEMENT);
								thisLogFilePath = DOMHelper.GetNodeText((Node)files.get(0));

								//get the flush interval
								flush = DOMHelper.GetNamedChildElements((Node)destinations.get(l), DESTINATION_FLUSHINTERVAL_ELEMENT);

								try {
									thisLogFlushPeriod = Integer.parseInt(DOMHelper.GetNodeText((Node)flush.get(0)));
								}
								catch(NumberFormatException e) {
									throw new ConfigurationException(LOG_FLUSH_ERROR + e.getMessage());
								}

								//create the destination only if it has not been created
								try {
									thisLog = new LogDestinationImpl(new StampedSerialLog(thisLogFilePath, thisLogFlushPeriod, true, true, true));
									thisLog.log("-------------------- Log Started --------------------");
								}
								catch(IOException e) {
									throw new ConfigurationException("Error creating Log file. " + e.getMessage());
								}

								dests.put(thisDestination, thisLog);
								this.destinations.put(thisDestination, thisLog);
								break;
							}
						}

						//that has left a log destination that should  already be defined/provided by the calling node
						//Add it here
						if(!dests.containsKey(thisDestination) & extraDests.containsKey(thisDestination)) {
							//get our pointer to the log
							dests.put(thisDestination, extraDests.get(thisDestination));
						}
					}
					else {
						//that has left a log already defined in this LogConfigurationImpl
						//Add it here
						dests.put(thisDestination, this.destinations.get(thisDestination));
					}
				}

				DefinedLevelSerialLogImpl thisLog = new DefinedLevelSerialLogImpl(DOMHelper.GetAttrValue((Node)logs.get(i), LOG_SETTING_NAME_ATTR),
					activateNewLog,
					debug,
					critical,
					verbose,
					info,
					dests);
				//Will overwrite an existing log of the same name
				this.logs.put(DOMHelper.GetAttrValue((Node)logs.get(i), LOG_SETTING_NAME_ATTR), thisLog);
			}
		}
	}


}
