/*
 * Stand-in for the iFlytek MSC 1.x class com.iflytek.speech.SynthesizerPlayer (the SDK is not available here).
 * Speech is the device's: the text is handed on to Android's TextToSpeech, and the listener is told on the main
 * thread when playing begins and ends.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SynthesizerPlayer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextToSpeech tts;
	private boolean ready;
	private String pendingText;
	private SynthesizerPlayerListener listener;

	private SynthesizerPlayer(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				if (pendingText != null)
					speak(pendingText);
				pendingText = null;
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				handler.post(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onPlayBegin();
					}
				});
			}

			@Override
			public void onDone(String utteranceId) {
				end(null);
			}

			@Override
			public void onError(String utteranceId) {
				end(new SpeechError());
			}
		});
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		this.listener = listener;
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
		if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "play") != TextToSpeech.SUCCESS)
			end(new SpeechError());
	}

	private void end(final SpeechError error) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onEnd(error);
			}
		});
	}
}
