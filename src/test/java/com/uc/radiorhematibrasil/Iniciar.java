package com.uc.radiorhematibrasil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import servidor.ServidorStream;

/**
 * Inicia o app no Robolectric, o host aqui: sobe o stand-in da stream em loopback, faz a parte do
 * Android (cria o RadioService de verdade e entrega o Binder ao bindService), abre a ActivityPlayer,
 * roda o looper ate tocar e imprime cada tela e a notificação. Rodar: mvn -q test -Dtest=Iniciar
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {
	/**
	 * Port 0 lets the system pick a free one; porta() reads it back.
	 */
	final ServidorStream servidor = new ServidorStream(0);
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<RadioService> servico;
	ActivityController<ActivityPlayer> tela;
	TextView status;
	// o que a tela mostrou a cada mudança: "status | botão"
	final List<String> telas = new ArrayList<>();

	public Iniciar() throws IOException {
		// URLSTREAM is static: tests that need another stream set it after this constructor.
		ActivityPlayer.URLSTREAM = "http://localhost:" + servidor.porta() + "/radio";
	}

	// cria o Service, entrega o Binder, abre a tela e so então o Service roda onCreate, como no Android
	ActivityPlayer abre() {
		Intent intent = new Intent(app, RadioService.class);
		servico = Robolectric.buildService(RadioService.class, intent);
		// Robolectric doesn't create bound services itself; this must come before setup(), whose
		// onCreate calls bindService.
		shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), servico.get().onBind(intent));
		tela = Robolectric.buildActivity(ActivityPlayer.class).setup();
		status = tela.get().findViewById(R.id.status);
		// o botão muda por ultimo em atualizaStatus(): ali a tela esta completa
		((Button) tela.get().findViewById(R.id.botao)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable botao) {
				String agora = status.getText() + " | " + botao;
				// Drops a repeat of the previous screen, so each entry is a change.
				if (telas.isEmpty() || !agora.equals(telas.get(telas.size() - 1))) telas.add(agora);
			}
		});
		// Created after the receiver is registered, so statuses sent while starting reach it.
		servico.create();
		return tela.get();
	}

	// roda o looper ate o status ser o esperado, por no maximo 10 s
	void espera(String esperado) throws InterruptedException {
		// Gives up after 10000 ms; the 10 ms sleep lets the stream thread make progress between
		// idles.
		for (long limite = System.currentTimeMillis() + 10000; !esperado.equals(status.getText().toString()); Thread.sleep(10)) {
			assertTrue("esperava " + esperado + ", a tela mostrou " + telas, System.currentTimeMillis() < limite);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void fecha() {
		// The screen goes first, unbinding before the Service is destroyed; the server stops last.
		tela.destroy();
		servico.destroy();
		servidor.para();
	}

	@Test
	public void inicia() throws Exception {
		abre();
		espera(RadioUpdateReceiver.PLAYING);
		telas.forEach(System.out::println);
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12221);
		System.out.println("Notificação: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		fecha();
	}
}
