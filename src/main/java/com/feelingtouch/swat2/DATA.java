/*
 * Keeps a single point count for the whole process behind a lazily created instance; any caller
 * can read or overwrite it, with no bounds or locking.
 */
package com.feelingtouch.swat2;

/**
 * The player's points.
 */
public class DATA {
	private static DATA instance = null;
	private int point = 0;

	public static DATA get_instance() {
		if (instance == null)
			instance = new DATA();
		return instance;
	}

	public int get_point() {
		return point;
	}

	public void set_point(int p) {
		point = p;
	}
}
