package core.diagram;

/**
 * Stand-in for the modelling engine's id pair of a reference (an inbound or outbound connector end) of a diagram element, which is not part of this program: its
 * vp id and id, equal when both are.
 */
public class RefId {
	private final String vpId;
	private final String id;

	public RefId(String vpId, String id) {
		this.vpId = vpId;
		this.id = id;
	}

	public String getVpId() { return vpId; }

	public String getId() { return id; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RefId)) return false;
		RefId other = (RefId) o;
		return java.util.Objects.equals(vpId, other.vpId) && java.util.Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(vpId, id); }
}
