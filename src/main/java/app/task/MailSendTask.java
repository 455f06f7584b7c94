/*
 * Runnable that sends one mail message when run; a MessagingException is logged at info level
 * instead of being passed on.
 */
package app.task;

import javax.mail.MessagingException;

import app.org.MailMessage;
import app.org.MailSender;
import v.AppLog;

class MailSendTask implements Runnable {
	final MailMessage mail;
	final NotifyScheduler manager;
	MailSendTask(final NotifyScheduler manager, final MailMessage mail) {
		this.manager = manager;
		this.mail = mail;
	}
	@Override
	public void run() {
		try {
			MailSender.send(mail);
		} catch (MessagingException e) {
			AppLog.ErrorLogger.info(e);
		}
	}
}
