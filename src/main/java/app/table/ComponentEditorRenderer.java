package app.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import app.render.CellRenderer;
import layout.store.ComponentUtils;

/**
 * <table>
 * <tr><th>Class            </th><th>ComponentEditorRenderer        </th></tr>
 * <tr><td>File             </td><td>ComponentEditorRenderer.java   </td></tr>
 * <tr><td>Goal             </td><td>A cell editor that can       </td></tr>
 * <tr><td>                 </td><td>represent any component     </td></tr>
 * </table>
 */
public abstract class ComponentEditorRenderer extends ContextSensitiveCellEditor implements EditingRenderer
{
   /**
    * One renderer component is created once and reused for every cell. prepareComponent must
    * therefore reset every property it may have set for a previous cell.
    */
   protected Component  rendererComponent;
   /**
    * This is held only while an edit is active; stopCellEditing and cancelCellEditing set it back
    * to null.
    */
   protected Component  editorComponent;
   /**
    * The adapter is created for the first table seen and reused on later calls, even when a
    * different table is passed.
    */
   private   MouseAdapter mouseAdapter;


   public ComponentEditorRenderer()
   {

   }
   /**
    * Construct and assign the renderer
    *
    * <ul>
    * <li>renderer = the renderer to use</li>
    * </ul>
    *
    * @param renderer    the cell renderer to use
    */
   public ComponentEditorRenderer(CellRenderer renderer)
   {
      super(renderer);
   }

   /**
    * Fetch, prepare and return the editor component
    *
    * @param  table      the table being edited
    * @param  value      the value of the cell
    * @param  isSelected whether or not the cell is selected
    * @param  row        the row of the cell
    * @param  column     the column of the cell
    * @return            returns a component to make the edit with
    */
   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
   {
      // A new component is requested for each edit, unlike the cached renderer component.
      editorComponent = createComponent(table, row, column);
      // The hasListener check keeps the adapter from being added twice when createComponent
      // returns a component it has handed out before. prepareComponent below is told this is the
      // editor, and it passes hasFocus as true.
      if (editorComponent != null)
      {
         // lazy create if we have not yet
         if (mouseAdapter == null) mouseAdapter = new TableMouseExitListener(this, table);
         // attach listener if we have not yet
         if (!ComponentUtils.hasListener(editorComponent, (MouseListener) mouseAdapter))
            editorComponent.addMouseListener(mouseAdapter);
      }

      // Prepare component perform formatting / set values
      prepareComponent(table, editorComponent, false, value, isSelected, true, row, column);
      return editorComponent;
   }

   /**
    * Stops editing and releases the editor component when that succeeds.
    *
    * @return            returns true if the editing stop was successful
    */
   @Override
   public boolean stopCellEditing()
   {
      boolean b = super.stopCellEditing();
      // If stopping fails, editing goes on, so the component is kept.
      if (b)
      {
         editorComponent = null;
      }
      return b;
   }
   /**
    * Cancels editing and releases the editor component.
    *
    */
   @Override
   public void cancelCellEditing()
   {
      super.cancelCellEditing();
      editorComponent = null;
   }

   /**
    * Clears the rendering component.
    *
    */
   public void clearRenderer()
   {
      // The next render call then creates a new component.
      rendererComponent = null;
   }

   /**
    * Fetch, prepare and return the renderer component
    *
    * @param  table      the table whose value will be placed on the component
    * @param  value      the value of the cell
    * @param  isSelected whether or not the component should indicate
    *                    selection
    * @param  hasFocus   whether or not the cell has focus
    * @param  row        the actual row of the component
    * @param  column     the actual column of the component
    * @return            returns a component to draw with
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      if (rendererComponent == null) rendererComponent = createComponent(table, row, column);
      prepareComponent(table, rendererComponent, true, value, isSelected, hasFocus, row, column);

      return rendererComponent;
   }

   /**
    * Serial Id
    *
    */
   private static final long serialVersionUID = 4756970611988199318L;
}
