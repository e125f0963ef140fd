/*
 * Holds one Facebook item's like status, mapped by Gson from JSON keys that match the field names.
 */
package com.fendedex.model;

import com.google.gson.annotations.SerializedName;

public class FbLikedStatus {
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("pic")
	private String pic;
	/**
	 * Gson leaves this false when the "liked" key is absent.
	 */
	@SerializedName("liked")
	private boolean liked;
	@SerializedName("link")
	private String link;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
