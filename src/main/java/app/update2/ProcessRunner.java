/*
 * Thread that runs one installer process to completion and then releases the waiting
 * UpdateProcess; failures during execution are logged, not thrown.
 */
package app.update2;

import v.AppLog.ErrorLogger;
import core.process.RunningProcess;

public class ProcessRunner extends Thread {

    private final UpdateProcess process;
    private final RunningProcess launcher;

    public ProcessRunner(UpdateProcess process, RunningProcess launcher) {
        this.process = process;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            launcher.execute(true);
        } catch (Throwable t) {
            ErrorLogger.info(">>> Failed to execute update process: " + process);
            ErrorLogger.info(t);
        }
        // If the output announced a follow-up step that has not yet been run and cleared, the
        // waiter is not woken here.
        if (process.nextStep == null) {
            process.notifyWaiters();
        }
    }

}
