/*
 * Pauses the radio service during phone calls and resumes it afterward. On ringing or off-hook, it
 * notes in ActivityPlayer.tocandoCall whether the radio was playing, then stops the service; when
 * the call state returns to idle, it calls play only if that flag is set.
 */
package com.uc.radiorhematibrasil;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class phoneStateListener extends  PhoneStateListener {

	public phoneStateListener() {}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (TelephonyManager.CALL_STATE_RINGING  == state) {
			if(ActivityPlayer.isTocando()) {
				ActivityPlayer.tocandoCall = true;
			}
			// Stops even if the radio was not playing.
			ActivityPlayer.rService.stop(); 
		}  
		if (TelephonyManager.CALL_STATE_IDLE  == state) {
			if(ActivityPlayer.tocandoCall) {
				ActivityPlayer.rService.play();
			}
		}
		if (TelephonyManager.CALL_STATE_OFFHOOK  == state) {
			// A call is established
			if(ActivityPlayer.isTocando()) {
				ActivityPlayer.tocandoCall = true;
			}
			ActivityPlayer.rService.stop();
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
