/*
 * Builds JSON payloads that describe diagrams, process maps, schemas and app types, encrypts them
 * with the target's public key and posts them to the target's public repository URL. The two
 * public diagram methods both go through doPublishDiagram, which picks its fields by a kind byte.
 * When the target is not the fixed public gallery, content and images are written under the
 * organization's repository folder and left out of the payload. Diagram, process map and schema
 * uploads share postPayload for encryption and the moderation flag. Deletion and audit-status
 * lookups call the same repository URL directly over HttpURLConnection.
 */
package app.publish;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.diagram.rest.InfoartTypeServerRepository;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.diagram.rest.publish.IPublishTarget;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.scrum.rest.ProcessMapResource;
import com.vp.vpserver.shared.processmap.PmProcessMapDTO;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.ServletContext;

import org.hibernate.criterion.Projections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.HttpUtil;
import app.org.InstanceConfig;

import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;
import lib.codec.Base64Codec;
import app.org.FileUtils2;
import lib.bundle.ZipUtil;

public class GalleryPublisher {

	/**
	 * Used as the author field of every schema payload built by publishSchemas.
	 */
	public static final String AUTHOR_NAME = "Acme Diagrams";

	/**
	 * Supplies the repository URL and the public key; both are read again on each call rather than
	 * cached here.
	 */
	private IPublishTarget publishTarget;
	/**
	 * Keyed by gallery id; publishSchemas posts one payload per entry, in HashMap order, which is
	 * unspecified.
	 */
	private Map<String, JsonObject> schemas = new HashMap<String, JsonObject>();
	
	public GalleryPublisher(IPublishTarget publishTarget) {
		this.publishTarget = publishTarget;
	}
	
	/**
	 * Kind is 2 when published is true and 4 otherwise; both take the branch that adds email,
	 * domain, description and uri, with no content or thumbnails.
	 */
	public void publishDiagram(WebDiagram wd, String name, String authorName, String authorEmail, String desc, String uri, boolean published) throws IOException {
		doPublishDiagram(wd, name, authorName, authorEmail, null, desc, uri, null, null, null, (byte) (published ? 2 : 4), null);
	}
	
	/**
	 * Kind 1 with a null name, so the payload name falls back to wd.getName(); when the target is
	 * the public gallery both PNG arrays are iterated and must be non-null.
	 */
	public void publishDiagramWithThumbnails(WebDiagram wd, String authorName, String content, String keywords[], String pngBase64[], String smallPngBase64[], ServletContext servletContext) throws IOException {
		doPublishDiagram(wd, null, authorName, null, content, null, null, keywords, pngBase64, smallPngBase64, (byte) 1, servletContext);
	}
	
