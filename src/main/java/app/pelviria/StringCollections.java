/*
 * Holds nine separate, growable lists of strings, each with an add method and an array getter.
 * Entries keep insertion order and may repeat or be null, and no method relates one list's entries
 * to another's by index.
 */
package app.pelviria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class StringCollections
{
	private final Collection<String> ids;
	private final Collection<String> names;
	private final Collection<String> notes;
	private final Collection<String> values;
	private final Collection<String> tags;
	private final Collection<String> keys;
	private final Collection<String> refids;
	private final Collection<String> labels;
	private final Collection<String> extras;

	/**
	 * Starts all nine lists empty, so isEmpty returns true until something is added.
	 */
	public StringCollections()
	{
		ids = new ArrayList<String>();
		names = new ArrayList<String>();
		notes = new ArrayList<String>();
		values = new ArrayList<String>();
		tags = new ArrayList<String>();
		labels = new ArrayList<String>();
		keys = new ArrayList<String>();
		refids = new ArrayList<String>();
		extras = new ArrayList<String>();
	}
	
	/**
	 * Copies each array into its own ArrayList, so later writes to the caller's arrays don't reach
	 * these lists. The parameters are taken in the order ids, names, notes, values, tags, keys,
	 * refids, labels, extras. Any null array makes the ArrayList copy throw NullPointerException.
	 */
	public StringCollections(String ids[], String names[], String notes[], String values[],
			String tags[], String keys[], String refids[], String labels[], String extras[])
	{
		this.ids = new ArrayList<String>(Arrays.asList(ids));
		this.names = new ArrayList<String>(Arrays.asList(names));
		this.notes = new ArrayList<String>(Arrays.asList(notes));
		this.values = new ArrayList<String>(Arrays.asList(values));
		this.tags = new ArrayList<String>(Arrays.asList(tags));
		this.keys = new ArrayList<String>(Arrays.asList(keys));
		this.refids = new ArrayList<String>(Arrays.asList(refids));
		this.labels = new ArrayList<String>(Arrays.asList(labels));
		this.extras = new ArrayList<String>(Arrays.asList(extras));
	}
	
	/**
	 * Each getter returns a new array, so changing it leaves the list untouched; an empty list
	 * gives a length-0 array.
	 */
	public String[] getIds() { return ids.toArray(new String[0]); }
	public String[] getNames() { return names.toArray(new String[0]); }
	public String[] getNotes() { return notes.toArray(new String[0]); }
	public String[] getValues() { return values.toArray(new String[0]); }
	public String[] getTags() { return tags.toArray(new String[0]); }
	public String[] getKeys() { return keys.toArray(new String[0]); }
	public String[] getRefids() { return refids.toArray(new String[0]); }
	public String[] getLabels() { return labels.toArray(new String[0]); }
	public String[] getExtras() { return extras.toArray(new String[0]); }
	
	/**
	 * Adds append to the end without any check, so duplicates and null are kept.
	 */
	public void addId(String e) { ids.add(e); }
	public void addRefid(String e) { refids.add(e); }
	public void addValue(String e) { values.add(e); }
	public void addName(String e) { names.add(e); }
	public void addLabel(String e) { labels.add(e); }
	public void addTag(String e) { tags.add(e); }
	public void addNote(String e) { notes.add(e); }
	public void addExtra(String e) { extras.add(e); }
	public void addKey(String e) { keys.add(e); }

	/**
	 * True only when all nine lists are empty. A single entry anywhere, even a null one, makes it
	 * false.
	 */
	public boolean isEmpty()
	{
		return (ids.isEmpty() && names.isEmpty() && notes.isEmpty() && values.isEmpty() && tags.isEmpty()
				&& keys.isEmpty() && refids.isEmpty() && labels.isEmpty() && extras.isEmpty());
	}
}
