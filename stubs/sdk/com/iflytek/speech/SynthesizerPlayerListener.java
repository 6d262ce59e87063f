/*
 * Stand-in for the iFlytek MSC 1.x interface com.iflytek.speech.SynthesizerPlayerListener (the SDK is not
 * available here).
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
	void onPlayBegin();

	void onPlayPaused();

	void onPlayResumed();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onBufferPercent(int percent, int beginPos, int endPos);

	void onEnd(SpeechError error);
}
