package com.ralvelio.seven.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvelio.seven.ui.AdsManager;

/**
 * 资源文件管理类: looks the SDK's layouts, ids, colours, strings and drawables up by name in the
 * host app's package, so no SDK class needs the app's R.
 */
public class ResourceHelper {

	private static ResourceHelper instance = null;

	private final Context appContext;
	private final Resources resources;
	private final String packageName;

	private ResourceHelper(Context context) {
		// Kept so that getInstance can tell whether the application has changed.
		appContext = context;
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	/**
	 * One helper per application; a new application (as after a process restart) gets a new one.
	 */
	public static synchronized ResourceHelper getInstance(Context context) {
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		// The contexts are compared by identity, so a new application context gets a helper with
		// that package's resources.
		if (instance == null || instance.appContext != app) {
			instance = new ResourceHelper(app);
		}
		return instance;
	}

	/**
	 * 初始化资源: the resources live in the app's package, so nothing is to be copied; the callback
	 * runs once, posted to the main looper.
	 */
	public void initResources(Context context, final AdsManager.IResource callback) {
		// Posted even when called on the main thread, so the callback always runs after this
		// method returns.
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.resourceInitCallback();
			}
		});
	}

	private int getId(String name, String type) {
		int id = resources.getIdentifier(name, type, packageName);
		// getIdentifier gives 0 for an unknown name; throwing here makes a wrong name fail at the
		// lookup instead of later with id 0.
		if (id == 0) {
			throw new Resources.NotFoundException("resource " + type + "/" + name + " not found in " + packageName);
		}
		return id;
	}

	/** Inflates the named layout with the caller's context (so its theme applies) and no root. */
	public View getView(Context context, String layoutName) {
		// With a null root, the layout params of the layout's root view take effect only once it
		// is added to a parent.
		return LayoutInflater.from(context).inflate(getId(layoutName, "layout"), null);
	}

	public View getLayout(Context context, String layoutName) {
		return getView(context, layoutName);
	}

	public View inflateLayout(Context context, String layoutName) {
		return getView(context, layoutName);
	}

	/** The view of the named id inside parent. */
	public View getView(View parent, String idName) {
		// Null when parent holds no view with this id; an id name that does not exist throws
		// instead.
		return parent.findViewById(getId(idName, "id"));
	}

	public View findView(View parent, String idName) {
		return getView(parent, idName);
	}

	public int getColor(String name) {
		return resources.getColor(getId(name, "color"));
	}

	public String getString(String name) {
		return resources.getString(getId(name, "string"));
	}

	/** A new drawable on every call, so one name may be shown in several places at once. */
	public Drawable getDrawable(String name) {
		return resources.getDrawable(getId(name, "drawable"));
	}

	public Resources getResources() {
		return resources;
	}
}
