package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

 /**
  * Pairs an asset DTO with its raw bytes. The array is held by reference, not copied.
  */
 class WDAssetResource$UrlToAssetDTO {
        public final WDAssetDTO dto;
        public final byte[] content;
        public WDAssetResource$UrlToAssetDTO (WDAssetDTO dto, byte[] content) {
            this.dto = dto;
            this.content = content;
        }
    }
