/*
 * Maps file extensions to MIME types using a properties file found by searching each class-path
 * entry for waExtensionsToMIME.ini. Lookups load the file lazily on first use, then fall back to
 * the "default" entry and finally to an empty string. Edits go into a separate staging set through
 * SetMapping and Clear, and Update makes that set the live table and writes it back to the file.
 */
package com.jalleria.concerto.cgi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ExtensionToMIME {
    protected static final String CLASS_NAME = "com.dradera.cgi.ExtensionToMIME";
    protected static final String PROPERTIES_FILE = "waExtensionsToMIME";
    protected static final String PROPERTIES_FILE_SUFFIX = ".ini";
    protected static final String DEFAULT = "default";
    protected static final String HEADER = "The list of extensions to MIME type mappings";
    protected static boolean hasLoaded = false;
    protected static Properties properties;
    protected static Properties tempProperties = new Properties();
    
    public static void Clear() {
        tempProperties.clear();
    }
    
    /**
     * Returns the first readable candidate in class-path order, or null when none is found.
     */
    private static String FindFilePathName() {
        String filePathName;
        
        String sep = File.pathSeparator;
        String classPath = System.getProperties().getProperty("java.class.path");
        StringTokenizer classPathST = new StringTokenizer(classPath, sep);
        while (classPathST.hasMoreTokens()) {
            filePathName = new StringBuffer(classPathST.nextToken()).
                append(File.separator).
                append(PROPERTIES_FILE).
                append(PROPERTIES_FILE_SUFFIX).toString();
            File mappingsFile = new File(filePathName);
            if (mappingsFile.canRead())
                return filePathName;
        }
        return null;
    }
    
    public static String GetMIMEType(String extension) {
        if (hasLoaded == false) Load();
        // The extension is lower-cased before lookup, so only lower-case keys in the table can
        // match.
        String key = extension.toLowerCase();
        String value = properties.getProperty(key);
        if (value == null)
            value = properties.getProperty(DEFAULT.toLowerCase());
        if (value == null) 
            return "";
        return value;
    }
    
    /**
     * Lists every key in the live table, loading the file first if needed.
     */
    public static String [] GetMappings() {
        if (hasLoaded == false) Load();
        
        Enumeration list = properties.propertyNames();
        Vector temp = new Vector();
        while (list.hasMoreElements()) {
            temp.addElement(list.nextElement());
        }
        String [] tempArray = new String[temp.size()];
        for (int i=0;i<temp.size();i++) {
            tempArray[i] = (String)temp.elementAt(i);
        }
        return tempArray;
    }
    
    /**
     * hasLoaded is set only after a successful load. A missing or unreadable file leaves an empty
     * table, and the next lookup tries again.
     */
    private static void Load() {
        try {
            properties = new Properties();
            String filePathName = FindFilePathName();
            if (filePathName == null) return;
            properties.load(new FileInputStream(filePathName));
            hasLoaded = true;
        }
        catch (IOException e) {
        }
    }
    
    public static void SetMapping(String extension, String mime) {
        tempProperties.put(extension, mime);
    }
    
    public static void Update() {
        try {
            // From here on, properties and tempProperties are the same object, so later SetMapping
            // or Clear calls change the live table too.
            properties = tempProperties;
            properties.store(new FileOutputStream(FindFilePathName()), HEADER);
        }
        catch (IOException e) {
        }
    }
}
