/*
 * Every public call turns its arguments into name/value pairs and passes them to call, which
 * writes them as a parameters XML document inside a zip, posts that zip as one multipart part and
 * checks for HTTP 200. The reply zip's content entry is parsed, and each child element of its root
 * becomes a model through the serializer registered for its tag. Calls that expect one result take
 * the first model, or null when the reply holds none. A parameter whose value is null is left out
 * of the request.
 */
package app.ixrevan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.vp.vpserver.api.ClientController;
import com.vp.vpserver.api.IxrevanException;
import com.vp.vpserver.api.IxrevanServerException;
import com.vp.vpserver.api.model.IxrevanDaySpent;
import com.vp.vpserver.api.model.IxrevanMilestone;
import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanRecompletedTasks;
import com.vp.vpserver.api.model.IxrevanStory;
import com.vp.vpserver.api.model.IxrevanTag;
import com.vp.vpserver.api.model.IxrevanTask;
import com.vp.vpserver.api.model.IxrevanWorkingSummary;

/**
 * Client of the public task API (ApiServlet): each call posts one action with its parameters,
 * authorised by the API key ("e-mail:password"), and decodes the models of the reply through the
 * codecs of ParserRegistry. The team is the member the figures are about; a date text travels
 * Base64-encoded.
 */
public class IxrevanApiClient extends ClientController implements ApiConstants {
	private final String apiKey;
	private final String url;

