/*
 * Runs a one-connection SMTP server on a free local port in a background thread for each test and
 * records every line it receives. The thread greets the client, answers 354 to DATA, 250 to the
 * lone "." that ends the data and to any other command, and 221 to QUIT before closing. The test
 * thread reads the record through received(), and both threads synchronize on the same builder.
 * StartedServerJobsTest reuses this class's smtp, session, startSmtp, stopSmtp and received().
 */
package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mail as the server sends it (the administration's test mail: host, port and credentials given with
 * the message), to an SMTP server on this machine that the test runs: it accepts every command and
 * keeps what it was sent.
 */
class MailSenderTest {
	ServerSocket smtp;
	final StringBuilder received = new StringBuilder();
	Thread session;

	@BeforeEach
	void startSmtp() throws Exception {
		// Port 0 lets the system pick a free port; the tests pass smtp.getLocalPort() to the
		// sender.
		smtp = new ServerSocket(0);
		// accept gives up after 10 seconds with SocketTimeoutException, which is caught below, so
		// the thread ends even if nothing connects.
		smtp.setSoTimeout(10000);
		session = new Thread(() -> {
			// Only one connection is accepted; a second mail in the same test would not be served.
			try (Socket s = smtp.accept()) {
				OutputStream out = s.getOutputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				out.write("220 localhost\r\n".getBytes(StandardCharsets.US_ASCII));
				// True between DATA and the lone "." line; body lines in that span are recorded
				// but get no reply.
				boolean data = false;
				for (String line; (line = in.readLine()) != null;) {
					synchronized (received) {
						received.append(line).append('\n');
					}
					String reply = null;
					if (data) {
						if (line.equals(".")) {
							data = false;
							reply = "250 queued";
						}
					} else if (line.startsWith("DATA")) {
						data = true;
						reply = "354 go on";
					} else if (line.startsWith("QUIT")) {
						// After replying to QUIT, the break leaves the loop, and
						// try-with-resources closes the socket, ending the thread.
						out.write("221 bye\r\n".getBytes(StandardCharsets.US_ASCII));
						break;
					} else {
						reply = "250 ok";
					}
					if (reply != null) {
						out.write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
					}
				}
			} catch (SocketTimeoutException | java.net.SocketException e) {
				// nothing connected (or the test closed the server first)
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		session.start();
	}

	@AfterEach
	void stopSmtp() throws Exception {
		// Closing the server socket makes a pending accept throw SocketException, which is caught,
		// so join returns without waiting out the timeout.
		smtp.close();
		session.join(10000);
	}

	String received() {
		synchronized (received) {
			return received.toString();
		}
	}

	@Test
	void testMailReachesTheGivenServer() throws Exception {
		MailSender.send("127.0.0.1", String.valueOf(smtp.getLocalPort()), null, null, "admin@localhost", "Test Email from VP Server",
				"If you can read this Email, the settings are correct.", null, "server@localhost");
		// The join waits until QUIT ends the session, so every line is recorded before the
		// assertions read it.
		session.join(10000);
		String mail = received();
		assertTrue(mail.contains("MAIL FROM:<server@localhost>"), mail);
		assertTrue(mail.contains("RCPT TO:<admin@localhost>"), mail);
		assertTrue(mail.contains("Subject: Test Email from VP Server"), mail);
		assertTrue(mail.contains("If you can read this Email, the settings are correct."), mail);
	}

	@Test
	void bypassHostSendsNothing() throws Exception {
		MailSender.send("BYPASS_SEND_EMAIL", String.valueOf(smtp.getLocalPort()), null, null, "admin@localhost", "Test", "text", null, "server@localhost");
		// Nothing connects here, so closing the socket ends the waiting accept and the record
		// stays empty.
		smtp.close();
		session.join(10000);
		assertEquals("", received());
	}
}
