/*
 * Serves the REST endpoints under /palettes that list, create, update and delete web diagram
 * palettes and their tag links, return palette XML, and build a keyword index of shapes across
 * palettes and diagram type libraries. Each palette record lives in the database, and its XML sits
 * in a file named by the record's uri under the organization's palette directory;
 * getPaletteDirectory, getPaletteFile and isInsidePaletteDirectory resolve those paths for the
 * code that reads and writes them. Records with kind 0 are the system palettes brought in by
 * importPalettes and refused by the update and delete endpoints, while addPalette creates kind 1
 * records. findPaletteByUuid is the shared lookup used by the update, delete, XML and import
 * paths.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria;
import com.vp.vpserver.server.model.WebDiagramPalette2TagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteCriteria;
import com.vp.vpserver.server.model.WebDiagramPaletteDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria;
import com.vp.vpserver.shared.webdiagram.WDPaletteDTO;
import com.vp.vpserver.shared.webdiagram.WDPaletteTagDTO;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;
import app.publish.LibraryContext;
import app.publish.PaletteExporter;
import app.publish.PaletteItem;
import app.publish.ParseResult;

import lib.content.DiagramContentParser;
import app.org.FileUtils2;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

/**
 * Methods that call validateAndGetUserInfoId check the user before touching data;
 * listSystemPalettes, getPalette's system palettes and the keywords endpoint do not make that
 * check.
 */
@Path("/palettes")
public class WDPaletteResource extends WDResource {

	// region [TAG]

	@GET
	@Path("/tags")
	@Produces({MediaType.APPLICATION_JSON})
	public WDPaletteTagDTO[] listPaletteTags() throws PersistentException {
		InstanceManager.getInstance();
		// In a demo domain the tag list is served without the user check.
		if (!InstanceManager.isDemoDomain()) {
			validateAndGetUserInfoId();
		}

		// Every tag is returned, in the order the criteria query yields, each mapped by toTagDTO.
		WebDiagramPaletteTag[] palettes = new WebDiagramPaletteTagCriteria().listWebDiagramPaletteTag();
		WDPaletteTagDTO[] dtos = new WDPaletteTagDTO[palettes.length];
		for (int i = 0; i < dtos.length; ++i) {
			dtos[i] = toTagDTO(palettes[i]);
		}

		return dtos;
	}

	@PUT
	@Path("/{paletteId}/tag/{tagId}")
	@Produces({MediaType.APPLICATION_JSON})
	public void addPaletteTags(@PathParam("paletteId") final String paletteId, @PathParam("tagId") final Integer tagId) throws PersistentException {
		validateAndGetUserInfoId();

		WebDiagramPaletteCriteria palettCriteria = new WebDiagramPaletteCriteria();
		palettCriteria.uuid.eq(paletteId);
		WebDiagramPalette palette = palettCriteria.uniqueWebDiagramPalette();
		if (palette == null) {
			throw new NotFoundException("Palette #" + paletteId + " not found.");
		}

		WebDiagramPaletteTagCriteria tagCriteria = new WebDiagramPaletteTagCriteria();
		tagCriteria.paletteTagId.eq(tagId);
		WebDiagramPaletteTag tag = tagCriteria.uniqueWebDiagramPaletteTag();
		if (tag == null) {
			throw new NotFoundException("Palette Tag #" + tagId + " not found.");
		}

		// check if it's exist
		for (WebDiagramPalette2Tag obj : palette.paletteTags.toArray()) {
			// A palette already linked to this tag is left as is, so repeating the same PUT never
			// creates a duplicate link.
			if (obj.getTag().getPaletteTagId() == tagId) {
				return;
			}
		}

		// Only reached when no existing link matched; the new join row ties the palette to the tag
		// and is saved through the link DAO.
		WebDiagramPalette2Tag newRelated = WebDiagramPalette2TagDAO.createWebDiagramPalette2Tag();
		newRelated.setPalette(palette);
		newRelated.setTag(tag);
		WebDiagramPalette2TagDAO.save(newRelated);
	}

