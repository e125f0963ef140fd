package com.fendedex.model;

interface ArgCallback<T> {
	void callback(T t);
}
