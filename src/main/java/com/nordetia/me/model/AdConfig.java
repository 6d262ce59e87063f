package com.nordetia.me.model;

/**
 * The update prompt fetched at start-up.
 */
public class AdConfig extends AlertInfo {
	private static final long serialVersionUID = 1L;
}
