/*
 * Checks the two exporters that turn a JsonObject2 into an org.json object for the project query
 * store. Diagram export replaces the element's documentation with the HTML resource stored under
 * HTMLStringProperties/<id>_documentation and keeps the plain text under documentation_plain.
 * Shape export moves coordinates by the offsets it is given. Each test builds its elements with
 * the element helper and a new ResourceStore. The only state shared between tests is the
 * relationship type registered on the ModelRepository singleton.
 */
package app.big;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import app.json.JsonObject2;
import core.resource.ResourceStore;
import core.model.ModelRepository;
import core.model.RelationshipModelType;
import core.resource.Resource;

/**
 * The JSON the project query store keeps of diagrams and shapes: HTML string resources in place of
 * plain documentation, and shapes moved by their ancestors' offsets (connectors by both ends).
 */
class ModelJsonExporterTest {

	/**
	 * Uses the id as the name as well, so a test only has to choose an id and a type.
	 */
	private static JsonObject2 element(String id, String type) {
		JsonObject2 e = new JsonObject2();
		e.setId(id);
		e.setName(id);
		e.setType(type);
		return e;
	}

	@Test
	void documentationTakesTheHtmlResource() {
		JsonObject2 d = element("d1", "ClassDiagram");
		d.put("documentation", "plain", false);
		ResourceStore resources = new ResourceStore();
		resources.addResource(new Resource("HTMLStringProperties/d1_documentation", "<p>html</p>".getBytes(StandardCharsets.UTF_8)));

		// The resource key is built from the element id d1, and its HTML replaces the plain value,
		// which is kept beside it; the second argument comes back as parentId.
		JSONObject json = ModelJsonExporter.exportModelJson(d, "m1", resources);

		assertEquals("<p>html</p>", json.getString("documentation"));
		assertEquals("plain", json.getString("documentation_plain"));
		assertEquals("m1", json.getString("parentId"));
	}

	@Test
	void shapeAndCaptionAreMovedByTheOffset() {
		JsonObject2 s = element("s1", "Class");
		s.put("x", 5L, false);
		JsonObject2 caption = element("c1", "Caption");
		caption.put("side", 1L, false);
		caption.put("x", 2L, false);
		s.put("_captionUIModel", caption, false);

		// Offset (10, 5) plus x = 5 gives 15, and y, never set, gives 0 + 5 = 5. The caption's x =
		// 2 becomes 17, which is 2 plus the shape's x of 5 plus the offset's 10. The third
		// argument comes back as modelId.
		JSONObject json = ModelJsonExporter.exportShapeJson(s, "d1", "m1", new Point(10, 5), null, new ResourceStore());

		assertEquals(15, json.getInt("x"));
		assertEquals(5, json.getInt("y"));
		assertEquals(17, json.getJSONObject("_captionUIModel").getInt("x"));
		assertEquals("m1", json.getString("modelId"));
	}

	@Test
	void connectorPointsAreMovedByTheirEnds() {
		// Dependency is registered as a relationship type before export so that c1 is exported as
		// a connector; the registration stays on the singleton for any later test.
		ModelRepository.getInstance().registerType(new RelationshipModelType("Dependency", 0));
		JsonObject2 c = element("c1", "Dependency");
		c.put("_points", "0,0;10,10;20,20", false);

		// For the points 0,0;10,10;20,20, the first moves by the source end (1, 2) to x = 1, and
		// the last moves by the target end (100, 200) to (120, 220). The middle point's y of 12 is
		// 10 + 2, so it follows the first end.
		JSONObject json = ModelJsonExporter.exportShapeJson(c, "d1", null, new Point(1, 2), new Point(100, 200), new ResourceStore());

		JSONArray pts = json.getJSONArray("_points");
		assertEquals(3, pts.length());
		assertEquals(1, pts.getJSONObject(0).getInt("x"));
		assertEquals(12, pts.getJSONObject(1).getInt("y"));
		assertEquals(120, pts.getJSONObject(2).getInt("x"));
		assertEquals(220, pts.getJSONObject(2).getInt("y"));
	}
}