	@DELETE
	@Path("/{paletteId}/tag/{tagId}")
	@Produces({MediaType.APPLICATION_JSON})
	public void deletePaletteTags(@PathParam("paletteId") final String paletteId, @PathParam("tagId") final Integer tagId) throws PersistentException {
		validateAndGetUserInfoId();

		// The link is found through both sides at once, the palette by uuid and the tag by id;
		// every matching row is deleted, and an empty result yields 404.
		WebDiagramPalette2TagCriteria relatedCriteria = new WebDiagramPalette2TagCriteria();
		relatedCriteria.createPaletteCriteria().uuid.eq(paletteId);
		relatedCriteria.createTagCriteria().paletteTagId.eq(tagId);
		WebDiagramPalette2Tag[] results = relatedCriteria.listWebDiagramPalette2Tag();
		if (results.length == 0) {
			throw new NotFoundException("Palette Tag " + paletteId + ", " + tagId + " not found.");
		}

		for (WebDiagramPalette2Tag one : results) {
			WebDiagramPalette2TagDAO.delete(one);
		}
	}
	// endregion [TAG]


	@GET
	@Produces({MediaType.APPLICATION_JSON})
	public WDPaletteDTO[] listPalettes(@QueryParam("paletteTab") final String paletteTab) throws PersistentException {
		validateAndGetUserInfoId();

		WebDiagramPaletteCriteria criteria = new WebDiagramPaletteCriteria();
		// Only user palettes (kind 1) are listed here; system palettes are served by /system.
		criteria.kind.eq((short) 1);

		// With a tab given, the join through the palette's tag links keeps only palettes that have
		// a tag on that tab; with none, all kind 1 palettes are returned.
		if (paletteTab != null) {
			criteria.createPaletteTagsCriteria().createTagCriteria().paletteTab.eq(paletteTab);
		}

		WebDiagramPalette[] palettes = criteria.listWebDiagramPalette();
		WDPaletteDTO[] dtos = new WDPaletteDTO[palettes.length];
		for (int i = 0; i < dtos.length; ++i) {
			dtos[i] = toPaletteDTO(palettes[i]);
		}

		return dtos;
	}

	@GET
	@Path("/system")
	@Produces({MediaType.APPLICATION_JSON})
	public WDPaletteDTO[] listSystemPalettes(@QueryParam("paletteTab") final String paletteTab) throws PersistentException {
		// Without a tab the HQL filters on kind alone; with a tab it inner joins the palette's tag
		// links and their tags so only palettes with a tag on that tab remain.
		String hql = null;
		if (paletteTab == null) {
			hql = String.format("From %s where %s = :kind",
				WebDiagramPalette.class.getName(),
				"kind");
		} else {
			hql = String.format("Select p From %s p inner join p.%s pt inner join pt.%s where %s = :kind and %s = :tab",
				WebDiagramPalette.class.getName(),
				"ORM_PaletteTags",
				"tag",
				"kind",
				"paletteTab");
		}
		Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(hql);

		// kind is bound to 0, so only system palettes are returned.
		query.setShort("kind", (short) 0);
		if (paletteTab != null) {
			query.setString("tab", paletteTab);
		}

		List<?> results = query.list();
		WDPaletteDTO[] dtos = new WDPaletteDTO[results.size()];
		for (int i = 0; i < dtos.length; ++i) {
			dtos[i] = toPaletteDTO((WebDiagramPalette)results.get(i));
		}

		return dtos;
	}

	private WDPaletteTagDTO toTagDTO(final WebDiagramPaletteTag obj) {
		WDPaletteTagDTO dto = new WDPaletteTagDTO();
		dto.setId(obj.getPaletteTagId());
		dto.setNameKey(obj.getNameKey());
		dto.setPaletteTab(obj.getPaletteTab());
		return dto;
	}

