package core.resolve;

/**
 * A project referenced by another project of a given organization: the reference plus that
 * organization's id.
 */
public class OrgProjectReference extends ProjectReference {
	private final int orgId;

	public OrgProjectReference(String projectId, String filePath, int orgId) {
		super(projectId, filePath);
		this.orgId = orgId;
	}

	public int getOrgId() {
		return orgId;
	}
}
