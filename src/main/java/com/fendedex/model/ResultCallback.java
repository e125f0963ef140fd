/*
 * Generic callback that reports whether an operation succeeded, along with its typed result.
 */
package com.fendedex.model;

public interface ResultCallback<T> {

	public void callback(boolean isOK, T t);
}
