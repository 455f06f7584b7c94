/*
 * Holds a message's title, text, HTML and signature parts, tied to the MailMessage that owns it.
 */
package app.org;

public class MailBody {
    public String title;
    public String text;
    public String html;
    public String signature;
    final MailMessage message;

    public MailBody(MailMessage message) {
            this.message = message;
    }
}
