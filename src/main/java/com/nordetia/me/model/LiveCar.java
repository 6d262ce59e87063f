/*
 * Plain serializable holder for one driver shown on the map; unlike the other models it does not
 * extend AlertInfo, so it carries no notification or failure alert.
 */
package com.nordetia.me.model;

import java.io.Serializable;

/**
 * A driver currently on the map.
 */
public class LiveCar implements Serializable {
	private static final long serialVersionUID = 1L;

	public double longitude;
	public double latitude;
	public double altitude;
	public String userName;
	public String headUrl;
	public String level;
	public String otherIcon;
	public double longitudeGg;
	public double latitudeGg;
	public int userId;
	public int publishCount;
	public int thanksCount;
	public int newsCount;
	public int highlightState;
}
