/*
 * Builds a leaderboard snapshot of one entry for the current user plus a list of other entries,
 * parsing the JSON by hand through LBoardValue.fromJson.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LBoardStatus{
	
	@SerializedName("myValue")
	private LBoardValue myValue;
	
	@SerializedName("otherValues")
	private List<LBoardValue> otherValues;
	public LBoardValue getMyValue() {
		return myValue;
	}
	public void setMyValue(LBoardValue myValue) {
		this.myValue = myValue;
	}
	public List<LBoardValue> getOtherValues() {
		return otherValues;
	}
	public void setOtherValues(List<LBoardValue> otherValues) {
		this.otherValues = otherValues;
	}
	
	/**
	 * Parses the text into a JsonObject first, then delegates to the JsonObject form.
	 */
	public static LBoardStatus toLBoardStatus(String data){
		return toLBoardStatus(new Gson().fromJson(data, JsonObject.class));
	}
	
	/**
	 * A missing "myValue" leaves myValue null. A missing "otherValues" leaves the list null, while
	 * an empty array gives an empty list. Each array element must be a JSON object, or
	 * getAsJsonObject throws.
	 */
	public static LBoardStatus toLBoardStatus(JsonObject json){
		LBoardStatus instance = new LBoardStatus();
		if(json.has("myValue")){
			instance.myValue = LBoardValue.fromJson(json.getAsJsonObject("myValue"));
		}
		
		if(json.has("otherValues")){
			instance.otherValues = new ArrayList<LBoardValue>();
			JsonArray array = json.getAsJsonArray("otherValues");
			for(JsonElement item : array){
				LBoardValue value = LBoardValue.fromJson(item.getAsJsonObject());
				instance.otherValues.add(value);
			}
		}
		
		return instance;
	}
}
