/*
 * Reports whether a page was liked, along with the page's URL.
 */
package com.fendedex.model;

public interface LikePageCallback{
	public void callback(boolean liked,String pageUrl);
}
