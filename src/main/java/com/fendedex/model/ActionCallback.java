/*
 * Callback contract that receives a record for each action id and reports whether it has finished.
 */
package com.fendedex.model;

interface ActionCallback {

	void onActionResult(final int actionId, final ServerRecord record);

	boolean isDone();
}
