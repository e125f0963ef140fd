package com.fendedex.model;

interface IndexResolver {
	int resolve(String key);
}
