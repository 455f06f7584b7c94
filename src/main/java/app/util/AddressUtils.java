package app.util;

import java.util.Locale;

import core.json.ModelReference;

/**
 * Model addresses ("[projectAlias:]elementId[$nestedId]", see {@link ModelReference}) and the
 * keys the converters and caches look them up by.
 */
public final class AddressUtils {

	private AddressUtils() {
	}

	/** One spelling of an address or qualified name: without surrounding blanks; null stays null. */
	public static String normalize(String address) {
		return address == null ? null : address.trim();
	}

	public static String normalizeAddress(String address) {
		return normalize(address);
	}

	/** The id of the element an address points at (the part after the project alias, before any nested id). */
	public static String idFromAddress(String address) {
		String a = normalize(address);
		return a == null || a.length() == 0 ? null : new ModelReference(a).getElementId();
	}

	public static String modelIdOf(String address) {
		return idFromAddress(address);
	}

	/** The key an element is recorded under: its id. */
	public static String toKey(String address) {
		return idFromAddress(address);
	}

	public static String toElementKey(String elementId) {
		return normalize(elementId);
	}

	/** The address of the element itself, without the nested id of an object inside it. */
	public static String toReferenceAddress(String address) {
		String a = normalize(address);
		if (a == null) {
			return null;
		}
		ModelReference ref = new ModelReference(a);
		if (!ref.hasNestedId()) {
			return a;
		}
		return a.substring(0, a.length() - ref.getNestedId().length() - 1);
	}

	/** Table names are looked up without regard to case, as PostgreSQL folds unquoted names. */
	public static String toTableKey(String name) {
		return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
	}

	/** Entries of a project file that are not project content: backup, temporary and lock files. */
	public static boolean isIgnored(String fileName) {
		if (fileName == null) {
			return true;
		}
		String n = fileName.substring(fileName.lastIndexOf('/') + 1);
		return n.length() == 0 || n.endsWith("~") || n.endsWith(".bak") || n.endsWith(".tmp") || n.endsWith(".lck");
	}
}
