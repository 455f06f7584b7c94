/*
 * Builds HTML fragments for templated content. renderReference resolves a model reference into
 * underlined link text. Resolved references get blue text and, when one is found, a type icon
 * image. renderImage draws an image of a named type for a context object and inlines it as a
 * base64 PNG data URI. Both methods delegate resolution and drawing to RenderUtils and log errors
 * through ErrorLogger rather than throwing them.
 */
package app.file;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import v.AppLog.ErrorLogger;
import lib.codec.Base64Codec;
import core.model.ModelObject;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.RenderOptions;
import core.template.LinkOptions;
import core.template.LinkScope;
import core.template.LinkStyle;
import platform.render.ImageType;
import platform.render.ReferenceDefinition;
import platform.render.RenderUtils;
import platform.render.ResolvedReference;
import base.types.ModelTypeNames;

class HtmlContentRenderer extends LinkOptions {
		HtmlContentRenderer(ProjectWorker projectWorker, LinkStyle context, LinkScope settings) {
			super(context, settings);
			this.owner = projectWorker;
		}

		final ProjectWorker owner;
		
		public String renderReference(String content, ReferenceDefinition reference, String field, Object value, ModelObject self, ProjectEntry selfNode, ModelRepository context, RenderOptions renderOptions) {
			StringBuffer b = new StringBuffer();
			// When the reference cannot be resolved at all, the buffer stays empty and the method
			// returns an empty string rather than null.
			ResolvedReference newItem = RenderUtils.resolveReference(reference, field, value, self, selfNode, context, renderOptions.resolveMode);
			if (newItem != null) {
				// reference must be resolvable
				if (newItem.resolved) {
					// lookup icon
					ImageIcon ic = ModelTypeNames.getInstance().getModelIcon(newItem.typeName);
					// The icon lookup falls back from model icon to diagram icon to shape icon. If
					// none matches, the text is written without an img tag.
					if (ic == null) {
						ic = ModelTypeNames.getInstance().getDiagramIcon(newItem.typeName);
						if (ic == null) {
							ic = ModelTypeNames.getInstance().getShapeIcon(newItem.typeName);
						}
					}
					if (ic != null) {
						// build image reference
						try {
							// The type name is URL-encoded so that spaces and reserved characters
							// form a valid path segment. UTF-8 is supported on every JVM, so the
							// catch below is only there to satisfy the checked exception.
							b.append("<img style=\"vertical-align: text-top\" src=\"rest/uexceler/client/content-type-icon/").append(URLEncoder.encode(newItem.typeName, "UTF-8")).append("\">");
						} catch (UnsupportedEncodingException e) {
							ErrorLogger.log(e);
						}
					}
					// Resolved references are blue. Unresolved ones fall to the red branch but
					// still show their display name.
					b.append("<u><font color=\"#0000ff\">");
				} else {
					b.append("<u><font color=\"#ff0000\">");
				}
				// The display name is HTML-escaped before insertion, so markup in model names
				// appears as literal text.
				b.append(RenderUtils.escapeHtml(newItem.displayName));
				b.append("</font></u>");
			}
			return b.toString();
		}			

		public String renderImage(String imageType, ModelObject contextObject, RenderOptions renderOptions) {
			ImageType st1 = ImageType.forName(imageType);
			// Returns null, not an empty string, when the type name yields no ImageType, no image
			// is drawn, or PNG encoding fails. Callers must check for null.
			if (st1 != null) {
				// find diagram id
				BufferedImage i = RenderUtils.createImage(st1, contextObject, false);
				if (i != null) {
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					try {
						ImageIO.write(i, "png", bout);
						// 4096 is only an initial capacity. The buffer grows as needed for the
						// base64 text, which is about four thirds of the PNG byte length.
						StringBuffer sb1 = new StringBuffer(4096);
						sb1.append("<img style=\"vertical-align: text-top\" src=\"data:image/png;base64,");
						sb1.append(Base64Codec.encode(bout.toByteArray()));
						sb1.append("\">");
						return sb1.toString(); 				
					} catch (IOException e) {
						ErrorLogger.log(e);
					}
				}
			}
			return null;
		}

	}
