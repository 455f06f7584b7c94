package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

import javax.ws.rs.core.StreamingOutput;

import core.archive.DiagramBundle;

import com.vp.vpserver.server.model.WebDiagram;

/**
 * Export and import of a web diagram as an archive (the diagram, its details and its assets).
 */
public class ExportDiagramUtil {

	/**
	 * The name of a diagram kind (WebDiagram.KIND_*) as used in storage keys: the constant's name
	 * in lower case, e.g. KIND_MIND_MAP gives "mind_map"; an unknown kind gives "unknown".
	 */
	public static String kindToString(short kind) {
		switch (kind) {
		case WebDiagram.KIND_DIAGRAM: return "diagram";
		case WebDiagram.KIND_FORM: return "form";
		case WebDiagram.KIND_TABULAR: return "tabular";
		case WebDiagram.KIND_WORKFLOW: return "workflow";
		case WebDiagram.KIND_INTERNAL_FORM: return "internal_form";
		case WebDiagram.KIND_INFORART: return "inforart";
		case WebDiagram.KIND_SITE: return "site";
		case WebDiagram.KIND_PDF_EDITOR: return "pdf_editor";
		case WebDiagram.KIND_PHOTO_EFFECTS_STUDIO: return "photo_effects_studio";
		case WebDiagram.KIND_ANIMATED_EXPLAINER: return "animated_explainer";
		case WebDiagram.KIND_OFFICE: return "office";
		case WebDiagram.KIND_MIND_MAP: return "mind_map";
		case WebDiagram.KIND_DATA_STUDIO_SHEET: return "data_studio_sheet";
		case WebDiagram.KIND_CHART_EDITOR: return "chart_editor";
		default: return "unknown";
		}
	}

	/**
	 * Whether a diagram of this kind can be exported as an archive: only plain diagrams.
	 */
	public static boolean checkIsDiagramSupportExport(short kind) {
		return kind == WebDiagram.KIND_DIAGRAM;
	}

	/**
	 * Whether a stale thumbnail of this diagram can be rendered again (WDProjectResource.getDiagramPngBytes
	 * renders plain diagrams through the render server); the type is the diagram's type name.
	 */
	public static boolean checkIsDiagramSupportGenerateThumbnail(short kind, String type) {
		return kind == WebDiagram.KIND_DIAGRAM && type != null && !type.isEmpty();
	}

	/**
	 * The diagram's content as an archive: written to a temp file (deleted after the cleanup delay of
	 * WDAssetResource.addCleanupFile), which the output streams. assetsFolder (may be null) holds the
	 * diagram's asset files.
	 */
	public static StreamingOutput createBundleZip(String diagramData, WebDiagram diagram, File assetsFolder) throws IOException {
		File file = File.createTempFile("diagram-bundle", ".zip");
		WDAssetResource.addCleanupFile(file);
		OutputStream out = new FileOutputStream(file);
		try {
			DiagramBundle.write(diagramData, diagram, out);
		} finally {
			out.close();
		}
		return new FileStreamingOutput(file);
	}

	/**
	 * Reads an archive written by createBundleZip into its diagram detail and asset url mapping.
	 */
	public static ExtractArchiveResult getDiagramDetailFromArchiveHandler(InputStream in, ExtractArchiveOptions options) throws IOException {
		ExtractArchiveResult result = new ExtractArchiveResult();
		DiagramBundle.read(in, options, result);
		return result;
	}

	public static class ExtractArchiveOptions {
	   private final boolean useNewId;
	   private final boolean importEnabled;
	   private final String newDiagramName;
	   private String namespace;
	   private Boolean isPublic;

	   public ExtractArchiveOptions(boolean useNewId, boolean importEnabled, String newDiagramName) {
	      this.useNewId = useNewId;
	      this.importEnabled = importEnabled;
	      this.newDiagramName = newDiagramName;
	   }

	   public boolean isUseNewId() {
	      return this.useNewId;
	   }

	   private boolean isImportEnabled() {
	      return this.importEnabled;
	   }

	   private String getFixedDiagramName() {
	      return this.newDiagramName;
	   }

	   /**
	    * With import disabled the old name is kept; otherwise a fixed name wins, else the old name
	    * gets a suffix, e.g. "Flow" becomes "Flow_imported".
	    */
	   public String getNewDiagramName(String oldDiagramName) {
	      if (!this.isImportEnabled()) {
	         return oldDiagramName;
	      } else {
	         String fixedDiagramName = this.getFixedDiagramName();
	         return fixedDiagramName != null ? fixedDiagramName : oldDiagramName + "_imported";
	      }
	   }

