package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in do ExoPlayer: le a stream por HTTP numa thread propria e avisa os listeners no looper
 * de quem criou o player. Não decodifica nem toca o audio: isso é do aparelho.
 */
public class SimpleExoPlayer implements ExoPlayer {
	/**
	 * Needs a looper on this thread, unlike ExoPlayer, which falls back to the main looper.
	 */
	private final Handler handler = new Handler(Looper.myLooper());
	private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
	private int state = STATE_IDLE;
	private boolean playWhenReady;
	private boolean released;
	// prepare() e stop() abrem uma geração nova: a thread de uma geração velha não muda mais nada
	private volatile int geracao;
	private HttpURLConnection conexao;

	public void prepare(ExtractorMediaSource mediaSource) {
		int g;
		synchronized (this) {
			g = ++geracao;
			muda(g, STATE_BUFFERING);
		}
		new Thread(() -> carrega(mediaSource, g)).start();
	}

	// abre a stream e le ate o fim, stop() ou release()
	private void carrega(ExtractorMediaSource mediaSource, int g) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(mediaSource.uri.toString()).openConnection();
			c.setRequestProperty("User-Agent", mediaSource.fabrica.userAgent);
			synchronized (this) {
				if (g != geracao) return;
				conexao = c;
			}
			InputStream in = c.getInputStream();
			byte[] buffer = new byte[4096];
			while (in.read(buffer) != -1 && g == geracao) muda(g, STATE_READY);
			muda(g, STATE_ENDED);
		} catch (IOException e) {
			synchronized (this) {
				if (g != geracao) return;
				// avisa o erro e fica parado como stop() deixa
				avisa(l -> l.onPlayerError(new ExoPlaybackException(e)));
				muda(g, STATE_IDLE, false);
			}
		} finally {
			if (c != null) c.disconnect();
		}
	}

	private synchronized void muda(int g, int novoEstado) {
		muda(g, novoEstado, playWhenReady);
	}

	// um aviso para cada mudança de estado ou de playWhenReady
	private synchronized void muda(int g, int novoEstado, boolean tocar) {
		if (g != geracao || (novoEstado == state && tocar == playWhenReady)) return;
		state = novoEstado;
		playWhenReady = tocar;
		avisa(l -> l.onPlayerStateChanged(tocar, novoEstado));
	}

	private void avisa(Consumer<EventListener> evento) {
		handler.post(() -> {
			if (!released) for (EventListener l : listeners) evento.accept(l);
		});
	}

	public synchronized void stop() {
		geracao++;
		if (conexao != null) conexao.disconnect();
		conexao = null;
		muda(geracao, STATE_IDLE);
	}

	public void release() {
		stop();
		released = true;
	}

	public synchronized void setPlayWhenReady(boolean playWhenReady) {
		muda(geracao, state, playWhenReady);
	}

	public synchronized boolean getPlayWhenReady() {
		return playWhenReady;
	}

	public synchronized int getPlaybackState() {
		return state;
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}
}
