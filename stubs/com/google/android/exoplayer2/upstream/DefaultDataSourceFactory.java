package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in do ExoPlayer: guarda o user agent que o player manda. */
public class DefaultDataSourceFactory {
	public final String userAgent;

	public DefaultDataSourceFactory(Context context, String userAgent) {
		this.userAgent = userAgent;
	}
}
