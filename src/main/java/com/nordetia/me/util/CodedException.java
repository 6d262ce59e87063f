/*
 * A checked exception carrying an integer code, which is set only by the message-and-code
 * constructor and is -1 otherwise.
 */
package com.nordetia.me.util;

/**
 * 基于异常码的异常类。
 */
public final class CodedException extends Exception {
	private int code = -1;

	public CodedException() {
		super();
	}

	public CodedException(Exception e) {
		super(e);
	}

	public CodedException(String msg, int code) {
		super(msg);
		this.code = code;
	}
}