	private void doPublishDiagram(WebDiagram wd, String nameParam, String author, String authorEmail,
			String content, String uploadDesc, String uploadUri, String keywords[], String pngBase64[], String smallPngBase64[], byte publishKind, ServletContext servletContext) throws IOException {
		
		// An exact string match, so any other URL, even one differing only by a trailing slash,
		// takes the local-file path.
		boolean isPublicRepo = "https://online.gallery.example".equals(publishTarget.getPublicRepoUrl());
		
		JSONObject jResult = new JSONObject();
		
		jResult.put("galleryId", wd.getGalleryId());
		jResult.put("name", (nameParam != null) ? nameParam : wd.getName());
		jResult.put("caption", wd.getCaption());
		String wdType = WDProjectResource.normalizeType(wd.getType());
		jResult.put("type", wdType);
		jResult.put("kind", publishKind);
		jResult.put("pages", wd.pages.size());
		jResult.put("galleryKind", wd.getKind());
		jResult.put("author", author);
		jResult.put("keywords", wd.getKeywords());
		
		if (publishKind == 1) {
			// True exactly when content and images go to local files instead of into the payload.
			jResult.put("skipFile", !isPublicRepo);
			
			String fileContent = null;
			String fileEncryptedContent = null;
			// Kind 1 diagrams, apart from the four listed types, are split by DiagramContent into
			// plain and encrypted parts; all other content passes through whole with no encrypted
			// part, so saveTemplateFiles then skips the encrypted folder.
			if (1 == wd.getKind() && !"Form".equals(wd.getType()) && !"DataStudioSheet".equals(wd.getType()) && !"Dashboard".equals(wd.getType()) && !"GanttChart".equals(wd.getType())) {
				DiagramContent wdContent = new DiagramContent(content);
				if (isPublicRepo) {
					jResult.put("content", wdContent.getContent());
					jResult.put("encryptedContent", wdContent.getEncryptedContent());
				} else {
					fileContent = wdContent.getContent();
					fileEncryptedContent = wdContent.getEncryptedContent();
				}
			} else {
				if (isPublicRepo) {
					jResult.put("content", content);
				} else {
					fileContent = content;
				}
			}
	
			// A null or empty keyword array leaves the tags field out rather than sending an empty
			// array.
			if (keywords != null && keywords.length > 0) {
				jResult.put("tags", new JSONArray(Arrays.asList(keywords)));
			}
			if (isPublicRepo) {
				JSONArray thumbnailArray = new JSONArray();
				for (String pngString : pngBase64) {
					thumbnailArray.put(pngString);
				}
				jResult.put("thumbnailPngs", thumbnailArray);
				// Small thumbnails are sent only if every entry is non-null: for [a, null] the
				// whole array is dropped, while the large thumbnails are sent regardless.
				boolean isComplete = true;
				for (String pngString : smallPngBase64) { 
					if (pngString == null) {
						isComplete = false;
					}
				}
				if (isComplete) {
					JSONArray smallThumbnailArray = new JSONArray();
					for (String pngString : smallPngBase64) {
						smallThumbnailArray.put(pngString);
					}
					jResult.put("smallThumbnailPngs", smallThumbnailArray);
				}
			} else {
				// The payload carries only the first small thumbnail here; saveTemplateFiles
				// writes the full set to disk.
				if (smallPngBase64 != null && smallPngBase64.length > 0 && smallPngBase64[0] != null) {
					JSONArray thumbnailArray = new JSONArray();
					thumbnailArray.put(smallPngBase64[0]);
					jResult.put("smallThumbnailPngs", thumbnailArray);
				}
			}

			if (wd.getLang() != null) {
				jResult.put("lang", wd.getLang());
			}
			
			// Maps the original diagram id to that diagram's gallery id with a single-column
			// projection query; a query failure is only logged, so publishing goes on without the
			// field.
			if (wd.getOriginalDiagramId() != null) { //find the galleryId
				try {
					WebDiagramCriteria wdCriteria = new WebDiagramCriteria();
					wdCriteria.diagramId.eq(wd.getOriginalDiagramId());
					wdCriteria.setProjection(Projections.property("galleryId"));
					String origDid = (String) wdCriteria.uniqueResult();
					jResult.put("originalDiagramId", origDid);
				} catch (PersistentException e) {
					ErrorLogger.warn(e);
				}
			}
			
			jResult.put("contentId", wd.getContentId());
			
			// The upload path passes a null context, so only kind 1 payloads with a context can
			// carry dimensions, and only for gallery kinds 8, 12 and 51.
			if (servletContext != null && (8 == wd.getKind() || 12 == wd.getKind() || 51 == wd.getKind())) {
				InfoartTypeServerRepository repo = InfoartTypeServerRepository.instance(servletContext);
				String dimensionsJson = repo.getDimensionsJson(wdType);
				if (dimensionsJson != null) {
					jResult.put("dimensionsJson", dimensionsJson);
				}
			}
			
			if (!isPublicRepo) {
				// Files are written before the post, so they stay on disk even if postPayload then
				// throws.
				saveTemplateFiles(wd.getGalleryId(), fileContent, fileEncryptedContent, pngBase64, smallPngBase64);
			}
		} else if (publishKind == 2 || publishKind == 4) {
			jResult.put("authorEmail", authorEmail);
			jResult.put("domain", InstanceConfig.getOrganization().getDomain());
			jResult.put("description", uploadDesc);
			jResult.put("uri", uploadUri);
		}
		
		postPayload(jResult.toString());
	}
	
	/**
	 * Lays files out under publish_template_files as <id>.xml, encrypted/<id>.xml,
	 * images/<id>[-n].png with a matching .svg, and thumbnails/<id>[-n].png.
	 */
	private void saveTemplateFiles(String galleryId, String content, String encryptedContent, String pngBase64[], String smallPngBase64[]) throws IOException {
		File brFile = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "publish_template_files");
		if (!brFile.exists()) {
			brFile.mkdirs();
		}
		
		File folder = new File(brFile, galleryId + ".xml");
		FileUtils2.writeBytes(folder, content.getBytes("UTF-8"));
		
