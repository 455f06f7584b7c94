package core.process;

/** A program that can be run, and its process once started. */
public interface RunningProcess {

	/** Runs the program; wait tells whether the call returns only at its end. */
	void execute(boolean wait) throws Exception;

	Process getProcess();
}
