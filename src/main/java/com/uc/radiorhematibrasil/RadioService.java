package com.uc.radiorhematibrasil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Bound service that owns the single stream player and reports its state as broadcasts whose
 * action strings come from RadioUpdateReceiver.
 */
public class RadioService extends Service {
	// declara variavel para Binder
    public final IBinder rIBinder = new LocalBinder();
    // variavel para o player
    private SimpleExoPlayer player;
    // variavel para notificação
    private NotificationManagerCompat notificationManager;
    // variavel para ID do canal
    private String channelId = "RadioPlayer";
    // variavel para ID da notificação
    private int notificationId = 12221;
    // variavel para identificar se o player esta tocando
    private boolean tocando;
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// runs again and starts the stream.
		return Service.START_STICKY;
	}
    
    // Binder local	
	public class LocalBinder extends Binder{
        /**
         * Only callers in this package can reach the instance, through the binder returned by
         * onBind.
         */
        RadioService getService(){
            // retorna a instancia atual do serviço
            return RadioService.this;
        }
    }

    /**
     * Metodo onCreate
     * inicia preparação do Player e tambem envia mensagem CONNECTING
     */
    @Override
    public void onCreate(){
		// CONNECTING is sent before prepare(), so listeners see it ahead of any BUFFERING or
		// PLAYING from the player.
		this.sendBroadcast(new Intent(RadioUpdateReceiver.CONNECTING));
        // prepara para tocar
        prepare();
        // continua criação do Service
        super.onCreate();
    }
    
    /**
     * Metodo onBind
     * retorna a variavel declarada no inicio
     */
    @Override
    public IBinder onBind(Intent intent) {
        return rIBinder;
    }

    // Metodo para preparar o player para tocar a stream
    private void prepare(){ 
    		// Each call releases the old player, if there is one, and builds a new one in the field.
    		Uri uri = Uri.parse(ActivityPlayer.URLSTREAM);
    		// variavel para montar o dado na fabrica
    		String userAgent;
    		// intanciando o player
    		if (player != null) player.release();
    		player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
    		// mudo o nome do app para montar o user-agent
			userAgent = getString(R.string.app_name).toLowerCase().replaceAll("rip", "rep");
            // cria uma variavel para fabricar o dado da stream
			DefaultDataSourceFactory fabrica = new DefaultDataSourceFactory(this, Util.getUserAgent(this, userAgent));
			// cria uma variavel para montar a stream na fabrica
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(fabrica).createMediaSource(uri);
            // coloca a stream para carregar dentro do player
            player.prepare(mediaSource);
            // manda tocar imediatamente
            player.setPlayWhenReady(true);
            
            // listener do player
            player.addListener(new ExoPlayer.EventListener() {
				
				@Override
				public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
					
				}
				
				@Override
				public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
					
				}
				
				@Override
				public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
					
				}
				
				@Override
				public void onRepeatModeChanged(int repeatMode) {
					
				}
				
				@Override
				public void onPositionDiscontinuity(int reason) {
					
				}
				
				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					// Each state maps to one broadcast; STATE_ENDED sends nothing and leaves
					// tocando as it was.
					switch(playbackState) {
						case Player.STATE_BUFFERING:
							// tocando carregando			
							sendBroadcast(new Intent(RadioUpdateReceiver.BUFFERING));
							break;
						case Player.STATE_READY:
							// READY with playWhenReady false means paused, so no PLAYING broadcast
							// is sent and tocando is left unchanged.
							if (playWhenReady) {
								// tocando 
								sendBroadcast(new Intent(RadioUpdateReceiver.PLAYING));
								player.setPlayWhenReady(true);
								tocando = true;
							}
							break;
						case Player.STATE_ENDED:
							break;
						case Player.STATE_IDLE:
							// parado, nenhuma stream carregada.
							sendBroadcast(new Intent(RadioUpdateReceiver.STOP));
							// IDLE follows stop() or a failed load, so the flag is cleared
							// together with the STOP broadcast.
							tocando = false;
							break;
					}
				}
				
				@Override
				public void onPlayerError(ExoPlaybackException error) {
					// Errors only broadcast ERROR; tocando is changed only when the player later
					// reports IDLE.
					sendBroadcast(new Intent(RadioUpdateReceiver.ERROR));
				}
				
				@Override
				public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
					
				}
				
				@Override
				public void onLoadingChanged(boolean isLoading) {
					
				}
				
				@Override
				public void onSeekProcessed() {
					
				}
			});
            
            // cria uma notificação no notification bar
			if(notificationManager == null) createNotification();
    }
    
    // cria notificação
    private void createNotification() {
		// cria a variavel bitmap para carregar a logo usada na notificação
		BitmapDrawable bit = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
		// intenção de abrir a activity ao clicar na notificação
		Intent notificationIntent = new Intent(this, ActivityPlayer.class);
		PendingIntent pendingIntent;
		// From API 23 the intent is marked immutable; older versions lack FLAG_IMMUTABLE and use
		// only FLAG_UPDATE_CURRENT.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) pendingIntent= PendingIntent.getActivity(getApplicationContext(), 0,notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		else pendingIntent= PendingIntent.getActivity(getApplicationContext(), 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification;
		// define a notificação
		notification = new NotificationCompat.Builder(this, channelId)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setSmallIcon(R.drawable.ic_launcher)  // Simple icon to display on status bar
				.setContentTitle(getString(R.string.app_name))
				.setContentText(ActivityPlayer.MSGROLANDO)
				.setLargeIcon(bit.getBitmap()) // notification bar logo 
				.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bit.getBitmap()))
				.setContentIntent(pendingIntent) // Intent to open the app from notification click.
				.setOngoing(true)   // makes this notification persistent.
				.build();
		// cria notificação manager para forçar atualização
		notificationManager = NotificationManagerCompat.from(this);
		// From Android O a notification without a registered channel is not shown, so the channel
		// must exist before notify.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(mChannel);
		}
		// The same id is used for notify, startForeground and the cancel in onDestroy, so they all
		// act on one notification.
		notificationManager.notify(notificationId, notification);
		// coloca o Service pra rodar em background com notificação iniciando.
		startForeground(notificationId, notification);
	}

    /**
     * Metodo OnDestroy()
     */
    @Override
    public void onDestroy() {
        // para o player
    	stop();  
        // cancela a notificação
        if(notificationManager != null) notificationManager.cancel(notificationId);
        // da release no player
        player.release();
        // destoi o player
        player = null;
        // para o forceground e a notificação
        stopForeground(true);
        // continua destruindo o Service
        super.onDestroy();
    }

    /**
     * Se não esta tocando prepara o player e toca
     */
    public void play(){
        // Rebuilds the player only when it is not set to play; if it is already playing, nothing
        // happens.
        if(!player.getPlayWhenReady()){
            // tenta preparar o player
            prepare();
        }
    }
    
    /**
     * stop() moves the player to IDLE, which triggers the STOP broadcast and clears tocando
     * through the listener.
     */
    public void stop() {
    	player.stop();
    	player.setPlayWhenReady(false);
    }
    
    /**
     * Polls the player directly so tocando stays right even when no state-change callback has run
     * yet; it does nothing when the player is null.
     */
    public void estadoPlay() {
    	if(player != null) {
    		int state = player.getPlaybackState();
    		switch(state) {
    			case Player.STATE_ENDED:
    				break;
    			case Player.STATE_READY:
    				// Same rule as the listener: READY counts as playing only while playWhenReady
    				// is true.
    				if (player.getPlayWhenReady()) {
    					player.setPlayWhenReady(true);
    					tocando = true;
    				}
    				break;
    			case Player.STATE_BUFFERING:
    				break;
    			case Player.STATE_IDLE:
    				tocando = false;
    			break;
    		}
    	}
    }

    /**
     * The flag is refreshed before it is returned, so callers get the current player state.
     */
    public boolean isTocando(){
    	estadoPlay();
        return tocando;
    }

}
