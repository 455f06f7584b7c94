package app.renverio;

import com.vp.vpserver.server.publisher.model.SelriTiaPushMessage;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pelviria.NotifyCallback;

/**
 * Keeps track of the invitation mails being sent and reports failures
 * as push messages to the given refresh hash.
 */
class InviteEmailTracker implements NotifyCallback {
	private int requestCount = 0;
	private Map<Integer, String> usersById = new HashMap<Integer, String>();
	private List<String> failedEmails = new ArrayList<String>();
	private SelriTiaServerRefreshHash serverHash; 

	public InviteEmailTracker(SelriTiaServerRefreshHash serverHash) {
		this.serverHash = serverHash;
	}
	
	public synchronized void registerEmail(int userId, String email) {
		requestCount++;
		usersById.put(userId, email);
	}
	
	@Override
	public synchronized void onReadChanged(int recipientInfoId, boolean read) {
		String removedUser = usersById.remove(recipientInfoId);
		if (!read) failedEmails.add(removedUser);
	}
	
	@Override
	public synchronized void onError(int recipientInfoId, String technicalError) {
		// Add push message to client hash about this error
		String email = usersById.get(recipientInfoId);
		String description = "Failed to send SelriTia invitation email to "+email+".";
		SelriTiaPushMessage message = new SelriTiaPushMessage(description, technicalError);
		serverHash.addPushMessage(message);
		
	}
}
