/*
 * Exposes a property entry as TableInfo by forwarding each getter to the wrapped entry, which is
 * read on every call rather than copied.
 */
package db.metadata;

import app.model.DiffPropertyEntry;

class TableInfoAdapter implements TableInfo {
   /**
    * The adapter stores no values of its own; all six getters read this entry on each call.
    */
   private final DiffPropertyEntry info;

   public TableInfoAdapter(DiffPropertyEntry info) {
      this.info = info;
   }

   @Override
   public String getName() {
      return this.info.getName();
   }

   @Override
   public String getLabel() {
      return this.info.getLabel();
   }

   @Override
   public String getType() {
      return this.info.getType();
   }

   @Override
   public String getDisplayName() {
      return this.info.getDisplayName();
   }

   @Override
   public String getSource() {
      return this.info.getSource();
   }

   @Override
   public String getQualifiedName() {
      return this.info.getQualifiedName();
   }
}
