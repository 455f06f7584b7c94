/*
 * Tracks which diagram, infoart and brainstorm types the CDN lists, and which of them are new
 * since the last recorded state. The constructor downloads the three type lists and, when the
 * state file exists, subtracts the types saved in it to get the new-type lists. saveState then
 * overwrites the file with the lists just fetched, so the next run compares against them.
 * filterPublishable uses the same fetched lists to drop web diagrams whose type the CDN does not
 * list, and fetchTypesByApp is a separate static lookup that groups a bundle file's types by app.
 */
package app.publish;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.diagram.rest.publish.IPublishTarget;
import com.vp.vpserver.server.model.WebDiagram;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishStateTracker {
	/**
	 * Types currently listed on the CDN, fetched once in the constructor and used by
	 * filterPublishable and saveState.
	 */
	private List<String> publishedDiagramTypes;
	private List<String> publishedInfoartTypes;
	private List<String> publishedBrainstormTypes;
	/**
	 * Current types missing from the state file; these stay null when no state file exists, so the
	 * getters return null rather than an empty list.
	 */
	private List<String> newDiagramTypes;
	private List<String> newInfoartTypes;
	private List<String> newBrainstormTypes;
	private File stateFile;

	public PublishStateTracker(IPublishTarget publishTarget, File stateFile) throws IOException {
		this.stateFile = stateFile;
		
		//get list of published file types from cdn
		publishedDiagramTypes = fetchDiagramTypes(publishTarget);
		publishedInfoartTypes = fetchInfoartTypes(publishTarget);
		publishedBrainstormTypes = fetchBrainstormTypes(publishTarget);
		
		if (this.stateFile.exists()) {
			//load the list of types recorded in the state file
			FileReader fileReader = new FileReader(this.stateFile);
			try {
				JsonParser jsonParser = new JsonParser();
				JsonObject json = jsonParser.parse(fileReader).getAsJsonObject();
				// The diagrams and infoart arrays are required; a file lacking either throws while
				// parsing.
				JsonArray diagramsArr = json.get("diagrams").getAsJsonArray();
				List<String> sentDiagramTypes = new ArrayList<String>();
				List<String> sentInfoartTypes = new ArrayList<String>();
				List<String> sentBrainstormTypes = new ArrayList<String>();
				for (JsonElement jsonEle : diagramsArr) {
					sentDiagramTypes.add(jsonEle.getAsString());
				}

				JsonArray infoartArr = json.get("infoart").getAsJsonArray();
				for (JsonElement jsonEle : infoartArr) {
					sentInfoartTypes.add(jsonEle.getAsString());
				}

				// A missing brainstorm array counts as empty, so every current brainstorm type is
				// reported as new.
				if (json.has("brainstorm")) {
					JsonArray brainstormArr = json.get("brainstorm").getAsJsonArray();
					for (JsonElement el : brainstormArr) {
						sentBrainstormTypes.add(el.getAsString());
					}
				}

				//compare the two lists
				List<String> newDiagrams = new ArrayList<String>(publishedDiagramTypes);
				// removeAll drops every occurrence of each recorded type; for example, published
				// [A, B, C] minus recorded [B] leaves [A, C].
				newDiagrams.removeAll(sentDiagramTypes);
				newDiagramTypes = newDiagrams;
				List<String> newInfoarts = new ArrayList<String>(publishedInfoartTypes);
				newInfoarts.removeAll(sentInfoartTypes);
				newInfoartTypes = newInfoarts;
				List<String> newBrainstorms = new ArrayList<String>(publishedBrainstormTypes);
				newBrainstorms.removeAll(sentBrainstormTypes);
				newBrainstormTypes = newBrainstorms;

			} finally {
				// Closed even when the file is malformed.
				fileReader.close();
			}
		}
	}
	
	public List<String> getNewDiagramTypes() {
		return newDiagramTypes;
	}
	
	public List<String> getNewInfoartTypes() {
		return newInfoartTypes;
	}

	public List<String> getNewBrainstormTypes() {
		return newBrainstormTypes;
	}
	
	private static List<String> fetchDiagramTypes(IPublishTarget publishTarget) throws IOException {
		return fetchTypes(publishTarget, "index.json");
	}

	private static List<String> fetchInfoartTypes(IPublishTarget publishTarget) throws IOException {
		return fetchTypes(publishTarget, "infoart.json");
	}

	private static List<String> fetchBrainstormTypes(IPublishTarget publishTarget) throws IOException {
		return fetchTypes(publishTarget, "brainstorm.json");
	}

	/**
	 * Reads a JSON array of objects from the CDN bundle folder and returns each object's
	 * diagramType in order. The reader uses the platform default charset, and an HTTP error
	 * surfaces as an IOException from getInputStream.
	 */
	private static List<String> fetchTypes(IPublishTarget publishTarget, String filename) throws IOException {
		List<String> publishedTypes = new ArrayList<String>();
		
		String cdnUrl = publishTarget.getCdnUrl();
		HttpURLConnection connection;
		URL publicUrl = new URL(cdnUrl + "/diagrams/bundle/" + filename);
		connection = (HttpURLConnection) publicUrl.openConnection();
		InputStreamReader in = new InputStreamReader(connection.getInputStream());
		try {
			JsonParser parser = new JsonParser();
			JsonArray arr = parser.parse(in).getAsJsonArray();
			for (int i = 0; i < arr.size(); i++) {
				publishedTypes.add(arr.get(i).getAsJsonObject().get("diagramType").getAsString());
			}
		} finally {
			in.close();
		}
		return publishedTypes;
	}

	/**
	 * Same download as fetchTypes, but grouped by each item's app, falling back to defaultApp when
	 * the item has none. For example, items {app: A, diagramType: X} and {diagramType: Y} with
	 * defaultApp B give A to [X] and B to [Y]; the map's iteration order is not defined.
	 */
	public static Map<String, List<String>> fetchTypesByApp(IPublishTarget publishTarget, String filename, String defaultApp) throws IOException {
		Map<String, List<String>> publishedTypes = new HashMap<String, List<String>>();
		
		String cdnUrl = publishTarget.getCdnUrl();
		HttpURLConnection connection;
		URL publicUrl = new URL(cdnUrl + "/diagrams/bundle/" + filename);
		connection = (HttpURLConnection) publicUrl.openConnection();
		InputStreamReader in = new InputStreamReader(connection.getInputStream());
		try {
			JsonParser parser = new JsonParser();
			JsonArray arr = parser.parse(in).getAsJsonArray();
			for (int i = 0; i < arr.size(); i++) {
				JsonObject item = arr.get(i).getAsJsonObject();
				String app = null;
				if (item.has("app")) {
					app = item.get("app").getAsString();
				} else {
					app = defaultApp;
				}
				String type = item.get("diagramType").getAsString();
				
				List<String> list = publishedTypes.get(app);
				if (list == null) {
					list = new ArrayList<String>();
					publishedTypes.put(app, list);
				}
				list.add(type);
			}
		} finally {
			in.close();
		}
		return publishedTypes;
	}
	
	/**
	 * Keeps diagrams whose type the CDN lists for their kind. Diagrams in external storage are
	 * dropped, PDFDocument always passes, and kinds other than 1, 8, 12, 51 and 14 pass without a
	 * check.
	 */
	public WebDiagram[] filterPublishable(WebDiagram[] webdiagrams) {
		// Sets give constant-time lookups for each diagram.
		Set<String> existingDiagramTypes = new HashSet<String>(publishedDiagramTypes);
		Set<String> existingInfoartTypes = new HashSet<String>(publishedInfoartTypes);
		Set<String> existingBrainstormTypes = new HashSet<String>(publishedBrainstormTypes);
		List<WebDiagram> result = new ArrayList<WebDiagram>();
		for (WebDiagram wd : webdiagrams) {
			if (wd.getExternalStorageType() > 0) {
				continue; //skip diagrams kept in external storage
			}
			
			// The type is normalized before lookup, as GalleryPublisher does when publishing.
			String wdType = WDProjectResource.normalizeType(wd.getType());
			
			boolean isValid = true;
			
			if ("PDFDocument".equals(wdType)) {
				isValid = true; //always include this
			} else if (wd.getKind() == 1) {
				isValid = existingDiagramTypes.contains(wdType);
			} else if (wd.getKind() == 8 || wd.getKind() == 12 || wd.getKind() == 51) {
				isValid = existingInfoartTypes.contains(wdType);
			} else if (wd.getKind() == 14) {
				isValid = existingBrainstormTypes.contains(wdType);
			}
			
			if (isValid) {
				result.add(wd);
			}
		}

		WebDiagram[] resultArr = result.toArray(new WebDiagram[result.size()]);
		return resultArr;
	}
	
	/**
	 * Writes the fetched lists, not the new-type lists, so the next run treats everything seen now
	 * as already recorded; a brainstorm array is always written.
	 */
	public void saveState() throws IOException {
		// Opening the writer truncates any existing state file before the new JSON is written.
		FileWriter fileWriter = new FileWriter(stateFile);
		try {
			JsonObject root = new JsonObject();
			JsonArray diagramsArr = new JsonArray();
			for (String diagramType : publishedDiagramTypes) {
				diagramsArr.add(diagramType);
			}
			root.add("diagrams", diagramsArr);
			JsonArray infoartArr = new JsonArray();
			for (String infoartType : publishedInfoartTypes) {
				infoartArr.add(infoartType);
			}
			root.add("infoart", infoartArr);
			JsonArray brainstormArr = new JsonArray();
			for (String infoartType : publishedBrainstormTypes) {
				brainstormArr.add(infoartType);
			}
			root.add("brainstorm", brainstormArr);
			
			new Gson().toJson(root, fileWriter);
		} finally {
			fileWriter.close();
		}
	}

}
