/*
 * Mutable Map.Entry holding one key and one value; setValue swaps in the new value and returns the
 * previous one.
 */
package com.fendedex.model;

import java.util.Map;

class SimpleEntry<K,V> implements Map.Entry<K, V> {

	private K k;
	
	private V v;
	
	public SimpleEntry(K k, V v) {
		this.k = k;
		this.v = v;
	}

	@Override
	public K getKey() {
		return this.k;
	}

	@Override
	public V getValue() {
		return this.v;
	}

	@Override
	public V setValue(V object) {
		V old = this.v;
		this.v = object;
		return old;
	}
	
	@Override
	public String toString() {
		return "BaseEntry [k=" + k + ", v=" + v + "]";
	}

}
