package app.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import core.model.ModelRepository;
import core.model.ModelTypeInfo;
import core.model.ReferenceProperty;
import core.model.RelationshipDefinition;
import core.model.RelationshipModelType;

/**
 * MetadataGenerator run as its command, from a folder holding resources/explorer_ui_schema/model.json
 * made here, with the model types it looks up registered first (the engine's type library is not in
 * this tree): each type of model.json gets its links, a composite type its flag.
 */
class MetadataGeneratorTest {

	/** Registers the model types, then runs the generator in the working folder. */
	public static class Run {
		public static void main(String[] args) {
			ModelRepository types = ModelRepository.getInstance();
			ModelTypeInfo cls = new ModelTypeInfo("Class", 1);
			cls.addProperty(new ReferenceProperty("owner", "Owner", 6, 0, new String[] { "Package" }));
			types.registerType(cls);
			types.registerType(new ModelTypeInfo("Package", 0));
			RelationshipModelType association = new RelationshipModelType("Association", 0);
			association.addDefinition(new RelationshipDefinition("Class", "Class", null, null, false));
			types.registerType(association);
			MetadataGenerator.main(args);
		}
	}

	@Test
	void writesLinksPerModelType() throws Exception {
		Path dir = Files.createTempDirectory("metadata");
		Files.createDirectories(dir.resolve("resources/explorer_ui_schema"));
		Files.createDirectories(dir.resolve("resources/metadata"));
		Files.writeString(dir.resolve("resources/explorer_ui_schema/model.json"), "{\"Class\": {\"tabs\": [{\"caption\": \"General\","
				+ " \"properties\": [{\"propertyName\": \"owner\", \"caption\": \"Owned by\"}, {\"propertyName\": \"relationships\"},"
				+ " {\"propertyName\": \"Child\"}, {\"propertyName\": \"views\"}]}]}, \"Package\": {}}");
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path"), Run.class.getName()).directory(dir.toFile()).inheritIO().start();
		assertEquals(0, p.waitFor());

		JSONObject metadata = new JSONObject(Files.readString(dir.resolve("resources/metadata/metadata.json")));
		JSONObject expected = new JSONObject("{\"Class\": {\"isComposite\": true, \"links\": ["
				+ "{\"linkType\": \"modelRefs\", \"propertyName\": \"owner\", \"propertyDisplayName\": \"Owned by\", \"allowModelTypes\": [\"Package\"]},"
				+ "{\"linkType\": \"relationships\", \"allowModelTypes\": [\"Association\"]}, {\"linkType\": \"children\"}]},"
				+ " \"Package\": {\"links\": []}}");
		assertTrue(expected.similar(metadata), metadata.toString());
	}
}
