/*
 * Mutable bean holding three boolean flags: asset loaded, image status and overall status. Each is
 * false until its setter is called, and no logic links them.
 */
package com.vp.vpserver.server.diagram.rest;

public class FlipbookPageStatus {
   private boolean assetLoaded;
   private boolean imageStatus;
   private boolean status;

   public FlipbookPageStatus() {
   }

   public void setAssetLoaded(boolean assetLoaded) {
      this.assetLoaded = assetLoaded;
   }

   public boolean isAssetLoaded() {
      return this.assetLoaded;
   }

   public void setImageStatus(boolean imageStatus) {
      this.imageStatus = imageStatus;
   }

   public boolean isImageStatus() {
      return this.imageStatus;
   }

   public void setStatus(boolean status) {
      this.status = status;
   }

   public boolean isStatus() {
      return this.status;
   }
}
