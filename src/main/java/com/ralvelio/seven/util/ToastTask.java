package com.ralvelio.seven.util;

import android.widget.Toast;

class ToastTask implements Runnable {
    final DevInstallScoreThread loader;
    private final String text;
    ToastTask(DevInstallScoreThread patternWrapper,String str) {
         loader = patternWrapper;
         text = str;
    }
    @Override
    public void run() {
        Toast.makeText(loader.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
