package com.vp.vpserver.server.diagram.rest;

/**
 * Both flags default to false. The getIs and setIs names follow a naming convention that
 * serializers may rely on.
 */
class WDAssetResource$UploadFolderParams {
    private boolean forcePrivate = false;
    private boolean showBranding = false;

    public WDAssetResource$UploadFolderParams() {
    }

    public WDAssetResource$UploadFolderParams(boolean aForcePrivate, boolean aShowBranding) {
      forcePrivate = aForcePrivate;
      showBranding = aShowBranding;
    }

    public boolean getIsForcePrivate() {
      return forcePrivate;
    }

    public void setIsForcePrivate(boolean aIsForcePrivate) {
      forcePrivate = aIsForcePrivate;
    }

    public boolean getIsShowBranding() {
      return showBranding;
    }

    public void setIsShowBranding(boolean aIsShowBranding) {
      showBranding = aIsShowBranding;
    }

  }