		if (encryptedContent != null) {
			folder = new File(brFile, "encrypted");
			if (!folder.exists()) {
				folder.mkdir();
			}
			folder = new File(folder, galleryId + ".xml");
			FileUtils2.writeBytes(folder, encryptedContent.getBytes("UTF-8"));
		}
		
		if (pngBase64 != null && pngBase64.length > 0) {
			folder = new File(brFile, "images");
			if (!folder.exists()) {
				folder.mkdir();
			}
			for (int i = 0; i < pngBase64.length; i++) {
				String base64 = pngBase64[i];
				// Suffix comes from the array index: for id abc, index 0 gives abc.png, index 1
				// abc-2.png and index 2 abc-3.png.
				String number = i > 0 ? "-" + (i + 1) : "";
				File pngFile = new File(folder, galleryId + number + ".png");
				byte pngBytes[] = Base64Codec.decode(base64);
				FileUtils2.writeBytes(pngFile, pngBytes);
				
				// Each full image also gets an SVG that embeds the same PNG bytes at their own
				// size.
				File svgFile = new File(folder, galleryId + number + ".svg");
				StringWriter writer = new StringWriter();
				writeSvgWrapper(pngBytes, writer);
				FileUtils2.writeBytes(svgFile, writer.toString().getBytes("UTF-8"));
			}
		}
		
