/*
 * Holds an attachment as an in-memory byte array and writes it to a file on request. hasContent is
 * true only for a non-null, non-empty array, and writeTo reports success as a boolean instead of
 * throwing.
 */
package app.mail2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import v.AppLog.ErrorLogger;

public class ByteAttachment implements Attachment {
	
	private String name;
	/**
	 * Stored and returned by reference, so the caller and this object share one array.
	 */
	private byte[] data;
	
	public ByteAttachment() {
		
	}

	public ByteAttachment(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
	
	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public boolean hasContent() {
		return this.data != null && this.data.length > 0;
	}

	@Override
	public boolean writeTo(File file) {
		FileOutputStream out;
		boolean succeed = false;
			
		try {
			// A destination that cannot be opened throws FileNotFoundException, which is caught
			// below, so succeed stays false.
			out = new FileOutputStream(file);
			
			try {
				out.write(data);
				out.flush();
				// Set only after both write and flush finish; a later failure in close is logged
				// but leaves the result true.
				succeed = true;
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} finally {
				try {
					out.close();
				} catch(Exception e) {
					ErrorLogger.logException(e);
				}
			}
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}			
		
		return succeed;
	}
	
	public final byte[] getData() {
		return data;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}
	
	public final void setName(String value) {
		this.name = value;
	}

}
