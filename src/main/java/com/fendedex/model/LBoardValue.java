/*
 * Holds one leaderboard entry and fills it from a Gson JsonObject. Each key is copied only when
 * present, and any other key keeps the Java default.
 */
package com.fendedex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LBoardValue{
	
	@SerializedName("unid")
	private int unid;
	
	@SerializedName("appid")
	private String appid;
	
	@SerializedName("bid")
	private String bid;
	
	@SerializedName("score")
	private int score;
	
	@SerializedName("numId")
	private int numId;
	
	@SerializedName("displayName")
	private String displayName;

	@SerializedName("location")
	private String location;
	
	/**
	 * Defaults to true, so an entry parsed without an "uploaded" key counts as uploaded; it has no
	 * accessor here.
	 */
	@SerializedName("uploaded")
	private boolean uploaded = true;

	public int getUnid() {
		return unid;
	}

	public void setUnid(int unid) {
		this.unid = unid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getNumId() {
		return numId;
	}

	public void setNumId(int numId) {
		this.numId = numId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	/**
	 * Copies each known key that is present, using the getAs method for that field's type. For
	 * example {"score":42} yields score 42, unid and numId 0, null strings and uploaded true. A
	 * value that cannot be read as that type makes getAs throw.
	 */
	public static LBoardValue fromJson(JsonObject json){
		LBoardValue instance = new LBoardValue();
		if(json.has("unid")){
			instance.unid = json.get("unid").getAsInt();
		}
		
		if(json.has("appid")){
			instance.appid = json.get("appid").getAsString();
		}
		
		if(json.has("bid")){
			instance.bid = json.get("bid").getAsString();
		}
		
		if(json.has("score")){
			instance.score = json.get("score").getAsInt();
		}
		
		if(json.has("numId")){
			instance.numId = json.get("numId").getAsInt();
		}
		
		if(json.has("displayName")){
			instance.displayName = json.get("displayName").getAsString();
		}
		
		if(json.has("location")){
			instance.location = json.get("location").getAsString();
		}
		
		if(json.has("uploaded")){
			instance.uploaded = json.get("uploaded").getAsBoolean();
		}
		return instance;
	}

	/**
	 * Leaves uploaded out of the output.
	 */
	@Override
	public String toString() {
		return "LBoardValue [unid=" + unid + ", appid=" + appid + ", bid=" + bid + ", score=" + score + ", numId="
				+ numId + ", displayName=" + displayName + ", location=" + location + "]";
	}
}
