package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in do ExoPlayer: monta o user agent com o nome e a versão do app. */
public class Util {
	public static String getUserAgent(Context context, String nome) {
		try {
			// ExoPlayer also appends the Android and library versions.
			return nome + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return nome;
		}
	}
}
