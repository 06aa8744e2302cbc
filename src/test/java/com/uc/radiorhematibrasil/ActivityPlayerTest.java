/*
 * Robolectric tests that run ActivityPlayer and RadioService together through Iniciar, which
 * starts a local HTTP stream server, hands the service binder to bindService and records each
 * change of the screen as "status | button" in telas. Each test calls abre() and usually espera(),
 * which idles the main looper until the status text matches, and then checks the screen,
 * isTocando(), the notification or the telephone listener. sobe builds a fresh Iniciar before
 * every test and fecha closes it afterwards.
 */
package com.uc.radiorhematibrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Testes do app, com a tela, o RadioService de verdade e o stand-in da stream,
 * ligados como Iniciar os liga.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlayerTest {
	private Iniciar host;

	@Before
	public void sobe() throws Exception {
		// tocandoCall is static and the click handler and call handling depend on it, so it is
		// cleared here so that a value left by an earlier test cannot change this one.
		ActivityPlayer.tocandoCall = false;
		// The Iniciar constructor starts the server and points the static URLSTREAM at its port,
		// so a test that needs another address must overwrite URLSTREAM after this and before
		// abre().
		host = new Iniciar();
	}

	@After
	public void fecha() {
		// A test that closes the host itself sets host to null, and this check keeps the activity,
		// service and server from being closed a second time.
		if (host != null) host.fecha();
	}

	private ShadowTelephonyManager telefone() {
		// The shadow lets a test set the call state, and that change reaches whatever listener
		// ActivityPlayer registered.
		return shadowOf(host.tela.get().getSystemService(TelephonyManager.class));
	}

	private void toca(String status) throws Exception {
		// The click clears tocandoCall and then stops or plays depending on isTocando(), so the
		// status to wait for is STOP after playing and PLAYING after stopping.
		host.tela.get().findViewById(R.id.botao).performClick();
		host.espera(status);
	}

	@Test
	public void abreTelaLigadaAoServicoAoReceiverEAoTelefone() {
		ActivityPlayer tela = host.abre();
		assertTrue(host.status.isShown());
		assertFalse(((Button) tela.findViewById(R.id.botao)).getText().toString().isEmpty());
		assertEquals(RadioService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
		// The bind connection is delivered on the main looper, so rService is only set once the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(host.servico.get(), ActivityPlayer.rService);
		for (String acao : new String[] {RadioUpdateReceiver.CONNECTING, RadioUpdateReceiver.BUFFERING, RadioUpdateReceiver.PLAYING,
				RadioUpdateReceiver.STOP, RadioUpdateReceiver.PAUSE, RadioUpdateReceiver.ERROR, RadioUpdateReceiver.NOTCONNECT}) {
			// Each of the seven actions has to resolve to the registered RadioUpdateReceiver.
			assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(acao)).get(0) instanceof RadioUpdateReceiver);
		}
		assertTrue(telefone().getListener() instanceof phoneStateListener);
	}

	@Test
	public void tocaAStreamComOUserAgentDoApp() throws Exception {
		host.abre();
		host.espera(RadioUpdateReceiver.PLAYING);
		// Only the status part of each screen is kept, so "Tocando | Parar" becomes "Tocando".
		// Because telas skips a screen equal to the one before it, this checks that exactly these
		// three statuses appeared, in this order.
		assertEquals(List.of("Conectando...", "Carregando...", "Tocando"), host.telas.stream().map(t -> t.split(" \\|")[0]).toList());
		// The server records the User-Agent of the last GET, and that value is passed as the
		// failure message.
		assertTrue(host.servidor.userAgent, host.servidor.userAgent.startsWith("radio web/1.0"));
		assertTrue(ActivityPlayer.isTocando());
	}

	@Test
	public void notificacaoAbreATelaESaiComOServico() throws Exception {
		host.abre();
		NotificationManager manager = host.app.getSystemService(NotificationManager.class);
		// Looks up the notification posted under this id.
		Notification n = shadowOf(manager).getNotification(12221);
		assertEquals("RadioPlayer", n.getChannelId());
		assertEquals("Radio Web", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(ActivityPlayer.MSGROLANDO, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(n.getLargeIcon());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Firing the content intent is recorded by Robolectric as a started activity, which has to
		// be ActivityPlayer.
		n.contentIntent.send();
		assertEquals(ActivityPlayer.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		// Destroying the service must remove the notification, and host is set to null so that
		// fecha() in @After does not run again.
		host.fecha();
		host = null;
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void paraETocaDeNovo() throws Exception {
		host.abre();
		host.espera(RadioUpdateReceiver.PLAYING);
		toca(RadioUpdateReceiver.STOP);
		assertFalse(ActivityPlayer.isTocando());
		assertEquals("Parado | Tocar", host.telas.get(host.telas.size() - 1));
		toca(RadioUpdateReceiver.PLAYING);
		assertTrue(ActivityPlayer.isTocando());
		assertEquals("Tocando | Parar", host.telas.get(host.telas.size() - 1));
	}

	@Test
	public void streamIndisponivelMostraErroEPara() throws Exception {
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there.
		// The connection then fails, and the screen should show ERROR with "Tocar" before the
		// player settles on STOP.
		try (ServerSocket livre = new ServerSocket(0)) {
			ActivityPlayer.URLSTREAM = "http://localhost:" + livre.getLocalPort() + "/radio";
		}
		host.abre();
		host.espera(RadioUpdateReceiver.STOP);
		assertTrue(host.telas.toString(), host.telas.contains(RadioUpdateReceiver.ERROR + " | Tocar"));
		assertFalse(ActivityPlayer.isTocando());
	}

	@Test
	public void ligacaoParaARadioQueVoltaSoSeTocavaAntes() throws Exception {
		host.abre();
		host.espera(RadioUpdateReceiver.PLAYING);
		// Both ringing and off-hook stop the radio, and going idle brings it back only because it
		// was playing when the call came.
		for (int chamada : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
			telefone().setCallState(chamada);
			host.espera(RadioUpdateReceiver.STOP);
			telefone().setCallState(TelephonyManager.CALL_STATE_IDLE);
			host.espera(RadioUpdateReceiver.PLAYING);
		}
		// parada pelo usuario depois de voltar de uma ligação, fica parada na proxima
		toca(RadioUpdateReceiver.STOP);
		// There is no espera() here because the status should stay at STOP. Idling the looper lets
		// any change that was posted run before the check.
		telefone().setCallState(TelephonyManager.CALL_STATE_RINGING);
		telefone().setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RadioUpdateReceiver.STOP, host.status.getText().toString());
		assertFalse(ActivityPlayer.isTocando());
	}

	@Test
	public void receiverMostraCadaStatusEIgnoraOutrasAcoes() throws Exception {
		host.abre();
		host.espera(RadioUpdateReceiver.PLAYING);
		for (String acao : new String[] {RadioUpdateReceiver.PAUSE, RadioUpdateReceiver.NOTCONNECT}) {
			host.app.sendBroadcast(new Intent(acao));
			host.espera(acao);
		}
		// onReceive is called directly, because BTNPLAY is not in the filter. An action that is
		// not a status must leave both the screen and the static STATUS as they were.
		shadowOf(host.app).getReceiversForIntent(new Intent(RadioUpdateReceiver.PAUSE)).get(0).onReceive(host.app, new Intent(RadioUpdateReceiver.BTNPLAY));
		assertEquals(RadioUpdateReceiver.NOTCONNECT, host.status.getText().toString());
		assertEquals(RadioUpdateReceiver.NOTCONNECT, RadioUpdateReceiver.STATUS);
	}
}
