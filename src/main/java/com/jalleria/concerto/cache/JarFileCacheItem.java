package com.jalleria.concerto.cache;

import com.dradera.cache.FileCacheItem;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Cache item for a file inside a zip or jar, keeping the entry's time as well as the containing
 * file's.
 */
public class JarFileCacheItem extends FileCacheItem {

	/**
	 * The zip entry.
	 */
	protected ZipEntry ze;

	/**
	 * The last modified time of the zip entry.
	 */
	protected long zipEntryChanged;

	/**
	 * Default constructor.
	 */
	public JarFileCacheItem() {

		// Invalid...
		ze = null;
		zipEntryChanged = 0;
	}

	public JarFileCacheItem(Object object, long compiled, String filename, String zipEntryName) {

		super(object, compiled, filename);

		// Must follow super so that filename is set before the zip file is opened.
		setZipEntry(zipEntryName);
	}

	/**
	 * We have to check the zip file as well as the containing file.
	 */
	public boolean isValid() {

		boolean isValid;

		isValid = super.isValid();

		if (!isValid) {

			// Only reached when the containing file check fails, and needs an entry found by
			// setZipEntry.
			isValid = (ze != null) && (zipEntryChanged < ze.getTime());
		}

		return isValid;
	}

	/**
	 * @param zipEntryName
	 *            Name of the entry within the file.
	 */
	public void setZipEntry(String zipEntryName) {

		try {

			ze = (new ZipFile(filename)).getEntry(zipEntryName);

			zipEntryChanged = ze.getTime();
		}

		catch (IOException ioe) {

			// Oh well, make it more invalid !
			zipEntryChanged = -1;
		}
	}
}
