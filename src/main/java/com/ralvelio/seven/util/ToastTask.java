/*
 * Shows the given text as a long toast, using the context of the owning DevInstallScoreThread.
 */
package com.ralvelio.seven.util;

import android.widget.Toast;

class ToastTask implements Runnable {
    final DevInstallScoreThread loader;
    private final String text;
    ToastTask(DevInstallScoreThread thread,String str) {
         loader = thread;
         text = str;
    }
    @Override
    public void run() {
        Toast.makeText(loader.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
