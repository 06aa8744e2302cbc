package com.google.android.exoplayer2;

/** Stand-in do ExoPlayer: falha ao abrir ou ler a stream. */
public class ExoPlaybackException extends Exception {
	ExoPlaybackException(Throwable causa) {
		super(causa);
	}
}
