/*
 * Runs on the main looper of the given context, so the wheel is rebuilt on the UI thread: message
 * 100, sent once ads are loaded, creates the sectors, places them from (pointX, startY) and
 * redraws, while other codes are ignored.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class DevTurnplateHandler extends Handler
{
  final DevTurnplate turnplate;

  public DevTurnplateHandler(DevTurnplate turnplate, Context context)
  {
	  super(context.getMainLooper());

	  this.turnplate = turnplate;
    
  }

  @Override
  public void handleMessage(Message message){
	  switch (message.what)
	  {
	  	case 100:
	  		turnplate.createSectors();
	  		turnplate.positionSectors(turnplate.pointX, turnplate.startY);
	  		turnplate.invalidate();
	  		break;
	  	default:
	  		break;
	  }
  }
}
