/*
 * Unpacks each entry of a zip file into a folder beside it, creating folders as they are needed.
 */
package br.com.ralrorix.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UtilZip {

	/**
	 * Extracts the zip into a folder beside it, named after it without ".zip"; e.g. /a/b.zip
	 * goes into /a/b.
	 */
	public void extractFolder(String zipFile) throws IOException {
		// Drops the last four characters whatever they are, so the path must end in ".zip".
		File folder = new File(zipFile.substring(0, zipFile.length() - ".zip".length()));
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File dest = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					dest.mkdirs();
					continue;
				}
				// Parent folders are made for each file, since an archive need not list folder
				// entries before their files.
				dest.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(dest);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			// Closes the archive even when reading or writing throws.
			zip.close();
		}
	}
}
