package com.google.android.exoplayer2;

/** Stand-in do ExoPlayer: os estados do player. */
public interface Player {
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;
}
