/*
 * Maps score wall broadcasts to handler messages: a task count becomes 2, a score change becomes 3
 * with freshly read points, a score success or error becomes 1 for the current page, and a member
 * sign success becomes 4.
 */
package com.ralvelio.seven.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ralvelio.seven.util.DeviceInfoUtil;

class ScoreWallReceiver extends BroadcastReceiver {

    final ScoreWallActivity activity;

    ScoreWallReceiver(ScoreWallActivity scoreWallActivity) {
        this.activity = scoreWallActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        Message msg = Message.obtain();
        if (action != null && action.equals("cn.android.get.task")) {
            String num = intent.getStringExtra("deepTask");
            if(num != null){
                msg.what = 2;
                msg.obj = num;
            }
            
        } else if (action != null && action.equals("cn.android.change.score")) {
            msg.what = 3;
            msg.arg1 = DeviceInfoUtil.getInstance(context).getPoints(context);

        } else if(action != null && action.equals("cn.android.get_score_success")){
            // Score data is reloaded before the page refresh is sent; the error action sends the
            // refresh without reloading.
            activity.loadScoreData();
            msg.what = 1;
            msg.arg1 = ScoreWallActivity.currentPage;
            
        }else if(action != null && action.equals("cn.android.get_score_error")){
            msg.what = 1;
            msg.arg1 = ScoreWallActivity.currentPage;
        } else if(action != null && action.equals("cn.android.vip.signsuccess")){
            //会员签到成功
            activity.loadScoreData();
            // Message 4 makes the handler lower the displayed deep task count by one.
            msg.what = 4;
        }
        
        // One message is sent per broadcast, whichever branch ran.
        activity.handler.sendMessage(msg);
        
    }
}
