/*
 * Interstitial popup that, when constructed, picks a random ad and shows its pop image scaled to
 * the screen, with a close button and a click-to-download image. showAd sizes the window from the
 * bitmap's aspect ratio and wires PopupCloseListener and PopupAdClickListener. It then calls
 * showFloatingToast, which shows a toast together with the popup. The static tableAdShown records
 * whether the randomly chosen ad had an image of its own.
 */
package com.ralvelio.seven.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * 在应用启动前弹出的插屏广告
 * <p/>
 * Class function: 展示方式为展示广告的推荐图片
 */
public class TableScreenAdsPopup extends PopupWindow {

    /**
     * 全局变量,随机选中的插屏广告图片是否可以直接展示
     */
    public static boolean tableAdShown = false;


    private final String tag = "TableScreenAdsView";
    /**
     * 上下文,通过此类传入
     */
    Activity activity = null;
    /**
     * 广告
     */
    private List ads = null;
    /**
     * 资源加载工具类
     */
    private ResourceHelper resourceUtil = null;
    /**
     * 目标view
     */
    private View popupView = null;


    /**
     * @param context avtivity
     * @param ads     广告集合
     */
    public TableScreenAdsPopup(Activity context, List ads) {
        super();
        this.activity = context;
        resourceUtil = ResourceHelper.getInstance(activity);
        this.ads = ads;
        // Any exception from showAd is logged rather than thrown, so construction returns normally
        // and the popup simply stays hidden.
        try {
            showAd();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
    }

    /**
     * 按传入的广告个数,从中随机抽取一个进行展示
     * 在弹出的广告中添加广告详情以及关闭按钮
     */

    private void showAd() {
        AsyncImageProvider
                .getAsyncImageApi(activity);
        DensityUtil densityUtil = DensityUtil
                .getInstance();
        int adsSize = ads.size();
        // Math.random() is below 1, so the index stays within 0..size-1; with 3 ads a draw of 0.72
        // gives 2.16, which becomes index 2. For an empty list the index is 0 and is never used.
        int random = (int) (Math.random() * adsSize);
        if (adsSize > 0) {
            final DevAdsVo gbAdsVo = (DevAdsVo) ads.get(random);
            Bitmap bitpic = gbAdsVo.getSoftPopImages();
            // If the chosen ad has no image, the first ad's image is used and tableAdShown is
            // cleared. If that image is also null, nothing is shown.
            if (bitpic == null) {
                Logger.debug(tag, "预计显示的插屏广告图片为空,显示第一个插屏广告");
                TableScreenAdsPopup.tableAdShown = false;
                bitpic = ((DevAdsVo) ads.get(0)).getSoftPopImages();
            } else {
                Logger.debug(tag, "显示插屏广告:" + random);
                TableScreenAdsPopup.tableAdShown = true;
            }
            if (bitpic != null) {
                int screenWidth = densityUtil
                        .getScreenWidth(activity);
                int screenHeight = densityUtil
                        .getScreenHeight(activity);
                int width = (int)
                        (densityUtil.getScreenWidth(activity) * 0.8);
                int bitmapHeight = bitpic.getHeight();
                int oldWidth = bitpic.getWidth();
                // Portrait sizing keeps the aspect ratio at 80% of the screen width. On a
                // 1080-wide screen the width is 864, and a 600x400 bitmap gets height 400*864/600
                // = 576.
                int height = bitmapHeight * width / oldWidth;
                //如果是横屏
                // In landscape the popup is 90% of the screen height, keeping the aspect ratio.
                if (screenWidth > screenHeight) {
                    // With the same 600x400 bitmap on a 1920x1080 screen, the height becomes 972
                    // and the width 600*972/400 = 1458.
                    height = (int) (screenHeight * 0.9);
                    width = oldWidth * height / bitmapHeight;
                }
                // The layout and both views are looked up by name through ResourceHelper, so the
                // layout must contain views named iv_close_table_screen and iv_table_screen.
                popupView = resourceUtil.getLayout(activity, "mobile7_ge_tablescreen");
                popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

                //关闭按钮
                ImageView closeView = (ImageView) resourceUtil.findView(popupView, "iv_close_table_screen");
                closeView.setBackgroundDrawable(resourceUtil.getDrawable("ge_close_pop"));
                closeView.setOnClickListener(new PopupCloseListener(this));
                //弹出的广告图标
                ImageView imageView = (ImageView) resourceUtil.findView(popupView, "iv_table_screen");

                imageView.setBackgroundDrawable(resourceUtil.getDrawable("ge_img_border"));
                imageView.setImageBitmap(bitpic);
                imageView.setOnClickListener(new PopupAdClickListener(this, gbAdsVo));

                setContentView(popupView);
                setWidth(width);
                setHeight(height);
                // Making the popup focusable sends key events, including back, to the popup
                // window.
                setFocusable(true);
                setOutsideTouchable(false);
                update();
                // PopupWindow needs some background for its default dismiss-on-back handling.
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                setAnimationStyle(android.R.style.Animation_Dialog);
                // 显示PopupWindow
                showFloatingToast(activity);
            }
        }
    }


    /**
     * 未显示时展示浮动toast和插屏广告,已显示时关闭插屏广告
     *
     * @param parent
     */
    private void showFloatingToast(Activity parent) {

        // A freshly built popup is not showing, so the single call from showAd takes the show
        // branch. Calling again while the popup is showing dismisses it instead.
        if (!isShowing()) {
            int displayHeight = parent.getWindowManager().getDefaultDisplay().getHeight();
            View floatView = resourceUtil.getLayout(parent, "mobile7_layout_float_tv");
            TextView textView = (TextView) resourceUtil.findView(floatView, "tv_float");
            textView.setText("      ");
            Toast toast = new Toast(parent);
            toast.setView(floatView);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(10000);
            toast.show();
            // Places the popup at the bottom, raised by one sixth of the display height; a
            // 1920-px-tall display gives an offset of 320 px.
            showAtLocation(floatView, Gravity.BOTTOM, 0, displayHeight / 6);
        } else {
            dismiss();
        }
    }
}
