/*
 * Combo box base for File values that picks its editor by editable mode and keeps an optional
 * FileFilter for subclasses to apply to a JFileChooser. The constructor passes 1 to the
 * superclass, sets the type to File and then calls initComponent.
 */
package app.color;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public abstract class FileChooserSupport extends ComboBoxBase
{
   private FileFilter fileFilter;

   public FileChooserSupport()
   {
      super(1);
      setType(File.class);
      initComponent();
   }

   @Override
   public ColorEditor createEditor()
   {
      // Editable combos get a SwatchEditorBase and read-only ones a PanelEditorBase, both built
      // for the File type.
      if (isEditable())
      {
         return new SwatchEditorBase(this, this.getType());
      }
      return new PanelEditorBase(this, this.getType());
   }

   public FileFilter getFileFilter()
   {
      return fileFilter;
   }

   public void setFileFilter(FileFilter fileFilter)
   {
      this.fileFilter = fileFilter;
   }

   protected void applyFileFilter(JFileChooser chooser)
   {
      FileFilter ff = getFileFilter();
      // Without a filter, the chooser keeps whatever filter it already has.
      if (ff != null)
      {
         chooser.setFileFilter(ff);
      }
   }
}
