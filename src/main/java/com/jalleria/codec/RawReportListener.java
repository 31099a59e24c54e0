package com.jalleria.codec;

/**
 * Callback that receives report data as plain byte arrays rather than as ReportBlock objects.
 */
public interface RawReportListener
{
    /**
     * Receive the raw report data.
     */
    public void receiveRawData(byte[] rawData);

    /**
     * The report data has finished being sent. The final reason for finishing
     * will be contained in the status string.
     *
     * @param status    the status of the report finishing.
     * @param hasError  set to true if there has been a data transmission error.
     */
    public void reportDataFinish(String status, boolean hasError);

    /**
     * The report data is about to start being transmitted.
     */
    public void reportDataStart();

}
