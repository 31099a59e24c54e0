package com.jalleria.concerto.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An resource accessor implementation that accesses elements from the underlying OS environment. A path beginning with<BR/>
 *
 * "//" is treated as an absolute path in the OS environment.<BR/>
 *
 *
 */
public class OSResourceAccessor implements ResourceAccessorInterface
{
	public static final String OS_ROOT_INDICATOR = "//";
	public OSResourceAccessor(){}

	/**
	 * Returns null for a null url or one lacking the "//" prefix.
	 */
	public String getOSRootPath(String url){
		String filePath = null;

		if(isOSRootReference(url)){
			// Only the prefix is dropped: "//tmp/a.txt" becomes "tmp/a.txt", with '/' swapped for
			// the platform separator.
			filePath = url.substring(OS_ROOT_INDICATOR.length()).replace('/',File.separatorChar);
		}

		return filePath;
	}

	public String getRealPath(String url){
		return getOSRootPath(url);
	}

	public InputStream getResourceAsStream(String url){
		FileInputStream fis = null;
		InputStream is = null;
		String filePath = null;

		// A missing file gives null rather than an exception, as the interface describes.
		if((filePath = getOSRootPath(url)) != null){
			try{
				fis = new FileInputStream(filePath);
				is = fis;
			}catch(FileNotFoundException fe){
			}
		}

		return is;
	}

	public boolean isOSRootReference(String url){
		boolean rooted = false;

		if(url != null)rooted = url.startsWith(OS_ROOT_INDICATOR);

		return rooted;
	}
}
