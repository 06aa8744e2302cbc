/*
 * This only stores both values, while the real source loads and extracts the media.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in do ExoPlayer: o endereço da stream e a fabrica que a abre. */
public class ExtractorMediaSource {
	public final DefaultDataSourceFactory fabrica;
	public final Uri uri;

	ExtractorMediaSource(DefaultDataSourceFactory fabrica, Uri uri) {
		this.fabrica = fabrica;
		this.uri = uri;
	}

	public static class Factory {
		private final DefaultDataSourceFactory fabrica;

		public Factory(DefaultDataSourceFactory fabrica) {
			this.fabrica = fabrica;
		}

		public ExtractorMediaSource createMediaSource(Uri uri) {
			return new ExtractorMediaSource(fabrica, uri);
		}
	}
}
