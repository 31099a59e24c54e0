package com.jalleria.realweb;

import com.jalleria.comms.dda.DDAConnectionSpec;
import com.jalleria.reality.util.Properties;
import com.jalleria.util.IniFiles;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

/**Class RwDatabase is used to hold Real database connection details read from a section of the ini file
*/
public class RwDatabase extends DDAConnectionSpec
	{
	/**
	 * Created on the first loadSection and shared by all sections.
	 */
	static IniFiles INI = null;
			
	/**
	 * Cache of parsed sections keyed by section name. destroy sets it to null and getIniVars
	 * rebuilds it.
	 */
	static Hashtable table = new Hashtable( );
	
	public static final String iniFile = "realweb.ini";
	private static String iniFilePath;
	
	String onConnect, onDisconnect, loginPage, timeoutPage, loginFailed;
	int timeout;
	boolean noUser, noAccount, persistent;
	private long readTime;
	private String section;
	
	static long updateTime = 0;		//Indicates when the ini file was last saved (overrides individual load times)
	static boolean updated = true;	//Indicate that the ini file must be reloaded 
	
	private RwDatabase(String name) throws RealWebException
		{
		section = name;
		loadSection( );
		}
	
	/**Clean up and ready for a class garbage collector
	 */
	public static void destroy() {
		if (table != null) {
			table.clear();
			table = null;
		}
		iniFilePath = null;
		INI = null;
	}

	/**Return the current ini file path and name
	*/
	public static String getIniFilePath( )
		{
		if (iniFilePath == null) {
			String iniPath = ".";
			
			try {
				Properties properties = new Properties( );
				iniPath = properties.getProperty("realweb.ini.path", ".");
				properties = null;
				}
			catch (IOException e) {
				System.err.println(e);
				}
			
			// e.g. a realweb.ini.path of "/etc/rw" gives "/etc/rw/realweb.ini" on Unix. It falls
			// back to "." when the properties cannot be read, and the result is cached after the
			// first call.
			iniFilePath = iniPath + System.getProperty("file.separator") + iniFile;
			System.err.println("iniFilePath='"+iniFilePath+"'");
			}
		return iniFilePath;
		}
	
	/**Factory method. Read a section from the ini file and return all the data in a RwDatabase object.
	*@param section the section name
	*@return a RwDatabase object containing the section data
	*@throws RealWebException if a mandatory setting is missing or the ini file cannot be opened
	*/
	public static RwDatabase getIniVars(String section) throws RealWebException 
		{
		if (table == null) {
			RwDatabase.table = new Hashtable();
			updated   = true;

			updateTime = 0;
			}

		RwDatabase sect = (RwDatabase)table.get(section);

		if (sect != null) {
			// loadSection sets readTime to updateTime + 1. saveIni moves updateTime to the current
			// time, so every section loaded earlier then compares <= and is reloaded.
			if (sect.readTime <= updateTime) sect.loadSection(); //Wrong time stamp
			}
		else {
			sect = new RwDatabase(section);
			table.put(section, sect);
			}

		return sect;
		}

	private void loadIniVars( ) throws RealWebException
		{
		String s;

		database = INI.getValue( section, "Database");
		
		user = INI.getValue( section, "User");
		s = INI.getValue( section, "UserPwd" );
		// Credentials are held as "name,password". RealWeb.noPassword splits them again.
		if (s.length( ) != 0) user += "," + s;
		
		account = INI.getValue( section, "Account" );
		s = INI.getValue( section, "AccountPwd" );
		if (s.length( ) != 0) account += "," + s;

		host = INI.getValue( section, "Host");
		port = INI.getIntValue( section, "Port");
		
		// Only Database and Host are mandatory. Every other entry may be empty.
		if ((database.length( ) == 0) || (host.length( ) == 0)) throw new RealWebException("Missing entry in ini file");
		
		timeout = INI.getIntValue( section, "Timeout" );
		// Only exactly "on" enables persistence.
		persistent = INI.getValue(section, "Persistent").equals("on");
		onConnect = INI.getValue(section, "ConnectNot");
		onDisconnect = INI.getValue(section, "DisconnectNot");
		loginPage = INI.getValue( section, "LoginPage" );
		timeoutPage = INI.getValue( section, "TimeoutPage" );
		loginFailed = INI.getValue( section, "LoginFailed" );
		// An empty User means credentials come from the request parameters.
		noUser       = (user.length( ) == 0);
		noAccount    = (account.length( ) == 0);
		}
	
	private void loadSection( ) throws RealWebException 
		{
		// The shared constant is the lock, so a load cannot overlap saveIni.
		synchronized (iniFile) {
			if (INI == null) INI = new IniFiles(getIniFilePath( ));
		
			if (updated) {
				if (!INI.loadIni( )) throw new RealWebException("Cannot open ini file "+iniFilePath);
				updated = false;
				}
			
			loadIniVars( );
			readTime = updateTime + 1;
			}
		}
	
	/**Save the supplied ini file and mark the cached sections for reloading
	*@param ini the IniFiles object that will be saved
	*@throws IOException if the ini file cannot be saved
	*/
	public static void saveIni(IniFiles ini) throws IOException
		{
		synchronized (iniFile) {
			updateTime = new Date( ).getTime( );
			updated = true;
			ini.saveIni( );
			}
		}
	}
