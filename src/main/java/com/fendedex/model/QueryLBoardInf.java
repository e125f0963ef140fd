package com.fendedex.model;

public interface QueryLBoardInf {
	void cacheCallback(LBoardStatus lBoardStatus);

	void remoteCallback(LBoardStatus lBoardStatus);
}
