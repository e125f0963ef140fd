/*
 * Checked exception for SDK errors that carries only a message.
 */
package com.fendedex.model;

class SdkException extends Exception {
	private static final long serialVersionUID = 1L;
	public SdkException(String string){
		super(string);
	}
}
