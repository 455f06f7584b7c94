/*
 * Runnable that calls rotateLogFile on its config; InstanceConfig schedules it daily.
 */
package app.diskusage;

class LogRotationTask implements Runnable {
	final InstanceConfig config;
	
	LogRotationTask(InstanceConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		config.rotateLogFile();
	}
}
