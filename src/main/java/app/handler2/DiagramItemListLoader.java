package app.handler2;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import shared.dto.ItemDto;

/**
 * Retrieves a list of items that was related to the specified diagram.
 */
public class DiagramItemListLoader extends JsonRequestHandler<String, ItemDto[]> {

	public DiagramItemListLoader() {
		super(String.class);
	}

	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param diagramId the diagram vp id
	 * @return the list of item added to the diagram.
	 */
	@Override
	protected ItemDto[] handle(UserSession sessionId, String diagramId) {
		return ServerCommFacade.getInstance().getRelatedItems(sessionId, diagramId);
	}
}
