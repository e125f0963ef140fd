package com.fendedex.model;

interface VoidCallback {
	void callback();
}
