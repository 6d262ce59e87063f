/*
 * Holds a coder's output buffer and how many of its bytes are filled.
 */
package com.nordetia.me.util;

/**
 * Base64 编码解码基础类
 */
abstract class Base64Coder {
	public byte[] buffer;
	public int length;
}
