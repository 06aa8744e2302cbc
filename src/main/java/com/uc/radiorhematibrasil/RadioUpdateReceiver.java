package com.uc.radiorhematibrasil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One constant set serves as both the broadcast action and the status text, so a changed string
 * must stay the same on sender and receiver.
 */
class RadioUpdateReceiver extends BroadcastReceiver {
    // variaveis como mensagem e pacote de ação do Broadcast 
    public static final String CONNECTING = "Conectando...";
    /**
     * BUFFERING, PLAYING, STOP and ERROR are sent by RadioService; onReceive also handles PAUSE
     * and NOTCONNECT.
     */
    public static final String BUFFERING = "Carregando...";
    public static final String PLAYING = "Tocando";  
    public static final String STOP = "Parado";
    public static final String PAUSE = "Pausado";
    public static final String ERROR = "Stream indisponível";
    /**
     * These constants are not checked in onReceive; an action matching one of them leaves STATUS
     * unchanged.
     */
    public static final String BTNPLAY = "BtnPlayer";
    public static final String BTNPAUSE = "BtnPause";
    public static final String NOTCONNECT = "Sem conexão";
    public static final String MODE_METADATA_UPDATED="METADATA_UPDATED";
    public static final String MODE_UPDATE_NOTIFY="UPDATE_NOTIFY";
    // context e activity
    private Context ctx;
    /**
     * Held so every handled action can ask the activity to redraw after STATUS is set.
     */
    private ActivityPlayer ap;
    
    // variavel para armazenar o status do receiver
    public static String STATUS;

    /**
     * Contructor da classe RadioUpdateReceiver
     */
    RadioUpdateReceiver(ActivityPlayer ap, Context ctx){
    	// pega o context
    	this.ctx = ctx;
    	// pega a activity
    	this.ap = ap;
    }
    
    /**
     * Metodo OnReceive que atualiza o status da activity conforme a mensagem recebida
     */
	@Override
	public void onReceive(Context context, Intent intent) {
		// broadcast da mensagem de CONNECT e atualiza status da activity
		if (intent.getAction().equals(CONNECTING)) {  
			// STATUS is static and is written before atualizaStatus(), so the activity reads the
			// new value when it redraws.
			RadioUpdateReceiver.STATUS = CONNECTING;
			ap.atualizaStatus();
		}
		if (intent.getAction().equals(BUFFERING)) {  
			RadioUpdateReceiver.STATUS = BUFFERING;
			ap.atualizaStatus();
		}
		// broadcast da mensagem de PLAYING e atualiza status da activity
		if (intent.getAction().equals(PLAYING)) {  
			RadioUpdateReceiver.STATUS = PLAYING;
			ap.atualizaStatus();
		}
		// broadcast da mensagem de STOP e atualiza status da activity
		if (intent.getAction().equals(STOP)) {  
			RadioUpdateReceiver.STATUS = STOP;
			ap.atualizaStatus();
		}
		// broadcast da mensagem de PAUSE e atualiza status da activity
		if (intent.getAction().equals(PAUSE)) {  
			RadioUpdateReceiver.STATUS = PAUSE;
			ap.atualizaStatus();
		}
		// broadcast da mensagem de ERROR e atualiza status da activity
		if (intent.getAction().equals(ERROR)) {
			RadioUpdateReceiver.STATUS = ERROR;
			ap.atualizaStatus();
		}
		// broadcast da mensagem de NOTCONNECT e atualiza status da activity
		if (intent.getAction().equals(NOTCONNECT)) {
			RadioUpdateReceiver.STATUS = NOTCONNECT;
			ap.atualizaStatus();
		}
	}
}
