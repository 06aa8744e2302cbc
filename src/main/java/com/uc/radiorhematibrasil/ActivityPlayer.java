package com.uc.radiorhematibrasil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tela do player: mostra o status da radio e o botão de tocar/parar.
 */
public class ActivityPlayer extends Activity {
	// endereço da stream (servidor de stream local por padrão)
	public static String URLSTREAM = "http://localhost:8000/radio";
	// mensagem da notificação
	public static final String MSGROLANDO = "Rádio tocando";
	// instancia do Service, recebida do Binder
	public static RadioService rService;
	// variavel para lembrar que a radio tocava quando chegou a ligação
	public static boolean tocandoCall;
	// views da tela
	private TextView status;
	private Button botao;
	// receiver dos status do Service
	private RadioUpdateReceiver receiver;

	// conexão com o Service
	private final ServiceConnection conexao = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Static, so isTocando() and the tests see the same instance; null until this callback
			// runs after bindService.
			rService = ((RadioService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			rService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		status = findViewById(R.id.status);
		botao = findViewById(R.id.botao);
		// o toque do usuario vale mais que a ligação anterior
		botao.setOnClickListener(v -> {
			tocandoCall = false;
			// Assumes the bind has completed: before onServiceConnected, rService is null.
			if (isTocando()) rService.stop();
			else rService.play();
		});
		// inicia o Service para tocar em background e liga a tela a ele
		Intent intent = new Intent(this, RadioService.class);
		// Started as well as bound, so the Service keeps running after the unbind in onDestroy.
		startService(intent);
		bindService(intent, conexao, BIND_AUTO_CREATE);
		// registra o receiver para cada status
		receiver = new RadioUpdateReceiver(this, this);
		IntentFilter filtro = new IntentFilter();
		// An action left out of this list never reaches the receiver or the screen.
		for (String acao : new String[] {RadioUpdateReceiver.CONNECTING, RadioUpdateReceiver.BUFFERING, RadioUpdateReceiver.PLAYING,
				RadioUpdateReceiver.STOP, RadioUpdateReceiver.PAUSE, RadioUpdateReceiver.ERROR, RadioUpdateReceiver.NOTCONNECT}) {
			filtro.addAction(acao);
		}
		// From API 33 a runtime receiver must say whether it is exported; when it is not exported,
		// it only gets this app's broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filtro, RECEIVER_NOT_EXPORTED);
		else registerReceiver(receiver, filtro);
		// escuta as ligações
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new phoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unbindService(conexao);
		super.onDestroy();
	}

	// pergunta ao Service se esta tocando
	public static boolean isTocando() {
		// False before the bind completes and after the Service disconnects.
		return rService != null && rService.isTocando();
	}

	// mostra o status atual e a palavra do botão
	public void atualizaStatus() {
		status.setText(RadioUpdateReceiver.STATUS);
		botao.setText(isTocando() ? R.string.parar : R.string.tocar);
	}
}
