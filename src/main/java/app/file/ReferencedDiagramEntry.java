/*
 * A value object for one diagram reference row. id is -1 for entries not yet stored. equals
 * ignores id, so stored entries and pending entries with the same fields match.
 */
package app.file;

class ReferencedDiagramEntry {
	String compositeVpId, compositePropertyName, diagramVpId, stateId;
	int id;
	
	public ReferencedDiagramEntry(String compositeVpId, String compositePropertyName, String diagramVpId, String stateId) {
		this(-1, compositeVpId, compositePropertyName, diagramVpId, stateId);
	}
	
	public ReferencedDiagramEntry(int id, String compositeVpId,
			String compositePropertyName, String diagramVpId, String stateId) {
		this.id = id;
		this.compositeVpId = compositeVpId;
		this.compositePropertyName = compositePropertyName;
		this.diagramVpId = diagramVpId;
		this.stateId = stateId;
	}

	@Override
	public int hashCode() {
		// A null composite id is treated as empty in both hashCode and equals. stateId is left out
		// of the hash, so entries that differ only in state land in the same bucket, while equal
		// entries still hash alike.
		String cvi = compositeVpId == null ? "" : compositeVpId; 
		return  (cvi + "_" + compositePropertyName + "_" + diagramVpId).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof ReferencedDiagramEntry) {
			ReferencedDiagramEntry e2 = (ReferencedDiagramEntry)o;
			// compositePropertyName and diagramVpId are expected to be non-null, since equals
			// calls methods on them directly.
			return ((compositeVpId == null ? "" : compositeVpId).equals(e2.compositeVpId == null ? "" : e2.compositeVpId))
				&& compositePropertyName.equals(e2.compositePropertyName)
				&& diagramVpId.equals(e2.diagramVpId)
				&& (stateId == null ? e2.stateId == null : stateId.equals(e2.stateId));
		}
		return false;
	}
	
}
