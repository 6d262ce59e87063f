/*
 * Listens to the speech synthesizer player but reacts to nothing. Every callback, from start and
 * pause through progress and buffering to the end, has an empty body, so any SpeechError passed to
 * onEnd is dropped.
 */
package com.nordetia.me.ui;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;

final class SpeechPlayerListener implements SynthesizerPlayerListener {
  final MainActivity activity;
  SpeechPlayerListener(MainActivity activity) {
	  this.activity = activity;
  }
  
  @Override
  public final void onPlayBegin() {

  }

  @Override
  public final void onPlayPaused() {

  }

  @Override
  public final void onPlayResumed() {

  }

  @Override
  public final void onPlayPercent(int percent, int beginPos, int endPos) {

  }
  
  @Override
  public final void onBufferPercent(int percent, int beginPos, int endPos) {

  }

  @Override
  public final void onEnd(SpeechError error) {

  }
}
