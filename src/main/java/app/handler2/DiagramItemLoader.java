package app.handler2;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import shared.dto.ItemDto;

/**
 * Search/ find pattern TW Item name in a project.
 */
public class DiagramItemLoader extends JsonRequestHandler<String[], ItemDto[]> {

	public DiagramItemLoader() {
		super(String[].class);
	}

	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param s param
	 * @return the item dto.
	 */
	@Override
	protected ItemDto[] handle(UserSession sessionId, String[] s) {
		String projectId = s[0];
		String text = s[1];
		
		return ServerCommFacade.getInstance().getFolderItems(sessionId, projectId, text);
	}
}
