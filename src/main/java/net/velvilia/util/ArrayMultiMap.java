/*
 * Groups values under keys: put creates an ArrayList for a key on first use and then appends to
 * it, so duplicate values are kept, and get returns that live list or null for an unseen key.
 */
package net.velvilia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * thread-unsafe multi map backed by array lists <br>
 */
public class ArrayMultiMap<K, V> {

	private HashMap<K, ArrayList<V>> map;

	private int listCapacity = 8;

	public ArrayMultiMap() {
		this(8, 8);
	}

	public ArrayMultiMap(int capacity, int valueCapacity) {
		// Sizes below the minimums are raised, so new ArrayMultiMap(2, 1) gets a map capacity of 8
		// and per-key lists of capacity 4.
		this.listCapacity = valueCapacity < 4 ? 4 : valueCapacity;
		map = new HashMap(capacity < 8 ? 8 : capacity);
	}


	public ArrayList<V> get(K key) {
		return map.get(key);
	}
	
	public Set<K> keys(){
		return map.keySet();
	}

	public void put(K key, V value) {
		ArrayList<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList(listCapacity);
			map.put(key, list);
		}
		list.add(value);
	}

}
