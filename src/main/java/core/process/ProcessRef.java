package core.process;

import core.json.JsonObject;
import core.json.JsonValue;

/**
 * The process type a process element refers to, read from the element's JSON: its
 * "processTypeId" value (null when the element names none).
 */
public class ProcessRef {
	private final String typeId;

	public ProcessRef(JsonObject processJson) {
		JsonValue value = processJson == null ? null : processJson.get("processTypeId");
		this.typeId = value == null ? null : value.asString();
	}

	public String getTypeId() {
		return typeId;
	}
}
