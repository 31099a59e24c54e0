package com.jalleria.bitcodec;

/**
 * The period a licence key grants.
 */
public class LicenseTerm {

	protected long startTime;
	protected long endTime;
	protected int status;

	public long getStartTime() {return startTime;}
	public long getEndTime() {return endTime;}
	public int getStatus() {return status;}

	public void setStartTime(long t) {startTime = t;}
	public void setEndTime(long t) {endTime = t;}
	public void setStatus(int s) {status = s;}
}
