/*
 * One tab of a score wall: listType 0, 1 or 2 picks the shared ScoreWallActivity.cachedItemsA, B
 * or C, shown in a list with a loading animation and a tap-to-retry error text. refresh shows a
 * non-empty cached list at once; otherwise it replaces all the shared lists and starts
 * WallLoadTask on TaskExecutor. showAdsList binds the chosen list to the adapter, or sends message
 * 1 to the handler when the list is empty. Package-level helpers fill userPackages with non-system
 * package names, installedPacks with packages the database marks installed, and
 * DevConstants.SOFT_CANT_GET_SCORE with records whose score was not obtained.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.ui.ScoreWallActivity;
import com.ralvelio.seven.ui.ScoreWallActivity.onLoadFinishListener;
import com.ralvelio.seven.ui.adapter.ScrollWallAdapter;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrollWallContent extends FrameLayout implements View.OnClickListener {
    ListView listView = null;
    TextView errorView = null;
    RelativeLayout loadingLayout = null;
    Handler handler = null;
    Context context = null;
    private RelativeLayout contentLayout = null;
    private ScrollWallAdapter adapter = null;
    /** The shared list the adapter was built on. */
    private List adapterList = null;
    /**
     * Package names the database marks installed, filled by loadInstalledPacks.
     */
    List installedPacks = new ArrayList();
    /**
     * Names of the installed non-system packages, filled by loadUserPackages.
     */
    List userPackages = new ArrayList();
    /**
     * Static, so setting it affects every instance: refresh replaces all shared lists and
     * showAdsList reports to the listener.
     */
    public static boolean forceReload = false;
    /**
     * 0, 1 or 2 picks cachedItemsA, B or C; any other value leaves no list, so showAdsList sends
     * message 1 and refresh always reloads.
     */
    int listType = 0;
    private DataBaseApi dataBase = null;
    private ScoreWallActivity.onLoadFinishListener loadFinishListener = null;

    /**
     * This constructor builds no views, handler or database access; only the three-argument one
     * sets these up.
     */
    public ScrollWallContent(Context context,AttributeSet attr) {
        super(context,attr);
    }
    
    public ScrollWallContent(Context _context, int apk_class,ScoreWallActivity.onLoadFinishListener loadFinishListener) {
        super(_context);
        this.context = _context;
        handler = new WallMessageHandler(this, this.context);
        dataBase = DataBaseProvider.getDataBaseApi(context);
        listType = apk_class;
        this.loadFinishListener = loadFinishListener;
        initViews();
    }

    private void initViews() {
        // Views are found by resource name through ResourceHelper; the five-frame loading
        // animation repeats at 150 ms per frame, a 750 ms cycle.
        contentLayout = (RelativeLayout) ResourceHelper.getInstance(context).inflateLayout(context, "mobile7_ge_layout_content");
        contentLayout.setBackgroundColor(ResourceHelper.getInstance(context).getColor("ge_gray_litle"));
        this.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView = (ListView) ResourceHelper.getInstance(context).findView(contentLayout, "lv_content");
        listView.setBackgroundColor(ResourceHelper.getInstance(context).getColor("ge_gray_litle"));
        listView.setDivider(null);
        listView.setOnItemClickListener(new WallItemSelectedListener(this));

        loadingLayout = (RelativeLayout) ResourceHelper.getInstance(context).findView(contentLayout, "ra_loading");
        errorView = (TextView) ResourceHelper.getInstance(context).findView(contentLayout, "tv_error");
        errorView.setBackgroundColor(ResourceHelper.getInstance(context).getColor("ge_gray_litle"));
        errorView.setText(ResourceHelper.getInstance(context).getString("ge_ad_load_error"));
        TextStyler.getInstance().applyStyle(context, errorView);
        ImageView loadingImage = (ImageView) ResourceHelper.getInstance(context).findView(loadingLayout, "iv_loading");
        AnimationDrawable ad = new AnimationDrawable();
        ad.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading"), 150);
        ad.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading1"), 150);
        ad.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading2"), 150);
        ad.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading3"), 150);
        ad.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading4"), 150);
        ad.setOneShot(false);
        loadingImage.setBackgroundDrawable(ad);
        ad.start();
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // The tab starts in the loading state until data is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        bindListeners();
    }

    private void bindListeners() {
        errorView.setOnClickListener(this);
    }

    /***
     * 读取着积分错误的app
     * 
     */
    final void loadCantGetScoreApps() {
        try {
            // Selects records with score_state 0 and score_type 0; the shared map is created on
            // first use, only the first record per package name is kept, and an error is logged
            // while entries already added remain.
            List cantGetScoreApps = dataBase.select("score_state=? and score_type=?",
                    new String[] { "0", "0" });
            if (cantGetScoreApps != null && cantGetScoreApps.size() > 0) {
                for (int i = 0; i < cantGetScoreApps.size(); ++i) {
                    DevAdsVo temp = (DevAdsVo) cantGetScoreApps.get(i);
                    String ls_packName = temp.getSoftPack();
                    Logger.debug("DevFuns", "未能成功获取积分的应用是：" + ls_packName + " scoreId:" + temp.getSoftGetScoreId());
                    if (DevConstants.SOFT_CANT_GET_SCORE == null) {
                        DevConstants.SOFT_CANT_GET_SCORE = new HashMap();
                    }
                    if (!DevConstants.SOFT_CANT_GET_SCORE.containsKey(ls_packName)) {
                        DevConstants.SOFT_CANT_GET_SCORE.put(ls_packName, temp);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("DevFuns", e);
        }
    }

    /***
     * 手机上所有安装的程序
     */
    final void loadUserPackages() {
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // 获取系统中安装的所有软件信息
        List packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = (PackageInfo) packages.get(i);
                // 获取非系统程序信息
                if ((packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
                    userPackages.add(packageInfo.packageName);
                }
            }
        }
    }

    /****
     * 读取数据中标记为已安装的软件
     */
    final void loadInstalledPacks() {
        // This local list holds the database rows; only their package names go into the field of
        // the same name.
        List installedPacks = dataBase.select("intall_state=?", new String[] { "1" });
        if (installedPacks != null) {
            int len = installedPacks.size();
            for (int i = 0; i < len; i++) {
                DevAdsVo temp = (DevAdsVo) installedPacks.get(i);
                String pack = temp.getSoftPack();
                this.installedPacks.add(pack);
            }
        }
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        showLoading();
        // The load runs through TaskExecutor, and the view stays in the loading state until its
        // results are shown.
        TaskExecutor.getInstance().execute(new WallLoadTask(this));
    }

    final void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /***
     * 显示广告列表
     */
    final void showAdsList() {
        List adsList = null;
        // The same listType choice as in refresh.
        if (listType == 0) {
            adsList = ScoreWallActivity.cachedItemsA;
        } else if (listType == 1) {
            adsList = ScoreWallActivity.cachedItemsB;
        } else if (listType == 2) {
            adsList = ScoreWallActivity.cachedItemsC;
        }
        if (adsList != null && adsList.size() > 0) {
            // The adapter is bound to the list the cache holds; a reload puts new lists in the
            // caches, so the adapter is bound again, and a list that other tabs show never changes.
            if (adapter == null || adapterList != adsList) {
                adapter = new ScrollWallAdapter(context, adsList);
                adapterList = adsList;
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            // The listener is told only during a forced reload; forceReload is not reset here.
            if (loadFinishListener != null&&forceReload) {
                loadFinishListener.onLoadingFinish();
            }
        } else {
            // An empty or missing list goes to the handler as message 1.
            handler.sendEmptyMessage(1);
        }
    }

    /****
     * 清空数据列表
     */
    final void clearData() {
        // New lists rather than clearing in place: the adapters of every tab keep the lists they
        // show unchanged until they are bound to the new ones.
        ScoreWallActivity.cachedItemsA = new ArrayList();
        ScoreWallActivity.cachedItemsC = new ArrayList();
        ScoreWallActivity.cachedItemsB = new ArrayList();

        // 清除用户的应用列表缓存
        if (userPackages != null) {
            // The per-instance package lists are emptied in place, since only this view reads
            // them.
            userPackages.clear();
        } else {
            userPackages = new ArrayList();
        }

        // 清除安装的应用缓存
        if (installedPacks != null) {
            installedPacks.clear();
        } else {
            installedPacks = new ArrayList();
        }
    }

    /****
     * 刷新
     */
    public void refresh() {
        
        Logger.debug("View", "apk_class:" + listType);
        
        List adsList = null;
        if (listType == 0) {
            adsList = ScoreWallActivity.cachedItemsA;
        } else if (listType == 1) {
            adsList = ScoreWallActivity.cachedItemsB;
        } else if (listType == 2) {
            adsList = ScoreWallActivity.cachedItemsC;
        }

		// Clearing here leaves adsList, the old list, as it is, so a forced refresh takes the else
		// branch and reloads.
		if (ScrollWallContent.forceReload) {
			clearData();
		}
        // A non-empty cached list is shown without reloading.
        if (!ScrollWallContent.forceReload && adsList != null && adsList.size() > 0) {
            Logger.debug("ScrollWallContent", "listSize:" + adsList.size());
           if(adapter==null || adapterList != adsList){
            	adapter=new ScrollWallAdapter(context, adsList);
            	adapterList = adsList;
            	listView.setAdapter(adapter);
            	
            }
            adapter.notifyDataSetChanged();
            showList();
        } else {
            clearData();
            // loadData shows the loading state itself before the task is queued.
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the error text triggers a retry.
        if (view == errorView) {
            showLoading();
            loadData();
        }
    }

}
