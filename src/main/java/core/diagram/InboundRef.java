package core.diagram;

/**
 * Stand-in for an inbound reference (connector end) of a diagram element in the modelling engine,
 * which is not part of this program: a holder of its id and vp id.
 */
public class InboundRef {
	private final String id;
	private final String vpId;

	public InboundRef(String id, String vpId) {
		this.id = id;
		this.vpId = vpId;
	}

	public String getId() { return id; }

	public String getVpId() { return vpId; }
}
