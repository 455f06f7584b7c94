package app.org;

import java.util.UUID;

import v.AppLog.IdGenerator;

/**
 * The new identity a copied model gets (DiagramModelCopier, ModelRegistry): its id and vp id, the
 * new id of the diagram it belongs to, and the name and model type a model built afresh takes. An
 * entry made without ids gets a fresh pair; its vp id is written only where the source has one.
 */
public class ProjectInfo {
	private final String id;
	private final String vpId;
	private final String diagramId;
	private final String name;
	private final String modelType;
	private final boolean assignVpId;

	public ProjectInfo() {
		this.id = UUID.randomUUID().toString();
		this.vpId = IdGenerator.generateVpId();
		this.diagramId = null;
		this.name = null;
		this.modelType = null;
		this.assignVpId = false;
	}

	public ProjectInfo(String id, String vpId) {
		this(id, vpId, null, null, null);
	}

	public ProjectInfo(String id, String vpId, String diagramId, String name, String modelType) {
		this.id = id;
		this.vpId = vpId;
		this.diagramId = diagramId;
		this.name = name;
		this.modelType = modelType;
		this.assignVpId = vpId != null;
	}

	public String getId() { return id; }

	public String getVpId() { return vpId; }

	public String getDiagramId() { return diagramId; }

	public String getName() { return name; }

	public String getModelType() { return modelType; }

	public boolean shouldAssignVpId() { return assignVpId; }
}
