package com.jalleria.codec;

/**
 * Callback for report data split into ReportBlock objects. reportDataStart comes before the blocks
 * are delivered.
 */
public interface ReportListener
{
    /**
     * Receive the report data block.
     */
    public void receiveReportData(ReportBlock block);

    /**
     * The report data has finished being sent. The final reason for finishing
     * will be contained in the status string.
     *
     * @param status    the status of the report finishing.
     * @param hasError  set to true if there has been a data transmission error. Will be set if an unexpected end of data has occurred.
     */
    public void reportDataFinish(String status, boolean hasError);

    /**
     * The report data is about to start being transmitted.
     */
    public void reportDataStart();

}
