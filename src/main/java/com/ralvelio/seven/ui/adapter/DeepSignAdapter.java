/*
 * Backs an expandable list in which each group is a DevAdsVo ad from adsList and each child is one
 * DevDeepSignVo entry from that ad's getDeepSignList. getChildView fills a row with the ad's icon,
 * name and button label, plus an HTML note giving the days until sign-in and the scaled score. It
 * then builds a DownloadProgressListener for the row, records it in the static pendingListeners
 * map and registers it with MyDownloadManager. The row's button calls signOrDownload through
 * DeepSignClickListener, which copies the sign entry onto the ad and then either launches the
 * installed app or starts a download. The handler given to the constructor is where the listener
 * posts its UI tasks, and unregisterListeners detaches every recorded listener and empties the
 * map.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.business.image.DrawableUtil;
import com.ralvelio.seven.business.impl.AsyncImageApiImpl;
import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.ui.view.RoundProgressBar;
import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.DevInstallGetter;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.MyDownloadManager;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.DevDeepSignVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 深度任务签到适配器.
 */
public class DeepSignAdapter extends BaseExpandableListAdapter {
    /**
     * Used for resources, package lookups and starting activities and services; InstalledMarkTask
     * also reads it and dataBase through the adapter.
     */
    Context context = null;
    /**
     * Raw list whose elements are cast to DevAdsVo; group positions index it directly, so its
     * order is the group order.
     */
    private List adsList = null;
    private AsyncImageApi imageApi = null;
    /**
     * Read once in the constructor and appended to every child note, so a later unit change shows
     * up only in a new adapter.
     */
    private String scoreUnit = null;
    /**
     * 本地读写工具.
     */
    DataBaseApi dataBase = null;
    /**
     * 刷新UI用的Handler.
     */
    Handler handler = null;
    /**
     * 保存积分规则.
     */
    private DeviceInfoUtil scoreConfig = null;
    /**
     * 获取外部资源.
     */
    private ResourceHelper resourceResolver = null;
    /**
     * 保存已注册的下载监听器,以软件id为键.
     */
    public static Map pendingListeners = new HashMap();

    /**
     * 构造函数.
     * 
     * @param context
     *            上下文环境
     * @param adsList
     *            深度任务
     * @param handler
     *            UI主线程Handler
     */
    public DeepSignAdapter(Context context, List adsList, Handler handler) {
        // The helpers and the handler are set only for a non-null context, and the view and click
        // methods use them without checks, so a non-null context is a precondition for building
        // views or handling clicks.
        this.context = context;
        this.adsList = adsList;
        if (this.context != null) {
            resourceResolver = ResourceHelper.getInstance(context);
            imageApi = AsyncImageApiImpl.getInstance(this.context);
            scoreUnit = DeviceInfoUtil.getInstance(context).getScoreUnit(context);
            dataBase = DataBaseProvider.getDataBaseApi(this.context);
            this.handler = handler;
            scoreConfig = DeviceInfoUtil.getInstance(this.context);
        }
    }

    /**
     * 判断是否安装,未安装点一下即下载，已安装即点一下即启动应用.
     * 
     * @param signDeepAd
     *            深度任务的某个广告
     * @param signVo
     *            当前广告的signVo
     * @param listener
     *            下载进度监听器
     */
    final void signOrDownload(DevAdsVo signDeepAd, DevDeepSignVo signVo, DownloadProgressListener listener) {
        AdsManager.miniStyle = 1;
        signDeepAd.setSignmark(signVo.getSignMark()); // 是否到了签到时间.
        signDeepAd.setSoftScore(String.valueOf(signVo.getSignEgg())); // 签到后响应的积分.
        signDeepAd.setSignid(String.valueOf(signVo.getSignid())); // 签到的Id标识
        signDeepAd.setSigninterval(signVo.getSignInterval()); // 签到的时间间隔
        signDeepAd.setSignDays(signVo.getSignDay()); // 还需多少天可以签到
        signDeepAd.setSignMess(signVo.getSignMsg()); // 签到提示信息
        signDeepAd.setAd_type(1);
        // 签到的积分类型
        signDeepAd.setScoreType(1);
        // The install check picks the branch: an installed app is opened, and anything else is
        // downloaded with the sign data just copied onto the ad.
        if (DevInstallGetter.isInstall(context, signDeepAd)) {
            // 软件已安装,直接启动应用
            Logger.info("DevFuns", "此软件已安装，直接进入");
            // 启动应用
            try {
                // Sign mark 1 is the only value that starts InstalledMarkTask; the task runs on
                // its own thread and is not awaited, so the launch below goes ahead without
                // waiting for the database update or the service start.
                if (signVo.getSignMark() == 1) {
                    // 到了签到点,标记已安装并启动积分服务
                    new Thread(new InstalledMarkTask(this, signDeepAd, signVo)).start();
                } else {
                    // 未到签到时间，不去服务器请求
                    Logger.info("DevFuns", "此软件还不到签到时间，不去服务器请求");
                }
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(signDeepAd.getSoftPack());
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error("ScoreDetailActivity", e);
            }
        } else {
            // canGetScore carries the sign state into the download: it is true only when the sign
            // mark is 1, and false for any other value.
            if (signVo.getSignMark() == 1) {
                // 到了签到点,修改签到标示
                signDeepAd.setCanGetScore(true);
            } else {
                // 未到签到时间
                signDeepAd.setCanGetScore(false);
            }
            // 未安装,直接下载
            Logger.info("ScoreWallDeepTaskAdapter", "深度任务的下载地址:" + signDeepAd.getSoftDown());
            // The listener passed in is the one built for this row in getChildView, so progress
            // and errors for this download update that row's views.
            MyDownloadManager.getInstance().download(context, signDeepAd, listener);
        }
    }

