package com.jalleria.gateway.bus;

import com.jalleria.codec.BusException;
import com.jalleria.codec.BusProperties;
import com.jalleria.codec.TaskClient;
import com.jalleria.gateway.api.GatewayInterface;
import com.jalleria.gateway.api.GatewayJobInterface;

import java.util.Properties;

/**
 * Runs a job as one DRADERA task over the bus with a TaskClient; the job collects its reports.
 * The API keys env and encoding are the bus settings environment and encodingFormat.
 */
public class BusGateway implements GatewayInterface {
  private Properties properties;
  private long timeoutMillis;

  /**
   * The job must be a BusGatewayJob, because it is registered as the report listener and its
   * finished flag is set below.
   */
  public GatewayJobInterface run(GatewayJobInterface job) {
    Properties task = job.getProperties();
    TaskClient client = new TaskClient(new BusProperties(properties.getProperty("machine"), properties.getProperty("port"),
        properties.getProperty("env"), properties.getProperty("systemUserId"), properties.getProperty("systemPassword"),
        task.getProperty("coDiv"), task.getProperty("operId"), task.getProperty("operPassword"), properties.getProperty("encoding")));
    client.setTaskName(task.getProperty("taskName"));
    client.setParameters(job.getParameters());
    // The client timeout is in whole seconds, so e.g. 2500 ms becomes 2 and anything under 1000 ms
    // becomes 0.
    client.setTimeout((int) (timeoutMillis / 1000));
    client.addReportListener((BusGatewayJob) job);
    try {
      client.execute();
      job.setParameters(client.getReportValues());
    } catch (BusException e) {
      // A bus failure is recorded on the job, not thrown; finished is set either way.
      job.setError(e.getMessage());
    } // try-catch
    ((BusGatewayJob) job).finished = true;
    return job;
  } // run

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties props) {
    properties = props;
  }

  public void setTimeoutMillis(long time) {
    timeoutMillis = time;
  }

  /**
   * Always false, since a client is built per run and nothing stays open between runs.
   */
  public boolean gatewayOpen() {
    return false;
  }

  public void terminate() {
  }
} // BusGateway