	/**
	 * Copies the scalar fields and flattens the tag links into an array of tag ids; a palette with
	 * no links never has setTags called, so the DTO keeps its default.
	 */
	private WDPaletteDTO toPaletteDTO(final WebDiagramPalette obj) {
		WDPaletteDTO dto = new WDPaletteDTO();
		dto.setId(obj.getId());
		dto.setUuid(obj.getUuid());
		dto.setName(obj.getName());
		dto.setCategory(obj.getCategory());
		dto.setDescription(obj.getDescription());

		WebDiagramPalette2Tag[] relateds = obj.paletteTags.toArray();
		if (relateds != null && relateds.length > 0) {
			int[] tagIds = new int[relateds.length];
			for (int i = 0; i < tagIds.length; ++i) {
				tagIds[i] = relateds[i].getTag().getPaletteTagId();
			}
			dto.setTags(tagIds);
		}
		return dto;
	}

	/**
	 * Creates a palette when the DTO has no uuid and otherwise updates the one found by uuid,
	 * writes the DTO's XML as UTF-8 over the palette file, and returns the uuid.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	public String addPalette(final WDPaletteDTO obj) throws PersistentException, IOException {
		validateAndGetUserInfoId();

		final File directory = getPaletteDirectory();

		WebDiagramPalette palette;
		File file;

		// A new palette gets kind 1, a random uuid and a fresh temp file such as pal123.xml, whose
		// name becomes the uri; mkdirs runs first because createTempFile needs the directory to
		// exist.
		if (obj.getUuid() == null) {
			palette = WebDiagramPaletteDAO.createWebDiagramPalette();
			palette.setKind((short) 1);
			palette.setUuid(UUID.randomUUID().toString());

			directory.mkdirs();
			file = File.createTempFile("pal", ".xml", directory);
			palette.setUri(file.getName());
		} else {
			palette = findPaletteByUuid(obj.getUuid());
			// System palettes may not be overwritten; an update reuses the stored uri, so it
			// rewrites the same file.
			if (palette.getKind() == 0) {
				throw new ForbiddenException();
			}
			file = new File(directory, palette.getUri());
		}

		palette.setName(obj.getName());
		palette.setCategory(obj.getCategory());
		palette.setDescription(obj.getDescription());

		// The file is written before the record is saved, so a write failure leaves the database
		// unchanged, though a new palette's temp file already exists by then.
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = obj.getXml().getBytes("UTF-8");
			out.write(buf);
		} finally {
			out.close();
		}

		WebDiagramPaletteDAO.save(palette);
		return palette.getUuid();
	}

	@DELETE
	@Path("/{paletteId}")
	public void deletePalette(@PathParam("paletteId") final String paletteId) throws PersistentException {
		validateAndGetUserInfoId();

		// An unknown uuid gives 404 and a system palette gives 403; otherwise both the file and
		// the record are removed.
		WebDiagramPalette palette = findPaletteByUuid(paletteId);
		if (palette.getKind() == 0) {
			throw new ForbiddenException();
		}

		deletePaletteRecord(palette);
	}

	/**
	 * Deletes the XML file, then each tag link with dissociation from the palette, then the
	 * palette row; the result of File.delete is not checked, so a missing file does not stop the
	 * record removal.
	 */
	private static void deletePaletteRecord(final WebDiagramPalette palette) throws PersistentException {
		File file = getPaletteFile(palette.getUri());
		file.delete();

		WebDiagramPalette2Tag[] relateds = palette.paletteTags.toArray();
		for (WebDiagramPalette2Tag one : relateds) {
			WebDiagramPalette2TagDAO.deleteAndDissociate(one);
		}

		WebDiagramPaletteDAO.delete(palette);
	}

	/**
	 * Matches the uuid among records whose orgId is 1 or the current default organization, ordered
	 * by kind descending: if a kind 1 and a kind 0 record share a uuid, the kind 1 record comes
	 * first and is returned. No match raises NotFoundException, which JAX-RS maps to 404 and which
	 * importPalettesImpl treats as a new palette.
	 */
	private static WebDiagramPalette findPaletteByUuid(final String uuid) throws PersistentException {
		String hql = String.format("From %s where (%s = 1 or %2$s = :orgId) and %s = :uuid order by %s desc",
			WebDiagramPalette.class.getName(),
			"orgId",
			"uuid",
			"kind");
		Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(hql);

		query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
		query.setString("uuid", uuid);

		List<?> results = query.list();
		if (results.isEmpty()) {
			throw new NotFoundException("Palette #" + uuid + " not found.");
		}
		return (WebDiagramPalette)results.get(0);
	}

