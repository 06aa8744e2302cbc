package com.google.android.exoplayer2;

/** Stand-in do ExoPlayer: tipo vazio, só o que RadioService cita. */
public class Timeline {
}
