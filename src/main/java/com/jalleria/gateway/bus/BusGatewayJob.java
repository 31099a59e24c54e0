package com.jalleria.gateway.bus;

import com.jalleria.codec.ReportBlock;
import com.jalleria.codec.ReportListener;
import com.jalleria.gateway.api.GatewayJobInterface;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A bus task: its properties and parameters, and after the run its result values and
 * its reports in one cycle (a Vector of reports, each a Vector of the byte[] data of its blocks).
 */
public class BusGatewayJob implements GatewayJobInterface, ReportListener {
  private Properties properties;
  private Hashtable parameters = new Hashtable();
  private Vector reports = new Vector();
  private Vector report;
  private String error;
  /**
   * Package-private so BusGateway can mark the run done.
   */
  boolean finished;

  /**
   * Each report gets its own Vector; receiveReportData appends to the latest one, so it must
   * follow this call.
   */
  public void reportDataStart() {
    report = new Vector();
    reports.addElement(report);
  }

  public void receiveReportData(ReportBlock block) {
    report.addElement(block.getData());
  }

  /**
   * The last report with an error overwrites any earlier error.
   */
  public void reportDataFinish(String status, boolean hasError) {
    if (hasError)
      setError(status);
  }

  public void done() {
  }

  public int getActiveLength() {
    return 0;
  }

  public byte[] getBytes(Properties props) {
    return null;
  }

  /**
   * All reports of the run arrive as one cycle; hasNextCycle is always false.
   */
  public Vector getCycleData() {
    return reports;
  }

  public String getError() {
    return error;
  }

  public Object getParameter(String name) {
    return parameters.get(name);
  }

  public Hashtable getParameters() {
    return parameters;
  }

  public Properties getProperties() {
    return properties;
  }

  public Object getProperty(String propName) {
    return properties.get(propName);
  }

  public boolean hasNextCycle() {
    return false;
  }

  public boolean isCycleComplete() {
    return finished;
  }

  public boolean isFinished() {
    return finished;
  }

  /**
   * Properties and parameters are kept; only the results are cleared.
   */
  public void reset() {
    reports = new Vector();
    error = null;
    finished = false;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setParameter(String name, String param) {
    parameters.put(name, param);
  }

  public void setParameter(String name, String[] params) {
    parameters.put(name, params);
  }

  public void setParameters(Hashtable params) {
    parameters = params;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }
} // BusGatewayJob
