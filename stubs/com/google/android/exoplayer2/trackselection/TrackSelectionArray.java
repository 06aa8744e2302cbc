package com.google.android.exoplayer2.trackselection;

/** Stand-in do ExoPlayer: tipo vazio, só o que RadioService cita. */
public class TrackSelectionArray {
}
