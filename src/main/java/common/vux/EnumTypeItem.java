package common.vux;

/** A tagged-value enumeration type; its id is the enum id its values and tagged values name. */
public class EnumTypeItem extends Row {
	private String name;
	private String modelId;

	public String key() { return keyOf(modelId); }
	public void setEnumId(int enumId) { this.id = enumId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
