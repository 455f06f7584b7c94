package core.diagram;

/**
 * Stand-in for an outbound reference (connector end) of a diagram element in the modelling engine,
 * which is not part of this program: a holder of its id and vp id.
 */
public class OutboundRef {
	private final String id;
	private final String vpId;

	public OutboundRef(String id, String vpId) {
		this.id = id;
		this.vpId = vpId;
	}

	public String getId() { return id; }

	public String getVpId() { return vpId; }
}
