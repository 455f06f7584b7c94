/*
 * Makes HTTP calls to a remote mail service and manages the one shared configuration and retry
 * thread. Each call opens a connection through openConnection2 and writes a common header with
 * openRequest. It then writes the command's own fields and reads a length-prefixed reply through
 * readResult. Non-202 replies and I/O errors are drained and turned into ServiceException, some
 * marked as reported.
 */
package app.mail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import app.servercomm.CommConstants;
import app.servercomm.ServiceException;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class CommClientFactory implements CommConstants {
	private static CommClientFactory INSTANCE;

	/**
	 * Lazily creates the single instance on first use; all callers share its config and retry
	 * thread.
	 */
	public static CommClientFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CommClientFactory();
		}

		return INSTANCE;
	}

	private final CommClient cfg = new CommClient();

	private CommClientFactory() {
	}

	public CommClient getConfig() {
		return cfg;
	}

	/**
	 * Logs the server and returns a new MailService for it.
	 */
	public MailService registerClient(ServerInfo2 serverInfo) {
		ErrorLogger.logInfo("Registering client " + serverInfo);
		return new MailService(serverInfo);
	}

	public void startRetry() {
		startRetryThread(0);
	}

	/**
	 * The one retry thread; it is replaced only once it has died.
	 */
	private AsyncRetryThread retryThread;

	/**
	 * 
	 * @param wait time in seconds
	 */
	public void startRetryThread(int wait) {
		// A thread that is still alive is left running and the wait argument is ignored; otherwise
		// a new one starts, for example wait 5 giving a 5000 ms start delay.
		if (retryThread == null || !retryThread.isAlive()) {
			retryThread = new AsyncRetryThread(wait * 1000);
			retryThread.start();
		}
	}

	/**
	 * Only asks a live thread to stop; it may still finish its current pass.
	 */
	public void stopRetryThread() {
		if (retryThread != null && retryThread.isAlive()) {
			retryThread.requestStop();
		}
	}

	/**
	 * Sends a GetCommunicationToken request with connect and read timeouts and returns the token
	 * the server writes as one UTF string.
	 */
	protected String getCommunicationToken(ServerInfo2 si) throws ServiceException {
		HttpURLConnection con = null;

		try {
			con = openConnection2(si, true, true);
			con.setDoOutput(true);
			con.setDoInput(true);

			openRequest(con, si, "GetCommunicationToken");
			int code = con.getResponseCode();
			try {
				DataInputStream in = new DataInputStream(con.getInputStream());
				try {
					// A non-202 reply is read to the end before throwing, and only 503 marks the
					// exception as reported.
					if (code != HttpURLConnection.HTTP_ACCEPTED) {
						int r = 0;
						byte[] b = new byte[1024];
						while ((r = in.read(b)) > 0) {

						}
						ServiceException ex = new ServiceException("Unexcepted server code :" + code);
						ex.setReported(code == HttpURLConnection.HTTP_UNAVAILABLE);
						throw ex;
					}
					return in.readUTF();
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// When getInputStream throws on an HTTP error, the error stream is read to the end
				// and closed before the IOException is rethrown.
				InputStream err = con.getErrorStream();
				if (err != null) {
					int r = 0;
					byte[] b = new byte[1024];
					while ((r = err.read(b)) > 0) {

					}
					err.close();
				}

				throw e;
			}
		} catch (Throwable t) {
			// I/O failures become ServiceException marked as reported; everything else goes
			// through ServiceException.wrap.
			if (t instanceof IOException) {
				ServiceException e = new ServiceException(t);
				e.setReported(true);
				throw e;
			}
			throw ServiceException.wrap(t);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Sends the hashed token back with a ReleaseCommunicationToken request and reads the reply to
	 * the end. The status is checked only afterwards, and any failure, I/O included, is wrapped
	 * without a reported flag.
	 */
	protected void releaseCommunicationToken(ServerInfo2 si, String token) throws ServiceException {
		HttpURLConnection con = null;

		try {
			con = openConnection2(si, true, true);
			con.setDoOutput(true);

			DataOutputStream out = openRequest(con, si, "ReleaseCommunicationToken");
			out.writeUTF(PasswordHasher.hash(token));
			out.flush();
			out.close();

			int code = con.getResponseCode();
			try {
				InputStream in = con.getInputStream();
				int r = 0;
				byte[] b = new byte[1024];
				while ((r = in.read(b)) > 0) {

				}
				in.close();
			} catch (IOException e) {
				InputStream err = con.getErrorStream();
				if (err != null) {
					int r = 0;
					byte[] b = new byte[1024];
					while ((r = err.read(b)) > 0) {

					}
					err.close();
				}

				throw e;
			}
			if (code != HttpURLConnection.HTTP_ACCEPTED) {
				throw new ServiceException("Unexcepted server code :" + code);
			}
		} catch (Throwable t) {
			throw ServiceException.wrap(t);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

	}

	/**
	 * The request body is the openRequest header, then the hashed service key, the communication
	 * token, the data length as an int and the data bytes. The flags choose whether the connect
	 * and read timeouts from the config apply.
	 */
	protected byte[] execute(ServerInfo2 si, String commToken, String svcKey, byte[] data, boolean wcMustQueue, boolean rcMustQueue) throws ServiceException {
		HttpURLConnection con = null;
		try {
			con = openConnection2(si, wcMustQueue, rcMustQueue);
			con.setDoOutput(true);
			con.setDoInput(true);

			DataOutputStream out = openRequest(con, si, "Execute");
			out.writeUTF(PasswordHasher.hash(svcKey));
			out.writeUTF(commToken);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			out.close();

			int code = con.getResponseCode();
			try {
				DataInputStream in = new DataInputStream(con.getInputStream());
				try {
					if (code != HttpURLConnection.HTTP_ACCEPTED) {
						byte[] b = new byte[1024];
						int r;
						while ((r = in.read(b)) > 0) {

						}
						ServiceException ex = new ServiceException("Unexcepted server code :" + code);
						ex.setReported(code == HttpURLConnection.HTTP_UNAVAILABLE);
						throw ex;
					}
					return readResult(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				InputStream err = con.getErrorStream();
				if (err != null) {
					byte[] b = new byte[1024];
					int r = 0;
					while ((r = err.read(b)) > 0) {

					}
					err.close();
				}

				throw e;
			}
		} catch (Throwable t) {
			if (t instanceof IOException) {
				ServiceException e = new ServiceException(t);
				e.setReported(true);
				throw e;
			}
			throw ServiceException.wrap(t);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Reads an int length and then exactly that many bytes in chunks of up to 8192. A length of
	 * 20000 reads 8192, 8192 and 3616 bytes; a negative length or an early end of stream throws.
	 */
	private static byte[] readResult(DataInputStream in) throws IOException {
		int len = in.readInt();
		if (len < 0) {
			throw new IOException("Invalid response length: " + len);
		}
		byte[] b = new byte[8192];
		// The initial buffer is capped at 8192 so a large declared length does not allocate it all
		// up front.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, b.length));
		int remaining = len;
		while (remaining > 0) {
			int r = in.read(b, 0, Math.min(b.length, remaining));
			if (r < 0) {
				throw new EOFException();
			}
			buf.write(b, 0, r);
			remaining -= r;
		}
		return buf.toByteArray();
	}

	/**
	 * Writes the header every command starts with: four UTF strings, namely a fixed key, the
	 * service name, the command name and the server's init key. The stream is returned still open
	 * for the command's own fields.
	 */
	protected DataOutputStream openRequest(HttpURLConnection con, ServerInfo2 si, String cmd) throws IOException {
		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		out.writeUTF("COMMUNICATION_KEY_PLACEHOLDER");
		out.writeUTF(si.getServiceName());
		out.writeUTF(cmd);
		out.writeUTF(si.getInitCommKey());
		out.flush();
		return out;
	}

	/**
	 * Opens a plain URL connection with output enabled and no timeouts set, returning its output
	 * stream.
	 */
	protected DataOutputStream openRawStream(ServerInfo2 si) throws IOException {
		URL u = new URL(si.getUrl());
		URLConnection con = u.openConnection();
		con.setDoOutput(true);
		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		return out;
	}

	/**
	 * Without the flags, the connection keeps URLConnection's default timeouts, which are zero and
	 * mean waiting without limit.
	 */
	protected HttpURLConnection openConnection2(ServerInfo2 si, boolean wcMustQueue, boolean rcMustQueue) throws MalformedURLException, IOException {
		URL u = new URL(si.getUrl());
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		if (wcMustQueue) {
			con.setConnectTimeout(getConfig().getConnectTimeoutMillis());
		}
		if (rcMustQueue) {
			con.setReadTimeout(getConfig().getReadTimeoutMillis());
		}
		return con;
	}

	/**
	 * Like execute but with an ExecuteRsa command and only the length-prefixed data after the
	 * header, with no service key or token.
	 */
	protected byte[] executeRsa(ServerInfo2 si, byte[] data, boolean wcMustQueue, boolean rcMustQueue) throws ServiceException {
		HttpURLConnection con = null;
		try {
			con = openConnection2(si, wcMustQueue, rcMustQueue);
			con.setDoOutput(true);
			con.setDoInput(true);

			DataOutputStream out = openRequest(con, si, "ExecuteRsa");
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			out.close();

			int code = con.getResponseCode();
			try {
				DataInputStream in = new DataInputStream(con.getInputStream());

				try {
					if (code != HttpURLConnection.HTTP_ACCEPTED) {
						int r = 0;
						byte[] b = new byte[1024];
						while ((r = in.read(b)) > 0) {

						}
						ServiceException ex = new ServiceException("Unexcepted server code :" + code);
						ex.setReported(code == HttpURLConnection.HTTP_UNAVAILABLE);
						throw ex;
					}

					return readResult(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				InputStream err = con.getErrorStream();
				if (err != null) {
					int r = 0;
					byte[] b = new byte[1024];
					while ((r = err.read(b)) > 0) {

					}
					err.close();
				}

				throw e;
			}
		} catch (Throwable t) {
			if (t instanceof IOException) {
				ServiceException e = new ServiceException(t);
				e.setReported(true);
				throw e;
			}
			throw ServiceException.wrap(t);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

}
