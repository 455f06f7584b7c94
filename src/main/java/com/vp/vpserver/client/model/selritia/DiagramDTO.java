package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Serializable carrier for one diagram. All fields start as null, 0 or false until a setter runs,
 * and no setter checks its input.
 */
public class DiagramDTO implements Serializable {

	private int _id;
	private String _name;
	private String _projectTwId;
	/**
	 * The array fields hold whatever array the caller passed, with no copy. A later change to that
	 * array shows through the getter.
	 */
	private TopicSummaryDTO[] _topics;
	private DiagramImageDTO _diagramImage;
	/**
	 * This is a primitive int, so an unset revision reads as 0, not null.
	 */
	private int _projectRevision;
	private String _type;
	private AuthorLookupDTO[] _diagramMembers;
	private ShapeDTO[] _shapes;
	private ConnectorDTO[] _connectors;
	private boolean _followed;
	/**
	 * Null when unset. Nothing here ties it to the value of _type.
	 */
	private DecisionTableModelDTO _decisionTableModel;
	
	/**
	 * Holds a short code. No range is checked, so any short value is accepted.
	 */
	private short _shareLayerOption;
	/**
	 * Layer ids are kept apart from _layers. Nothing keeps the two arrays in step or of equal
	 * length.
	 */
	private String[] _layerIds;
	/**
	 * Primitive long, so an unset value reads as 0 rather than null, unlike DiagramSummaryDTO.
	 */
	private long _lastModified;
	
	private LayerDTO[] _layers;

	/**
	 * Construct.
	 */
	public DiagramDTO() {
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return _id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this._id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this._name = name;
	}

	/**
	 * @return the projectTwId
	 */
	public String getProjectTwId() {
		return _projectTwId;
	}

	/**
	 * @param projectTwId the projectTwId to set
	 */
	public void setProjectTwId(String projectTwId) {
		this._projectTwId = projectTwId;
	}

	/**
	 * @return the topics
	 */
	public TopicSummaryDTO[] getTopics() {
		return _topics;
	}

	/**
	 * @param topics the topics to set
	 */
	public void setTopics(TopicSummaryDTO[] topics) {
		this._topics = topics;
	}

	/**
	 * @return the diagramImage
	 */
	public DiagramImageDTO getDiagramImage() {
		return _diagramImage;
	}

	/**
	 * @param diagramImage the diagramImage to set
	 */
	public void setDiagramImage(DiagramImageDTO diagramImage) {
		this._diagramImage = diagramImage;
	}

	/**
	 * @return the projectRevision
	 */
	public int getProjectRevision() {
		return _projectRevision;
	}

	/**
	 * @param projectRevision the projectRevision to set
	 */
	public void setProjectRevision(int projectRevision) {
		this._projectRevision = projectRevision;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return _type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this._type = type;
	}

	/**
	 * @return the diagramMembers
	 */
	public AuthorLookupDTO[] getDiagramMembers() {
		return _diagramMembers;
	}

	/**
	 * @param diagramMembers the diagramMembers to set
	 */
	public void setDiagramMembers(AuthorLookupDTO[] diagramMembers) {
		this._diagramMembers = diagramMembers;
	}

	/**
	 * @return the shapes
	 */
	public ShapeDTO[] getShapes() {
		return _shapes;
	}

	/**
	 * @param shapes the shapes to set
	 */
	public void setShapes(ShapeDTO[] shapes) {
		this._shapes = shapes;
	}

	/**
	 * @return the connectors
	 */
	public ConnectorDTO[] getConnectors() {
		return _connectors;
	}

	/**
	 * @param connectors the connectors to set
	 */
	public void setConnectors(ConnectorDTO[] connectors) {
		this._connectors = connectors;
	}

	/**
	 * @return the followed
	 */
	public boolean isFollowed() {
		return _followed;
	}

	/**
	 * @param followed the followed to set
	 */
	public void setFollowed(boolean followed) {
		this._followed = followed;
	}

	/**
	 * @return the decisionTableModel
	 */
	public DecisionTableModelDTO getDecisionTableModel() {
		return _decisionTableModel;
	}

	/**
	 * @param decisionTableModel the decisionTableModel to set
	 */
	public void setDecisionTableModel(DecisionTableModelDTO decisionTableModel) {
		this._decisionTableModel = decisionTableModel;
	}

	/**
	 * @return the shareLayerOption
	 */
	public short getShareLayerOption() {
		return _shareLayerOption;
	}

	/**
	 * @param shareLayerOption the shareLayerOption to set
	 */
	public void setShareLayerOption(short shareLayerOption) {
		this._shareLayerOption = shareLayerOption;
	}

	/**
	 * @return the layerIds
	 */
	public String[] getLayerIds() {
		return _layerIds;
	}

	/**
	 * @param layerIds the layerIds to set
	 */
	public void setLayerIds(String[] layerIds) {
		this._layerIds = layerIds;
	}

	/**
	 * @return the lastModified
	 */
	public long getLastModified() {
		return _lastModified;
	}

	/**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(long lastModified) {
		this._lastModified = lastModified;
	}

	/**
	 * @return the layers
	 */
	public LayerDTO[] getLayers() {
		return _layers;
	}

	/**
	 * @param layers the layers to set
	 */
	public void setLayers(LayerDTO[] layers) {
		this._layers = layers;
	}

	

}
