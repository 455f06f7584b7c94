package db.metadata;

/**
 * Column description copied from a diagram change: data type, description and column name.
 */
class SimpleColumnInfo implements ColumnInfo {
   private final String dataType;
   private final String description;
   private final String columnName;

   SimpleColumnInfo(String dataType, String description, String columnName) {
      this.dataType = dataType;
      this.description = description;
      this.columnName = columnName;
   }

   @Override
   public String getColumnName() {
      return this.columnName;
   }

   @Override
   public String getDataType() {
      return this.dataType;
   }

   @Override
   public String getDescription() {
      return this.description;
   }
}
