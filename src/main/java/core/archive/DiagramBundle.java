package core.archive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

import com.vp.vpserver.server.diagram.rest.ExportDiagramUtil;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;

import app.org.FileUtils2;

/**
 * Engine stand-in: the modelling engine's diagram archive (bundle) format is not in this tree and is
 * not rebuilt. This build's plain archive is a zip of two entries: "diagram.json" (the diagram's name,
 * type and vp id) and "content" (the diagram's content as written). Reading gives both back.
 */
public final class DiagramBundle {

	private static final String DETAILS= "diagram.json";

	private DiagramBundle() {
	}

	public static void write(String diagramData, WebDiagram diagram, OutputStream out) throws IOException {
		JSONObject details= new JSONObject();
		details.put("name", diagram.getName());
		details.put("type", diagram.getType());
		details.put("vpId", diagram.getVpId());
		ZipOutputStream zip= new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry(DETAILS));
		zip.write(details.toString().getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("content"));
		zip.write(diagramData.getBytes(StandardCharsets.UTF_8));
		zip.finish();
	}

	/**
	 * The details of the archive's diagram under the name the options give it, with the options'
	 * namespace, and its content; throws IOException when the stream is no such archive.
	 */
	public static void read(InputStream in, ExportDiagramUtil.ExtractArchiveOptions options, ExportDiagramUtil.ExtractArchiveResult into) throws IOException {
		ZipInputStream zip= new ZipInputStream(in);
		WDDiagramDetailDTO detail= into.getDiagramDetailDTO();
		boolean found= false;
		for (ZipEntry entry= zip.getNextEntry(); entry != null; entry= zip.getNextEntry()) {
			ByteArrayOutputStream bytes= new ByteArrayOutputStream();
			FileUtils2.copy(zip, bytes);
			String text= new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			if ("content".equals(entry.getName())) {
				detail.setContent(text);
			} else if (DETAILS.equals(entry.getName())) {
				JSONObject details= new JSONObject(text);
				detail.setName(options.getNewDiagramName(details.optString("name", null)));
				detail.setType(details.optString("type", null));
				detail.setVpId(details.optString("vpId", null));
				detail.setNamespace(options.getNamespace());
				found= true;
			}
		}
		if (!found) {
			throw new IOException("Not a diagram archive: no " + DETAILS);
		}
	}
}
