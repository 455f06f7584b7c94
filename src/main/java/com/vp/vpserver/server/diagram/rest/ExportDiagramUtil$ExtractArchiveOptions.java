package com.vp.vpserver.server.diagram.rest;

public class ExportDiagramUtil$ExtractArchiveOptions {
   private final boolean useNewId;
   private final boolean importEnabled;
   private final String newDiagramName;
   private String namespace;
   private Boolean isPublic;

   public ExportDiagramUtil$ExtractArchiveOptions(boolean useNewId, boolean importEnabled, String newDiagramName) {
      this.useNewId = useNewId;
      this.importEnabled = importEnabled;
      this.newDiagramName = newDiagramName;
   }

   public boolean isUseNewId() {
      return this.useNewId;
   }

   private boolean isImportEnabled() {
      return this.importEnabled;
   }

   private String getFixedDiagramName() {
      return this.newDiagramName;
   }

   /**
    * With import disabled the old name is kept; otherwise a fixed name wins, else the old name
    * gets a suffix, e.g. "Flow" becomes "Flow_imported".
    */
   public String getNewDiagramName(String oldDiagramName) {
      if (!this.isImportEnabled()) {
         return oldDiagramName;
      } else {
         String fixedDiagramName = this.getFixedDiagramName();
         return fixedDiagramName != null ? fixedDiagramName : oldDiagramName + "_imported";
      }
   }

   /**
    * Joins the parts with single slashes after trimming one leading and one trailing slash from
    * each; null and empty parts are skipped, e.g. {"/a/", "b"} becomes "a/b".
    */
   public void setNamespace(String[] namespace) {
      StringBuffer sb = new StringBuffer();
      if (namespace != null) {
         String[] parts = namespace;
         int count = namespace.length;

         for(int i = 0; i < count; ++i) {
            String ns = parts[i];
            if (ns != null) {
               if (ns.startsWith("/")) {
                  ns = ns.substring(1);
               }

               if (ns.endsWith("/")) {
                  ns = ns.substring(0, ns.length() - 1);
               }

               if (ns.length() != 0) {
                  if (sb.length() > 0) {
                     sb.append("/");
                  }

                  sb.append(ns);
               }
            }
         }
      }

      // An empty result is stored as null, so callers only ever see null or a non-empty path.
      if (sb.length() > 0) {
         this.namespace = sb.toString();
      } else {
         this.namespace = null;
      }

   }

   public String getNamespace() {
      return this.namespace;
   }

   public void setIsPublic(Boolean isPublic) {
      this.isPublic = isPublic;
   }

   public Boolean getIsPublic() {
      return this.isPublic;
   }
}