	public IxrevanApiClient(String apiKey, String suffixUrl, String webInfUrl) {
		this.apiKey = apiKey;
		// The two parts are joined as they are, with no separator added between them.
		this.url = suffixUrl + webInfUrl;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public IxrevanTask getTask(int taskId) throws IxrevanException {
		return (IxrevanTask) single(call(ACTION_GET_TASK, "taskID", String.valueOf(taskId)));
	}

	@Override
	public IxrevanDaySpent getTaskPoolTimeSpent(int taskPoolId, int teamId, String dateStr) throws IxrevanException {
		// The date text goes out Base64-encoded under "leave"; a null date encodes to null and is
		// then dropped by call, so the parameter is simply absent.
		return (IxrevanDaySpent) single(call(ACTION_GET_MILESTONE_DAY_SPENT, "milestoneID", String.valueOf(taskPoolId),
				"memberID", String.valueOf(teamId), "leave", encode(dateStr)));
	}

	@Override
	public IxrevanWorkingSummary getMemberWorkingSummary(int teamId, String dateStr, long startTime, long endTime) throws IxrevanException {
		return (IxrevanWorkingSummary) single(call(ACTION_GET_MEMBER_WORKING_SUMMARY, "memberID", String.valueOf(teamId),
				"leave", encode(dateStr), "fromDate", String.valueOf(startTime), "toDate", String.valueOf(endTime)));
	}

	@Override
	public IxrevanRecompletedTasks listRecompletedTasks(int teamId, int taskPoolId) throws IxrevanException {
		return (IxrevanRecompletedTasks) single(call(ACTION_LIST_RECOMPLETED_TASKS, "milestoneID", String.valueOf(taskPoolId),
				"memberID", String.valueOf(teamId)));
	}

	/** Stories of the given types, of a task pool named dateStr or, with both times given, of that period. */
	@Override
	public IxrevanStory[] listMemberStories(short[] storyTypes, int teamId, String dateStr, Long startTime, Long endTime)
			throws IxrevanException {
		// The story types are joined with ';', so {1, 4, 7} gives "1;4;7" and an empty array gives
		// an empty text.
		StringBuilder types = new StringBuilder();
		for (short type : storyTypes) {
			if (types.length() > 0)
				types.append(';');
			types.append(type);
		}
		// The period form is used only when both times are given; otherwise the task pool name is
		// sent, and when that is also null the request carries no period or name at all.
		List<IxrevanModel> models = startTime != null && endTime != null
				? call(ACTION_LIST_TASK_STORIES, "types", types.toString(), "memberID", String.valueOf(teamId),
						"fromDate", String.valueOf(startTime), "toDate", String.valueOf(endTime))
				: call(ACTION_LIST_TASK_STORIES, "types", types.toString(), "memberID", String.valueOf(teamId),
						"milestoneName", dateStr);
		// toArray stores each model into an IxrevanStory array, so every model in the reply must
		// be a story.
		return models.toArray(new IxrevanStory[models.size()]);
	}

	@Override
	public IxrevanMilestone getMilestoneFromTask(int teamId, int taskId) throws IxrevanException {
		return (IxrevanMilestone) single(call(ACTION_GET_MILESTONE_FROM_TASK, "memberID", String.valueOf(teamId),
				"taskID", String.valueOf(taskId)));
	}

	@Override
	public IxrevanTag[] listTags() throws IxrevanException {
		List<IxrevanModel> models = call(ACTION_LIST_TAGS);
		return models.toArray(new IxrevanTag[models.size()]);
	}

	private static String encode(String text) {
		return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static IxrevanModel single(List<IxrevanModel> models) {
		return models.isEmpty() ? null : models.get(0);
	}

	/** Posts the action with its name/value parameters and answers the models of the reply. */
	private List<IxrevanModel> call(String action, String... nameValues) throws IxrevanException {
		// A LinkedHashMap keeps "action" first and the other parameters in argument order; a
		// repeated name replaces the earlier value but keeps its first position.
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("action", action);
		// Arguments are read in pairs, so a trailing name with no value after it is ignored.
		for (int i = 0; i + 1 < nameValues.length; i += 2)
			if (nameValues[i + 1] != null)
				parameters.put(nameValues[i], nameValues[i + 1]);
		try {
			// A random boundary makes it unlikely that the zip bytes of the part contain the
			// delimiter.
			String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty(AUTHORIZATION_HEADER, apiKey);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = connection.getOutputStream()) {
				// One form-data part named and filed as the content part, followed by the raw zip
				// bytes and then the closing delimiter.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + CONTENT_PART + "\"; filename=\"" + CONTENT_PART
						+ "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(zip(parameters));
				out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			// Any status other than 200 fails with the server's code and message, before the body
			// is read.
			if (code != HttpURLConnection.HTTP_OK)
				throw new IxrevanServerException(code, connection.getResponseMessage());
			try (InputStream in = connection.getInputStream()) {
				return read(in);
			}
		} catch (IxrevanException e) {
			// An IxrevanException is passed on as it is instead of being wrapped again; any other
			// failure, such as I/O or XML errors, is wrapped with its message.
			throw e;
		} catch (Exception e) {
			throw new IxrevanException(e.getMessage(), e);
		}
	}

	/**
	 * Builds a single zip entry whose XML is a parameters root holding one parameter element, with
	 * name and value attributes, for each map entry.
	 */
	private static byte[] zip(Map<String, String> parameters) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("parameters");
		document.appendChild(root);
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			Element element = document.createElement("parameter");
			element.setAttribute("name", parameter.getKey());
			element.setAttribute("value", parameter.getValue());
			root.appendChild(element);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(CONTENT_ENTRY));
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(zip));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List<IxrevanModel> read(InputStream in) throws Exception {
		List<IxrevanModel> models = new ArrayList<IxrevanModel>();
		ZipInputStream zip = new ZipInputStream(in);
		// Every entry is scanned, but only the content entry is parsed; others are skipped.
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			if (!CONTENT_ENTRY.equals(entry.getName()))
				continue;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// DOCTYPE declarations are refused, so a reply carrying one fails to parse and is
			// reported as a wrapped exception.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// The wrapper stops the parser's close from closing the zip stream in the middle of
			// the entry loop.
			Element root = factory.newDocumentBuilder().parse(new NonClosingStream(zip)).getDocumentElement();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (!(node instanceof Element))
					continue;
				Element element = (Element) node;
				// An error element throws with status 200 and its message, discarding any models
				// already read from the reply.
				if ("error".equals(element.getTagName()))
					throw new IxrevanServerException(HttpURLConnection.HTTP_OK, element.getAttribute("message"));
				ModelSerializer serializer = ParserRegistry.getInstance().getByTag(element.getTagName());
				// Elements whose tag has no registered serializer are skipped rather than failing
				// the call.
				if (serializer == null)
					continue;
				// The serializer first makes an empty model and then fills it from the element's
				// content.
				BaseIxrevanModel model = serializer.createModel();
				serializer.readModel(element, model);
				models.add((IxrevanModel) model);
			}
		}
		return models;
	}

	/** Lets the XML parser read one zip entry without closing the zip. */
	private static class NonClosingStream extends java.io.FilterInputStream {
		NonClosingStream(InputStream in) {
			super(in);
		}

		@Override
		public void close() throws IOException {
		}
	}
}
