/*
 * Holds one column's metadata as Gson reads it from a table file's columns array, with plain
 * getters and setters over the same fields.
 */
package app.schema;

import com.google.gson.annotations.SerializedName;

public class ColumnInfo {

  @SerializedName("name")
  private String name;
  @SerializedName("pk")
  private boolean pk;
  @SerializedName("sqlType")
  private int sqlType;
  @SerializedName("autoIncrement")
  private boolean autoIncrement;
  /**
   * Names the table whose IdMapping translates this column's values. The importer treats null as a
   * column that is not a reference.
   */
  @SerializedName("referenceTable")
  private String referenceTable;
  /**
   * transient keeps Gson from reading or writing this field, so only setResolvedTable sets it.
   */
  private transient String resolvedTable;
  
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public boolean isPk() {
    return pk;
  }
  public void setPk(boolean pk) {
    this.pk = pk;
  }
  public int getSqlType() {
    return sqlType;
  }
  public void setSqlType(int sqlType) {
    this.sqlType = sqlType;
  }
  public boolean isAutoIncrement() {
    return autoIncrement;
  }
  public void setAutoIncrement(boolean autoIncrement) {
    this.autoIncrement = autoIncrement;
  }
  public String getReferenceTable() {
    return referenceTable;
  }
  public void setReferenceTable(String referenceTable) {
    this.referenceTable = referenceTable;
  }
  public String getResolvedTable() {
    return resolvedTable;
  }
  public void setResolvedTable(String resolvedTable) {
    this.resolvedTable = resolvedTable;
  }
}
