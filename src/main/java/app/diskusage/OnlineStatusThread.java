/*
 * Waits one second, then stores cloud central's fetchVPOnlineVersion result in the owner's
 * onlineUrl; until then, or if that fails, getOnlineUrl returns null.
 */
package app.diskusage;

import v.AppLog.ErrorLogger;

class OnlineStatusThread extends Thread {
	final InstanceManager owner;
	
	OnlineStatusThread(InstanceManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			sleep(1000L);
			owner.onlineUrl = CloudCentralClient.getInstance().fetchVPOnlineVersion();
			ErrorLogger.log("VP Online: " + owner.onlineUrl);
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}
	}
}
