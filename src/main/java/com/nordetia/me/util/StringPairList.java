/*
 * Keeps ordered string key/value pairs in two parallel lists that share indexes. add skips pairs
 * whose key or value is empty, and lookups return null or an empty string instead of throwing when
 * an index or key is missing.
 */
package com.nordetia.me.util;

import android.text.TextUtils;

import java.util.ArrayList;

public final class StringPairList {
	private ArrayList<String> keys;
	private ArrayList<String> values;

	public StringPairList() {
		keys = new ArrayList<String>();
		values = new ArrayList<String>();
	}

	public final int size() {
		return keys.size();
	}

	public final String keyAt(int pos) {
		if (pos < 0 || pos >= keys.size())
			return "";

		return keys.get(pos);
	}

	public final void removeKey(String key) {
		// add does not reject duplicate keys, so only the first matching pair is removed.
		int pos = keys.indexOf(key);
		if (pos >= 0) {
			keys.remove(pos);
			values.remove(pos);
		}
	}

	public final void add(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			keys.add(key);
			values.add(value);
		}
	}

	public final String valueAt(int pos) {
		if (pos < 0 || pos >= keys.size())
			return null;

		return values.get(pos);
	}

	public final String valueFor(String key) {
		int pos = -1;
		if (keys.contains(key))
			pos = keys.indexOf(key);

		// A key that is absent leaves pos at -1, so the method returns null.
		if (pos < 0 || pos >= keys.size())
			return null;

		return values.get(pos);
	}
}
