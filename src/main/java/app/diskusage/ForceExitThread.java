/*
 * Thread that waits one minute, then ends the JVM with status 0; an interrupt is logged and the
 * exit follows at once.
 */
package app.diskusage;

import v.AppLog.ErrorLogger;

class ForceExitThread extends Thread {
	final InstanceManager owner;
	
	ForceExitThread(InstanceManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			sleep(1 * 60 * 1000L);
			ErrorLogger.log("force exit tomcat");
		} catch (InterruptedException e) {
			ErrorLogger.error(e);
		}
		System.exit(0);
	}
}
