package com.vp.vpserver.server.diagram.rest;

/**
 * Carries one asset's old and new ids plus its extension, type, content type and size; every field
 * is fixed at construction and only read afterwards.
 */
public class ExportDiagramUtil$WebDiagramAssetIdData {
   private String oldAssetId;
   private String newAssetId;
   private String assetExtension;
   private String assetType;
   private String assetContentType;
   private long assetSize;
   final ExportDiagramUtil exportDiagramUtil;

   public ExportDiagramUtil$WebDiagramAssetIdData(ExportDiagramUtil exportDiagramUtil, String oldAssetId, String newAssetId, String assetExtension, String assetType, String contentType, long assetSize) {
      this.exportDiagramUtil = exportDiagramUtil;
      this.oldAssetId = oldAssetId;
      this.newAssetId = newAssetId;
      this.assetExtension = assetExtension;
      this.assetType = assetType;
      this.assetContentType = contentType;
      this.assetSize = assetSize;
   }

   public String getOldAssetId() {
      return this.oldAssetId;
   }

   public String getNewAssetId() {
      return this.newAssetId;
   }

   public String getAssetExtension() {
      return this.assetExtension;
   }

   public String getAssetType() {
      return this.assetType;
   }

   public String getAssetContentType() {
      return this.assetContentType;
   }

   public long getAssetSize() {
      return this.assetSize;
   }
}
