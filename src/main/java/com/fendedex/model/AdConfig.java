/*
 * Pairs a preferred network type name with an insertion-ordered map from network type to selection
 * weight; the getter returns the stored map itself.
 */
package com.fendedex.model;

import java.util.LinkedHashMap;

class AdConfig {

	private String name;

	private LinkedHashMap<String, Integer> weights;

	public AdConfig(String name, LinkedHashMap<String, Integer> weights) {
		super();
		this.name = name;
		this.weights = weights;
	}

	public String getName() {
		return name;
	}

	public LinkedHashMap<String, Integer> getWeights() {
		return weights;
	}

}