	@GET
	@Path("/{paletteId}/xml")
	@Produces({MediaType.TEXT_XML})
	public String getPalette(@PathParam("paletteId") final String paletteId) throws IOException, PersistentException {
		// No user check is made here; readPaletteXml decides whether one is needed.
		WebDiagramPalette palette = findPaletteByUuid(paletteId);
		return readPaletteXml(palette, true);
	}

	/**
	 * For a system palette, when an instance manager exists, the default organization is switched
	 * to the palette's orgId while the path is built and restored in the finally block, and no
	 * user check runs; other palettes are checked only when validateUserInfo is true.
	 */
	private String readPaletteXml(final WebDiagramPalette palette, final boolean validateUserInfo) throws FileNotFoundException, IOException, UnsupportedEncodingException {
		File file;
		Integer oldOrgId = null;
		try {
			if (palette.getKind() == 0 && InstanceManager.getInstance() != null) {
				oldOrgId = InstanceConfig.getDefaultOrganizationId();
				InstanceConfig.setDefaultOrganizationId(palette.getOrgId());
			} else if (validateUserInfo) {
				validateAndGetUserInfoId();
			}

			file = getPaletteFile(palette.getUri());
		} finally {
			if (oldOrgId != null) {
				InstanceConfig.setDefaultOrganizationId(oldOrgId);
			}
		}

		// A record whose file is gone gives 404 rather than an I/O error.
		if (!file.exists()) {
			throw new NotFoundException("Palette #" + palette.getUuid() + " file not found.");
		}
		String xml;
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			// The buffer is sized from the file length and readFully fills it exactly, so the
			// whole file is held in memory and its length must fit in an int.
			byte[] buf = new byte[(int)file.length()];
			in.readFully(buf);
			xml = new String(buf, "UTF-8");
		} finally {
			in.close();
		}
		return xml;
	}

	/**
	 * Reads a diagram type library directory's Specification.json, takes diagram.type from it for
	 * the context, and hands the whole text to PaletteExporter with a context pointing at the
	 * directory and carrying no library id. Returns null when the directory is missing or reading
	 * fails, so the caller leaves that library out.
	 */
	private ParseResult loadPaletteSpec(File jsLibDir) {
		if (jsLibDir.exists()) {
			File jsLibSpecFile = new File(jsLibDir, "Specification.json");
			try {
				String content = FileUtils2.readFileToString(jsLibSpecFile);
				JsonObject obj = new JsonParser().parse(content).getAsJsonObject();
				final String diagramType = obj.get("diagram").getAsJsonObject().get("type").getAsString();
				return PaletteExporter.parseLibrary(content, new LibraryContext() {
					@Override
					public String getSpecificationDirectoryName() {
						return jsLibDir.getAbsolutePath();
					}
					@Override
					public String getLibraryId() {
						return null;
					}
					@Override
					public String getDiagramType() {
						return diagramType;
					}
				});
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		return null;
	}

	/**
	 * Writes a JSON array of {name, items} objects to the servlet response directly and then
	 * returns an empty 200 response. Sources are merged into one map keyed by palette name, later
	 * ones replacing earlier ones of the same name: diagram type libraries, then database palettes
	 * on the requested tab, then WEB-INF/palettes.zip; the first and last are read only for
	 * palette-tab-shapes, the default tab.
	 */
	@GET
	@Path("/keywords")
	@Produces({MediaType.APPLICATION_JSON})
	public Response getPalettesAndLibrariesKeywords (
			@Context ServletContext context,
			@Context HttpServletResponse servletResponse,
			@QueryParam("tag") @DefaultValue("palette-tab-shapes") String tag) {

		String origin = this.servletRequest.getHeader("Origin");
		// The Origin header is echoed back as the allowed origin only when it starts with one of
		// these local addresses; any other origin gets no CORS header.
		if (origin != null && (origin.startsWith("http://localhost") || origin.startsWith("http://127.0.0.1") || origin.startsWith("http://192.168.5."))) {
			servletResponse.setHeader("Access-Control-Allow-Origin", origin);
		}

		JsonArray data = new JsonArray();
		Map<String, ParseResult> parsed = new HashMap<>();

		// Load the diagram type libraries listed in the index file as palettes
		if ("palette-tab-shapes".equals(tag)) {
			File index = DiagramTypeServerRepository.getIndexJsonFile(context);
			try {
				FileReader reader = new FileReader(index);
				try {
					JsonArray indexJsonArray = new JsonParser().parse(reader).getAsJsonArray();
					Iterator<JsonElement> it = indexJsonArray.iterator();
					while (it.hasNext()) {
						JsonObject obj = it.next().getAsJsonObject();
						String name = obj.get("name").getAsString();
						// The library directory name is the index name lowercased with spaces
						// turned into underscores, so "Flow Chart" is looked up in a flow_chart
						// directory beside the index file.
						String jsLibDirName = name.toLowerCase().replace(' ', '_');
						File jsLibDir = new File(index.getParentFile(), jsLibDirName);

						ParseResult spec = loadPaletteSpec(jsLibDir);
						if (spec != null) {
							parsed.put(name, spec);
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}

		try {
			Set<String> filteredIds = new HashSet<>();
			{
				// Finds the distinct diagram types among kind 1 diagrams whose status is not 2 and
				// whose external storage type is 0, then loads one diagram of each type and
				// gathers every palette id its content references; a diagram that fails to load or
				// parse is skipped.
				WebDiagramCriteria diagramCriteria = new WebDiagramCriteria();
				diagramCriteria.kind.eq((short) 1);
				diagramCriteria.status.ne((short) 2);
				diagramCriteria.externalStorageType.eq((short) 0);
				diagramCriteria.setProjection(Projections.distinct(Projections.property("type")));
				for (Object obj : diagramCriteria.list()) {
					WebDiagramCriteria dc = new WebDiagramCriteria();
					dc.type.eq((String)obj);
					dc.setMaxResults(1);
					WebDiagram d = dc.uniqueWebDiagram();
					if (d != null) {
						try {
							String content = WDProjectResource.loadDiagramContent(TWProjectDAO.loadByProjectId(d.getProjectId()), d.getDiagramId(), d.getLatestRevision());
							if (content != null) {
								new DiagramContentParser();
								Iterator<?> paletteIds = DiagramContentParser.parse(content).paletteIds();
								while (paletteIds.hasNext()) {
									filteredIds.add((String) paletteIds.next());
								}
							}
						} catch (Exception e) {
							// ignore
						}
					}
				}
			}

			// For the shapes tab only palettes referenced by those sample diagrams are included,
			// and none at all when no id was found; any other tab takes every palette tagged on
			// it. The scratchpad palette is always excluded.
			if (!"palette-tab-shapes".equals(tag) || !filteredIds.isEmpty()) {
				WebDiagramPaletteCriteria palettesCriteria = new WebDiagramPaletteCriteria();
				palettesCriteria.name.ne(".scratchpad");
				if ("palette-tab-shapes".equals(tag)) {
					palettesCriteria.uuid.in(filteredIds.toArray(new String[filteredIds.size()]));
				}
				WebDiagramPaletteTagCriteria tagCriteria = palettesCriteria.createPaletteTagsCriteria().createTagCriteria();
				tagCriteria.paletteTab.eq(tag);
				for (WebDiagramPalette palette : palettesCriteria.listWebDiagramPalette()) {
					// validateUserInfo is false because this endpoint runs without a user; the
					// palette's uuid becomes the library id for the parser.
					String xml = readPaletteXml(palette, false);
					ParseResult v = PaletteExporter.parseLibrary(xml, new PaletteLibraryContext(this, palette));
					parsed.put(palette.getName(), v);
				}
			}
		} catch (PersistentException e) {
			ErrorLogger.log(e);
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.log(e);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}

		if ("palette-tab-shapes".equals(tag)) {
			File file = new File(context.getRealPath("/WEB-INF"), "palettes.zip");
			if (file.exists()) {
				try {
					ZipInputStream in = new ZipInputStream(new FileInputStream(file));
					try {
						for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
							// Each entry is read to its end as one XML string before the next
							// entry is opened.
							String xml = FileCopier.readString(in);
							in.closeEntry();
							ParseResult v = PaletteExporter.parseLibrary(xml, new EmptyLibraryContext(this));
							// The last four characters of the entry name are cut, so an entry
							// named basic.xml becomes the palette name basic.
							parsed.put(entry.getName().substring(0, entry.getName().length() - 4), v);
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
			}
		}

		for (Map.Entry<String, ParseResult> entry : parsed.entrySet()) {
			String paletteName = entry.getKey();
			ParseResult p = entry.getValue();
			JsonObject paletteObj = new JsonObject();
			paletteObj.addProperty("name", paletteName);
			JsonArray items = new JsonArray();
			paletteObj.add("items", items);
			for (PaletteItem item : p.items) {
				JsonObject obj = new JsonObject();
				// An item's name is its id; when the id is null or empty, the id inside the
				// imgJson string embedded in the item's JSON is used instead, and the name stays
				// null or empty if neither has one.
				String keywordsStr = item.id;
				JsonArray keywords = new JsonArray();
				if (item.keywords != null) {
					for (String k : item.keywords) {
						keywords.add(k);
					}
				}
				obj.add("keywords", keywords);
				if (keywordsStr == null || keywordsStr.length() == 0) {
					// Bypass, let's look up if it's inside of the JSON
					JsonObject shape = new JsonParser().parse(item.json).getAsJsonObject();
					if (shape.has("imgJson")) {
						JsonObject imgJson = new JsonParser().parse(shape.get("imgJson").getAsString()).getAsJsonObject();
						if (imgJson.has("id")) {
							keywordsStr = imgJson.get("id").getAsString();
						}
					}
				}
				obj.addProperty("name", keywordsStr);
				obj.addProperty("json", item.json);
				items.add(obj);
			}
			data.add(paletteObj);
		}

		try {
			// The body goes straight to the servlet output stream, so the Response built below
			// carries no entity.
			OutputStreamWriter out = new OutputStreamWriter(servletResponse.getOutputStream(), "UTF-8");
			Gson gson = new Gson();
			gson.toJson(data, out);
			out.close();
		} catch (IOException e) {
			ErrorLogger.log(e);
		}

		return Response.ok().build();
	}

	/**
	 * Brings the system palettes in line with an archive: existing kind 0 records are gathered by
	 * uuid, importPalettesImpl removes each uuid named in the archive's index, and the remaining
	 * records are deleted with their files and tag links. If reading the archive throws, the
	 * exception leaves importPalettesImpl before the deletion loop, so no record is removed;
	 * failures are logged, not rethrown.
	 */
	public static void importPalettes(final File file, final String rootDir) {
		try {
			Map<String, WebDiagramPalette> existingRecords = new HashMap<>();
			try {
				WebDiagramPaletteCriteria criteria = new WebDiagramPaletteCriteria();
				criteria.kind.eq((short) 0);
				for (WebDiagramPalette one : criteria.listWebDiagramPalette()) {
					existingRecords.put(one.getUuid(), one);
				}
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}

			importPalettesImpl(file, rootDir, (short) 0, 1, existingRecords);
			if (!existingRecords.isEmpty()) {
				for (WebDiagramPalette one : existingRecords.values()) {
					try {
						deletePaletteRecord(one);
					} catch (PersistentException e) {
						ErrorLogger.log(e);
					}
				}
			}
		} catch (ZipException e) {
			ErrorLogger.log(e);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Reads rootDir + index.json from the zip, a JSON array of palette objects, then for each
	 * palette copies the entry rootDir + uri into the palette directory and saves the record.
	 * rootDir is a plain prefix and needs its own trailing slash, e.g. "palettes/" gives
	 * "palettes/index.json". Returns the number of new records created; an archive without the
	 * index imports nothing and returns 0.
	 */
	public static int importPalettesImpl(final File file, final String rootDir, final short kind, final int orgId, final Map<String, WebDiagramPalette> removedCandidate) throws ZipException, IOException, FileNotFoundException {
		int n = 0;
		ZipFile zip = new ZipFile(file);
		try {
		ZipEntry indexJson = zip.getEntry(rootDir + "index.json");
		if (indexJson != null) {
			InputStream in = zip.getInputStream(indexJson);
			Map<String, List<Integer>> palette2Tags = new HashMap<>();
			List<WebDiagramPalette> palettes_ = new ArrayList<>();
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new InputStreamReader(in));
			reader.beginArray();
			while (reader.hasNext()) {
				// Elements are streamed one at a time, each parsed to a tree so its tags array can
				// be read besides the Gson mapping into a record.
				JsonObject item = new JsonParser().parse(reader).getAsJsonObject();
				WebDiagramPalette palette = gson.fromJson(item, WebDiagramPalette.class);
				if (item.has("tags")) {
					JsonArray tags = item.getAsJsonArray("tags");
					if (tags.size() > 0) {
						ArrayList<Integer> tagIds = new ArrayList<>();
						palette2Tags.put(palette.getUuid(), tagIds);
						Iterator<JsonElement> tagsIt = tags.iterator();
						while (tagsIt.hasNext()) {
							tagIds.add(tagsIt.next().getAsInt());
						}
					}
				}
				palettes_.add(palette);
			}
			reader.endArray();
			reader.close();
			WebDiagramPalette[] palettes = palettes_.toArray(new WebDiagramPalette[palettes_.size()]);
			in.close();

			getPaletteDirectory().mkdirs();

			for (WebDiagramPalette p : palettes) {
				// The uuid leaves the removal candidates before any check, so a listed palette
				// that is skipped below is still kept.
				if (removedCandidate != null) {
					removedCandidate.remove(p.getUuid());
				}
				String uri = p.getUri();
				// Palettes with no uri, or whose uri resolves outside the palette directory (such
				// as ../other.xml), are skipped and nothing is written for them.
				if (uri == null || !isInsidePaletteDirectory(new File(getPaletteDirectory(), uri))) {
					continue;
				}
				ZipEntry entry = zip.getEntry(rootDir + uri);
				if (entry != null) {
					try {
						WebDiagramPalette palette = null;
						try {
							// A missing record means a new palette; NotFoundException is swallowed
							// here and p stays as read from the index.
							palette = findPaletteByUuid(p.getUuid());
						} catch (NotFoundException e) {
							// pass
						}

						Set<Integer> existingTagsMap = new HashSet<>();
						if (palette != null) {
							// An existing record of another kind is left untouched, and this
							// continue also skips the file copy and save.
							if (kind != palette.getKind()) {
								continue;
							}
							// An existing record keeps its identity and takes the archive's name,
							// description and category; its current tag ids are noted so that
							// links the archive no longer lists can be removed below.
							palette.setName(p.getName());
							palette.setDescription(p.getDescription());
							palette.setCategory(p.getCategory());
							// To help remove the unused tag
							for (WebDiagramPalette2Tag pair : palette.paletteTags.toArray()) {
								existingTagsMap.add(pair.getTag().getPaletteTagId());
							}
							p = palette;
						} else {
							// New records take the requested kind and orgId and count toward the
							// return value.
							p.setKind(kind);
							p.setOrgId(orgId);
							++n;
						}

						// Process tags
						List<Integer> tags = palette2Tags.get(p.getUuid());
						if (tags != null) {
							for (Integer tId : tags) {
								// A tag that is already linked is kept by taking it out of the
								// set, so after the loop the set holds only links to drop; e.g.
								// existing {3, 5} with archive [5, 7] keeps 5, adds 7 and deletes
								// 3.
								if (existingTagsMap.remove(tId)) {
									continue;
								}
								try {
									WebDiagramPaletteTagCriteria criteria = new WebDiagramPaletteTagCriteria();
									criteria.paletteTagId.eq(tId);
									WebDiagramPaletteTag tag = criteria.uniqueWebDiagramPaletteTag();
									// Unknown tag ids are ignored; each new link is only added to
									// the palette's collection, with no separate save of the link.
									if (tag != null) {
										//only Many-many
										WebDiagramPalette2Tag r2t = new WebDiagramPalette2Tag();
										r2t.setTag(tag);
										p.paletteTags.add(r2t);
									}
								} catch (PersistentException e) {
									ErrorLogger.log(e);
								}
							}
						}

						if (!existingTagsMap.isEmpty()) {
							for (Integer t : existingTagsMap) {
								for (WebDiagramPalette2Tag pair : p.paletteTags.toArray()) {
									if (pair.getTag().getPaletteTagId() == t) {
										WebDiagramPalette2TagDAO.deleteAndDissociate(pair);
									}
								}
							}
						}
					} catch (PersistentException e) {
						ErrorLogger.log(e);
					} catch (NotFoundException e) {
						// save new
					}

					// The file is copied for both new and updated palettes, overwriting any
					// earlier copy, before the record is saved.
					FileOutputStream out = new FileOutputStream(new File(getPaletteDirectory(), p.getUri()));
					try {
						in = zip.getInputStream(entry);
						FileUtils2.copy(in, out);
						in.close();
					} finally {
						out.close();
					}
					try {
						// A save failure is logged and the loop moves on to the next palette, so
						// the file can exist without a record.
						WebDiagramPaletteDAO.save(p);
					} catch (PersistentException e) {
						ErrorLogger.log(e);
					}
				}
			}
		}
		} finally {
			// Closing the archive also closes every stream opened from it.
			zip.close();
		}
		return n;
	}

	static File getPaletteDirectory() {
		// The directory sits under the repository folder of the organization InstanceConfig
		// reports at call time, which is why readPaletteXml switches the default organization
		// around its path lookup.
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(), "webdiagram/palettes/");
	}

	private static boolean isInsidePaletteDirectory(final File target) throws IOException {
		// Both paths are canonical, so .. segments are resolved; the appended separator stops a
		// sibling such as palettes2 from passing the prefix test.
		String base = getPaletteDirectory().getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	static File getPaletteFile(final String paletteUri) {
		// Resolves a record's uri against the current palette directory without any containment
		// check.
		return new File(getPaletteDirectory(), paletteUri);
	}

	/*
	 * LibraryContext
	 */
	static class PaletteLibraryContext implements LibraryContext
	{
		/**
		 * The database palette whose uuid is reported as the library id when its XML is parsed for
		 * the keyword index.
		 */
		final WebDiagramPalette palette;
		final WDPaletteResource resource;
		
		PaletteLibraryContext(WDPaletteResource resource, WebDiagramPalette palette)
		{
			this.resource = resource;
			this.palette = palette;
		}
		
		/**
		 * Database palettes have no specification directory or diagram type, so both answers are
		 * null.
		 */
		@Override
		public String getSpecificationDirectoryName()
		{
			return null;
		}

		@Override
		public String getLibraryId()
		{
			return palette.getUuid();
		}

		@Override
		public String getDiagramType()
		{
			return null;
		}
	}

	/*
	 * LibraryContext
	 */
	static class EmptyLibraryContext implements LibraryContext
	{
		final WDPaletteResource resource;
		
		/**
		 * Used for palettes.zip entries, which have no record, directory or diagram type, so every
		 * answer below is null.
		 */
		EmptyLibraryContext(WDPaletteResource resource)
		{
			this.resource = resource;
		}
		
		@Override
		public String getSpecificationDirectoryName()
		{
			return null;
		}

		@Override
		public String getLibraryId()
		{
			return null;
		}

		@Override
		public String getDiagramType()
		{
			return null;
		}
	}
}
