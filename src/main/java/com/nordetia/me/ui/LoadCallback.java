package com.nordetia.me.ui;

 /**
  * The Interface LoadCallback.
  */
 public abstract interface LoadCallback {

 	/**
 	 * On complete.
 	 */
 	public abstract void onComplete();
 }
