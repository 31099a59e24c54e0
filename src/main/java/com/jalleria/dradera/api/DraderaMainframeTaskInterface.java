package com.jalleria.dradera.api;

/**
 * Adds kernel, program and region settings to a task. The gather-instantly flag is redeclared here
 * with its meaning: false streams reports back instead of reading them all first.
 */
public interface DraderaMainframeTaskInterface extends DraderaTaskInterface
{

	/**
	 * @return the kernel
	 */
	public String getKernel();
	/**
	 * @return the program
	 */
	public String getProgram();
	/**
	 * @return the region
	 */
	public String getRegion();
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getGatherReportDataInstantly()
	 */
	public boolean getGatherReportDataInstantly();
	/**
	 * @param aKernel the kernel to set
	 */
	public void setKernel(String aKernel);
	/**
	 * @param aProgram the program to set
	 */
	public void setProgram(String aProgram);
	/**
	 * @param aRegion the region to set
	 */
	public void setRegion(String aRegion);
	/**
	 * Set whether reports should be gathered instantly.
	 * If set to false DradeRa reports will be streamed back.
	 * @param gatherReportDataInstantly true to read in all report data before
	 * returning
	 */
	public void setGatherReportDataInstantly(boolean gatherReportDataInstantly);

}
