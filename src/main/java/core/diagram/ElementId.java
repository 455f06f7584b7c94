package core.diagram;

/**
 * Stand-in for the modelling engine's id pair of a diagram element, which is not part of this program: its
 * vp id and id, equal when both are.
 */
public class ElementId {
	private final String vpId;
	private final String id;

	public ElementId(String vpId, String id) {
		this.vpId = vpId;
		this.id = id;
	}

	public String getVpId() { return vpId; }

	public String getId() { return id; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ElementId)) return false;
		ElementId other = (ElementId) o;
		return java.util.Objects.equals(vpId, other.vpId) && java.util.Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(vpId, id); }
}
