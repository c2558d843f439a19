/*
 * Shows a ScoreCallback failure payload as a long toast on the main looper, and uses a fixed text
 * when the payload is null.
 */
package com.ralvelio.seven.util;

import android.widget.Toast;

class ShowScoreErrorToast implements Runnable
{

    public void run()
    {
        // The payload must be a String or null, because any other type fails this cast.
        String content = (String)message;
        if(content != null)
            Toast.makeText(owner.owner.getContext(), content, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(owner.owner.getContext(), "\u83B7\u53D6\u79EF\u5206\u5931\u8D25", Toast.LENGTH_LONG).show();
    }

    final ScoreCallback owner;
    private final Object message;

    ShowScoreErrorToast(ScoreCallback callback, Object obj)
    {
        super();
        owner = callback;
        message = obj;
    }
}
