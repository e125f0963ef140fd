/*
 * Holds three leaderboard entries under the JSON keys globalRank, nowRank and preRank; each is
 * null when its key is absent.
 */
package com.fendedex.model;

import com.google.gson.annotations.SerializedName;

public class LBoardRef{
	@SerializedName("globalRank")
	private LBoardValue globalRank;
	
	@SerializedName("nowRank")
	private LBoardValue nowRank;
	
	@SerializedName("preRank")
	private LBoardValue preRank;

	public LBoardValue getGlobalRank() {
		return globalRank;
	}

	public void setGlobalRank(LBoardValue globalRank) {
		this.globalRank = globalRank;
	}

	public LBoardValue getNowRank() {
		return nowRank;
	}

	public void setNowRank(LBoardValue nowRank) {
		this.nowRank = nowRank;
	}

	public LBoardValue getPreRank() {
		return preRank;
	}

	public void setPreRank(LBoardValue preRank) {
		this.preRank = preRank;
	}


}
