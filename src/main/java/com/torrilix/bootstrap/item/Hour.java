package com.torrilix.bootstrap.item;

/**
 * One row of the Set Playbacks list: the hour of the day (0 to 23), its "HH:00" name, and whether
 * its daily alarm is on.
 */
public class Hour {
	private int mId;
	private String mName;
	private boolean mEnabled;

	public Hour(int id, String name, boolean enabled) {
		mId = id;
		mName = name;
		mEnabled = enabled;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}
}
