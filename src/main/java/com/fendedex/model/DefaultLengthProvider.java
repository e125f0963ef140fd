/*
 * Resolves every key, including null, to the fixed value 256.
 */
package com.fendedex.model;

class DefaultLengthProvider implements IndexResolver {
	@Override
	public int resolve(String key) {
		return 256;
	}
}
