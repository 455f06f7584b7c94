package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;

import java.util.LinkedHashMap;

/**
 * Holder filled in by the caller; both fields are created once and the getters return the live
 * objects for mutation.
 */
public class ExportDiagramUtil$ExtractArchiveResult {
   private final WDDiagramDetailDTO diagramDetailDTO = new WDDiagramDetailDTO();
   /**
    * LinkedHashMap keeps the insertion order of asset URL mappings.
    */
   private final LinkedHashMap<String, String> assetUrlMapping = new LinkedHashMap();

   public WDDiagramDetailDTO getDiagramDetailDTO() {
      return this.diagramDetailDTO;
   }

   public LinkedHashMap<String, String> getAssetUrlMapping() {
      return this.assetUrlMapping;
   }
}
