package base.types;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Display names and icons of the model, diagram and shape types. A type id such as "UseCase" or
 * "ClassDiagram" reads "Use Case" or "Class Diagram". Icons are looked up on the class path under
 * /icons/model/, /icons/diagram/ and /icons/shape/ as "&lt;type id&gt;.png"; a type without one has none.
 */
public class ModelTypeNames {

	private static final ModelTypeNames INSTANCE = new ModelTypeNames();

	private final Map<String, String> displayNames = new ConcurrentHashMap<String, String>();

	public static ModelTypeNames getInstance() {
		return INSTANCE;
	}

	public static ModelTypeNames get() {
		return INSTANCE;
	}

	/** The words of the type id: "UseCase" gives "Use Case", "ERDiagram" gives "ER Diagram". */
	public String getDisplayName(String typeId) {
		if (typeId == null) {
			return null;
		}
		return displayNames.computeIfAbsent(typeId, ModelTypeNames::split);
	}

	public String displayName(String typeId) {
		return getDisplayName(typeId);
	}

	public String getLabel(String typeId) {
		return getDisplayName(typeId);
	}

	public String resolve(String typeId) {
		return getDisplayName(typeId);
	}

	public String getTypeName(String typeId) {
		return getDisplayName(typeId);
	}

	public String getDiagramTypeName(String typeId) {
		return getDisplayName(typeId);
	}

	public String typeName(String typeId) {
		return getDisplayName(typeId);
	}

	public String typeOf(String typeId) {
		return getDisplayName(typeId);
	}

	public ImageIcon getModelIcon(String typeId) {
		return icon("model", typeId);
	}

	public ImageIcon getDiagramIcon(String typeId) {
		return icon("diagram", typeId);
	}

	public ImageIcon getShapeIcon(String typeId) {
		return icon("shape", typeId);
	}

	public ImageIcon getPrimaryIcon(String typeId) {
		return getModelIcon(typeId);
	}

	public ImageIcon getSecondaryIcon(String typeId) {
		return getDiagramIcon(typeId);
	}

	public ImageIcon getFallbackIcon(String typeId) {
		return getShapeIcon(typeId);
	}

	private static ImageIcon icon(String kind, String typeId) {
		if (typeId == null) {
			return null;
		}
		URL url = ModelTypeNames.class.getResource("/icons/" + kind + "/" + typeId + ".png");
		return url == null ? null : new ImageIcon(url);
	}

	private static String split(String id) {
		StringBuilder b = new StringBuilder(id.length() + 8);
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			if (i > 0 && Character.isUpperCase(c)) {
				char prev = id.charAt(i - 1);
				boolean nextLower = i + 1 < id.length() && Character.isLowerCase(id.charAt(i + 1));
				if (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && nextLower)) {
					b.append(' ');
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}