	   /**
	    * Joins the parts with single slashes after trimming one leading and one trailing slash from
	    * each; null and empty parts are skipped, e.g. {"/a/", "b"} becomes "a/b".
	    */
	   public void setNamespace(String[] namespace) {
	      StringBuffer sb = new StringBuffer();
	      if (namespace != null) {
	         String[] parts = namespace;
	         int count = namespace.length;

	         for(int i = 0; i < count; ++i) {
	            String ns = parts[i];
	            if (ns != null) {
	               if (ns.startsWith("/")) {
	                  ns = ns.substring(1);
	               }

	               if (ns.endsWith("/")) {
	                  ns = ns.substring(0, ns.length() - 1);
	               }

	               if (ns.length() != 0) {
	                  if (sb.length() > 0) {
	                     sb.append("/");
	                  }

	                  sb.append(ns);
	               }
	            }
	         }
	      }

	      // An empty result is stored as null, so callers only ever see null or a non-empty path.
	      if (sb.length() > 0) {
	         this.namespace = sb.toString();
	      } else {
	         this.namespace = null;
	      }

	   }

	   public String getNamespace() {
	      return this.namespace;
	   }

	   public void setIsPublic(Boolean isPublic) {
	      this.isPublic = isPublic;
	   }

	   public Boolean getIsPublic() {
	      return this.isPublic;
	   }
	}

	/**
	 * Holder filled in by the caller; both fields are created once and the getters return the live
	 * objects for mutation.
	 */
	public static class ExtractArchiveResult {
	   private final WDDiagramDetailDTO diagramDetailDTO = new WDDiagramDetailDTO();
	   /**
	    * LinkedHashMap keeps the insertion order of asset URL mappings.
	    */
	   private final LinkedHashMap<String, String> assetUrlMapping = new LinkedHashMap();

	   public WDDiagramDetailDTO getDiagramDetailDTO() {
	      return this.diagramDetailDTO;
	   }

	   public LinkedHashMap<String, String> getAssetUrlMapping() {
	      return this.assetUrlMapping;
	   }
	}

	/**
	 * Carries one asset's old and new ids plus its extension, type, content type and size; every field
	 * is fixed at construction and only read afterwards.
	 */
	public static class WebDiagramAssetIdData {
	   private String oldAssetId;
	   private String newAssetId;
	   private String assetExtension;
	   private String assetType;
	   private String assetContentType;
	   private long assetSize;
	   final ExportDiagramUtil exportDiagramUtil;

	   public WebDiagramAssetIdData(ExportDiagramUtil exportDiagramUtil, String oldAssetId, String newAssetId, String assetExtension, String assetType, String contentType, long assetSize) {
	      this.exportDiagramUtil = exportDiagramUtil;
	      this.oldAssetId = oldAssetId;
	      this.newAssetId = newAssetId;
	      this.assetExtension = assetExtension;
	      this.assetType = assetType;
	      this.assetContentType = contentType;
	      this.assetSize = assetSize;
	   }

	   public String getOldAssetId() {
	      return this.oldAssetId;
	   }

	   public String getNewAssetId() {
	      return this.newAssetId;
	   }

	   public String getAssetExtension() {
	      return this.assetExtension;
	   }

	   public String getAssetType() {
	      return this.assetType;
	   }

	   public String getAssetContentType() {
	      return this.assetContentType;
	   }

	   public long getAssetSize() {
	      return this.assetSize;
	   }
	}

	/**
	 * Streams a file as a JAX-RS response body; the file is opened only when the container calls
	 * write, so it must still exist then.
	 */
	static final class FileStreamingOutput implements StreamingOutput {
	   final File file;

	   FileStreamingOutput(File file) {
	      this.file = file;
	   }

	   @Override
	   public void write(OutputStream out) throws IOException {
	      FileInputStream in = new FileInputStream(this.file);
	      Throwable primaryError = null;

	      try {
	         byte[] buffer = new byte[1024];

	         int len;
	         while((len = in.read(buffer)) != -1) {
	            out.write(buffer, 0, len);
	         }

	         out.flush();
	      } catch (Throwable error) {
	         primaryError = error;
	         throw error;
	      } finally {
	         if (in != null) {
	            // A close failure after an earlier error is attached as suppressed so the original
	            // error is the one that propagates.
	            if (primaryError != null) {
	               try {
	                  in.close();
	               } catch (Throwable closeError) {
	                  primaryError.addSuppressed(closeError);
	               }
	            } else {
	               in.close();
	            }
	         }

	      }

	   }
	}
}
