/*
 * Runs the asset resource's jobs against a throwaway database schema, a temporary web folder
 * holding instance.prop, and a local HTTP server that answers conversion requests. start() has to
 * run first: it opens the schema, gives the organization a creation date, starts the conversion
 * server, writes the settings with a fresh RSA key pair and that server's port, and initializes
 * the instance through a proxied ServletContext. The static helpers build servlet objects from
 * maps of method answers (proxy, request, form, response), resource() wires them into a
 * WDAssetResource with a session id, and asset() saves a row and, optionally, its file. Session
 * ids and project and diagram rows come from WebDiagramResourcesTest, whose static manager this
 * class sets and later drops the schema through.
 */
package com.vp.vpserver.server.diagram.rest;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.auth0.jwt.exceptions.JWTVerificationException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetDAO;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;
import com.vp.vpserver.shared.webdiagram.WDUpdateAssetDTO;

import app.diskusage.InstanceManager;
import app.org.JwtTokens;
import app.publish.DiagramFiles;

import web.ServletStreams;

/**
 * /rest/diagrams/assets jobs on the local PostgreSQL, on a cloud instance's settings (instance.prop: its auth key pair
 * and its conversion server, here a small one on this machine answering the thumbnail it is sent): content by login or
 * by an access token made for the asset, as a download under the asset's name, from the row's content, shrunk to an
 * area, by the link a pipeline gives; a job's result at a URL as an asset or a thumbnail; a flipbook's page status as its
 * video job reports it; a form upload; a character animation kept in its series'
 * folder with its tags and thumbnail, listed by tag groups; an office document's new content rendered as its web
 * diagram's thumbnail.
 */
class WDAssetJobsTest {
	/**
	 * Name of the schema that start() creates through TestSchema.open and stop() drops again.
	 */
	static final String SCHEMA = "wd_asset_jobs_test";
	/**
	 * Temporary folder used as the web application's root: context() resolves every getRealPath
	 * call against it, and instance.prop is written under its WEB-INF/vpository_config.
	 */
	static Path web;
	/**
	 * Local HTTP server whose port goes into conversionserver.url; start() maps /thumbnail on it,
	 * the job-result test adds /frame while it runs, and stop() shuts it down.
	 */
	static HttpServer conversion;

