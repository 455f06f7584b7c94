/*
 * A Gson-bound pair of a table name and its column list, matching the name and columns keys of a
 * table file.
 */
package app.schema;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TableInfo {
  
  @SerializedName("name")
  private String name;
  @SerializedName("columns")
  private List<ColumnInfo> columns;

  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public List<ColumnInfo> getColumns() {
    return columns;
  }
  public void setColumns(List<ColumnInfo> columns) {
    this.columns = columns;
  }
}
