/*
 * Unlike the real interface, this one declares no player methods, and those exist only on
 * SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** Stand-in do ExoPlayer: o player e os eventos que RadioService escuta. */
public interface ExoPlayer extends Player {

	interface EventListener {
		void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

		void onTimelineChanged(Timeline timeline, Object manifest, int reason);

		void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

		void onRepeatModeChanged(int repeatMode);

		void onPositionDiscontinuity(int reason);

		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onPlayerError(ExoPlaybackException error);

		void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

		void onLoadingChanged(boolean isLoading);

		void onSeekProcessed();
	}
}
