package com.jalleria.jreal;

/** 
 * Version information for JREAL.
 */
public class VersionInfo 
{
	final static int MAJOR = 3;
	final static int MINOR = 2;
	final static int SERVICE_PACK = 0;
	final static boolean TRIAL = true;
	final static int BUILD = 3;
	
	VersionInfo() {}

	protected static int getMajor() {
		return MAJOR;
	}
	
	protected static int getMinor() {
		return MINOR;
	}

	/**
	 * Returns whether this is a trial version.
	 * 
	 * @return "T" if a trial version, otherwise an empty string.
	 */	
	public static String getStatus() 
	{
		return TRIAL ? "T" : "";
	}

	/**
	 * Returns a string giving the full version number for JREAL.
	 * 
	 * @return The MAJOR, MINOR, SERVICE_PACK and BUILD numbers, separated
	 * by '.'.
	 */
	public static String getVersion() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append(MAJOR).append('.');
		sb.append(MINOR).append('.');
		sb.append(SERVICE_PACK);
		sb.append(".").append(BUILD);
		return sb.toString(); 
	}

	/**
	 * Tests whether the JREAL version is compatible with the given version.
	 * 
	 * @param major Major version number
	 * @param minor Minor version number
	 * @return True indicates that the given version is compatible with this
	 * version.
	 */
	public static boolean isCompatible(int major, int minor)
	{
		// Any lower major version is compatible. The same major version is compatible only if its
		// minor is not above ours, and a higher major never is. With 3.2, both 2.9 and 3.1 give
		// true, while 3.3 and 4.0 give false.
		if (major < getMajor())
			return true;
		
		if (major == getMajor())
			return (minor <= getMinor());
		
		return false;
	}
	
	/**
	 * Main entry point for this class.
	 * When run on the command line, displays the version information.
	 * 
	 * @param args Command line arguments - ignored.
	 */
	public static void main(String[] args) 
	{
		String version = VersionInfo.getVersion();
		String status = VersionInfo.getStatus();
		System.out.println("Version " + status + version);
	}

}
