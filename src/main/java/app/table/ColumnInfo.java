package app.table;

/**
 * <table>
 * <tr><th>Class            </th><th>ColumnInfo                  </th></tr>
 * <tr><td>File             </td><td>ColumnInfo.java             </td></tr>
 * <tr><td>Goal             </td><td>Interface designed to tell  </td></tr>
 * <tr><td>                 </td><td>client what group and       </td></tr>
 * <tr><td>                 </td><td>subgroup a column belongs to</td></tr>
 * </table>
 *
 * <p>See each respective method annotation for more information.</p>
 */
public interface ColumnInfo extends MetaTableModel
{
   /**
    * These are group ids for model columns. syncTableColumns assigns KIND_FIRST to main and column
    * footer tables, KIND_SECOND to row header tables and KIND_THIRD to row footer tables.
    */
   public static final int KIND_FIRST   = 0;
   public static final int KIND_SECOND  = 1;
   public static final int KIND_THIRD   = 2;

   /**
    * Returns the group ID for the specified MODEL column.
    *
    * @param  column     column whose group to fetch
    * @return            group id for column
    */
   int getGroupId(int column);
   /**
    * Returns the subgroup ID for the specified MODEL column.
    *
    * @param  col        the column whose subgroup to fetch
    * @return            subgroup ID
    */
   int getSubgroupId(int col);
}
