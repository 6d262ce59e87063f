package com.nordetia.me.model;

/**
 * The location answer that opens the report screen, and the report being made there.
 */
public class ConditionInfo extends AlertInfo {
	private static final long serialVersionUID = 1L;

	public int locationRecordId;
	public String roadName;
	public int conditionLevel;
	public String reportType;
	public int count;
}
