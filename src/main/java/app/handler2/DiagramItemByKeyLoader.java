package app.handler2;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import shared.dto.ItemDto;

/**
 * Searches for ItemDto that matches the specified projectId and code.  
 */
public class DiagramItemByKeyLoader extends JsonRequestHandler<String[], ItemDto[]> {

	public DiagramItemByKeyLoader() {
		super(String[].class);
	}

	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session id
	 * @param key an array of three search values, the first being the projectId.
	 * @return the list of version found.
	 */
	@Override
	protected ItemDto[] handle(UserSession sessionId, String[] key) {
		return ServerCommFacade.getInstance().getFileVersions(sessionId, key[0], key[1], key[2]);
	}
	
}