		// Gated on the first entry; a later null entry is skipped, as the public path tolerates it.
		if (smallPngBase64 != null && smallPngBase64.length > 0 && smallPngBase64[0] != null) {
			folder = new File(brFile, "thumbnails");
			if (!folder.exists()) {
				folder.mkdir();
			}
			for (int i = 0; i < smallPngBase64.length; i++) {
				String base64 = smallPngBase64[i];
				// Skipped entries still use up their index, so [a, null, c] writes id.png and
				// id-3.png with no id-2.png.
				if (base64 == null) {
					continue;
				}
				String number = i > 0 ? "-" + (i + 1) : "";
				File pngFile = new File(folder, galleryId + number + ".png");
				byte pngBytes[] = Base64Codec.decode(base64);
				FileUtils2.writeBytes(pngFile, pngBytes);
			}
		}
	}
	
	/**
	 * Takes width and height of the first image from the first ImageIO reader offered for the
	 * bytes, writes one SVG element of that size whose image is the PNG as a base64 data URI, then
	 * closes the writer; the break stops any later reader from writing again. Closing a
	 * StringWriter has no effect, so the caller can still call toString on it.
	 */
	private static void writeSvgWrapper(byte[] pngBytes, Writer writer) throws IOException {
		ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(pngBytes));
		for (Iterator<ImageReader> readers = ImageIO.getImageReaders(iis); readers.hasNext(); ) {
			ImageReader reader = readers.next();
			reader.setInput(iis);
			int width = reader.getWidth(0);
			int height = reader.getHeight(0);
			
			try {
				String pngBase64 = Base64Codec.encode(pngBytes);
				writer.write("<svg width=\"" + width + "\" height=\"" + height + "\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
						+ "<image x=\"0\" y=\"0\" width=\"" + width + "\" height=\"" + height + "\" xlink:href=\"data:image/png;base64," + pngBase64 + "\" />"
						+ "</svg>");
			} finally {
				writer.close();
			}
			break;
		}
	}


	/**
	 * The body is the encrypted gallery id alone, not a JSON object, sent as text/plain in a
	 * DELETE to the publish endpoint; a non-200 reply is logged, not thrown, while connection
	 * failures still raise IOException.
	 */
	public void deletePublishedDiagram(String galleryId) throws IOException {
		// encrypt
		String ejson = new CryptoHelper().encrypt(galleryId, publishTarget.getVpositoryWebPublicKey());
		byte[] payload = ejson.getBytes("UTF-8");
		
		//send the delete request to the public repository
		String publicRepoUrl = publishTarget.getPublicRepoUrl();
		HttpURLConnection httpCon = (HttpURLConnection) new URL(publicRepoUrl + "/publish-gallery").openConnection();
		httpCon.setDoOutput(true);
		httpCon.setDoInput(true);
		httpCon.setRequestMethod("DELETE");
		httpCon.setRequestProperty("Content-Type", "text/plain"); 
		// The length is that of the UTF-8 bytes of the ciphertext, the same bytes written below.
		httpCon.setRequestProperty("Content-Length", String.valueOf(payload.length));
		httpCon.setRequestProperty("charset", "utf-8");
		
		OutputStream os = httpCon.getOutputStream();
		os.write(payload);
		os.flush();
		os.close();
		
		int responseCode = httpCon.getResponseCode();
		if (responseCode != 200) {
			ErrorLogger.error("Delete published diagram failed: " + responseCode + ", " + httpCon.getResponseMessage());
		}
	}
	
	/**
	 * Reads only the first line of a 200 reply; no line, an empty line or the literal text null
	 * all give null, and any other status is logged and also gives null.
	 */
	public String getGalleryAuditStatus(String galleryId) throws IOException {
		String publicRepoUrl = publishTarget.getPublicRepoUrl();
		HttpURLConnection httpCon = (HttpURLConnection) new URL(publicRepoUrl + "/servlet/gallery-audit/status/" + galleryId).openConnection();
		httpCon.setDoOutput(true);
		httpCon.setDoInput(true);
		httpCon.setRequestMethod("GET");
		
		int responseCode = httpCon.getResponseCode();
		if (responseCode == 200) {
			String resultString = new BufferedReader(new InputStreamReader(httpCon.getInputStream(), "UTF-8")).readLine();
			if (resultString != null && !("null".equals(resultString)) && resultString.length() != 0) {
				return resultString;
			} else {
				return null;
			}
		}
		
		ErrorLogger.error("Get gallery audit failed: " + responseCode + ", " + httpCon.getResponseMessage());
		return null;
	}
	
	/**
	 * Exports the process map as a zip, converts it by the map's own type into a second file, then
	 * sends that file's bytes base64-encoded, with gallery kind fixed at 1 and keywords as one
	 * string.
	 */
	public void publishProcessMap(int projectId, PmProcessMapDTO processMapDto, String type, String galleryId, String author, String keywords, String pngBase64, byte publishKind) throws Exception {
		//convert processmap
		File tempFile = File.createTempFile("publish", ".dat");
		// Only the unique path is wanted; the file is deleted so the conversion step can create it
		// afresh.
		tempFile.delete();
		File zipFile = File.createTempFile("processmap", ".zip");
		{
			//export processmap as zip
			FileOutputStream os = new FileOutputStream(zipFile);
			try {
				ProcessMapResource.getProcessMapAsZip(projectId, processMapDto.getId(), os);
			} finally {
				os.close();
			}
		}
		
		//convert zip
		ZipUtil.convert(zipFile, processMapDto.getType(), tempFile);
		zipFile.delete();
		
		//read tempFile into binary
		FileInputStream fis = new FileInputStream(tempFile);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] data = new byte[8192];
		int c = fis.read(data);
		// The loop stops when read returns -1 at end of stream; a zero-length read would also end
		// it.
		while (c > 0) {
			buffer.write(data, 0, c);
			c = fis.read(data);
		}
		fis.close();
		tempFile.delete();
		// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns the
		// bytes.
		buffer.close();
		
		JSONObject jResult = new JSONObject();
		
		jResult.put("galleryId", galleryId);
		jResult.put("name", processMapDto.getName());
		jResult.put("type", type);
		jResult.put("kind", publishKind);
		jResult.put("galleryKind", 1);
		jResult.put("author", author);
		jResult.put("keywords", keywords);
		
		String contentBase64 = Base64Codec.encode(buffer.toByteArray());
		jResult.put("contentBase64", contentBase64);
		
		jResult.put("thumbnailPng", pngBase64);
		
		postPayload(jResult.toString());
	}
	
	/**
	 * Posts each schema in turn and returns the number of entries; an IOException from one post
	 * stops the loop, with earlier schemas already sent. A schema without a name property uses its
	 * id as the name.
	 */
	public int publishSchemas() throws IOException {
		for (Map.Entry<String, JsonObject> entry : schemas.entrySet()) {
			String id = entry.getKey();
			JsonObject schema = entry.getValue();
			
			String name = schema.has("name") ? schema.get("name").getAsString() : id;
			ErrorLogger.info("[Publish schema] id: " + id + ", name: " + name);
			
			JSONObject jResult = new JSONObject();
			
			jResult.put("galleryId", id);
			jResult.put("name", name);
			jResult.put("type", "ModelSchema");
			jResult.put("kind", 1);
			jResult.put("galleryKind", 7);
			jResult.put("author", AUTHOR_NAME);
			// The schema travels as a JSON string inside the payload, not as a nested object.
			jResult.put("content", new com.google.gson.Gson().toJson(schema));
			
			postPayload(jResult.toString());
		}
		
		return schemas.size();
	}
	
	/**
	 * Encrypts the whole payload and sends it as the ejson form field, with aureq set to 1 when
	 * moderation is required and 0 otherwise. Only the ciphertext length is logged; an IOException
	 * is logged and then rethrown so callers still see the failure.
	 */
	private void postPayload(String payload) throws IOException {
		String ejson = new CryptoHelper().encrypt(payload, publishTarget.getVpositoryWebPublicKey());
		Map<String, String> params = new HashMap<String, String>();
		params.put("ejson", ejson);
		params.put("aureq", InstanceConfig.getInstance().isModerationRequired() ? "1" : "0");
		ErrorLogger.info("[Publish] size: " + ejson.length());
		
		String publicRepoUrl = publishTarget.getPublicRepoUrl();
		try {
			HttpUtil.postForm(publicRepoUrl + "/publish-gallery", params);
		} catch (IOException e) {
			ErrorLogger.error("[Publish] failed, size: " + ejson.length());
			throw e;
		}
	}
	
	public static String gzipToBase64(byte[] barr) throws IOException {
		GZIPOutputStream gos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			gos = new GZIPOutputStream(baos);
			gos.write(barr);
			gos.flush();
			// Closing before toByteArray writes the gzip trailer, so the encoded bytes form a
			// complete gzip stream.
			gos.close();
			// Cleared so the finally block closes the stream only if an exception left it open.
			gos = null;
			return Base64Codec.encode(baos.toByteArray());
		} finally {
			if (gos != null) {
				try {
					gos.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Flattens five maps of app name to type list into one array of {kind, app, type} items, with
	 * kinds 1, 8, 12, 14 and 51 taken from the map they came from. For example, an entry mapping
	 * one app to two types adds two items.
	 */
	public void publishAppTypes(
			Map<String, List<String>> diagramTypesByApp, Map<String, List<String>> infoartTypesByApp,
			Map<String, List<String>> kind12TypesByApp, Map<String, List<String>> brainstormTypesByApp,
			Map<String, List<String>> kind51TypesByApp) throws IOException {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, List<String>> entry : diagramTypesByApp.entrySet()) {
			for (String diagramType : entry.getValue()) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", Short.valueOf((short) 1));
				item.addProperty("app", entry.getKey());
				item.addProperty("type", diagramType);
				list.add(item);
			}
		}
		for (Map.Entry<String, List<String>> entry : infoartTypesByApp.entrySet()) {
			for (String diagramType : entry.getValue()) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", Short.valueOf((short) 8));
				item.addProperty("app", entry.getKey());
				item.addProperty("type", diagramType);
				list.add(item);
			}
		}
		for (Map.Entry<String, List<String>> entry : kind12TypesByApp.entrySet()) {
			for (String infoartType : entry.getValue()) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", Short.valueOf((short) 12));
				item.addProperty("app", entry.getKey());
				item.addProperty("type", infoartType);
				list.add(item);
			}
		}
		for (Map.Entry<String, List<String>> entry : brainstormTypesByApp.entrySet()) {
			for (String diagramType : entry.getValue()) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", Short.valueOf((short) 14));
				item.addProperty("app", entry.getKey());
				item.addProperty("type", diagramType);
				list.add(item);
			}
		}
		for (Map.Entry<String, List<String>> entry : kind51TypesByApp.entrySet()) {
			for (String infoartType : entry.getValue()) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", Short.valueOf((short) 51));
				item.addProperty("app", entry.getKey());
				item.addProperty("type", infoartType);
				list.add(item);
			}
		}
		String json = new com.google.gson.Gson().toJson(list);
		// Posted straight to the AppTypes endpoint rather than through postPayload, so no aureq
		// field is sent and failures are not logged here.
		String encrypted = new CryptoHelper().encrypt(json, publishTarget.getVpositoryWebPublicKey());
		Map<String, String> params = new HashMap<String, String>();
		params.put("ejson", encrypted);
		String publicRepoUrl = publishTarget.getPublicRepoUrl();
		HttpUtil.postForm(publicRepoUrl + "/servlet/AppTypes", params);
	}
}
