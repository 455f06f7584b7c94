package core.process;

import java.util.List;

/**
 * Resolves the process type of a process element among the known types. The known types are the
 * built-in ones followed by the types stored on the server (VPProcessType rows, created through
 * create). This program ships no built-in process type of its own, so the built-in list is empty.
 */
public final class ProcessTypeRegistry {
	public static final ProcessType[] DEFAULT_TYPES = new ProcessType[0];
	public static final ProcessType[] BUILT_IN_TYPES = DEFAULT_TYPES;

	private ProcessTypeRegistry() {
	}

	public static ProcessType create(String id, String name, int kind, String subKind, String description, String authorProjectId) {
		return new ProcessType(id, name, kind, subKind, description, authorProjectId);
	}

	public static ProcessType createProcessType(String id, String name, int kind, String subKind, String description, String authorProjectId) {
		return create(id, name, kind, subKind, description, authorProjectId);
	}

	/**
	 * The known type the process refers to; the fallback when it refers to none, or (only when
	 * createUnknown is set) a new type carrying the unknown id, else null.
	 */
	public static ProcessType resolve(ProcessRef ref, ProcessType fallback, List<ProcessType> types, boolean createUnknown) {
		String typeId = ref.getTypeId();
		if (typeId == null) {
			return fallback;
		}
		for (ProcessType type : types) {
			if (typeId.equals(type.getId())) {
				return type;
			}
		}
		return createUnknown ? new ProcessType(typeId, typeId, 0, null, null, null) : null;
	}

	public static ProcessType resolveProcessType(ProcessRef ref, ProcessType fallback, List<ProcessType> types, boolean createUnknown) {
		return resolve(ref, fallback, types, createUnknown);
	}
}
