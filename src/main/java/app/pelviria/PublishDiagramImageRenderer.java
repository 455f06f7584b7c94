/*
 * Renders one published diagram to PNG files in a target folder and returns a DiagramImageDTO
 * describing them. It builds one DiagramRenderParams from the diagram's size and publish settings,
 * then chooses a path by pixel area. Large diagrams are rendered as 500-pixel tiles at halving
 * scales, plus a scaled-down overview. Smaller ones become a single full image. The DTO records
 * the size, the tile layout, the relative file names and the top-left of params.bounds, which is
 * read only after every render call.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.server.model.TWPublishDiagram;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.org.PublishDiagramHelper;

import core.diagram.CellEditor2;
import core.diagram.DiagramElement;
import core.diagram.DiagramRenderParams;
import core.diagram.RenderMode;
import core.diagram.ViewOptions;
import core.diagram.WireframeDiagram;
import core.diagram.WireframeOptions;
import core.image.TiledImage;
import app.org.FileUtils2;
import v.AppLog.ErrorLogger;
import core.model.DiagramUtils;
import core.model.ProjectEntry;
import core.model.WireframeData;
import core.project.ProjectDocument;
import core.watermark.TextWatermark;

/**
 * Render images for Diagram
 */
public class PublishDiagramImageRenderer {
	/**
	 * Edge length in pixels of each exported tile, also used for split positions and per-tile
	 * area.
	 */
	private static final int TILE_SIZE = 500;
	/**
	 * Tile budget: the scale loop stops at the first level whose tiles count as at most 2,097,152
	 * pixels.
	 */
	private static final int MAX_TILE_AREA = 1024 * 1024 * 2;
	/**
	 * Diagrams whose width*height exceeds 1,048,576 pixels take the tiled path.
	 */
	private static final int MAX_FULL_AREA = 1024 * 1024;
	/**
	 * Target pixel count for the overview image of a tiled diagram.
	 */
	private static final long MAX_OVERVIEW_PIXELS = 1024 * 1024;