    /**
     * 记录监听器,以便之后从下载管理中解绑.
     * 
     * @param adId
     *            广告id.
     * @param listener
     *            下载监听器.
     */
    private void registerListener(String adId, DownloadProgressListener listener) {
        // The first listener kept for an ad id wins, so later rebinds of the same row do not
        // replace the one that unregisterListeners will unregister.
        if (!pendingListeners.containsKey(adId)) {
            pendingListeners.put(adId, listener);
        }
    }

    /**
     * 从下载管理容器中解绑监听器.
     */
    public void unregisterListeners() {
        // Each recorded listener is unregistered under its soft-id key, and the map is cleared
        // only after the loop, because removing entries while iterating the key set would break
        // the iteration; since the map is static, listeners recorded by other adapter instances
        // are dropped too.
        if (pendingListeners != null && pendingListeners.size() > 0) {
            for (Object keyObject : pendingListeners.keySet()) {
                // Keys are the soft-id strings that registerListener stored, so toString returns
                // them unchanged.
                String key = keyObject.toString();
                DownloadProgressListener listener = (DownloadProgressListener) pendingListeners.get(key);
                MyDownloadManager.getInstance().unregisterListener(listener, key);
            }
            pendingListeners.clear();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come straight from the group ad's sign list, so childPosition must be below
        // getChildrenCount for that group.
        List deepAdSignList = ((DevAdsVo) adsList.get(groupPosition)).getDeepSignList();
        return deepAdSignList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent) {
        final DevAdsVo deepAdvo = (DevAdsVo) adsList.get(groupPosition);
        List deepList = deepAdvo.getDeepSignList();
        final DevDeepSignVo signVo = (DevDeepSignVo) deepList.get(childPosition);
        DeepSignChildHolder holder;
        // A null convertView means a new row: the layout is inflated by resource name, styled once
        // and its views cached in a DeepSignChildHolder tag, while recycled rows reuse that holder
        // and skip the lookups and styling.
        if (convertView == null) {
            holder = new DeepSignChildHolder();
            convertView = resourceResolver.getLayout(context, "mobile7_ge_deep_sign_item");
            holder.contentLayout = (LinearLayout) resourceResolver.findView(convertView, "la_deep_sign_content");
            holder.contentLayout.setBackgroundDrawable(resourceResolver.getDrawable("ge_item_select_style"));
            holder.logoView = (ImageView) resourceResolver.findView(convertView, "iv_deep_sign_logo");
            // icon
            holder.iconView = (ImageView) resourceResolver.findView(convertView, "iv_deep_sign_logo");
            // This default icon is set on inflation only; displayImage below loads the logo into
            // the same view on every bind.
            holder.iconView.setImageDrawable(resourceResolver.getDrawable("ge_icon"));
            // intro
            holder.introView = (TextView) resourceResolver.findView(convertView, "tv_deep_sign_introduce");
            TextStyler.getInstance().applyIntroStyle(context, holder.introView);
            // name
            holder.nameView = (TextView) resourceResolver.findView(convertView, "tv_deep_sign_name");
            TextStyler.getInstance().applyNameStyle(context, holder.nameView);
            // btn
            holder.downloadButton = (Button) resourceResolver.findView(convertView, "btn_deep_sign_down");
            holder.downloadButton.setBackgroundDrawable(resourceResolver.getDrawable("ge_green_button_style"));
            TextStyler.getInstance().applyButtonStyle(context, holder.downloadButton);
            // progress bar
            holder.progressBar = (RoundProgressBar) resourceResolver.findView(convertView, "progress_deep_down_precent");
            // speed view
            holder.speedView = (TextView) resourceResolver.findView(convertView, "tv_deep_down_speed");
            TextStyler.getInstance().applySpeedStyle(context, holder.speedView);
            // 保存
            convertView.setTag(holder);
        } else {
            holder = (DeepSignChildHolder) convertView.getTag();
        }

        String signicon = deepAdvo.getSoftIconUrl();
        String signname = deepAdvo.getSoftName();
        // The button shows the ad's own action label unless the app is already installed, in which
        // case it reads 运行 (run), matching the launch branch in signOrDownload.
        String softguide = deepAdvo.getSoftBtnActi();
        if (DevInstallGetter.isInstall(context, deepAdvo)) {
            softguide = "运行";
        }
        // signDay "0" gives 今天 (today), "3" gives 3天后 (in 3 days), and null leaves the highlighted
        // part empty.
        String signDayStr = ""; // 颜色字符串
        String signDay = signVo.getSignDay();
        if (signDay != null && signDay.equals("0")) {
            signDayStr = "今天";
        } else if (signDay != null && !signDay.equals("0")) {
            signDayStr = signDay + "天后";
        }
        // The sign reward is scaled by the configured ratio and truncated: a reward of 5 with a
        // ratio of 1.5 gives 7.5, shown as 7.
        int giveScore = (int) (signVo.getSignEgg() * scoreConfig.getScoreRatio(context));
        // The day text and the score are wrapped in font tags of one highlight color, and
        // Html.fromHtml below turns them into colored spans around the score type and unit.
        String signNote = "<font color=\"#ffc600\">" + signDayStr + "</font>" + signVo.getGetScoreType()
            + "获得<font color=\"#ffc600\">" + giveScore + "</font>个" + scoreUnit;
        holder.introView.setText(Html.fromHtml(signNote));
        holder.nameView.setText(signname);
        holder.downloadButton.setText(softguide);
        // 图片下载
        imageApi.displayImage(signicon, holder.logoView,
            ((AsyncImageApiImpl) imageApi).getDisplayOptions("list_defaultlogo"));

        // 监听器
        // 构造需要传递的信息
        DownloadProgressListener listener = new DownloadProgressListener(this, context, deepAdvo,
            holder.downloadButton, holder.progressBar, holder.speedView);
        // 记录监听器
        registerListener(String.valueOf(deepAdvo.getSoftID()), listener);
        // 注册到下载管理容器中
        MyDownloadManager.getInstance().registerListener(listener, deepAdvo);
        // 设置上监听事件
        holder.downloadButton.setOnClickListener(new DeepSignClickListener(this, deepAdvo, signVo, listener));
        // By this point a new listener has been registered with MyDownloadManager on this bind,
        // recycled or not, but unregisterListeners reaches only those kept in pendingListeners,
        // one per soft id.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group ad has a non-null sign list; its size sets how many children the
        // group shows.
        return ((DevAdsVo) adsList.get(groupPosition)).getDeepSignList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return adsList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return adsList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows follow the same holder pattern as child rows, with their own layout and a
        // DeepSignGroupHolder tag.
        DevAdsVo group = (DevAdsVo) adsList.get(groupPosition);
        DeepSignGroupHolder holder;
        if (convertView == null) {
            holder = new DeepSignGroupHolder();
            convertView = resourceResolver.getLayout(context, "mobile7_ge_deep_sign_parent_item");
            holder.contentLayout = (RelativeLayout) resourceResolver.findView(convertView, "ra_deep_task_content");
            holder.arrowView = (ImageView) resourceResolver.findView(convertView, "iv_deep_sign_parent");
            holder.titleView = (TextView) resourceResolver.findView(convertView, "tv_deep_sign_parent_title");
            TextStyler.getInstance().applyIntroStyle(context, holder.titleView);
            convertView.setTag(holder);
        } else {
            holder = (DeepSignGroupHolder) convertView.getTag();
        }

        // Only the first group gets new layout params, with a top margin of 0dp; other groups keep
        // whatever params the inflated or recycled view already carries.
        if (groupPosition == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dip2px(context, 0);
            holder.contentLayout.setLayoutParams(params);
            holder.contentLayout.invalidate();
        }

        holder.titleView.setText(group.getSoftName());

        // The arrow bitmap is rebuilt from the drawable on every bind, not cached.
        Drawable drawable = resourceResolver.getDrawable("ge_iv_more");
        Bitmap bitmapDraw = DrawableUtil.drawableToBitmap(drawable);

        // 未展开时将图标旋转180度
        if (isExpanded) {
            holder.arrowView.setImageBitmap(bitmapDraw);
        } else {
        	Bitmap newBitmap = DrawableUtil.rotateBitmap(bitmapDraw, -180);
        	holder.arrowView.setImageBitmap(newBitmap);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; actions come only from the row's button listener.
        return false;
    }
}
