/*
 * Stand-in for the iFlytek MSC 1.x class com.iflytek.speech.SpeechError (the SDK is not available here).
 */
package com.iflytek.speech;

public class SpeechError {
}
