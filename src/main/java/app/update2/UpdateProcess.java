/*
 * Runs one installer process and waits for it, following a line protocol on its output that can
 * chain further installer launches. runAndWait calls createProcess and then blocks on this object
 * until notifyWaiters sets the notified flag. Output lines prefixed with [execute_next] can mark
 * success, announce the next installer jar, supply its arguments up to an end marker, or ask for
 * shutdown. The end marker runs the next step synchronously inside onOutput, with this object as
 * its parent. Notification and the shutdown flag pass from a step up through all its parents.
 */
package app.update2;

import java.io.File;
import java.io.PrintStream;

import v.AppLog.ErrorLogger;
import core.process.RunningProcess;
import core.process.OutputListener;

abstract class UpdateProcess implements OutputListener {

    private final boolean bpva;
    private final String version;
    private final String directory;
    private final boolean forceInitialization;
    private final String updateLogDestination;
    private boolean finished = false;
    /**
     * The pending next step, set by an execute next line and cleared once it has run.
     */
    ExecuteNextUpdate nextStep = null;
    private UpdateProcess parent = null;
    private RunningProcess process;
    private boolean running = false;
    private boolean shutdown = false;
    /**
     * Never reset once set, so a second runAndWait on the same object returns right after creating
     * its process.
     */
    private boolean notified = false;

    public UpdateProcess(boolean bpva, String version, String directory, boolean forceInitialization, String updateLogDestination) {
        this.bpva = bpva;
        this.version = version;
        this.directory = directory;
        this.forceInitialization = forceInitialization;
        this.updateLogDestination = updateLogDestination;
    }

    protected final boolean isForceInitialization() {
        return forceInitialization;
    }

    protected final String getUpdateLogDestination() {
        return updateLogDestination;
    }

    protected void setParent(UpdateProcess parent) {
        this.parent = parent;
    }

    protected boolean isBpva() {
        return bpva;
    }

    protected String getVersion() {
        return version;
    }

    protected String getDirectory() {
        return directory;
    }

    protected final boolean isRunning() {
        return running;
    }

    /**
     * True when this step saw "has update;" or when a finished next step succeeded; while a next
     * step is pending, the answer comes from that step.
     */
    public boolean isSuccessful() {
        if (finished) {
            return true;
        }
        if (nextStep != null) {
            return nextStep.isSuccessful();
        }
        return false;
    }

    public final void runAndWait() {
        // Called before taking the lock; if it already called notifyWaiters, notified is true and
        // the loop below does not wait.
        process = createProcess();
        try {
            // running is true while waiting; onOutput ignores argument lines for a step that
            // is already running.
            synchronized (this) {
                running = true;
                // Looping on the flag means a notification that arrives before wait is not missed,
                // and spurious wakeups are absorbed.
                while (!notified) {
                    wait();
                }
                running = false;
            }
        } catch (Exception e) {
            ErrorLogger.info(e);
        }
        running = false;
    }

    protected abstract RunningProcess createProcess();

    // Handles the installer's "[execute_next]" protocol lines
    @Override
    public final void onOutput(String line) {
        ErrorLogger.info("[update execute next] " + line);
        if (line == null || !line.startsWith("[execute_next]")) {
            return;
        }
        line = line.substring("[execute_next]".length());
        if (line.equals("has update;")) {
            finished = true;
        } else if (line.startsWith("execute next:")) {
            final File next = new File(line.substring("execute next:".length()));
            nextStep = new ExecuteNextUpdate(isBpva(), getVersion(), getDirectory(), next, forceInitialization, updateLogDestination);
        } else if (nextStep != null && !nextStep.isRunning()) {
            if (line.equals("end args;")) {
                nextStep.setParent(this);
                nextStep.runAndWait();
                // A success already recorded by "has update;" is kept; otherwise the next step's
                // result decides.
                if (!finished) {
                    finished = nextStep.isSuccessful();
                }
                nextStep = null;
            } else {
                nextStep.addArgument(line);
            }
        } else if (line.equals("shutdown;")) {
            if (process != null) {
                // Writes the bare prefix to the installer's standard input as a reply before the
                // waiters are released.
                PrintStream out = new PrintStream(process.getProcess().getOutputStream());
                out.println("[execute_next]");
                out.flush();
            }
            setShutdown(true);
            notifyWaiters();
        }
    }

    @Override
    public final void onError(String line) {
        ErrorLogger.info("[update execute next] [error] " + line);
    }

    void notifyWaiters() {
        try {
            synchronized (this) {
                notified = true;
                notifyAll();
            }
        } catch (Exception e) {
            ErrorLogger.info(e);
        }
        // Releasing the parent as well lets a shutdown deep in a chain end every enclosing
        // runAndWait.
        if (parent != null) {
            parent.notifyWaiters();
        }
    }

    private void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
        if (parent != null) {
            parent.setShutdown(shutdown);
        }
    }

    public boolean isShutdown() {
        return shutdown;
    }

}
