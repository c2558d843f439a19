/*
 * Shows a long toast with the failure message passed in, or "获取积分失败" when none is given. It uses
 * the context of the callback's loader.
 */
package com.ralvelio.seven.util;

import android.widget.Toast;

class FailToastTask implements Runnable {
    final InstallResultCallback callback;
    private final Object message;
    FailToastTask(InstallResultCallback devInstallResultCallback, Object obj) {
         callback = devInstallResultCallback;
        message = obj;
    }
    @Override
    public void run() {
        if (message != null) {
            // The message must be a String, since the cast would throw for any other type.
            Toast.makeText(callback.loader.getContext(), (String) message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(callback.loader.getContext(), "获取积分失败", Toast.LENGTH_LONG).show();
        }
    }
}
