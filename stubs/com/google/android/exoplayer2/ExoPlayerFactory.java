/*
 * Both arguments are ignored, unlike in the real factory.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in do ExoPlayer: cria o player. */
public class ExoPlayerFactory {
	public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
		return new SimpleExoPlayer();
	}
}
