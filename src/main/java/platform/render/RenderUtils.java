package platform.render;

import java.awt.image.BufferedImage;

import app.org.HtmlEscaper;
import core.model.ModelObject;
import core.model.ModelRepository;
import core.model.ProjectEntry;

/**
 * Helpers of model-text rendering: resolving a reference in the project's model repository,
 * escaping, and images. Stand-in for the modelling engine's renderer, which this program does not
 * hold: the images are blank.
 */
public final class RenderUtils {
	private RenderUtils() {
	}

	/**
	 * The element the reference names in the repository (its model type and shown name); an id the
	 * repository does not hold gives an unresolved reference showing the id. Null without a reference
	 * id or repository. The field, value, self and mode are not read: references name elements by id.
	 */
	public static ResolvedReference resolveReference(ReferenceDefinition reference, String field, Object value,
			ModelObject self, ProjectEntry selfNode, ModelRepository repository, int resolveMode) {
		if (reference == null || reference.getElementId() == null || repository == null) {
			return null;
		}
		ProjectEntry entry = repository.findById(reference.getElementId());
		if (entry == null) {
			return new ResolvedReference(false, null, reference.getElementId());
		}
		return new ResolvedReference(true, entry.getModelType(), entry.getNickname());
	}

	public static String escapeHtml(String text) {
		return HtmlEscaper.escape(text);
	}

	/** A blank image of the type's size. */
	public static BufferedImage createImage(ImageType type, ModelObject context, boolean large) {
		return new BufferedImage(type.getSize(), type.getSize(), BufferedImage.TYPE_INT_ARGB);
	}
}
