/*
 * Holds twenty-one independent on/off switches for one project import, each read and written
 * through a plain getter and setter with no checks and no links between them. An ImportOptions
 * carries one of these through setFlags or setImportFlags, so importers read the switches there.
 * Nothing is copied or frozen, so a change made after handing the object over is seen by whoever
 * holds it.
 */
package core.importer;

/** What a project import reads and how: each switch the importers set. */
public class ImportFlags {

	/**
	 * Every switch starts false, as Java gives a boolean field, so a new object is the all-off
	 * setting until a setter turns a switch on.
	 */
	private boolean autoSave;
	private boolean headless;
	private boolean importArchiveModels;
	private boolean importAsIs;
	private boolean importSpecAndCondition;
	/**
	 * loadHistory and readHistory are separate fields; setting one leaves the other as it was.
	 */
	private boolean loadHistory;
	private boolean loadImages;
	private boolean loadModels;
	private boolean lockEnabled;
	private boolean overwrite;
	private boolean readAttachments;
	private boolean readDiagrams;
	private boolean readHistory;
	/**
	 * readOnly and lockEnabled are kept apart too: no setter here changes one when the other is
	 * set.
	 */
	private boolean readOnly;
	private boolean relocateParentViews;
	private boolean resolveReferences;
	/**
	 * This is a single switch, distinct from the two-switch showProgress array of ImportOptions;
	 * setting either one leaves the other unchanged.
	 */
	private boolean showProgress;
	/**
	 * Both setStrict and setStrictMode write this field, so isStrict reports whichever of them was
	 * called last.
	 */
	private boolean strict;
	private boolean upgrade;
	private boolean usePrivateModel;
	private boolean validate;

	public boolean isAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	public boolean isHeadless() {
		return headless;
	}

	public void setHeadless(boolean headless) {
		this.headless = headless;
	}

	public boolean isImportArchiveModels() {
		return importArchiveModels;
	}

	public void setImportArchiveModels(boolean importArchiveModels) {
		this.importArchiveModels = importArchiveModels;
	}

	public boolean isImportAsIs() {
		return importAsIs;
	}

	public void setImportAsIs(boolean importAsIs) {
		this.importAsIs = importAsIs;
	}

	public boolean isImportSpecAndCondition() {
		return importSpecAndCondition;
	}

	public void setImportSpecAndCondition(boolean importSpecAndCondition) {
		this.importSpecAndCondition = importSpecAndCondition;
	}

	public boolean isLoadHistory() {
		return loadHistory;
	}

	public void setLoadHistory(boolean loadHistory) {
		this.loadHistory = loadHistory;
	}

	public boolean isLoadImages() {
		return loadImages;
	}

	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}

	public boolean isLoadModels() {
		return loadModels;
	}

	public void setLoadModels(boolean loadModels) {
		this.loadModels = loadModels;
	}

	public boolean isLockEnabled() {
		return lockEnabled;
	}

	public void setLockEnabled(boolean lockEnabled) {
		this.lockEnabled = lockEnabled;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean isReadAttachments() {
		return readAttachments;
	}

	public void setReadAttachments(boolean readAttachments) {
		this.readAttachments = readAttachments;
	}

	public boolean isReadDiagrams() {
		return readDiagrams;
	}

	public void setReadDiagrams(boolean readDiagrams) {
		this.readDiagrams = readDiagrams;
	}

	public boolean isReadHistory() {
		return readHistory;
	}

	public void setReadHistory(boolean readHistory) {
		this.readHistory = readHistory;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isRelocateParentViews() {
		return relocateParentViews;
	}

	public void setRelocateParentViews(boolean relocateParentViews) {
		this.relocateParentViews = relocateParentViews;
	}

	public boolean isResolveReferences() {
		return resolveReferences;
	}

	public void setResolveReferences(boolean resolveReferences) {
		this.resolveReferences = resolveReferences;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public boolean isUpgrade() {
		return upgrade;
	}

	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}

	public boolean isUsePrivateModel() {
		return usePrivateModel;
	}

	public void setUsePrivateModel(boolean usePrivateModel) {
		this.usePrivateModel = usePrivateModel;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	/**
	 * Same effect as setStrict, for callers that use this name; setStrictMode(true) followed by
	 * setStrict(false) leaves isStrict false.
	 */
	public void setStrictMode(boolean strict) {
		setStrict(strict);
	}

}
