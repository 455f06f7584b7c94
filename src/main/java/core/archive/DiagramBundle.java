package core.archive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.vp.vpserver.server.diagram.rest.ExportDiagramUtil;

/**
 * Engine stand-in: the diagram archive (bundle) format of the modelling engine is not in this
 * tree and is not rebuilt, so writing and reading a bundle both refuse with an IOException.
 */
public final class DiagramBundle {

	private DiagramBundle() {
	}

	public static void write(String diagramData, String diagramName, OutputStream out) throws IOException {
		throw new IOException("The diagram bundle format is not available in this build");
	}

	public static void read(InputStream in, ExportDiagramUtil.ExtractArchiveOptions options, ExportDiagramUtil.ExtractArchiveResult into) throws IOException {
		throw new IOException("The diagram bundle format is not available in this build");
	}
}
