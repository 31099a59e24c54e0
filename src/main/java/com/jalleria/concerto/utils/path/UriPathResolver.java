package com.jalleria.concerto.utils.path;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All URI/file path resolving & checking in one place.
 */
public class UriPathResolver {
	
    /**
     * Constant denoting a path separator
     */
    public static final String DIR_SEPARATOR = "/";

    /**
     * Prefix marking an operating system path
     **/
    public static final String OS_ROOT_INDICATOR = "//";

    /**
     * Character form of DIR_SEPARATOR
     **/
    public static final char DIR_SEPARATOR_CHAR = '/';
    
    /**
     * Turn a string into a vector of strings.
     * split at dir marks,
     **/
    protected static void AddPathTokens(Vector pathList, String path) {
	// Empty tokens are skipped, so repeated separators collapse. Only ".." is treated specially;
	// "." stays as a name.
	StringTokenizer tokenizer = new StringTokenizer(path, DIR_SEPARATOR);
	while (tokenizer.hasMoreTokens()) {
	    String token = tokenizer.nextToken();
	    if (token.equals(".."))
		try {
		    // On an empty list the index is -1, which Vector rejects. That is turned into a
		    // SecurityException rather than silently staying at root.
		    pathList.remove(pathList.size() - 1);
		} catch (ArrayIndexOutOfBoundsException e) {
		    throw new SecurityException("Illegal access beyond root");
		}
	    else
		pathList.addElement(token);
	}
    }

    /**
     * Equivalent to File.getParent() result : The last entry in the parent path has been trimmed off.
     **/
    public static String GetParentPath(String path) {
	// Returns null for null input or a path with no separator. "/x" gives "/" and "a/b/c" gives
	// "a/b".
	String prev = null;

	if (path != null) {
	    int sepIndex = path.lastIndexOf(DIR_SEPARATOR);
	    if (sepIndex != -1) {
		if (sepIndex > 0)
		    prev = path.substring(0, sepIndex);
		else
		    prev = DIR_SEPARATOR;
	    }
	}
	return prev;
    }
    
    /**
     * Return a resolved URI Path, i.e. rip out the ..'s with a path. Throw a security
     * exception if an attemp is made to back up beyond root.
     * 
     * Retain the idea of the OS root. Use OS_ROOT_INDICATOR as "root" OS path 
     *
     * @param String name The name of the file to resolve
     * @param String dir The directory being resolved relative to
     * @returns String The resolved path
     */

    public static String ResolveUriPath(String name, String dir)
	throws SecurityException {
	return ResolveUriPath(name, dir, false);
    }

    /**
     * Return a resolved URI Path, i.e. rip out the ..'s with a path. Throw a security
     * exception if an attemp is made to back up beyond root.
     *
     * Retain the idea of the OS root. Use OS_ROOT_INDICATOR as "root" OS path 
     *
     * @param String name The name of the file to resolve
     * @param String dir The directory being resolved relative to
     * @param boolean denyAccessToOSRoot - if true, any attempt to access the OS file system will
     * be blocked and a security error occurs.
     * @returns String The resolved path
     */
    public static String ResolveUriPath(String name, String dir, boolean denyAccessToOSRoot)
	throws SecurityException {

	String rv = null;
       
	// If either argument is null, the result is null instead of an exception.
	if (dir != null && name != null) {
	    String tempDir = name;  // Relative or ...
	    int rootPrefix = 0;
	    int absPrefix = 0;
	    Vector path = new Vector();
            String OSDirectory = null;

            // An OS path ignores dir entirely, so ".." can only climb within the OS path itself
            // and throws past its start.
            if (tempDir.startsWith(OS_ROOT_INDICATOR))
            {
                if (denyAccessToOSRoot)
		    throw new SecurityException("Operating System file specs not permitted");

                rootPrefix += 2;
                OSDirectory = tempDir.substring(rootPrefix);
                /*
                 * a further separator after the OS root marks an absolute OS path
                 */
                if(OSDirectory.startsWith(DIR_SEPARATOR))
                {
                    // For example, "///usr/../etc" resolves to "///etc".
                    ++rootPrefix;
                    absPrefix = 1;
                }
            }
            else
            {
                boolean baseIsAbsolute = dir.startsWith(DIR_SEPARATOR);
                
                // An absolute name discards dir; a relative one is appended to dir's tokens. For
                // example, dir "/a/c" with name "../b" gives "/a/b".
                if(!tempDir.startsWith(DIR_SEPARATOR))
                    AddPathTokens(path, dir);
            }

	    // Pull out the ..'s and get the names
	    AddPathTokens(path, tempDir);
            
            // now put the path together again...
            
            StringBuffer newPath = new StringBuffer();
            boolean hasPrefix = false;

            if(rootPrefix > 0)
            {
                newPath.append(OS_ROOT_INDICATOR);
                hasPrefix |= true;
            }

            if(absPrefix > 0)
            {
                // an absolute OS path keeps its leading separator
                hasPrefix |= true;
                newPath.append(DIR_SEPARATOR);
            }

            for(int i=0; i< path.size(); i++)
            {

                // The prefix already ends with a separator, so the first element gets none;
                // "//C:/x" stays "//C:/x".
                if(i==0 && hasPrefix)
                    newPath.append((String)path.elementAt(i));
                else
                {
                    // Without a prefix every result starts with a separator, even when dir was
                    // relative; an empty list gives "".
                    newPath.append(DIR_SEPARATOR_CHAR);                    
                    newPath.append((String)path.elementAt(i));
                }
            }
            rv = newPath.toString();
	}
        return rv;
    }
}
