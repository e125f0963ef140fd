package com.fendedex.model;

class ErrorInfo {
	private final int code;
	private final String error;

	public ErrorInfo(int code, String error) {
		this.code = code;
		this.error = error;
	}

	public String getMessage() {
		return error + "(" + code + ")";
	}
}
