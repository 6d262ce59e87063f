package com.nordetia.me.util;

/**
 * The download listener a FileCache holds.
 */
public interface DownloadListener {

}
