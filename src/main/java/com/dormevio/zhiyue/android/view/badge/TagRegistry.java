package com.dormevio.zhiyue.android.view.badge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/** A tag registry. Contains all of the registered counters in a map which can be queried by various parameters. */
public class TagRegistry {

	/**
	 * Each counter is stored as its own value, so a search key with a null delegate returns the
	 * registered instance. Re-adding an equal counter replaces the value but keeps the first key
	 * object, so keySet and get can return different instances.
	 */
	HashMap<TaggedCounter, TaggedCounter> entries = new HashMap<TaggedCounter, TaggedCounter>();

	// Methods.
	public void add(TaggedCounter taggedCounter) {
		entries.put(taggedCounter, taggedCounter);
	}

	public boolean contains(TaggedCounter elem) {
		return entries.get(elem) != null;
	}

	/**
	 * Find a specific entry within the tag registry by its three keys.
	 * 
	 * @param typeId
	 * @param clipId
	 * @param variant
	 * @return
	 */
	private TaggedCounter find(int typeId, String clipId, int variant) {
		final TaggedCounter searchKey = new TaggedCounter(null, typeId, clipId, variant);
		return entries.get(searchKey);
	}

	/**
	 * Find all entries that satisfy the supplied partial search key. This routine will look for all variants of a key
	 * when a partial definition (ie type and clip ID) are present.
	 * 
	 * @param typeId
	 * @param clipId
	 * @return
	 */
	public List<TaggedCounter> findAll(int typeId, String clipId) {

		// Assemble all entires with a specific type and ID (ie, all variants).
		List<TaggedCounter> found = new ArrayList<TaggedCounter>();

		// Go through all possible variants of the key and try to find a value.
		int[] variants = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

		// Only variants 0 to 11 are probed, so counters registered with any other variant are
		// never returned. Results come in ascending variant order.
		for (int variant : variants) {
			TaggedCounter result = find(typeId, clipId, variant);
			if (result != null)
				found.add(result);
		}

		return found;
	}

	public TaggedCounter remove(TaggedCounter oneCounter) {
		return entries.remove(oneCounter);
	}

	public void clear() {
		entries.clear();
	}

	/**
	 * Return a collection of all the keys in the entry set.
	 * 
	 * @return
	 */
	public Set<TaggedCounter> keySet() {
		// This is the map's live key view: removing from it removes the entry.
		return entries.keySet();
	}
}
