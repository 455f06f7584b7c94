package app.table;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <table>
 * <tr><th>Class            </th><th>TableColumnUtils            </th></tr>
 * <tr><td>File             </td><td>TableColumnUtils.java       </td></tr>
 * <tr><td>Goal             </td><td>Contains helper functions to</td></tr>
 * <tr><td>                 </td><td>simplify working with       </td></tr>
 * <tr><td>                 </td><td>TableColumn and TableColumnM</td></tr>
 * </table>
 *
 * <p>See each respective method annotation for more information.</p>
 */
public class TableColumnUtils
{
   /**
    * Removes all columns that are not part the argument columnGroup and
    * columnSubgroup.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>table          = table to operate on</li>
    * <li>columnGroup    = group to keep / scope</li>
    * <li>columnSubgroup = subgroup to keep / scope</li>
    * </ul>
    *
    * @param  table          table to operate on
    * @param  columnGroup    group to keep / scope
    * @param  columnSubgroup subgroup to keep / scope
    */
   public static void removeGroupColumns(JTable table, int columnGroup, int columnSubgroup)
   {
      // Because we will be altering columns, we need to keep track
      // separately of the model index and view index in order to convert
      // view index to model.
      int viewIndex;
      int modelIndex;
      // The group id we obtain from the model
      int modelColumnGroup;
      // we will need the model to pull model information from
      TableModel model;

      // first assign model
      model = table.getModel();

      // Models that are not ColumnInfo leave the table untouched. The loop walks from the last
      // view column down because removing a column shifts only the columns after it, so the lower
      // indexes not yet visited stay valid. With 5 columns, removing view column 4 leaves columns
      // 0 to 3 in place.
      if (!(model instanceof ColumnInfo)) return;

      // start at the last view column and decrement down
      for (viewIndex = table.getColumnCount() - 1; viewIndex >= 0; viewIndex--)
      {
         // because we are manipulating the table by removing columns
         // from the view, we need to keep track of the model index in
         // order for the model to fetch the correct subgroup from its
         // internal list
         modelIndex = table.convertColumnIndexToModel(viewIndex);
         // get the column group of the MODEL column
         modelColumnGroup = ((ColumnInfo)model).getGroupId(modelIndex);

         // A column stays only when both its group and its subgroup match. Either mismatch removes
         // it from the view, while the model still keeps it.
         if (modelColumnGroup != columnGroup)
         {
            // when a group can be skipped
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(viewIndex));
         }
         else if (((ColumnInfo)model).getSubgroupId(modelIndex) != columnSubgroup)
         {
            // remove column from the view
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(viewIndex));
         }
      }
   }

   /**
    * Here we will make a determination about whether or not viewIndex
    * matches the given group and subgroup. If it does, we keep it, otherwise
    * we remove.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>table              = the table to operate against</li>
    * <li>columnGroup        = columns we want to keep</li>
    * <li>columnSubgroup     = columns we want to keep (within group)</li>
    * <li>viewIndex          = index of view column (position in view)</li>
    * </ul>
    *
    * @param  table         the table to operate against
    * @param  columnGroup   columns we want to keep
    * @param  columnSubgroup columns we want to keep (within group)
    * @param  viewIndex     index of view column (position in view)
    */
   public static void removeColumnIfMatch(JTable table, int columnGroup, int columnSubgroup, int viewIndex)
   {
      // The group id we obtain from the model
      int modelColumnGroup;
      // the model index
      int modelIndex;
      // we will need the model to pull model information from
      TableModel model;

      // first assign model
      model = table.getModel();

      // Models that are not ColumnInfo leave the table untouched. viewIndex must be a valid view
      // index.
      if (!(model instanceof ColumnInfo)) return;

      // because we are manipulating the table by removing columns
      // from the view, we need to keep track of the model index in
      // order for the model to fetch the correct subgroup from its
      // internal list
      modelIndex = table.convertColumnIndexToModel(viewIndex);
      // get the column group of the MODEL column
      modelColumnGroup = ((ColumnInfo)model).getGroupId(modelIndex);

      // After a removal, every view column after viewIndex moves left by one. A caller walking
      // forward must not advance past the column that now sits at viewIndex; walking backward
      // avoids the problem.
      if (modelColumnGroup != columnGroup)
      {
         // when a group can be skipped
         table.getColumnModel().removeColumn(table.getColumnModel().getColumn(viewIndex));
      }
      else if (((ColumnInfo)model).getSubgroupId(modelIndex) != columnSubgroup)
      {
         // remove column from the view
         table.getColumnModel().removeColumn(table.getColumnModel().getColumn(viewIndex));
      }
   }

   /**
    * Rebuilds the columns of tables sharing one ColumnInfo model. Each table's
    * group follows from its "TableScrollPane.TableKey" client property (main
    * and column footer tables, row header tables, row footer tables); every
    * table then shows, in model order, the columns of its group whose
    * subgroup is the given one. Existing TableColumn objects are reused.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>table          = the tables to operate against</li>
    * <li>columnSubgroup = subgroup of the columns we want to keep</li>
    * </ul>
    * @param  table          the tables to operate against
    * @param  columnSubgroup subgroup of the columns we want to keep
    * @return                whether or not the operation was successful
    */
   public static boolean syncTableColumns(JTable [] table, int columnSubgroup)
   {
      // model column group (ref obtained from the model)
      int modelColumnGroup;
      // we will need the model to pull model information from
      TableModel model;
      // existing columns, indexed by model column
      TableColumn [] tc;

      // The method returns false, and changes no table, for a null or empty array, a model that is
      // not ColumnInfo, or tables that do not all share the first table's model reference.
      boolean b= false;


      // run errors on array param
      if (table == null) return b;
      if (table.length == 0) return b;

      // all tables must share the model of the first one
      model = table[0].getModel();

      if (model instanceof ColumnInfo)
      {
         // verify each table uses the same model
         for (JTable t : table)
         {
            // check for same TableModel reference
            if (model != t.getModel()) return b;
         }
      }
      else
         return b;

      // initialize the array so we can use array indexing to put
      // columns in place, and get rid of the old
      tc         = new TableColumn[model.getColumnCount()];

      // Every current view column of every table is recorded under its model index, so it can be
      // put back later with its existing settings. If a model column appears in several tables,
      // the column object from the last table wins.
      b = true;
      // loop through all arguments
      for (JTable t : table)
      {
         // get all columns
         for (int view = 0; view < t.getColumnCount(); view++)
         {
            // columns are eliminated from the VIEW which we are working
            // against so we must change our position vs the model itself
            TableColumn c = t.getColumnModel().getColumn(view);
            // store by model index
            tc[t.convertColumnIndexToModel(view)] = c;
         }
      }

      // rebuild the columns of each table
      for (JTable t : table)
      {
         // tables without a known key use the first group
         int scope = ColumnInfo.KIND_FIRST;
         // A missing or unknown key falls back to KIND_FIRST. Every column is then removed from
         // the view, and only the matching ones are re-added in model index order, so any earlier
         // view order is lost. Tables mapped to the same group, such as a main table and its
         // column footer table, receive the same TableColumn objects. Model columns that were not
         // shown before get a new TableColumn(x) with default settings.
         Object key = t.getClientProperty("TableScrollPane.TableKey");

         if ("TableScrollPane.MainTable".equals(key))
            scope = ColumnInfo.KIND_FIRST;
         else if ("TableScrollPane.ColumnFooterTable".equals(key))
               scope = ColumnInfo.KIND_FIRST;
         else if ("TableScrollPane.RowHeaderTable".equals(key))
            scope = ColumnInfo.KIND_SECOND;
         else if ("TableScrollPane.RowHeaderColumnFooterTable".equals(key))
            scope = ColumnInfo.KIND_SECOND;
         else if ("TableScrollPane.RowFooterTable".equals(key))
            scope = ColumnInfo.KIND_THIRD;
         else if ("TableScrollPane.RowFooterColumnFooterTable".equals(key))
            scope = ColumnInfo.KIND_THIRD;

            // columns are eliminated from the view
            for (int view = t.getColumnCount() - 1; view >= 0; view--)
            {
               // eliminate all columns from the view
               t.getColumnModel().removeColumn(t.getColumnModel().getColumn(view));
            }

         // cycle the model because we have a column group id which can
         // be referenced by the model index
         for (int x = 0; x < model.getColumnCount(); x++)
         {
            // get the column group of the column of the model
            modelColumnGroup = ((ColumnInfo)model).getGroupId(x);

               // add if the column belongs to this table and the subgroup
               if (modelColumnGroup == scope
                     && ((ColumnInfo)model).getSubgroupId(x) == columnSubgroup)
               {
            // get the TableColumn at the given index
            TableColumn c = tc[x];

            // create the column if it has not yet been created
            if (c == null) c = new TableColumn(x);

            // add the column
            t.addColumn(c);
         }
      }
      }
      b = true;


      return b;
   }

   /**
    * Checks if a column with the given header exists, assuming column headers
    * are not duplicated.
    *
    * @param  model          the column model to search
    * @param  columnLabel    the header value to look for
    * @return                true if a column has the given header
    */
   public static boolean hasColumn(TableColumnModel model, String columnLabel)
   {
      // A null label never matches. The check uses equals against each header value, so only a
      // header equal to the given String counts. model must not be null.
      if (columnLabel == null) return false;

      for (int x = 0; x < model.getColumnCount(); x++)
      {
         if (columnLabel.equals(model.getColumn(x).getHeaderValue())) return true;
      }

      return false;
   }

   /**
    * Counts the model columns that belong to the specified group and
    * subgroup.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>model          = table model to check</li>
    * <li>columnGroup    = group to keep / scope</li>
    * <li>columnSubgroup = subgroup to keep / scope</li>
    * </ul>
    *
    * @param  model          table model to check
    * @param  columnGroup    group to keep / scope
    * @param  columnSubgroup subgroup to keep / scope
    * @return            returns the count of matches in the specified group
    */
   public static int countMatchingColumns(TableModel model, int columnGroup, int columnSubgroup)
   {
      // model column group (ref obtained from the model)
      int modelColumnGroup;
      // A model that is not ColumnInfo yields 0.
      int count = 0;


      if (model instanceof ColumnInfo)
      {
         for (int x = 0; x < model.getColumnCount(); x++)
            {
               // get the column group of the column of the model
               modelColumnGroup = ((ColumnInfo)model).getGroupId(x);

               // add if we have a match
               if (modelColumnGroup == columnGroup)
               {
                  if (((ColumnInfo)model).getSubgroupId(x) == columnSubgroup)
                  {
                     count++;
                  }
               }
            }
         }

      return count;
   }
}
