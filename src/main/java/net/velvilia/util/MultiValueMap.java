/*
 * Maps each key to a LinkedList of distinct values, created on first put. Removals leave the
 * emptied list in place, so once a key has been seen, get returns an empty list rather than null.
 */
package net.velvilia.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * multi map backed by linked list
 */
public class MultiValueMap<K, V> {

	private HashMap<K, LinkedList<V>> map;

	public MultiValueMap() {
		this(8);
	}

	public MultiValueMap(int cap) {
		if (cap < 8) {
			cap = 8;
		}
		map = new HashMap(cap);
	}

	public List<V> get(K key) {
		return map.get(key);
	}

	public void put(K key, V value) {
		LinkedList<V> list = map.get(key);
		if (list == null) {
			list = new LinkedList();
			map.put(key, list);
		}
		// The equality check walks the whole list, so each put costs time linear in the number of
		// values already under that key.
		if (!list.contains(value)) {
			list.add(value);
		}
	}

	public void removeValueFromAll(V value) {
		for (LinkedList<V> adlist : map.values()) {
			if (adlist != null) {
				adlist.remove(value);
			}
		}
	}

	public void removeValue(K key, V value) {
		LinkedList<V> adlist = map.get(key);
		if (adlist != null) {
			adlist.remove(value);
		}
	}

}
