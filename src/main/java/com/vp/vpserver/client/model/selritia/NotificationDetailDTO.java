package com.vp.vpserver.client.model.selritia;

import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;

import java.io.Serializable;

/**
 * Bundles one notification with its related detail. Any of the parts may be null when they do not
 * apply.
 */
public class NotificationDetailDTO implements Serializable {

	private NotificationDTO _notification;
	/**
	 * Arrays are held by reference. The getter returns the same array the setter received.
	 */
	private TopicContentDTO[] _contents;
	private TopicReplyDTO[] _replies;
	
	private DocumentationDTO _documentation;
	/**
	 * The array may mix ReferenceDTO subtypes.
	 */
	private ReferenceDTO[] _references;
	
	private ProcedureDTO _procedure;

	/**
	 * The only type here taken from the foe subpackage.
	 */
	private FlowOfEventDTO _flowOfEvent;
	
	private RequirementDTO[] _requirements;
	
	/**
	 * Nothing links these entries to the notification's compositeId.
	 */
	private CompositeDetailDTO[] _compositeDetails;
	
	private TaggedValueDTO[] _taggedValues;
	
	public NotificationDetailDTO() {
	}

	/**
	 * @return the notification
	 */
	public NotificationDTO getNotification() {
		return _notification;
	}

	/**
	 * @param notification the notification to set
	 */
	public void setNotification(NotificationDTO notification) {
		this._notification = notification;
	}

	/**
	 * @return the contents
	 */
	public TopicContentDTO[] getContents() {
		return _contents;
	}

	/**
	 * @param contents the contents to set
	 */
	public void setContents(TopicContentDTO[] contents) {
		this._contents = contents;
	}

	/**
	 * @return the replies
	 */
	public TopicReplyDTO[] getReplies() {
		return _replies;
	}

	/**
	 * @param replies the replies to set
	 */
	public void setReplies(TopicReplyDTO[] replies) {
		this._replies = replies;
	}

	/**
	 * @return the documentation
	 */
	public DocumentationDTO getDocumentation() {
		return _documentation;
	}

	/**
	 * @param documentation the documentation to set
	 */
	public void setDocumentation(DocumentationDTO documentation) {
		this._documentation = documentation;
	}

	/**
	 * @return the references
	 */
	public ReferenceDTO[] getReferences() {
		return _references;
	}

	/**
	 * @param references the references to set
	 */
	public void setReferences(ReferenceDTO[] references) {
		this._references = references;
	}

	/**
	 * @return the procedure
	 */
	public ProcedureDTO getProcedure() {
		return _procedure;
	}

	/**
	 * @param procedure the procedure to set
	 */
	public void setProcedure(ProcedureDTO procedure) {
		this._procedure = procedure;
	}

	/**
	 * @return the flowOfEvent
	 */
	public FlowOfEventDTO getFlowOfEvent() {
		return _flowOfEvent;
	}

	/**
	 * @param flowOfEvent the flowOfEvent to set
	 */
	public void setFlowOfEvent(FlowOfEventDTO flowOfEvent) {
		this._flowOfEvent = flowOfEvent;
	}

	/**
	 * @return the requirements
	 */
	public RequirementDTO[] getRequirements() {
		return _requirements;
	}

	/**
	 * @param requirements the requirements to set
	 */
	public void setRequirements(RequirementDTO[] requirements) {
		this._requirements = requirements;
	}

	/**
	 * @return the compositeDetails
	 */
	public CompositeDetailDTO[] getCompositeDetails() {
		return _compositeDetails;
	}

	/**
	 * @param compositeDetails the compositeDetails to set
	 */
	public void setCompositeDetails(CompositeDetailDTO[] compositeDetails) {
		this._compositeDetails = compositeDetails;
	}

	/**
	 * @return the taggedValues
	 */
	public TaggedValueDTO[] getTaggedValues() {
		return _taggedValues;
	}

	/**
	 * @param taggedValues the taggedValues to set
	 */
	public void setTaggedValues(TaggedValueDTO[] taggedValues) {
		this._taggedValues = taggedValues;
	}

	
}
