package com.vp.vpserver.shared.webdiagram;

public class WDData2SelritiaDTO implements java.io.Serializable {
	private String branchTwId;
	private WDDiagram2SelritiaDTO[] diagrams;

	public String getBranchTwId() {
		return branchTwId;
	}

	public void setBranchTwId(String branchTwId) {
		this.branchTwId = branchTwId;
	}

	public WDDiagram2SelritiaDTO[] getDiagrams() {
		return diagrams;
	}

	public void setDiagrams(WDDiagram2SelritiaDTO[] diagrams) {
		this.diagrams = diagrams;
	}

	/**
	 * Lookups over the requested diagrams, which are named by their vpId.
	 */
	public static class Util {
		/**
		 * The vpIds of the requested diagrams; empty when there are none.
		 */
		public static String[] toDiagramIds(WDData2SelritiaDTO dto) {
			WDDiagram2SelritiaDTO[] diagrams = dto.getDiagrams();
			if (diagrams == null) {
				return new String[0];
			}
			String[] ids = new String[diagrams.length];
			for (int i = 0; i < diagrams.length; i++) {
				ids[i] = diagrams[i].getDiagramId();
			}
			return ids;
		}

		/**
		 * The requested diagram of this vpId, or null.
		 */
		public static WDDiagram2SelritiaDTO getDiagram(WDData2SelritiaDTO dto, String vpId) {
			if (dto.getDiagrams() != null) {
				for (WDDiagram2SelritiaDTO diagram : dto.getDiagrams()) {
					if (vpId != null && vpId.equals(diagram.getDiagramId())) {
						return diagram;
					}
				}
			}
			return null;
		}
	}
}