	@BeforeAll
	static void start() throws Exception {
		// TestSchema.open hands back a transaction that is still open, so the organization's
		// change below is committed together with the setup; the repository folder is a fresh temp
		// directory.
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		// WebDiagramResourcesTest.login and its row helpers read this shared static manager, and
		// stop() drops the schema through it, so it must be set before any test logs in.
		WebDiagramResourcesTest.manager = VPServerDesignPersistentManager.instance();
		VPOrganization organization = VPOrganizationDAO.loadVPOrganizationByORMID(1);
		// Organization 1 is given a creation date of now, committed with the rest of the setup.
		organization.setCreateDate(new java.sql.Timestamp(System.currentTimeMillis()));
		VPOrganizationDAO.save(organization);
		t.commit();
		// Port 0 lets the system choose a free port, which is read back with
		// getAddress().getPort() wherever a URL is built.
		conversion = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		conversion.createContext("/thumbnail", exchange -> {
			// Reads the whole request body so that its size can be reported; a 21-byte body, for
			// example, is answered with the text thumbnail of 21 bytes.
			byte[] sent = exchange.getRequestBody().readAllBytes();
			byte[] answer = ("thumbnail of " + sent.length + " bytes").getBytes(StandardCharsets.UTF_8);
			// The fixed length is sent before the body is written, as HttpExchange requires, and
			// it matches the bytes written below.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			// Closing the exchange ends the response, so the client's read completes.
			exchange.close();
		});
		conversion.start();
		// A fresh RSA pair for this run; the public key's X.509 encoding and the private key's
		// PKCS#8 encoding are written in Base64 behind the PUB and PRI prefixes that the key.auth
		// entries carry.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		web = Files.createTempDirectory("web");
		Files.createDirectories(web.resolve("WEB-INF/vpository_config"));
		// Backslashes in the data folder path become forward slashes, so a Windows temp path is
		// written in the same form as elsewhere; the conversion URL carries the port picked above.
		Files.write(web.resolve("WEB-INF/vpository_config/instance.prop"), List.of("data.folder.path=" + Files.createTempDirectory("data").toString().replace('\\', '/'),
				"cloudcentral.host=127.0.0.1", "conversionserver.url=http://127.0.0.1:" + conversion.getAddress().getPort(),
				"key.auth.pub=PUB" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
				"key.auth.pri=PRI" + Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())));
		// Must run after instance.prop is written, because the instance reads its settings through
		// context() from the web folder.
		InstanceManager.initialize(context());
	}

	@AfterAll
	static void stop() throws Exception {
		conversion.stop(0);
		// Drops the schema through the manager set in start().
		TestSchema.drop(WebDiagramResourcesTest.manager, SCHEMA);
	}

	/** A proxy answering each method named in the map (a Function of the arguments, else the value), else null, 0 or false. */
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		// Each call looks up its method name in answers; a is null for a method without arguments,
		// so a Function answer then receives null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object answer = answers.get(m.getName());
			if (answer instanceof Function) {
				// A Function answer computes the result from the call's arguments, as getRealPath
				// and setHeader do below.
				return ((Function<Object[], Object>) answer).apply(a);
			}
			if (answer != null) {
				return answer;
			}
			Class<?> r = m.getReturnType();
			// Without an answer, boolean, int and long methods give false, 0 and 0L, because
			// returning null for a primitive return type fails when the proxy unboxes it; every
			// other type gets null.
			return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
		}));
	}

	static ServletContext context() {
		// getRealPath receives paths that start with a slash; dropping it makes resolve treat the
		// rest as relative, so /WEB-INF/x.prop becomes web/WEB-INF/x.prop.
		return proxy(ServletContext.class, Map.of("getRealPath", (Function<Object[], Object>) a -> web.resolve(((String) a[0]).substring(1)).toString()));
	}

	/** A request without a session, in the web application; the body is read as a multipart form when given. */
	static HttpServletRequest request(String contentType, byte[] body) {
		// A HashMap, because the answers are added step by step and the body's entries only when
		// there is a body.
		Map<String, Object> answers = new HashMap<>();
		answers.put("getServletContext", context());
		// The session comes from WebDiagramResourcesTest.anonymous(), whose session answers null
		// to everything, so a caller is known only through the resource's _sessionId.
		answers.put("getSession", WebDiagramResourcesTest.anonymous().getSession());
		// Every request reports POST, whether it has a body or not.
		answers.put("getMethod", "POST");
		if (body != null) {
			answers.put("getContentType", contentType);
			// Both the int and the long content length are answered, so either form of the
			// question gets the body's size.
			answers.put("getContentLength", body.length);
			answers.put("getContentLengthLong", (long) body.length);
			// The body can be read only through this stream; a request without a body answers null
			// here.
			answers.put("getInputStream", ServletStreams.input(body));
		}
		return proxy(HttpServletRequest.class, answers);
	}

	/** A multipart form of the parts: a byte array is a file, anything else a field. */
	static HttpServletRequest form(Map<String, Object> parts) throws Exception {
		// Parts are written in the map's iteration order, so the tests pass a LinkedHashMap to
		// keep name, type and file in the order they were put.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> part : parts.entrySet()) {
			boolean file = part.getValue() instanceof byte[];
			// A byte-array part gets a filename equal to its name and an octet-stream type; a
			// field gets only its name. For name=Plan the part is --B, then Content-Disposition:
			// form-data; name="name", a blank line, and then Plan.
			body.write(("--B\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"" + (file ? "; filename=\"" + part.getKey() + "\"\r\n"
					+ "Content-Type: application/octet-stream" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// Values that are not byte arrays are written through toString, so JSON strings such
			// as tagIds go in unchanged.
			body.write(file ? (byte[]) part.getValue() : part.getValue().toString().getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing delimiter --B-- ends the form; the boundary B matches the content type
		// passed below.
		body.write("--B--\r\n".getBytes(StandardCharsets.UTF_8));
		return request("multipart/form-data; boundary=B", body.toByteArray());
	}

	/** A response keeping its headers (the content type under Content-Type) and its body. */
	static HttpServletResponse response(Map<String, String> headers, ByteArrayOutputStream body) {
		ServletOutputStream out = ServletStreams.output(body);
		// Keeps only the last value for each header name, turned into a String.
		Function<Object[], Object> header = a -> headers.put((String) a[0], String.valueOf(a[1]));
		// setContentType is stored under Content-Type, so the tests read a single key whichever
		// way the resource sets the type; any other response call falls through to the proxy's
		// defaults.
		return proxy(HttpServletResponse.class, Map.of("getOutputStream", out, "setHeader", header,
				"setContentType", (Function<Object[], Object>) a -> headers.put("Content-Type", (String) a[0])));
	}

	/**
	 * Fills the fields the resource reads, in place of injection; a null sessionId leaves the
	 * resource without a login, which getContent answers with 401 unless it is given a token.
	 */
	static WDAssetResource resource(HttpServletRequest request, HttpServletResponse response, String sessionId) {
		WDAssetResource resource = new WDAssetResource();
		resource.servletRequest = request;
		resource.servletResponse = response;
		resource._sessionId = sessionId;
		return resource;
	}

	/**
	 * The row is saved and committed in its own transaction before the file is written, so the
	 * resource sees both.
	 */
	static WebAsset asset(String id, String name, String contentType, byte[] file) throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		WebAsset asset = WebAssetDAO.createWebAsset();
		asset.setAssetId(id);
		asset.setName(name);
		asset.setContentType(contentType);
		asset.setLastModified(1L);
		WebAssetDAO.save(asset);
		t.commit();
		// With no file, only the row exists, as the row-content case needs; these tests call
		// getAssetFile with true to get a path to write and with false to get a path to read.
		if (file != null) {
			Files.write(WDAssetResource.getAssetFile(id, true).toPath(), file);
		}
		return asset;
	}

	@Test
	void contentByLoginOrAccessTokenAsDownloadFromTheRowAndShrunk() throws Exception {
		asset("notes", "Notes.txt", "text/plain", "hello".getBytes(StandardCharsets.UTF_8));
		Map<String, String> headers = new HashMap<>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// No session id here: the content needs either a login or a token.
		WDAssetResource anonymous = resource(request(null, null), response(headers, body), null);
		assertEquals(401, assertThrows(WebApplicationException.class, () -> anonymous.getContent("notes", null, null, null)).getResponse().getStatus());
		// A login token made for a different asset id is refused with the verifier's own exception
		// rather than a status; the same kind of token made for notes is served.
		assertThrows(JWTVerificationException.class, () -> anonymous.getContent("notes", JwtTokens.createLoginToken(1, "other", 60), null, null));
		assertEquals(200, anonymous.getContent("notes", JwtTokens.createLoginToken(1, "notes", 60), null, null).getStatus());
		assertEquals("hello", body.toString(StandardCharsets.UTF_8));
		// getContent takes the content type from the row and sets no Content-Disposition;
		// downloadContent below adds the attachment header with the row's name.
		assertEquals("text/plain", headers.get("Content-Type"));
		assertNull(headers.get("Content-Disposition"));

		// body is reset between calls but headers is reused, so the Content-Type from the earlier
		// call is still in it.
		body.reset();
		WDAssetResource member = resource(request(null, null), response(headers, body), WebDiagramResourcesTest.login("content@example.com", 91));
		member.downloadContent("notes");
		assertEquals("attachment; filename=\"Notes.txt\"", headers.get("Content-Disposition"));
		assertEquals("hello", body.toString(StandardCharsets.UTF_8));

		// content the row still holds is written out to the asset's file first
		WebAsset row = asset("row", "Row", "text/plain", null);
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		row.setContent(org.hibernate.engine.jdbc.BlobProxy.generateProxy("in the row".getBytes(StandardCharsets.UTF_8)));
		WebAssetDAO.save(row);
		t.commit();
		// a request of its own reads the row from the database
		VPServerDesignPersistentManager.instance().getSession().close();
		body.reset();
		member.getContent("row", null, null, null);
		assertEquals("in the row", body.toString(StandardCharsets.UTF_8));
		// Serving the row also wrote its content to the asset's file, which is read here directly.
		assertEquals("in the row", Files.readString(WDAssetResource.getAssetFile("row", false).toPath()));

		// A 100 by 100 PNG, asked for with 2000 as the third argument, comes back 50 by 50 and
		// keeps its square shape.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		asset("photo", "Photo", "image/png", png.toByteArray());
		body.reset();
		member.getContent("photo", null, 2000L, null);
		java.awt.image.BufferedImage shrunk = javax.imageio.ImageIO.read(new ByteArrayInputStream(body.toByteArray()));
		assertEquals(50, shrunk.getWidth());
		assertEquals(50, shrunk.getHeight());
		// An id with no row gives NotFound.
		assertThrows(NotFoundException.class, () -> member.getContent("nothing", null, null, null));
	}

	@Test
	void assetLinkOfAPipelineServesTheAsset() throws Throwable {
		asset("cover-book", "Cover", "application/json", "{}".getBytes(StandardCharsets.UTF_8));
		// The book's thumbnail sits in a file named after the book id with .thumbnail added; the
		// render step copies it into the new asset, cover.
		Files.writeString(WDAssetResource.getAssetFile("cover-book.thumbnail", true).toPath(), "png");
		String session = WebDiagramResourcesTest.login("links@example.com", 96);
		WDProjectResource project = new WDProjectResource();
		project.servletRequest = request(null, null);
		project._sessionId = session;
		// runPipeline answers JSON whose url ends with the new asset's id and an image extension,
		// here cover.png.
		String url = new org.json.JSONObject(project.runPipeline("flipbook", "render", "{\"bookId\":\"cover-book\",\"parentId\":\"p\",\"id\":\"cover\",\"type\":\"image\",\"isPublic\":false}")).getString("url");
		assertTrue(url.endsWith("/cover.png"), url);
		Map<String, String> headers = new HashMap<>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// getContent accepts the URL's last path segment, the id plus .png, and serves the copied
		// bytes as image/png.
		resource(request(null, null), response(headers, body), session).getContent(url.substring(url.lastIndexOf('/') + 1), null, null, null);
		assertEquals("png", body.toString(StandardCharsets.UTF_8));
		assertEquals("image/png", headers.get("Content-Type"));
	}

	@Test
	void jobResultAtAUrlBecomesAnAssetOrAThumbnail() throws Exception {
		// Added to the running server while the test runs; it answers a fixed body typed
		// image/png.
		conversion.createContext("/frame", exchange -> {
			byte[] frame = "frame".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, frame.length);
			exchange.getResponseBody().write(frame);
			exchange.close();
		});
		String url = "http://127.0.0.1:" + conversion.getAddress().getPort() + "/frame";
		WDAssetResource resource = resource(request(null, null), null, WebDiagramResourcesTest.login("frames@example.com", 97));
		// The new asset takes the given id and the content type from the response header, and its
		// file holds the fetched bytes.
		WDAssetDTO dto = resource.createAssetFromUrl("book-page-image", "frame-1", "pages", true, url);
		assertEquals("frame-1", dto.getId());
		assertEquals("image/png", dto.getContentType());
		assertEquals("frame", Files.readString(WDAssetResource.getAssetFile("frame-1", false).toPath()));
		// the job run again replaces its asset
		resource.createAssetFromUrl("flipbook-mp4", "frame-1", "pages", true, url);
		assertEquals("flipbook-mp4", WDAssetResource.findAsset("frame-1").getType());
		// The /none path has no context on the server, which answers 404, and the resource fails
		// with an IOException.
		assertThrows(java.io.IOException.class, () -> resource.createAssetFromUrl("book-page-image", "frame-2", "pages", true, url.replace("frame", "none")));

		asset("book-1", "Book", "application/json", "{}".getBytes(StandardCharsets.UTF_8));
		// The fetched bytes become book-1's thumbnail; getThumbnail answers with a StreamingOutput
		// entity, which is written into a buffer here.
		resource.updateThumbnailFromUrl("book-1", url);
		ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
		((javax.ws.rs.core.StreamingOutput) resource.getThumbnail("book-1").getEntity()).write(thumbnail);
		assertEquals("frame", thumbnail.toString(StandardCharsets.UTF_8));
		// When no row has the asset id, the update gives NotFound.
		assertThrows(NotFoundException.class, () -> resource.updateThumbnailFromUrl("no-book", url));
	}

	@Test
	void flipbookPageStatusAsItsJobReportsIt() throws Exception {
		// Only a file is written, with no row: the status update works on the book's JSON file.
		Files.writeString(WDAssetResource.getAssetFile("book", true).toPath(),
				"{\"name\":\"Atlas\",\"webmInfos\":[{\"assetId\":\"page-1\"},{\"assetId\":\"page-2\",\"status\":\"running\"}]}");
		WDAssetResource resource = resource(request(null, null), null, WebDiagramResourcesTest.login("book@example.com", 92));
		// A null field name sets status, so page-2's running becomes success; a given name such as
		// imageStatus is added to the entry, and the entry's other keys and the book's name stay.
		resource.updateFlipbookAssetStatus("book", "page-2", null, "success");
		resource.updateFlipbookAssetStatus("book", "page-1", "imageStatus", "failed");
		JsonObject book = JsonParser.parseString(Files.readString(WDAssetResource.getAssetFile("book", false).toPath())).getAsJsonObject();
		assertEquals("Atlas", book.get("name").getAsString());
		assertEquals("{\"assetId\":\"page-1\",\"imageStatus\":\"failed\"}", book.getAsJsonArray("webmInfos").get(0).toString());
		assertEquals("{\"assetId\":\"page-2\",\"status\":\"success\"}", book.getAsJsonArray("webmInfos").get(1).toString());
		// With no file for the book id, the update gives NotFound.
		assertThrows(NotFoundException.class, () -> resource.updateFlipbookAssetStatus("no-book", "page-1", null, "success"));
	}

	@Test
	void formUploadBecomesAnAsset() throws Exception {
		Map<String, Object> parts = new java.util.LinkedHashMap<>();
		parts.put("name", "Plan");
		parts.put("type", "document");
		parts.put("file", "the plan".getBytes(StandardCharsets.UTF_8));
		String session = WebDiagramResourcesTest.login("upload@example.com", 93);
		WDAssetResource resource = resource(form(parts), null, session);
		// uploadAsset is called inside a transaction that the test opens and commits.
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		WDAssetDTO dto = resource.uploadAsset();
		t.commit();
		assertEquals("Plan", dto.getName());
		// The size is the byte length of the file part: the plan is 8 bytes.
		assertEquals(8L, dto.getSize());
		assertEquals("the plan", Files.readString(WDAssetResource.getAssetFile(dto.getId(), false).toPath()));
		parts.remove("file");
		// Without a file part, the upload is a BadRequest.
		assertThrows(BadRequestException.class, () -> resource(form(parts), null, session).uploadAsset());
	}

	@Test
	void characterAnimationKeptInItsSeriesFolderListedByTags() throws Exception {
		Map<String, Object> parts = new java.util.LinkedHashMap<>();
		parts.put("name", "Wave");
		// tagIds is a JSON array holding one series tag and the action tag.
		parts.put("tagIds", "[" + WDAssetResource.GlbSeries.vroid.tagId + "," + WDAssetResource.GlbActionPose.action.tagId + "]");
		parts.put("file", "glb".getBytes(StandardCharsets.UTF_8));
		parts.put("thumbnail", "png".getBytes(StandardCharsets.UTF_8));
		String session = WebDiagramResourcesTest.login("glb@example.com", 94);
		WDAssetResource resource = resource(form(parts), null, session);
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		WDAssetDTO dto = resource.uploadGlbAnimation();
		t.commit();
		// The series tag decides the parent: the animation is placed in that series' asset folder.
		assertEquals(WDAssetResource.GlbSeries.vroid.vpAssetFolderId, dto.getParentId());
		assertEquals("glb", Files.readString(WDAssetResource.getAssetFile(dto.getId(), false).toPath()));
		ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
		((javax.ws.rs.core.StreamingOutput) resource.getThumbnail(dto.getId()).getEntity()).write(thumbnail);
		assertEquals("png", thumbnail.toString(StandardCharsets.UTF_8));
		// listTaggedAssets takes a JSON array of tag-id groups; the first query finds the
		// animation and the second finds nothing.
		assertEquals(List.of("Wave"), java.util.Arrays.stream(resource.listTaggedAssets("[[4,1],[3]]")).map(WDAssetDTO::getName).toList());
		assertEquals(0, resource.listTaggedAssets("[[3,1]]").length);
		// With the action tag alone and no series tag, the upload is a BadRequest.
		parts.put("tagIds", "[" + WDAssetResource.GlbActionPose.action.tagId + "]");
		assertThrows(BadRequestException.class, () -> resource(form(parts), null, session).uploadGlbAnimation());
	}

	@Test
	void officeDocumentContentRenderedAsItsDiagramsThumbnail() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProject project = WebDiagramResourcesTest.project(81, "office-project");
		project.setProjectDir("office-project");
		WebDiagramResourcesTest.diagram(801, 81, (short) 0);
		t.commit();
		// The document's file holds v1; below, the row is linked to diagram 801 through its source
		// and sourceId.
		WebAsset document = asset("report", "Report.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "v1".getBytes());
		t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		document.setSource(WDAssetResource.Source.webdiagram);
		document.setSourceId("801");
		WebAssetDAO.save(document);
		t.commit();
		WDUpdateAssetDTO update = new WDUpdateAssetDTO();
		// The new content travels in the update DTO as Base64.
		update.setContent(Base64.getEncoder().encodeToString("the report, version 2".getBytes(StandardCharsets.UTF_8)));
		WDAssetResource resource = resource(request(null, null), null, WebDiagramResourcesTest.login("office@example.com", 95));
		t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		resource.updateAsset("report", update);
		t.commit();
		java.io.File thumbnail = DiagramFiles.getThumbnailFile(project, 801, 1);
		// The thumbnail is made after updateAsset returns, so the test waits up to 100 times 100
		// ms for the file to have content.
		for (int i = 0; i < 100 && thumbnail.length() == 0; i++) {
			Thread.sleep(100);
		}
		// Only the first 13 characters, thumbnail of and a space, are compared, because the byte
		// count depends on what was sent to the server.
		assertEquals("thumbnail of ", Files.readString(thumbnail.toPath()).substring(0, 13));
	}
}
