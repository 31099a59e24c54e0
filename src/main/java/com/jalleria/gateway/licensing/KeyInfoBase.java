/*
 * Holds the numeric fields of a licence key (primary value, secondary value and days valid) behind
 * plain accessors. Subclasses decide what counts as empty and how to print it.
 */
package com.jalleria.gateway.licensing;

public abstract class KeyInfoBase {

	public static final long MINUTE_MILLIS    = 60 * 1000;
	public static final long HOUR_MILLIS      = MINUTE_MILLIS * 60;
	/**
	 * 86,400,000 ms, the same divisor the key generators and KeyDecoder use for day numbers.
	 */
	public static final long DAY_MILLIS       = HOUR_MILLIS * 24;
	public static final long TWO_HOURS_MILLIS = HOUR_MILLIS * 2;


	protected long primaryValue;
	protected long secondaryValue;
	protected int daysValid;


	public int getDaysValid(){return daysValid;}
	public long getPrimaryValue (){return primaryValue;}
	public long getSecondaryValue(){return secondaryValue;}

  public abstract boolean isEmpty();

  public void setDaysValid(int d){daysValid = d;}
  public void setPrimaryValue(long p){primaryValue = p;}
  public void setSecondaryValue(long s){secondaryValue = s;}

  public abstract String toString();
}
