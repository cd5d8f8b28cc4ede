/*
 * Activity that only shows the welcome layout and logs a debug line under its tag when destroyed.
 */
package com.cyrato.guandan.scene;

import android.app.Activity;
import android.os.Bundle;

import com.cyrato.guandan.R;

import util.Util;

public class Welcome_Scene extends Activity{

	private static final String TAG = "Welcome_Scene";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.d(TAG, "onDestroy");
	}
	
}
