/*
 * An ExpandableListView that only adds debug logging: restoring saved state first logs the state
 * under the class name through log, then passes it to the parent unchanged.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.ralvelio.seven.util.Logger;

public class DevExpandableListView extends ExpandableListView {

	public DevExpandableListView(Context context) {
		super(context);
	}

	public DevExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DevExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void log(String content){
		Logger.debug(this.getClass().toString(), content);
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state){
		// A null state would throw here, before super is reached.
		log("state = " + state.toString());
		super.onRestoreInstanceState(state);
	}
}
