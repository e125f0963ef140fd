/*
 * Checked exception with an optional detail message and no extra state.
 */
package com.fendedex.model;

class AdException extends Exception {

	private static final long serialVersionUID = 1L;

	public AdException() {
		super();
	}

	public AdException(String message) {
		super(message);
	}

}