	public static DiagramImageDTO
			render(ProjectDocument document, TWPublishDiagram publishDiagram, DiagramElement diaElement, File targetFolder, String projectXml) {
		final DiagramImageDTO dto = new DiagramImageDTO();
		final String diagramId = String.valueOf(publishDiagram.getId());

		// Created before any file is written; an existing folder is left as it is.
		targetFolder.mkdirs();

		boolean isUserInterfaceDiagram = false;
		if ("UserInterfaceDiagram".equals(diaElement.getDiagramType())) {
			isUserInterfaceDiagram = true;
		}

		final DiagramRenderParams params = new DiagramRenderParams();

		final Dimension dim = document.getDiagramRenderer().getDiagramSize(diaElement);
		final int width = dim.width;
		final int height = dim.height;

		params.element = diaElement;
		params.width = width;
		params.height = height;
		params.showBackground = true;
		params.antialias = true;
		params.quality = 6;
		params.renderMode = RenderMode.DEFAULT;
		params.bounds = new Rectangle();
		params.clipRegion = null;
		if (diaElement.getDiagramType().equals("Brainstorm")) {
			params.brainstorm = true;
		}
		if (publishDiagram.getWatermark()) {
			final TextWatermark textWatermark = new TextWatermark();
			textWatermark.setText("evaluation copy");
			params.setWatermark(textWatermark);
		}
		if (diaElement instanceof WireframeDiagram && projectXml != null) {
			final WireframeOptions wireframeOptions = new WireframeOptions();
			wireframeOptions.setEnabled(true);
			// The entry found for projectXml is cast to WireframeData; when none is found, the
			// read-only options still apply but carry no wireframe model.
			ProjectEntry pe = document.getEntryRegistry().findEntry(projectXml);
			if (pe != null) {
				wireframeOptions.setWireframeModel(DiagramUtils.buildWireframeModel((WireframeDiagram) diaElement, (WireframeData) pe));
			}
			wireframeOptions.setReadOnly(true);
			wireframeOptions.setViewOptions(new ViewOptions());
			params.wireframeOptions = wireframeOptions;
		}

		dto.setWidth(width);
		dto.setHeight(height);

		params.setShareOption(PublishDiagramHelper.createShareOption(publishDiagram, diaElement, null));

		// Example: 1200x1000 gives 1,200,000 pixels and is tiled; 1000x1000 gives exactly
		// 1,048,576 and stays a single full image.
		if ((width * height) > MAX_FULL_AREA) { // Larger images are split into
												// tiles
			dto.setTile(true);
			dto.setTileWidth(TILE_SIZE);
			dto.setTileHeight(TILE_SIZE);

			// For each scale level, tile-pictures are exported:

			final List<Float> scales = new ArrayList<>();
			final List<String> relativePaths = new ArrayList<>();

			float maxScale = 1f;

			// Each pass renders at maxScale, starting at 1 and halving. Every rendered level is
			// kept, so scale levels run from largest to smallest.
			while (true) {
				int scaleWidth = (int) (width * maxScale);
				int scaleHeight = (int) (height * maxScale);

				CellEditor2 cellEditor = new CellEditor2();
				cellEditor.setTileMode((byte) 2);
				cellEditor.setScale(maxScale);

				if (scaleWidth > TILE_SIZE) {
					// Splits are in unscaled diagram units. At scale 1, a width of 1200 gives
					// (1199)/500 = 2 splits, at 500 and 1000, so there are 3 columns. At 0.5 the
					// width is 600, giving one split at 1000.
					float[] splitX = new float[(scaleWidth - 1) / TILE_SIZE];
					for (int i = 0; i < splitX.length; ++i) {
						splitX[i] = ((i + 1) * TILE_SIZE) / maxScale;
					}
					cellEditor.setColumnSplits(splitX);
				}
				if (scaleHeight > TILE_SIZE) {
					float[] splitY = new float[(scaleHeight - 1) / TILE_SIZE];
					for (int i = 0; i < splitY.length; ++i) {
						splitY[i] = ((i + 1) * TILE_SIZE) / maxScale;
					}
					cellEditor.setRowSplits(splitY);
				}
				params.tileOptions = cellEditor;
				Image renderedImage = document.getDiagramRenderer().render(params);
				int totalArea = 0;
				if (renderedImage instanceof TiledImage) {
					// Scale is written as four-digit thousandths: 1 becomes "1000", 0.5 becomes
					// "0500", 0.25 becomes "0250".
					DecimalFormat df = new DecimalFormat("0000");
					final String scaleString = df.format(maxScale * 1000);
					File[][] imageFiles = ((TiledImage) renderedImage).getTileFiles();
					for (int iy = 0; iy < imageFiles.length; ++iy) {
						for (int ix = 0; ix < imageFiles[iy].length; ++ix) {
							// ix is the column and iy the row; the renderer's own tile file is
							// deleted once copied.
							FileUtils2.copyFile(imageFiles[iy][ix], new File(targetFolder, diagramId + '_' + scaleString + '_' + ix + '_' + iy + ".png"));
							imageFiles[iy][ix].delete();
							// Edge tiles count as full tiles, so 3x2 tiles (1,500,000) fit the
							// budget and 3x3 (2,250,000) do not.
							totalArea += TILE_SIZE * TILE_SIZE;
						}
					}
					scales.add(maxScale);
					// The %col% and %row% placeholders stand for the ix and iy in the names
					// written above.
					relativePaths.add(diagramId + '_' + scaleString + "_%col%_%row%.png");
				}

				// If the render is not a TiledImage, totalArea stays 0 and the loop ends on this
				// pass.
				if (totalArea <= MAX_TILE_AREA) {
					float[] scalesArr = new float[scales.size()];
					for (int i = 0; i < scalesArr.length; ++i) {
						scalesArr[i] = scales.get(i);
					}
					dto.setTileScaleLevels(scalesArr);
					dto.setTileRelativePaths(relativePaths.toArray(new String[relativePaths.size()]));
					break;
				}
				maxScale *= 0.5f;
			}

			// Cleared so the overview comes back as one image instead of tiles.
			params.tileOptions = null;

			if ((width * height) > MAX_FULL_AREA) {
				double ratio = width / (double) height;
				// Keeps the aspect ratio near the pixel target. For 2000x1000, the ratio is 2, h =
				// sqrt(524288) = 724 and w = 1448.
				int h = (int) Math.sqrt((double) MAX_OVERVIEW_PIXELS / ratio);
				int w = (int) (ratio * h);
				params.overviewSize = new Dimension(w, h);
			}
			final Image overview = PublishDiagramHelper.renderImage(document.getDiagramRenderer(), params, isUserInterfaceDiagram);
			if (overview != null) {
				try {
					final String relativePath = diagramId + "_overview.png";
					// On IOException the error is logged, the overview path stays unset and the
					// DTO is still returned.
					ImageIO.write((RenderedImage) overview, "png", new File(targetFolder, relativePath));
					dto.setOverviewRelativePath(relativePath);
				} catch (IOException e) {
					ErrorLogger.error(e);
				}
			}
		} else {
			dto.setTile(false);
			Image fullImage = PublishDiagramHelper.renderImage(document.getDiagramRenderer(), params, isUserInterfaceDiagram);
			if (fullImage != null) {
				try {
					final String relativePath = diagramId + "_full.png";
					ImageIO.write((RenderedImage) fullImage, "png", new File(targetFolder, relativePath));
					dto.setFullImageRelativePath(relativePath);
				} catch (IOException e) {
					ErrorLogger.error(e);
				}
			}
		}
		// Read after rendering, so the DTO reports whatever bounds the render calls left in
		// params.
		dto.setTopLeftX(params.bounds.x);
		dto.setTopLeftY(params.bounds.y);

		return dto;

	}

}
