package com.jalleria.concerto.resource;

import com.jalleria.concerto.cache.tokens.InternationalTokenCache;
import com.dradera.cache.CacheItem;
import com.dradera.cache.ReloadableCacheItem;

import java.util.Enumeration;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

/**
 *  Class to provide utility functions for Bundles
 *
 */
public class NorthgatePropertyResourceBundle implements PropertyResourceBundleInterface 
{

	protected static InternationalTokenCache tokenBundleCache = null;
	protected Properties props = null;
	/**
	 * Merges the Properties in props in order. A key keeps the value from the first element that
	 * has it, so callers put the most specific file first. Throws if baseName or props is null, or
	 * if the merged set has no keys.
	 */
	public NorthgatePropertyResourceBundle(String baseName, Vector props) {
		if(baseName==null || props==null)throw(new RuntimeException("Failed to create resource bad parameters"));

		try{
			this.props = new Properties();
			this.addProps((Properties)props.elementAt(0));

			for(int i=1;i<props.size();i++){
				this.addProps((Properties)props.elementAt(i));
			}
		}catch(NoSuchElementException nex){
			throw new RuntimeException("Failed to find resource " + baseName);
		}

		// Reached when every file was missing or empty, because a missing file adds an empty
		// Properties.
		if(this.props.size()==0)throw(new RuntimeException("Failed to find resource " + baseName));
	}

	/**
	 * Empties the shared cache but keeps it, so GetBundle still works and reads the files again.
	 */
	public static void ClearBundleCache() {
		if (null != tokenBundleCache) {
			tokenBundleCache.clearCache();
		}
	}

	/**
	 * After this, GetBundle throws until SetTokenBundleCache is called again.
	 */
	public static void CloseBundleCache() {
		tokenBundleCache = null;
	}

	/**
	 *  Searches the locale paths to locate the resource file
	 *
	 * @param  baseNameOrig    Name of resource file
	 * @param  targetLocale  Locale whose language and country are searched
	 * @return               The Bundle value
	 */
	public static PropertyResourceBundleInterface GetBundle(String baseNameOrig, Locale targetLocale) {
		String baseName, strippedName, countryBundleName, localeBundleName, altCountryBundleName;
		Vector props = null;
		NorthgatePropertyResourceBundle res = null;
		PropertyResourceBundleInterface bundle = null;
		Properties eprops[] = {null, null, null};
		CacheItem item;

		// Without a cache, bundle stays null and the call throws below.
		if (null != tokenBundleCache) {
			// strips the extension from the base name
			strippedName = StripExt(baseNameOrig);
			// builds the slot for the language specific file
			countryBundleName = strippedName + "_" + targetLocale.getLanguage();
			// builds the slot for the locale file
			localeBundleName = countryBundleName + "_" + targetLocale.getCountry();
			// builds the slot for the default file
			// equals baseName
			altCountryBundleName = baseNameOrig;

			baseName = baseNameOrig;
			props = new Vector();
			// for example NewMailProcess_en.properties
			countryBundleName += ".properties";
			// for example NewMailProcess_en_GB.properties
			localeBundleName += ".properties";
			// for example NewMailProcess.properties
			altCountryBundleName += ".properties";

			// the most specific file comes first so its keys take precedence
		    item = (ReloadableCacheItem)tokenBundleCache.get(localeBundleName);
			// A file the cache does not return adds an empty Properties, so a partial set of files
			// still builds a bundle.
			eprops[0] = (item != null)?(Properties)item.getObject():new Properties();
			props.addElement(eprops[0]);
			item = (ReloadableCacheItem)tokenBundleCache.get(countryBundleName);
			eprops[1] = (item != null)?(Properties)item.getObject():new Properties();
			props.addElement(eprops[1]);
			item = (ReloadableCacheItem)tokenBundleCache.get(altCountryBundleName);
			eprops[2] = (item != null)?(Properties)item.getObject():new Properties();
			props.addElement(eprops[2]);

			res = new NorthgatePropertyResourceBundle(baseName, props);
			bundle = res;
         }

		if (null == bundle) {
			throw new RuntimeException(baseNameOrig + " resource not found.");
		}
		return bundle;
	}

	/**
	 * @return the tokenBundleCache
	 */
	public static InternationalTokenCache GetTokenBundleCache() {
		return tokenBundleCache;
	}

	/**
	 * @param tokenBundleCache the tokenBundleCache to set
	 */
	public static void SetTokenBundleCache(InternationalTokenCache tokenBundleCache) {
		NorthgatePropertyResourceBundle.tokenBundleCache = tokenBundleCache;
	}

	/**
	 *  Returns the file name without its extension
	 *
	 * @param  fileName  the file name
	 * @return           the file name with any extension removed
	 */
	private static String StripExt(String fileName) {
		// Only a dot after the last '/' counts as an extension: "msgs/Mail.properties" gives
		// "msgs/Mail", while "v1.2/Mail" is kept whole.
		int pindex = fileName.lastIndexOf('/');
		int i = fileName.lastIndexOf('.');
		// strip the resource name down to file name without eg '.properties'
		String strippedFileName = fileName;
		if (i != -1 && i > pindex) {
			strippedFileName = fileName.substring(0, i);
		}
		return strippedFileName;
	}

	/**
	 * Existing keys are never overwritten, which gives earlier files precedence. propertyNames
	 * also lists the defaults of p.
	 */
	private synchronized void addProps(Properties p) {
		Enumeration names = p.propertyNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			if (!(this.props.containsKey(key))) {
				this.props.setProperty(key, p.getProperty(key));
			}
		}
	}

	// overloadable methods
	public Enumeration getKeys(){
		if(this.props != null)return this.props.propertyNames(); 

		return (new Vector()).elements();
	}

	/**
	 * Returns null for a key that no file defines.
	 */
	public String getString(String key){
		if(this.props != null)return this.props.getProperty(key);
		return null;
	}
}
