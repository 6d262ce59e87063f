package com.nordetia.me.model;

import java.util.ArrayList;

/**
 * The map answer: road records and live cars, in the order the galleries and markers use.
 */
public class RecordResult extends AlertInfo {
	private static final long serialVersionUID = 1L;

	public ArrayList<MapTopItem> topItems = new ArrayList<MapTopItem>();
	public ArrayList<LiveCar> liveCars = new ArrayList<LiveCar>();
	public int alert;
	public int selectedType;
	public boolean expanded;

	public boolean hasNoTopItems() {
		return topItems.isEmpty();
	}

	public boolean hasNoLiveCars() {
		return liveCars.isEmpty();
	}

	public boolean isEmpty() {
		return hasNoTopItems() && hasNoLiveCars();
	}
}
