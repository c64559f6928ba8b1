/*
 * Binds each Hour to a row of hour_item, showing its name and a checkbox that reflects its enabled
 * flag. Each tap on a checkbox is handed to one shared AlarmListener. That listener must be set
 * with setAlarmListener before any row is tapped.
 */
package com.torrilix.bootstrap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrilix.bootstrap.R;
import com.torrilix.bootstrap.item.Hour;

import java.util.ArrayList;

/**
 * Shows the hours on layout hour_item. A tap on a row's checkbox hands that row's hour to the
 * AlarmListener, which decides whether the alarm goes on or off.
 */
public class HourAdapter extends ArrayAdapter<Hour> {

	public interface AlarmListener {
		void onAlarmBoxChanged(Hour hour);
	}

	/**
	 * The click handler calls this without a null check, so it must be set before the first tap.
	 */
	private AlarmListener mAlarmListener;

	public HourAdapter(Context context, ArrayList<Hour> hours) {
		super(context, R.layout.hour_item, hours);
	}

	public void setAlarmListener(AlarmListener listener) {
		mAlarmListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles rows the list passes back, and inflates a new one only when none is given.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.hour_item, parent, false);
		final Hour hour = getItem(position);
		((TextView) convertView.findViewById(R.id.hour)).setText(hour.getName());
		CheckBox box = (CheckBox) convertView.findViewById(R.id.myCheckBox);
		// Recycled rows keep the previous hour's check state, so it is reset from the Hour on
		// every bind.
		box.setChecked(hour.isEnabled());
		// A new listener is set on each bind and replaces the one the recycled row held. The tap
		// therefore reports the hour now shown, not the hour the row first held.
		box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlarmListener.onAlarmBoxChanged(hour);
			}
		});
		return convertView;
	}
}
