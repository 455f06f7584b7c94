package core.importer;

/** How a project is imported into a target (a document, a store or a listener): its flags and the switches the importers set. */
public class ImportOptions {

	private Object target;
	private Object listener;
	private ImportFlags flags;
	private boolean interactive;
	private boolean notify;
	private boolean showDialog;
	private boolean showWarnings;
	private boolean timeLimit;
	private boolean[] contentScope = new boolean[2];
	private boolean[] eventOptions = new boolean[2];
	private boolean[] loadFlags = new boolean[2];
	private boolean[] loadMode = new boolean[2];
	private boolean[] loadOptions = new boolean[2];
	private boolean[] openFlags = new boolean[2];
	private boolean[] partial = new boolean[2];
	private boolean[] promptOptions = new boolean[2];
	private boolean[] merge = new boolean[2];
	private boolean[] showProgress = new boolean[2];

	public ImportOptions(Object target, Object listener) {
		this.target = target;
		this.listener = listener;
	}

	public Object getTarget() {
		return target;
	}

	public Object getListener() {
		return listener;
	}

	public ImportFlags getFlags() {
		return flags;
	}

	public void setFlags(ImportFlags flags) {
		this.flags = flags;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public boolean isShowWarnings() {
		return showWarnings;
	}

	public void setShowWarnings(boolean showWarnings) {
		this.showWarnings = showWarnings;
	}

	public boolean isTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(boolean timeLimit) {
		this.timeLimit = timeLimit;
	}

	/** Sets the two switches of contentScope. */
	public void setContentScope(boolean first, boolean second) {
		this.contentScope = new boolean[] { first, second };
	}

	public boolean[] getContentScope() {
		return contentScope.clone();
	}

	/** Sets the two switches of eventOptions. */
	public void setEventOptions(boolean first, boolean second) {
		this.eventOptions = new boolean[] { first, second };
	}

	public boolean[] getEventOptions() {
		return eventOptions.clone();
	}

	/** Sets the two switches of loadFlags. */
	public void setLoadFlags(boolean first, boolean second) {
		this.loadFlags = new boolean[] { first, second };
	}

	public boolean[] getLoadFlags() {
		return loadFlags.clone();
	}

	/** Sets the two switches of loadMode. */
	public void setLoadMode(boolean first, boolean second) {
		this.loadMode = new boolean[] { first, second };
	}

	public boolean[] getLoadMode() {
		return loadMode.clone();
	}

	/** Sets the two switches of loadOptions. */
	public void setLoadOptions(boolean first, boolean second) {
		this.loadOptions = new boolean[] { first, second };
	}

	public boolean[] getLoadOptions() {
		return loadOptions.clone();
	}

	/** Sets the two switches of openFlags. */
	public void setOpenFlags(boolean first, boolean second) {
		this.openFlags = new boolean[] { first, second };
	}

	public boolean[] getOpenFlags() {
		return openFlags.clone();
	}

	/** Sets the two switches of partial. */
	public void setPartial(boolean first, boolean second) {
		this.partial = new boolean[] { first, second };
	}

	public boolean[] getPartial() {
		return partial.clone();
	}

	/** Sets the two switches of promptOptions. */
	public void setPromptOptions(boolean first, boolean second) {
		this.promptOptions = new boolean[] { first, second };
	}

	public boolean[] getPromptOptions() {
		return promptOptions.clone();
	}

	/** Sets the two switches of merge. */
	public void setMerge(boolean first, boolean second) {
		this.merge = new boolean[] { first, second };
	}

	public boolean[] getMerge() {
		return merge.clone();
	}

	/** Sets the two switches of showProgress. */
	public void setShowProgress(boolean first, boolean second) {
		this.showProgress = new boolean[] { first, second };
	}

	public boolean[] getShowProgress() {
		return showProgress.clone();
	}

	public void setMerge(boolean merge) {
		setMerge(merge, this.merge[1]);
	}

	public void setShowProgress(boolean showProgress) {
		setShowProgress(showProgress, this.showProgress[1]);
	}

	public void setImportFlags(ImportFlags flags) {
		setFlags(flags);
	}

	public void setNotifyListeners(boolean notify) {
		setNotify(notify);
	}

}
