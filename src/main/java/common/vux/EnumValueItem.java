package common.vux;

/** A value of an enumeration type; its id is its place among all values of the document. */
public class EnumValueItem extends Row {
	private int enumId;
	private int enumTypeListIndex;
	private String value;

	public void setSortIndex(int sortIndex) { this.id = sortIndex; this.key = String.valueOf(sortIndex); }
	public int getEnumId() { return enumId; }
	public void setEnumId(int enumId) { this.enumId = enumId; }
	public int getListIndex() { return enumTypeListIndex; }
	public void setEnumTypeListIndex(int index) { this.enumTypeListIndex = index; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
