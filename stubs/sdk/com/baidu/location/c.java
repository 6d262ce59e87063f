/*
 * Stand-in for the Baidu location SDK's (obfuscated) listener interface com.baidu.location.c
 * (the SDK is not available here): called with each fix.
 */
package com.baidu.location;

public interface c {
	void a(a_2 location);
}
