package com.ralvelio.seven.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralvelio.seven.ui.view.DevTurnplate;
import com.zyp.beautify.R;

public class RouleActivity extends Activity {
	RelativeLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		container = (RelativeLayout) findViewById(R.id.root_view);
		// The wheel loads its ads through the SDK, so the SDK is initialised first; the app's
		// package name serves as its id.
		AppControl.getInstance().init(this, getPackageName(), "default");
		// The false argument is passed as given to the DevTurnplate constructor.
		DevTurnplate turnplate = new DevTurnplate(this, false);
		turnplate.setBackgroundColor(Color.BLUE);
		// Clears the inflated root so the turnplate is its only child.
		container.removeAllViews();
		container.addView(turnplate);
	}
}
