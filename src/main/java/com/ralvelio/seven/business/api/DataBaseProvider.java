/*
 * Static entry point that returns the shared DataBaseApiImpl; every call also replaces its stored
 * context with the application context of this one.
 */
package com.ralvelio.seven.business.api;

import android.content.Context;

import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.impl.DataBaseApiImpl;

public class DataBaseProvider {

    public static DataBaseApi getDataBaseApi(final Context context) {
        return DataBaseApiImpl.getInstance(context);
    }
}
