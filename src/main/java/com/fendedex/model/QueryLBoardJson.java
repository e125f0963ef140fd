/*
 * Turns QueryLBoardInf's cached and remote LBoardStatus callbacks into JSON-string callbacks using
 * Gson, so subclasses implement only the two JSON methods.
 */
package com.fendedex.model;

import com.google.gson.Gson;

public abstract class QueryLBoardJson implements QueryLBoardInf {

	@Override
	public void cacheCallback(LBoardStatus lBoardStatus) {
		// A null status is passed on as a null string rather than serialized.
		if (lBoardStatus == null) {
			cacheCallbackJson(null);
		} else {
			cacheCallbackJson(new Gson().toJson(lBoardStatus));
		}
	}

	@Override
	public void remoteCallback(LBoardStatus lBoardStatus) {
		if (lBoardStatus == null) {
			remoteCallbackJson(null);
		} else {
			remoteCallbackJson(new Gson().toJson(lBoardStatus));
		}
	}

	public abstract void cacheCallbackJson(String json);

	public abstract void remoteCallbackJson(String json);
}
