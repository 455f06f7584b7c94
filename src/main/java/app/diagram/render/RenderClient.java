/*
 * Sends diagram, screenshot and thumbnail work to an external render server over HTTP and stores
 * what comes back. One shared instance reads the server URL at startup and keeps a single-thread
 * scheduler. Delayed renders and refreshes go through replaceSchedule, which keeps one pending job
 * per key, so a newer request for the same user or session cancels the older one. The static
 * helpers post JSON, check the HTTP status and either copy the response out, parse it as JSON,
 * save it to a temp file, or unpack a zip of thumbnails into asset files while tallying disk
 * usage.
 */
package app.diagram.render;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.jsp.RenderServerErrors;
import com.vp.vpserver.server.model.TWProject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;
import app.diskusage.InstanceManager;
import app.org.InstanceConfig;
import app.org.NamedThreadFactory;
import app.org.ThreadLocalMap;
import app.publish.DiagramFiles;
import app.publish.PipelineDiagramFilter;

import util.size.SizeFormatter;
import lib.codec.Base64Codec;
import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class RenderClient implements Destroyable {

	/**
	 * Single-threaded, so all renders, website renders, map tasks and refreshes submitted here run
	 * one at a time, in schedule order.
	 */
	private ScheduledExecutorService renderExecutor;
	ScheduledExecutorService exportExecutor;

	/**
	 * The system property wins over the instance config. If neither gives a URL, serverUrl stays
	 * null, isConfigured returns false, and the static render and export calls return false
	 * without contacting anything.
	 */
	private RenderClient() {
		String url = System.getProperty("renderserver.url");
		if (url == null) {
			InstanceManager instance = InstanceManager.getInstance();
			if (instance != null) {
				url = instance.getConfig().getRenderServerUrl();
			}
		}
		if (url != null) {
			serverUrl = url;
		}
		renderExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory());
		exportExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory());
		// Registering lets destroy be called on shutdown so both executor threads are stopped.
		ResourceRegistry.register(this);
	}

	public boolean isConfigured() {
		return serverUrl != null;
	}

	@Override
	public void destroy() {
		// shutdownNow also drops jobs that are still waiting for their delay to run out, so
		// pending renders are lost rather than finished.
		renderExecutor.shutdownNow();
		exportExecutor.shutdownNow();
	}

	/**
	 * Endpoint paths are appended directly, as in serverUrl + "api/render", so the value must end
	 * with a slash.
	 */
	static String serverUrl;

	private static boolean missingUrlWarned = false;

	/**
	 * Logs at most once per JVM; the flag is never reset.
	 */
	static void warnMissingUrl() {
		if (!missingUrlWarned) {
			ErrorLogger.error("Render CJM: missing renderserver.url");
			missingUrlWarned = true;
		}
	}

	/**
	 * Turns form encoding into percent-encoding: a space becomes %20, and ! ' ( ) ~ stay literal.
	 * For example "a b(c)" becomes "a+b%28c%29" and then "a%20b(c)". A literal plus sign is
	 * already %2B, so the first replace only touches spaces. If UTF-8 is not available, the input
	 * is returned unchanged.
	 */
	public static String encodeUrlComponent(String value) {
		try {
			value = URLEncoder.encode(value, "UTF-8");
			value = value.replaceAll("\\+", "%20");
			value = value.replaceAll("\\%21", "!");
			value = value.replaceAll("\\%27", "'");
			value = value.replaceAll("\\%28", "(");
			value = value.replaceAll("\\%29", ")");
			value = value.replaceAll("\\%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// fall back to the unencoded value
		}
		return value;
	}

	/**
	 * Static fields initialize in textual order, so serverUrl and missingUrlWarned already have
	 * their defaults when this constructor runs.
	 */
	public static RenderClient instance = new RenderClient();

	/**
	 * Submitted at once with no delay, and not tracked in either task map, so repeated calls are
	 * never collapsed.
	 */
	public Future<?> submitTask(int instanceId, int mapId, int startIdx, int endIdx, Integer userId) {
		return renderExecutor.submit(new ProcessMapRenderTask(instanceId, mapId, startIdx, endIdx, userId));
	}

	/**
	 * Keyed by userId, so a second call from the same user within the delay cancels the first. The
	 * delay is 0 seconds when instant, else 5.
	 */
	public Future<?> scheduleRender(short diagramType, String diagramName, int id, int projectId, int workspaceId, int userId, int userAccountId, boolean instant) {
		DiagramRenderTask task = new DiagramRenderTask(diagramType, diagramName, id, projectId, workspaceId, userId, userAccountId);
		return replaceSchedule(renderExecutor, task, scheduledTasks, userId, instant ? 0 : 5);
	}

	public Future<?> scheduleWebsiteRender(int pageModelId, int id, int projectId, int userId, boolean instant) {
		// Uses the same per-user slot in scheduledTasks as scheduleRender, so a website render and
		// a diagram render by one user replace each other.
		DiagramRenderTask task = new DiagramRenderTask((short) 9, "Website", pageModelId, id, projectId, userId, 1);
		return replaceSchedule(renderExecutor, task, scheduledTasks, userId, instant ? 0 : 5);
	}

	/**
	 * Holds at most one pending task per key; keys are user ids for renders. The diagram ids of
	 * refreshes and their export retries are kept in a separate map.
	 */
	ThreadLocalMap<Integer, ScheduledFuture<?>> scheduledTasks = new ThreadLocalMap<Integer, ScheduledFuture<?>>();

	/**
	 * Keyed by session id, kept apart from scheduledTasks so a refresh never cancels a user's
	 * render, or the other way round.
	 */
	ThreadLocalMap<Integer, ScheduledFuture<?>> refreshTasks = new ThreadLocalMap<Integer, ScheduledFuture<?>>();

	public boolean isScheduled(int sessionId) {
		return refreshTasks.containsKey(sessionId);
	}

	public Future<?> scheduleRefresh(int instanceId, int pipelineModelId, int sessionId, int projectId, boolean modifiedOnly,
			JsonObject sender) {
		// Falls back to 60 seconds when no InstanceManager is available. A modifiedOnly refresh
		// ignores this and runs with delay 0.
		int delay = 60;	// default
		if (InstanceManager.getInstance() != null) {
			delay = InstanceManager.getInstance().getConfig().getRenderServerDelay();
		}
		DiagramExportTask task = new DiagramExportTask(this, instanceId, pipelineModelId, sessionId, projectId, modifiedOnly, sender);
		return replaceSchedule(renderExecutor, task, refreshTasks, sessionId, modifiedOnly ? 0 : delay);
	}

	/**
	 * The taskMap key is whatever id the caller groups by: the user id for renders, the session id
	 * for refreshes.
	 */
	private static Future<?> replaceSchedule(ScheduledExecutorService executor, Runnable task, ThreadLocalMap<Integer, ScheduledFuture<?>> taskMap, int userId, int delay) {
		ScheduledFuture<?> oldTask = taskMap.get(userId);
		if (oldTask != null) {
			// cancel(false) stops a job that has not started yet; one already running is left to
			// finish.
			oldTask.cancel(false);
		}
		int defaultDelay = 60;	// default
		if (InstanceManager.getInstance() != null) {
			defaultDelay = InstanceManager.getInstance().getConfig().getRenderServerDelay();
		}
		// delay is in seconds. The new future replaces the old one in the map, so later calls
		// cancel this one.
		ScheduledFuture<?> task_ = executor.schedule(task, delay, TimeUnit.SECONDS);
		taskMap.put(userId, task_);
		return task_;
	}

	/**
	 * Returns true only when the server answers 200, after its body has been copied into baos. A
	 * missing URL, any other status, or an exception (which is logged) gives false and leaves baos
	 * untouched.
	 */
	public static boolean renderScreenshot(File htmlFile, ByteArrayOutputStream baos) {
		if (serverUrl != null) {
			try {
				StringBuffer html = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(htmlFile), "UTF-8"));
				try {
					// Lines are joined with line breaks.
					String line = reader.readLine();
					while (line != null) {
						html.append(line).append('\n');
						line = reader.readLine();
					}
				} finally {
					reader.close();
				}
				JsonObject sender = new JsonObject();
				sender.addProperty("html", html.toString());
				sender.addProperty("output", "screenshot");
				JsonObject jViewport = new JsonObject();
				jViewport.addProperty("width", 1);
				jViewport.addProperty("height", 1);
				sender.add("viewport", jViewport);
				JsonObject jScreenshot = new JsonObject();
				jScreenshot.addProperty("maxSize", 1200);
				sender.add("screenshot", jScreenshot);
				byte[] data = sender.toString().getBytes("UTF-8");
				HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "api/render").openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				conn.setRequestProperty("charset", "utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.flush();
				out.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					FileUtils2.copyStream(conn.getInputStream(), baos);
					return true;
				}

			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		}
		return false;
	}

	/**
	 * The serverUrl parameter hides the static field. It is only sent as the JSON "server_url"
	 * value, while the request itself goes to source.
	 */
	private static ResultHolder<JsonObject> requestThumbnail(String serverUrl,
			String source,
			int workspaceId,
			String xml,
			int tileId,
			String publicToken,
			short tileType,
			JsonObject meta,
			int ct,
			int rt) throws IOException {

		ResultHolder<JsonObject> holder = new ResultHolder<JsonObject>();

		JsonObject sender = new JsonObject();
		sender.addProperty("server_url", serverUrl);
		sender.addProperty("xml", xml);
		sender.addProperty("base_url", "https://" + InstanceConfig.getOrganization().getDomain());
		sender.addProperty("workspace", InstanceConfig.getOrganization().getWorkspaceId());
		sender.addProperty("product", "animated-explainer");
		sender.addProperty("project_id", workspaceId);
		sender.addProperty("diagram_id", tileId);
		sender.addProperty("diagram_type", publicToken);
		sender.add("int_meta", meta);
		JsonObject jOutputs = new JsonObject();
		sender.add("outputs", jOutputs);
		JsonObject jImage = new JsonObject();
		jOutputs.add("image", jImage);
		jImage.addProperty("format", "png");
		jImage.addProperty("int_action", "thumbnail");
		jImage.addProperty("int_small_max_size", 360);
		jImage.addProperty("int_large_max_size", 1200);

		byte[] data = sender.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
		// ct and rt are the connect and read timeouts in milliseconds, as HttpURLConnection
		// expects.
		conn.setConnectTimeout(ct);
		conn.setReadTimeout(rt);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		// Unlike the other callers, this line does not check InstanceManager.getInstance() for
		// null before using it.
		String version = InstanceManager.getInstance().getConfig().getRenderServerToken();
		if (version != null) {
			conn.setRequestProperty("User-Agent", "RenderServer/" + version);
		}
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setRequestProperty("Content-Length", String.valueOf(data.length));
		conn.setRequestProperty("charset", "utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(data);
		out.flush();
		out.close();

		int code = conn.getResponseCode();
		// The holder's index always carries the HTTP status. The result is set only on 200, so
		// callers must check the index before reading it.
		holder.setIndex(code);

		if (code == HttpURLConnection.HTTP_OK) {
			InputStream in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator. That is harmless for JSON, since line breaks
				// there are only whitespace.
				builder.append(line);
			}
			reader.close();
			conn.disconnect();
		    holder.setResult(new Gson().fromJson(builder.toString(), JsonObject.class));
		}
		return holder;
	}

	/**
	 * Same status and result rules as requestThumbnail, but with a GET and no request body.
	 */
	private static ResultHolder<JsonObject> fetchJson(String source,
			int ct,
			int rt) throws IOException {
		ResultHolder<JsonObject> holder = new ResultHolder<JsonObject>();
		HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
		conn.setConnectTimeout(ct);
		conn.setReadTimeout(rt);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept", "application/json");

		int responseCode = conn.getResponseCode();
		holder.setIndex(responseCode);

		if (responseCode == HttpURLConnection.HTTP_OK) {
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			StringBuilder builder = new StringBuilder();
			while ((inputLine = in.readLine()) != null) {
				builder.append(inputLine);
			}
			in.close();
			conn.disconnect();
		    holder.setResult(new Gson().fromJson(builder.toString(), JsonObject.class));
		}
		return holder;
	}

	/**
	 * On 200, streams the body into a new temp file and returns it in the holder. Any other status
	 * leaves the result null and creates no file.
	 */
	private static ResultHolder<File> downloadAsset(String source,
			int ct,
			int rt) throws IOException {
		ResultHolder<File> holder = new ResultHolder<File>();
		HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
		conn.setConnectTimeout(ct);
		conn.setReadTimeout(rt);
		conn.setRequestMethod("GET");

		int responseCode = conn.getResponseCode();
		holder.setIndex(responseCode);

		if (responseCode == HttpURLConnection.HTTP_OK) {
			File tmp = File.createTempFile("asset", ".mp4");
			// The file is deleted at JVM exit and is also handed to WDAssetResource's cleanup
			// list, so it can be removed earlier.
			tmp.deleteOnExit();
			WDAssetResource.addCleanupFile(tmp);

		    // input stream to read file - with 8k buffer
		    InputStream in = new BufferedInputStream(conn.getInputStream());

		    // Output stream to write file
		    OutputStream out = new FileOutputStream(tmp);

		    byte[] buffer = new byte[1024];
		    int len;

		    while ((len = in.read(buffer)) != -1) {
		        out.write(buffer, 0, len);
		    }

		    out.close();
		    in.close();
		    holder.setResult(tmp);
		}
		return holder;
	}

	/**
	 * Returns true when the zip was unpacked, and also when the server answers 400 or 413. Other
	 * failures, a missing URL and exceptions return false.
	 */
	public static boolean exportThumbnails(int userId, TWProject project, String xml, File assetsFolder, int diagramId, String publicToken, short tileType, JsonObject extraOptions,
			boolean allPages, boolean retry) {
		InputStream stream = null;
		if (serverUrl != null) {
			try {
				JsonObject sender = new JsonObject();
				sender.addProperty("dynamicPage", 1);
				sender.addProperty("format", "thumbnail");
				// pdfModifiedOnly is the reverse of allPages, so a full export sends false.
				sender.addProperty("pdfModifiedOnly", Boolean.valueOf(!allPages));
				sender.addProperty("workspaceId", InstanceConfig.getOrganization().getWorkspaceId());
				if ("free-templates".equals(InstanceConfig.getOrganization().getWorkspaceId())) {
					sender.addProperty("allPages", true);
				}
				sender.addProperty("userInfo", "{\"id\":null,\"name\":null,\"email\":null}");
				sender.addProperty("xml", xml);
				sender.addProperty("resolvedHostForGetRestParentPath", "https://" + InstanceConfig.getOrganization().getDomain() + "/");
				if (extraOptions != null) {
					sender.add("e6oZ390eDU", extraOptions);
				}
				if (retry) {
					sender.addProperty("retry", true);
				}
				if (InstanceManager.getInstance() != null && InstanceManager.getInstance().getConfig().isRenderServerOverrideCdn()) {
					sender.addProperty("cdn", "https://" + InstanceConfig.getOrganization().getDomain() + "/diagrams/export3.html");
				}
				byte[] data = sender.toString().getBytes("UTF-8");
				HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "diagrams/export").openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				conn.setRequestProperty("charset", "utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.flush();
				out.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					stream = conn.getInputStream();
				} else {
					ErrorLogger.error("Render server status code: " + responseCode);
					// 400 and 413 are logged but not added to RenderServerErrors, and they return
					// true just like a success. Every other non-200 status is recorded with its
					// request details.
					if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST || responseCode == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
						return true;
					} else {
						RenderServerErrors.addError(new RenderServerErrors.RenderDiagramImagesFailed(responseCode, InstanceConfig.getOrganization().getWorkspaceId(), userId, diagramId, publicToken,
								tileType, allPages, retry));
					}
				}
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		}
		if (stream != null) {
			try {
				boolean excluded = PipelineDiagramFilter.isExcluded(userId, diagramId);
		    	// Net change in stored bytes. Each overwritten file's old size is subtracted
		    	// before writing and its new size added after, so replacing a 3000-byte file with
		    	// a 5000-byte one adds 2000.
		    	long arcLen = 0;

				File tmp = File.createTempFile("thumbnail", ".zip");
				try {

					FileUtils2.copyToFile(stream, tmp);

					ZipFile zip = new ZipFile(tmp);
					try {
					Enumeration<? extends ZipEntry> entries = zip.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						if (!entry.isDirectory()) {

							String entryName = entry.getName();
							if (entryName.startsWith("thumbnails/")) {
								String fileName = entryName.substring("thumbnails/".length());
								// Files are prefixed with the diagram id, so entry
								// "thumbnails/small.png" for diagram 42 becomes "42-small.png" in
								// assetsFolder.
								File to = new File(assetsFolder, diagramId + "-" + fileName);
								// A name with ".." parts could resolve outside assetsFolder, so
								// such entries are logged and skipped.
								if (!isWithinFolder(assetsFolder, to)) {
									ErrorLogger.error("Skipping thumbnail entry outside assets folder: " + entryName);
									continue;
								}
								InputStream is = zip.getInputStream(entry);
								if (to.exists()) { arcLen -= to.length(); }
								FileUtils2.copyToFile(is, to);
								arcLen += to.length();
								is.close();

							} else if (entryName.startsWith("images/")) {
								String fileName = entryName.substring("images/".length());

								// The page id is the text before the first dot, so "images/17.png"
								// gives 17. A name with no dot, or a non-numeric id, throws; the
								// outer catch logs it and the method returns false, after
								// zip.close and tmp.delete have run in their finally blocks.
								int pageId = Integer.parseInt(fileName.substring(0, fileName.indexOf('.')));

								File to = DiagramFiles.getThumbnailFile(project, diagramId, pageId);
								if (to.exists()) { arcLen -= to.length(); }
								InputStream is = zip.getInputStream(entry);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								FileUtils2.copyStream(is, baos);

								ImageInputStream iis_ = ImageIO.createImageInputStream(new ByteArrayInputStream(baos.toByteArray()));
								Iterator<ImageReader> iter_ = ImageIO.getImageReaders(iis_);
								// The image is decoded only to read its width and height. If no
								// ImageIO reader knows the format, nothing is written for this
								// entry, and the later arcLen addition just restores whatever size
								// was subtracted.
								if (iter_.hasNext()) {
									ImageReader reader_ = iter_.next();
									reader_.setInput(iis_);
									int width = reader_.getWidth(0);
									int height = reader_.getHeight(0);

									// wrap the rendered image in an SVG with an embedded data URI
	    								OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(to), "UTF-8");
										try {
											String encoded = Base64Codec.encode(baos.toByteArray());
											out.write("<svg width=\"" + width + "\" height=\"" + height + "\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
													+ "<image x=\"0\" y=\"0\" width=\"" + width + "\" height=\"" + height
													+ "\" xlink:href=\"data:image/png;base64,"
													+ encoded
													+ "\" />"
													+ "</svg>");
										} finally {
											out.close();
										}
								        if (excluded
								        		|| "render.one.demo-site.example".equals(InstanceConfig.getOrganization().getDomain())
								        		|| InstanceConfig.getOrganization().getDomain().matches(".+\\.two\\.demo-site\\.example")) {
								        	FileUtils2.writeBytes(new File(to.getAbsolutePath() + ".png"), baos.toByteArray());
								        }
								}
								iis_.close();

								arcLen += to.length();
							}

						}
					}
					} finally {
						zip.close();
					}
				} finally {
					// The downloaded zip is always removed, whether or not unpacking succeeded.
					tmp.delete();
				}

				// Disk usage is charged only on cloud or embedded setups. It goes to the project's
				// trunk when a project is given, otherwise to the organization. A negative arcLen
				// lowers the total.
				if (InstanceConfig.isCloudOrEmbedded()) {
					long kilobytes = SizeFormatter.toKilobytes(arcLen);
					if (project != null) {
						InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), project.getProjectId(), kilobytes, 'p', false);
					} else {
						InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(kilobytes, false);
					}
				}

				return true;
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		}
		return false;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The trailing separator stops
	 * "/data/assets" from matching a sibling such as "/data/assets2/x".
	 */
	private static boolean isWithinFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	/**
	 * The input stream is always closed, even if copying fails. If no ImageIO reader recognizes
	 * the bytes, nothing is written and out is neither flushed nor closed, even when close is
	 * true.
	 */
	public static void writeSvgThumbnail(InputStream stream, OutputStream out, boolean close) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			FileUtils2.copyStream(stream, baos);
		} finally {
			stream.close();
			baos.close();
		}

		ImageInputStream iis_ = ImageIO.createImageInputStream(new ByteArrayInputStream(baos.toByteArray()));
		Iterator<ImageReader> iter_ = ImageIO.getImageReaders(iis_);
		if (iter_.hasNext()) {
			ImageReader reader_ = iter_.next();
			reader_.setInput(iis_);
			int width = reader_.getWidth(0);
			int height = reader_.getHeight(0);

			OutputStreamWriter out_ = new OutputStreamWriter(out, "UTF-8");
			try {
				String encoded = Base64Codec.encode(baos.toByteArray());
				out_.write("<svg width=\"" + width + "\" height=\"" + height + "\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
						+ "<image x=\"0\" y=\"0\" width=\"" + width + "\" height=\"" + height
						+ "\" xlink:href=\"data:image/png;base64,"
						+ encoded
						+ "\" />"
						+ "</svg>");
			} finally {
				// Closing the writer also closes the caller's out. Passing close=false only
				// flushes, so the caller can keep writing to out.
				if (close) {
					out_.close();
				} else {
					out_.flush();
				}
			}
		}
	}

}
