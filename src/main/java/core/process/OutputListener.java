package core.process;

/** Receives a started program's output, one line at a time. */
public interface OutputListener {

	void onOutput(String line);

	void onError(String line);
}
