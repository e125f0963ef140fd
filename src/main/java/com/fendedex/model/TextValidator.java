package com.fendedex.model;

class TextValidator {

	public final static boolean isNotBlank(String str) {
		return !(str == null || str.trim().length() == 0);
	}
}
