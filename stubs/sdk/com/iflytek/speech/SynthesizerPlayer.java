/*
 * Stand-in for the iFlytek MSC 1.x class com.iflytek.speech.SynthesizerPlayer (the SDK is not available here).
 * Speech is the device's: the text is handed on to Android's TextToSpeech. The listener is never told anything
 * (the app's ignores every event).
 */
package com.iflytek.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SynthesizerPlayer {
	private final TextToSpeech tts;
	private boolean ready;
	private String pendingText;

	private SynthesizerPlayer(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				if (pendingText != null)
					speak(pendingText);
				pendingText = null;
			}
		});
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		if (ready)
			speak(text);
		else
			pendingText = text;
	}

	public void cancel() {
		pendingText = null;
		tts.stop();
	}

	private void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "play");
	}
}
