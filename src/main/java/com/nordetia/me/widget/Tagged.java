/*
 * Empty interface declaring no members, usable only as a type tag.
 */
package com.nordetia.me.widget;

public interface Tagged {

}
