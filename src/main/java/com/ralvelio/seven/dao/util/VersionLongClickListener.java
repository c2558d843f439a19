/*
 * Long-press handler that shows a short toast with a fixed version string; returning false leaves
 * the long click unconsumed.
 */
package com.ralvelio.seven.dao.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class VersionLongClickListener implements View.OnLongClickListener{

	private Context context;
	
	public VersionLongClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean onLongClick(View pView) {
		Toast.makeText(context, "v:2.1\tversioncode:15", Toast.LENGTH_SHORT).show();
		return false;
	}

}
