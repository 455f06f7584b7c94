package app.task;

/**
 * Where a task generated from a PERT chart comes from: the chart's diagram, its task shape and the
 * map holding it.
 */
public class PertTaskInfo {
	private final String pertDiagramId;
	private final String pertTaskId;
	private final Integer mapId;

	public PertTaskInfo(String pertDiagramId, String pertTaskId, Integer mapId) {
		this.pertDiagramId = pertDiagramId;
		this.pertTaskId = pertTaskId;
		this.mapId = mapId;
	}

	public String getPertDiagramId() {
		return pertDiagramId;
	}

	public String getPertTaskId() {
		return pertTaskId;
	}

	public Integer getMapId() {
		return mapId;
	}
}
