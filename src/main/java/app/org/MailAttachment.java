/*
 * Holds one attachment's name, file and MIME type, tied to the MailMessage that owns it.
 */
package app.org;

import java.io.File;

public class MailAttachment {
    public String name;
    public File file;
    public String mimeType;
    final MailMessage message;

    public MailAttachment(MailMessage message) {
            this.message = message;
    }

}
