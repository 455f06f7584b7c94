package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import v.AppLog.ErrorLogger;

/**
 * The infoart types of the imported diagrams bundle: infoart.json in
 * WEB-INF/vpository_config/diagrams/bundle lists them, one object per type named by its
 * "diagramType" (the list the published bundle serves, see PublishStateTracker). Read once;
 * reset() forgets it after a new bundle was imported.
 */
public class InfoartTypeServerRepository {

	private static InfoartTypeServerRepository instance;

	private final Map<String, JsonObject> types = new HashMap<String, JsonObject>();

	private InfoartTypeServerRepository(File indexFile) {
		if (!indexFile.isFile()) {
			return;
		}
		try (Reader in = Files.newBufferedReader(indexFile.toPath(), StandardCharsets.UTF_8)) {
			for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
				JsonObject type = e.getAsJsonObject();
				if (type.has("diagramType")) {
					types.put(type.get("diagramType").getAsString(), type);
				}
			}
		} catch (IOException | RuntimeException ex) {
			ErrorLogger.error(ex);
		}
	}

	public static synchronized InfoartTypeServerRepository instance(ServletContext context) {
		if (instance == null) {
			instance = new InfoartTypeServerRepository(new File(context.getRealPath("/WEB-INF"), "vpository_config/diagrams/bundle/infoart.json"));
		}
		return instance;
	}

	public static synchronized void reset() {
		instance = null;
	}

	/** The "dimensions" of the infoart type, as JSON text; null when the type or its dimensions are not listed. */
	public String getDimensionsJson(String diagramType) {
		JsonObject type = types.get(diagramType);
		JsonElement dimensions = type == null ? null : type.get("dimensions");
		return dimensions == null || dimensions.isJsonNull() ? null : dimensions.toString();
	}
}
