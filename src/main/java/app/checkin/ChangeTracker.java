/*
 * Collects the pieces of a check-in request in five lists: entry ids, excluded ids, tags, messages
 * and encoded entry paths. The ids, excludes and tags lists refuse duplicates, while messages and
 * paths keep every add in call order. Each array getter returns null, not an empty array, when its
 * list is empty. clearAll empties all five lists so one tracker can serve the next request.
 */
package app.checkin;

import java.util.ArrayList;
import java.util.Iterator;

import core.model.ProjectEntry;
import core.model.ProjectNode;

public class ChangeTracker {
	private ArrayList ids = null;
	private ArrayList excludes = null;
	private ArrayList tags = null;
	private ArrayList messages = null;
	private ArrayList paths = null;

	public ChangeTracker() {
		super();
		this.ids = new ArrayList();
		this.paths = new ArrayList(20);
		this.excludes = new ArrayList();
		this.tags = new ArrayList();
		this.messages = new ArrayList();
	}

	public void clearAll() {
		this.paths.clear();
		this.ids.clear();
		this.excludes.clear();
		this.tags.clear();
		this.messages.clear();
	}

	/**
	 * Stores one string per call: pathName, id and msg separated by newlines. A null pathName
	 * becomes the text "null", and StringBuffer.append writes a null id or msg the same way.
	 */
	public void addMessage(String pathName, String id, String msg) {
		StringBuffer sb = new StringBuffer(pathName == null ? "null"
				: pathName);
		sb.append('\n').append(id).append('\n').append(msg);
		this.messages.add(sb.toString());
	}

	public String[] getMessages() {
		String[] msgs = null;
		int n = this.messages.size();
		if (n > 0) {
			msgs = new String[n];
			this.messages.toArray(msgs);
		}
		return msgs;
	}

	public void addId(String id) {
		if (!this.ids.contains(id))
			this.ids.add(id);
	}

	public String[] getIds() {
		String[] ids = null;
		int n = this.ids.size();
		if (n > 0) {
			ids = new String[n];
			this.ids.toArray(ids);
		}
		return ids;
	}

	public void addExclude(String id) {
		if (!this.excludes.contains(id))
			this.excludes.add(id);
	}

	public String[] getExcludes() {
		String[] excludes = null;
		int n = this.excludes.size();
		if (n > 0) {
			excludes = new String[n];
			this.excludes.toArray(excludes);
		}
		return excludes;
	}

	public void addTag(String tag) {
		if (!this.tags.contains(tag))
			this.tags.add(tag);
	}

	public String[] getTags() {
		String[] tags = null;
		int n = this.tags.size();
		if (n > 0) {
			tags = new String[n];
			this.tags.toArray(tags);
		}
		return tags;
	}

	/**
	 * Builds the path root first. For root R, child A and leaf B, the result is R's repository
	 * flag followed by "R\nA\nB", for example "trueR\nA\nB" if the flag prints as true. Every
	 * parent must be a ProjectEntry, or the cast below fails.
	 */
	public void addPath(ProjectEntry pe) {
		final StringBuffer sb = new StringBuffer();
		// walks up to the root; ids are joined by newlines, the root gets its repository flag in front
		while (pe != null) {
			sb.insert(0, pe.getId());
			ProjectNode parent = pe.getParent();
			if (parent != null)
				sb.insert(0, '\n');
			else
				sb.insert(0, pe.getAddToRepository());
			pe = (ProjectEntry) parent;
		}
		this.paths.add(sb.toString());
	}

	/**
	 * The iterator runs over the live list, so a remove through it also drops the path from this
	 * tracker.
	 */
	public Iterator getPaths() {
		return this.paths.iterator();
	}

	boolean isExcluded(String id) {
		return this.excludes.contains(id);
	}

}
