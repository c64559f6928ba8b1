/*
 * Shows the static instructions layout and does nothing more when created.
 */
package com.torrilix.bootstrap;

import android.app.Activity;
import android.os.Bundle;

public class InstructionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
	}
}
