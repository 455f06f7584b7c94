/*
 * Sends a follower's story change digest through the server's mail settings and checks the mail
 * that arrives. The test installs a throwaway schema, points the mail host and port at a local
 * socket, and gives the admin user a real address. It then creates a project with default statuses
 * and a story, and records a name change for the follower. Next it runs a DigestTask directly
 * instead of waiting for the schedule. The smtp helper answers one SMTP session on a daemon thread
 * and passes the message data, or an error text, through a one-slot queue.
 */
package story.notify;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.scrum.rest.ScProjectResource;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import app.bootstrap.VPServerManager;
import app.org.InstanceConfig;

/**
 * A follower's story change digest, mailed through the server's mail settings (pointed at an SMTP listener of this
 * test) when its scheduled task runs, on a server the setup wizard installed into a throwaway schema.
 */
class StoryDigestMailTest {
	/**
	 * The schema name used both by install and by the drop after all tests.
	 */
	static final String SCHEMA = "story_digest_mail_test";

	/** Answers one SMTP session and hands over the mail's data. */
	static BlockingQueue<String> smtp(ServerSocket listener) {
		// One slot, for the single mail or error string of this session.
		BlockingQueue<String> mails = new ArrayBlockingQueue<String>(1);
		Thread t = new Thread(() -> {
			try (Socket s = listener.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				// The server greeting must come first, before the client sends anything.
				out.print("220 localhost\r\n");
				out.flush();
				StringBuilder data = new StringBuilder();
				// Each command is upper-cased before matching. DATA and QUIT get their own
				// replies, and every other command (HELO, MAIL, RCPT and so on) just gets "250
				// ok".
				for (String line; (line = in.readLine()) != null;) {
					String command = line.toUpperCase();
					if (command.startsWith("DATA")) {
						out.print("354 go on\r\n");
						out.flush();
						// The message runs up to a line holding only "."; lines are joined with
						// '\n', so header checks can search the plain text.
						for (String d; (d = in.readLine()) != null && !d.equals(".");)
							data.append(d).append('\n');
						mails.add(data.toString());
						out.print("250 queued\r\n");
					} else if (command.startsWith("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						break;
					} else {
						out.print("250 ok\r\n");
					}
					out.flush();
				}
			} catch (Exception e) {
				// Failures go into the queue too, so the assertion message shows the exception
				// instead of a bare timeout.
				mails.add(e.toString());
			}
		});
		// A daemon thread, so a session that never starts can't keep the JVM alive after the test.
		t.setDaemon(true);
		t.start();
		return mails;
	}

	@AfterAll
	static void drop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void followerGetsTheDigestOfAStoryChange() throws Exception {
		TestSchema.install(SCHEMA, "Digest");

		// Port 0 lets the OS pick a free port, which then becomes the server's mail port.
		try (ServerSocket listener = new ServerSocket(0)) {
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPServer server = VPServerManager.getServer();
			server.setMailHost("127.0.0.1");
			server.setMailPort(listener.getLocalPort());
			VPServerManager.saveServer();
			// Finds the user whose email field is literally "Admin" and gives it an address the
			// mail can be sent to.
			VPUserInfoCriteria admin = new VPUserInfoCriteria();
			admin.email.eq("Admin");
			VPUserInfo follower = admin.uniqueVPUserInfo();
			follower.setEmail("ann@example.com");
			VPUserInfoDAO.save(follower);
			TWProject project = TWProjectDAO.createTWProject();
			project.setProjectId(5);
			project.setTwId("TW-5");
			project.setName("Shop");
			TWProjectDAO.save(project);
			ProjectResource.createDefaultStatuses("TW-5");
			t.commit();
			// Setup rows are committed and the session is closed before the story resource runs.
			VPServerDesignPersistentManager.instance().getSession().close();
			ScUserStoryDTO story = ScProjectResource.createUnclassifiedUserStory(5, "Checkout", "vp-1", "bg-1", "client-1", follower.getUserInfoId());

			// the change the story's resource records for the follower, then the digest task the manager schedules
			NotificationManager.getInstance().getStoryChange(follower.getUserInfoId(), story.getId(), true).onNameUpdated();
			// The listener starts just before the task runs; accept blocks until the mailer
			// connects.
			BlockingQueue<String> mails = smtp(listener);
			new DigestTask(NotificationManager.getInstance(), follower.getUserInfoId(), InstanceConfig.getDefaultOrganizationId(), "http://127.0.0.1").run();
			// Waits up to 20 seconds; on timeout mail is null and the assertion reports "null".
			String mail = mails.poll(20, TimeUnit.SECONDS);
			assertTrue(mail != null && mail.contains("To: ann@example.com") && mail.contains("Subject: User story \"Checkout\" updated")
					&& mail.contains("Name has been updated.") && mail.contains("From: noreply@example.com"), String.valueOf(mail));
		}
	}
}
