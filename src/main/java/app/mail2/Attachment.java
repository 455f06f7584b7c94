/*
 * Common contract for mail attachments: a display name, a check for content, and copying the bytes
 * out to a file.
 */
package app.mail2;

import java.io.File;

public interface Attachment {
	
	public String getName();
	
	public void setName(String value);
	
	public boolean hasContent();

	public boolean writeTo(File file);
}
