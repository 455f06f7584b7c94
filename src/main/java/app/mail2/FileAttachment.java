/*
 * Supplies an attachment backed by a file on disk. It reports whether that file exists and is
 * non-empty, and copies its bytes to a destination file. Instead of throwing, it logs any failure
 * to open, read or write and returns false.
 */
package app.mail2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import v.AppLog.ErrorLogger;

public class FileAttachment implements Attachment {
	
	private String name;
	private final File file;
	
	public FileAttachment(String name, File file) {
		this.name = name;
		this.file = file;
	}
			
	public String getName() {
		return name;
	}
	
	public boolean hasContent() {
		return this.file != null && this.file.exists() && this.file.length() > 0;
	}

	public boolean writeTo(File destination) {
		FileInputStream in;
		FileOutputStream out;
		boolean succeed = false;
		
		try {
			in = new FileInputStream(this.file);
			try {
				out = new FileOutputStream(destination);
			} catch (Exception e) {
				// If the destination cannot be opened, the already-open source is closed here
				// before the exception reaches the outer catch, which logs it.
				in.close();
				throw e;
			}

			// Transfer bytes from in to out
			try {
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of file, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				succeed = true;
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} finally {
				in.close();
				out.close();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return succeed;
	}
	
	public void setName(String value) {
		this.name = value;
	}

}
