/*
 * Base for combo hosts that edit File values. The constructor passes 1 to the superclass and fixes
 * the type to File, and an optional FileFilter is stored for subclasses to apply to a
 * JFileChooser.
 */
package app.color;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public abstract class FileChooserEditorBase extends ComboHost
{
   private FileFilter fileFilter;

   public FileChooserEditorBase()
   {
      super(1);
      setType(File.class);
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
      // A null filter leaves the chooser's current filter unchanged.
      if (ff != null)
      {
         chooser.setFileFilter(ff);
      }
   }

}
