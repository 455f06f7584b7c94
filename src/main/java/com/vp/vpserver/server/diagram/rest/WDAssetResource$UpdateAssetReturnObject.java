package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebAsset;

/**
 * Read-only view that delegates to the WebAsset. Every getter throws NullPointerException until
 * setAsset is called.
 */
public class WDAssetResource$UpdateAssetReturnObject {

        private WebAsset asset;

        public void setAsset(WebAsset asset) {
            this.asset = asset;
        }

        public String getName() {
            return asset.getName();
        }

        public long getLastModified() {
            return asset.getLastModified();
        }

        public String getType() {
            return asset.getType();
        }
        
        public String getSource() {
            return asset.getSource();
        }
        
        public String getSourceId() {
            return asset.getSourceId();
        }
        
        public String getContentType() {
        	return asset.getContentType();
        }

        /**
         * The document, presentation and spreadsheet checks are all derived from the content type,
         * not stored separately.
         */
        public boolean isDocument() {
            return WDAssetResource.isDocument(asset.getContentType());
        }

        public boolean isPresentation() {
        	return WDAssetResource.isPresentation(asset.getContentType());
        }

        public boolean isSpreadsheet() {
        	return WDAssetResource.isSpreadsheet(asset.getContentType());
        }

    }
