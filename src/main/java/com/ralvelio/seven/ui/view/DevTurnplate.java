/*
 * Shows an ad wheel: while collapsed it draws one draggable icon, and a tap on an icon that barely
 * moved since the last release opens a spinning wheel, drawing a disc and ring with one icon and
 * label per ad on a circle. Drags then rotate all sectors by the angle the finger turns, a tap on
 * a sector starts a download, and a tap near the ring's corner point or beyond the radius
 * collapses it. The static ads list is filled by DevTurnplateLoader on a thread the constructor
 * starts, and onRouletteListener copies its size into sectorCount and posts message 100 to the
 * handler. createSectors reads sectorCount and ads, and positionSectors reads the ringRadius set
 * by loadBitmaps.
 */
package com.ralvelio.seven.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.business.image.DrawableUtil;
import com.ralvelio.seven.ui.util.DevRouletteListener;
import com.ralvelio.seven.ui.util.EventDispatcher;
import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 *         转盘广告
 * 
 */
public class DevTurnplate extends View implements View.OnTouchListener, DevRouletteListener {

    /**
     * Must be an Activity: updateScreenMetrics casts it to reach the window manager, and it is
     * also handed to AdsDownloader on a sector tap.
     */
    Context context = null;

    /**
     * Built with this view; onRouletteListener sends it the empty message 100 once ads are
     * present.
     */
    DevTurnplateHandler handler = null;

    // 广告数据集合
    public static List ads;

    // 画笔
    private Paint strokePaint = new Paint();

    private Paint fillPaint = new Paint();

    // 存放扇区对象
    private RouletteSlot[] sectors = null;

    // 默认的转盘广告个数
    int defaultSectorCount = 8;

    /**
     * Stays 0 until onRouletteListener copies ads.size() into it; createSectors sizes the sector
     * array by it and reads ads.get(i) for each index, and the drawing and rotation loops are
     * bounded by it.
     */
    int sectorCount = 0;

    // 全局起始点坐标
    int pointX = 0;
    /**
     * Requested vertical centre of the wheel: half the screen height at first, then the icon's top
     * on each release; onDraw clamps it into pointY before drawing.
     */
    int startY = 0;
    // 实例中圆心位置
    private int pointY = 0;

    /**
     * Top of the ring bitmap; together with circleLeft it forms the point from which close-tap
     * distances are measured in dispatchTouchEvent.
     */
    private int circleTop = 0;
    /**
     * Half the background bitmap width, set once in loadBitmaps; taps farther than this from the
     * ring point collapse the wheel, and onDraw uses it to keep the disc on screen.
     */
    private int radius = 0;
    /**
     * Distance of each sector's point from the wheel centre; for a 300 px background, radius is
     * 150 and this is 300 / 3 - 10 = 90.
     */
    private int ringRadius = 0;
    // 绘制扇区步长
    private int angleStep = 0;
    // 上一次触摸角度
    private int lastAngle = 0;
    // 用于贴图等
    private Matrix matrix = new Matrix();

    /**
     * True while the wheel is open; onDraw and the touch branches switch on it, and it is only set
     * after createSectors has filled the sectors array.
     */
    private boolean spinning = false;

    /**
     * Set on ACTION_DOWN when the press lands within half an icon of iconLeft and iconTop; it
     * gates icon dragging on move and the open-or-snap decision on release.
     */
    private boolean iconPressed = false;

    // 图标左上角x
    private int iconLeft;
    // 图标左上角y
    private int iconTop;

    /**
     * Icon position at the previous release; a release opens the wheel only if the icon has moved
     * at most one icon width and less than one icon height from here. Both start equal to the
     * icon's starting position, so a first tap without dragging can open it.
     */
    private int lastIconLeft = 0;

    private int lastIconTop;

    /**
     * Loaded and scaled once in loadBitmaps; while it is null no press registers, moves return
     * false and the collapsed state draws nothing.
     */
    private Bitmap iconBitmap = null;

    /**
     * Stays 0 until the first collapsed onDraw reads the bitmap size; dispatchTouchEvent subtracts
     * width and height from every touch point, so hit tests compare against the icon's offset
     * position.
     */
    private int iconWidth = 0;

    private int iconHeight = 0;

    /**
     * Ring image drawn over the background disc, scaled by 1.5 together with it on large screens.
     */
    private Bitmap circleBitmap = null;

    /**
     * Copied from the ring bitmap in onDraw only when both wheel bitmaps are loaded; otherwise
     * circleLeft and circleTop are computed with 0.
     */
    private int circleHeight = 0;

    private int circleWidth = 0;

    /**
     * Left edge of the ring bitmap, pointX minus half its width; with circleTop it is the
     * reference point for close taps, not the wheel centre.
     */
    private int circleLeft;

    /**
     * Disc image whose width fixes radius and ringRadius.
     */
    private Bitmap backgroundBitmap = null;

    private int backgroundHeight = 0;

    private int backgroundWidth = 0;

    // 高
    int screenHeight = 0;

    // 宽
    int screenWidth = 0;

    /**
     * Source of all three bitmaps, looked up by file name in loadBitmaps.
     */
    AsyncImageApi imageApi = null;

    public static List cachedAds = null;

    /**
     * When true, touches are read with getRawX and getRawY (screen coordinates) instead of
     * view-relative getX and getY; on a screen under 1000 px tall it also changes how far from the
     * bottom a dragged icon stops.
     */
    private boolean useRawCoordinates = false;

    /**
     * 广告构造函数
     * 
     * @param context
     *            上下文
     * @param useRawCoordinates
     *            是否使用屏幕绝对坐标
     */

    public DevTurnplate(Context context, boolean useRawCoordinates) {
        super(context);
        this.context = context;
        handler = new DevTurnplateHandler(this, context);
        imageApi = AsyncImageProvider.getAsyncImageApi(this.context);

        this.useRawCoordinates = useRawCoordinates;
        // 红色画笔
        strokePaint.setColor(Color.RED);
        strokePaint.setStrokeWidth(2);

        // 白色画笔
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        // 获取手机频幕的大小
        updateScreenMetrics();

        // The collapsed icon starts at the left edge, halfway down the screen; these reads, and
        // the scale choices in loadBitmaps, depend on updateScreenMetrics having run just above.
        pointX = 0;
        startY = screenHeight / 2;

        // iconTop and lastIconTop start equal, so the icon counts as unmoved for the first tap.
        iconTop = screenHeight / 2;
        lastIconTop = screenHeight / 2;

        // The wheel only hears about finished ad loads if a dispatcher already exists at
        // construction or attach time; it stops hearing when detached.
        if (EventDispatcher.instance != null) {
            EventDispatcher.instance.addRouletteListener(this);
        }

        // 初始化图片资源
        loadBitmaps();

        // 加载广告
        loadAds();

    }

    /**
     * 滚动扇区
     * 
     * @param x
     * @param y
     */

    private void rotateSectors(float x, float y) {
        // Shifts every sector by the same drag delta.
        int dAngle = computeAngleDelta(x, y);

        // Angles are kept in 0..360 after each step: 350 + 20 = 370 becomes 10, and 5 - 15 = -10
        // becomes 350. A drag crossing the ±180 seam gives a delta near ±360, which this wrap
        // turns back into the small turn: 100 - 340 = -240 becomes 120, the same as 100 + 20.
        for (int i = 0; i < sectorCount; i++) {
            sectors[i].angle += dAngle;
            if (sectors[i].angle > 360) {
                sectors[i].angle -= 360;
            } else if (sectors[i].angle < 0) {
                sectors[i].angle += 360;
            }
        }
    }

    /**
     * 重排扇区
     */
    void positionSectors(int pointX, int pointY) {
        // Places every sector on the ring around (pointX, pointY) from its angle in degrees; at
        // angle 285 with ringRadius 90, cos is about 0.26 and sin about -0.97, so the point lands
        // near (pointX + 13, pointY - 97) after the 10 px shift. Screen y grows downward, so
        // negative sines place sectors above the centre.
        for (int i = 0; i < sectorCount; i++) {
            // 绘制扇区
            RouletteSlot slot = sectors[i];
            // The sector's point on the ring, offset by 10 px.
            slot.x = pointX
                    + (float) (ringRadius * Math.cos(slot.angle * Math.PI / 180)) - 10;
            slot.y = pointY + (float) (ringRadius * Math.sin(slot.angle * Math.PI / 180))
                    - 10;
            // Midpoint between the wheel centre and the sector point.
            slot.centerX = pointX + (slot.x - pointX) / 2;
            slot.centerY = pointY + (slot.y - pointY) / 2;
            // Every reposition clears the selection, so markHitSectors must run after the last
            // positionSectors for a tap to find its sector.
            slot.selected = false;
        }
    }

    /**
     * Draws one sector at (x, y): a point, then the ad icon with its name below it. strokePaint is
     * shared and switched to white here, so only the first point drawn after construction uses the
     * red set there.
     */
    private void drawSector(Canvas canvas, RouletteSlot slot, float x, float y) {
        canvas.drawPoint(x, y, strokePaint);
        Bitmap bitmap = slot.icon;

        String text = slot.ad.getSoftName();
        strokePaint.setTypeface(Typeface.SERIF);
        strokePaint.setColor(Color.WHITE);
        byte[] byteName = null;
        try {
            // Names over 8 bytes in GBK, where a Chinese character takes 2 bytes and an ASCII one
            // 1, are cut to 3 characters plus "..": "Calculator" (10 bytes) becomes "Cal..", while
            // four Chinese characters (8 bytes) stay whole.
            byteName = text.getBytes("GBK");
            if (byteName.length > 8) {
                text = text.substring(0, 3) + "..";
            }
        } catch (Exception ex) {
            Logger.error("DevTurnplate", ex.getMessage());
        }

        // 广告名称水平偏移
        int textOffset = 10;
        // 肖像
        if (screenHeight > screenWidth) {
            // 小屏
            if (screenHeight < 1000) {
                // In portrait the label shift depends on the GBK byte count: names of up to 4
                // bytes are shifted 25 px on screens under 1000 px tall and 30 px on taller ones,
                // longer names 10 px.
                strokePaint.setTextSize(15);
                if (byteName.length > 4) {
                    textOffset = 10;
                } else {
                    textOffset = 25;
                }
            } else {
                // 大屏
                strokePaint.setTextSize(22);
                if (byteName.length > 4) {
                    textOffset = 10;
                } else {
                    textOffset = 30;
                }

            }
        } else {// 横屏
            if (screenWidth < 1000) {
                // 小屏
                strokePaint.setTextSize(15);
                // In landscape the same choice uses the character count instead: more than 2
                // characters keep the 10 px shift.
                if (text.length() > 2) {
                    textOffset = 10;
                } else {
                    textOffset = 25;
                }
            } else {
                // 大屏
                strokePaint.setTextSize(22);
                if (text.length() > 2) {
                    textOffset = 10;
                } else {
                    textOffset = 30;
                }
            }
        }

        // Sectors whose icon has not loaded get only the point, with no image and no label.
        if (bitmap != null) {
            if (slot.selected) {
                // A selected sector is drawn scaled to 70 by 70 px and centred by moving back 35
                // px; the label still takes its position from the unscaled bitmap size.
                float scaleWidth = 70;
                float scaleHeight = 70;
                matrix.setScale(scaleWidth / bitmap.getWidth(), scaleHeight / bitmap.getHeight());
                matrix.postTranslate(x - 35, y - 35);
                canvas.drawBitmap(bitmap, matrix, null);
                // The label sits 20 px below the bitmap, shifted right by textOffset.
                canvas.drawText(text, textOffset + (x - bitmap.getWidth() / 2),
                        (y - bitmap.getHeight() / 2 + bitmap.getHeight() + 20), strokePaint);
            } else {
                // Unselected icons keep their natural size, centred on (x, y).
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
                canvas.drawText(text, textOffset + (x - bitmap.getWidth() / 2),
                        (y - bitmap.getHeight() / 2 + bitmap.getHeight() + 20), strokePaint);
            }
        }
    }

    /**
     * Finds the sector under the tap and downloads only the first one marked; the tap is read with
     * getX and getY, without the icon offset applied in dispatchTouchEvent.
     */
    private void handleSectorClick(MotionEvent evt) {
        markHitSectors(evt.getX(), evt.getY());

        for (int i = 0; i < sectors.length; i++) {
            RouletteSlot slot = sectors[i];
            if (slot.selected) {
                DevAdsVo ad = slot.ad;
                // Sets the ad type to 2 before downloading; InteractiveAdsView sets 3 for its own
                // clicks.
                ad.setAd_type(2);

                Logger.debug("DevTurnplate", "softName:" + ad.getSoftName());
                Logger.debug("DevTurnplate", "softScore:" + ad.getSoftScore());
                Logger.debug("DevTurnplate", "softPkg:" + ad.getSoftPack());
                Logger.debug("DevTurnplate", "softRecomm:" + ad.getSoftComm());
                // 下载
                new AdsDownloader(context, null).download(ad);
                break;
            }
        }
    }

    /**
     * Turns a touch into its angle around (pointX, pointY) in whole degrees from -180 to 180 (acos
     * gives 0..180, negated when the touch is above the centre) and returns the change since the
     * previous sample. While lastAngle is 0 the delta is 0, so the first move of a drag does not
     * turn the wheel; samples 30 then 45 give 15. A touch exactly at the centre gives len 0, and
     * the resulting NaN casts to 0.
     */
    private int computeAngleDelta(float x, float y) {
        int dAngle = 0;
        float len = (float) Math.sqrt((x - pointX) * (x - pointX) + (y - pointY) * (y - pointY));
        int angle = (int) (Math.acos((x - pointX) / len) * 180 / Math.PI);
        if (y < pointY) {
            angle = -angle;
        }
        if (lastAngle != 0) {
            dAngle = angle - lastAngle;
        }
        lastAngle = angle;
        return dAngle;
    }

    /**
     * Loads the disc and ring only when either is missing and scales both by 1.5 when the height
     * in portrait, or the width in landscape, is at least 1000 px. Radii are derived once, while
     * radius is still 0, and every screen branch gives ringRadius = width / 3 - 10.
     */
    private void loadBitmaps() {
        if (backgroundBitmap == null || circleBitmap == null) {
            // 初始化背景图
            backgroundBitmap = imageApi.loadBitmap("ge_adroull.png");
            // 圆圈图
            circleBitmap = imageApi.loadBitmap("ge_circle.png");
            // 肖像
            if (screenHeight > screenWidth) {
                if (screenHeight < 1000) {

                } else {
                    // 转盘背景
                    backgroundBitmap = DrawableUtil.scalePicture(backgroundBitmap, 1.5f, 1.5f);
                    // 转盘圆弧
                    circleBitmap = DrawableUtil.scalePicture(circleBitmap, 1.5f, 1.5f);
                }
            } else {// 横屏
                if (screenWidth < 1000) {

                } else {
                    backgroundBitmap = DrawableUtil.scalePicture(backgroundBitmap, 1.5f, 1.5f);
                    circleBitmap = DrawableUtil.scalePicture(circleBitmap, 1.5f, 1.5f);
                }
            }
        }
        if (backgroundBitmap != null) {
            if (radius == 0) {
                int width = backgroundBitmap.getWidth();
                radius = width / 2;

                if (screenHeight > screenWidth) {
                    if (screenHeight < 1000) {
                        ringRadius = width / 3 - 10;

                    } else if (screenHeight < 1300) {
                        ringRadius = width / 3 - 10;

                    } else {
                        ringRadius = width / 3 - 10;

                    }
                } else {
                    if (screenWidth < 1000) {
                        ringRadius = width / 3 - 10;
                    } else if (screenWidth < 1300) {
                        ringRadius = width / 3 - 10;
                    } else {
                        ringRadius = width / 3 - 10;
                    }

                }

                Logger.debug("DevTurnplate", "背景圆形图片宽度（直径）:" + width + "   半径：" + radius);
            }

        }
        // The hint icon is loaded once and scaled by 1.2 when that same screen dimension is under
        // 1000 px, by 1.8 otherwise.
        if (iconBitmap == null) {
            // 初始化提示图标
            iconBitmap = imageApi.loadBitmap("ge_show_roullte.png");
            if (screenHeight > screenWidth) {
                if (screenHeight < 1000) {
                    iconBitmap = DrawableUtil.scalePicture(iconBitmap, 1.2f, 1.2f);
                } else {
                    iconBitmap = DrawableUtil.scalePicture(iconBitmap, 1.8f, 1.8f);
                }
            } else {// 横屏
                if (screenWidth < 1000) {
                    iconBitmap = DrawableUtil.scalePicture(iconBitmap, 1.2f, 1.2f);
                } else {
                    iconBitmap = DrawableUtil.scalePicture(iconBitmap, 1.8f, 1.8f);
                }
            }
        }
    }

    /**
     * Marks the first sector whose point lies within 31 px of (x, y) and stops; a tap 20 px right
     * of and 20 px below a point is about 28 px away and hits. Sectors before the hit are cleared,
     * and those after keep the false set by the last positionSectors.
     */
    private void markHitSectors(float x, float y) {
        for (int i = 0; i < sectors.length; i++) {
            RouletteSlot sector = sectors[i];
            float distance = (float) Math.sqrt((x - sector.x) * (x - sector.x)
                    + (y - sector.y) * (y - sector.y));
            if (distance < 31) {
                sector.selected = true;
                break;
            } else {
                sector.selected = false;
            }
        }
    }

    /**
     * 计算扇区
     */

    final void createSectors() {
        // Rebuilds the sectors from the first sectorCount ads, starting at 285 degrees, near the
        // top of the wheel. Up to 5 ads use a fixed 50 degree step and cover only an arc (5 ads
        // run from 285 to 485, that is 200 degrees); more ads share the full circle by integer
        // division (8 ads step 45, 7 ads step 51). Angles above 360 are left as they are here;
        // rotateSectors wraps them later, and cos and sin accept them.
        sectors = new RouletteSlot[sectorCount];

        if (sectorCount <= 5) {
            angleStep = 50;
        } else {
            angleStep = 360 / sectorCount;
        }

        int angle = 285;

        for (int i = 0; i < sectorCount; i++) {
            RouletteSlot slot = new RouletteSlot();
            slot.angle = angle;
            // 起始点角度
            angle = angle + angleStep;
            slot.icon = ((DevAdsVo) ads.get(i)).getSoftIcon();
            slot.position = i;
            slot.ad = (DevAdsVo) ads.get(i);
            sectors[i] = slot;
        }
    }

    /**
     * Reads the full display size through the Activity's window manager into screenWidth and
     * screenHeight, which drive the size and clamp choices here.
     */
    public void updateScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Every call starts a new thread running DevTurnplateLoader with this view.
     */
    public void loadAds() {
        Logger.debug("DevTurnplate", "开始加载轮盘广告");
        new Thread(new DevTurnplateLoader(this)).start();
    }

    /**
     * Handles all touches itself and returns true, except a move that is neither spinning nor
     * dragging the icon, which returns false. x and y are shifted up and left by the icon size
     * before any hit test, and spinning and iconPressed choose the branch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        int x;
        int y;
        if (useRawCoordinates) {
            x = ((int) evt.getRawX()) - iconWidth;
            y = ((int) evt.getRawY()) - iconHeight;
        } else {
            x = ((int) evt.getX()) - iconWidth;
            y = ((int) evt.getY()) - iconHeight;
        }

        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("DevTurnplate", "action_down");
                // 如果展开，拾取扇区
                if (spinning && iconBitmap != null) {
                    Logger.debug("DevTurnplate", "dx:" + x);
                    Logger.debug("DevTurnplate", "dy:" + y);
                    Logger.debug("DevTurnplate", "mPointX:" + pointX);
                    Logger.debug("DevTurnplate", "mPointY:" + pointY);
                    Logger.debug("DevTurnplate", "mRadius:" + radius);

                    // On a press while open, the distance to the ring point minus 10 px decides
                    // closing: under 45 px or beyond radius clears spinning; with radius 150, a
                    // shifted press 30 px away gives 20 and closes.
                    float distance = (float) Math.sqrt((x - circleLeft) * (x - circleLeft)
                            + (y - circleTop) * (y - circleTop)) - 10;
                    int closeRadius = 45;
                    Logger.debug("DevTurnplate", "closeRadius:" + closeRadius);
                    Logger.debug("DevTurnplate", "distance:" + distance);

                    if ((distance < closeRadius) || (distance > radius)) {
                        spinning = false;
                    } else {
                        spinning = true;
                    }
                } else {
                    // 拾取图标
                    float distance = (float) Math.sqrt((x - iconLeft) * (x - iconLeft) + (y - iconTop)
                            * (y - iconTop));
                    iconPressed = false;
                    if (iconBitmap != null) {
                        // The press picks up the icon only if one straight-line distance to
                        // (iconLeft, iconTop) is under both half the icon width and half its
                        // height.
                        if ((distance < (iconWidth * 0.5)) && (distance < (iconHeight * 0.5))) {
                            iconPressed = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("DevTurnplate", "action_move");
                // 如果展开，旋转扇区
                if (spinning && iconBitmap != null) {
                    // Rotation reads the view coordinates without the icon offset and repositions
                    // around startY; onDraw then repositions again around its clamped centre.
                    rotateSectors(evt.getX(), evt.getY());
                    positionSectors(pointX, startY);
                    invalidate();
                } else {
                    if (iconBitmap != null && iconPressed) {
                        int left = x;
                        int top = y;

                        // The icon is clamped horizontally to the screen: on a 720 px screen with
                        // an 80 px icon, a shifted x of 700 gives 780 ≥ 720, so iconLeft becomes
                        // 640.
                        if ((left + iconWidth) >= screenWidth) {
                            iconLeft = screenWidth - iconWidth;
                        } else if (left < 0) {
                            iconLeft = 0;
                        } else {
                            iconLeft = left;
                        }

                        int bottom = screenHeight - iconHeight;
                        Logger.debug("DevTurnplate", "dy:" + top);
                        Logger.debug("DevTurnplate", "bottom:" + bottom);

                        // Vertically it stops at the top, and once its bottom would reach one icon
                        // height above the screen bottom it moves to a fixed spot: two icon
                        // heights up when raw coordinates are used on a screen under 1000 px tall,
                        // otherwise one icon height plus 45 px up.
                        if (top <= 0) {
                            iconTop = 0;
                        }
                        // 底部边界处理
                        else if ((top + iconHeight) >= bottom) {
                            if (screenHeight < 1000) {
                                if (useRawCoordinates) {
                                    iconTop = screenHeight - iconHeight * 2;
                                } else {
                                    iconTop = screenHeight - iconHeight - 45;
                                }
                            } else {
                                iconTop = screenHeight - iconHeight - 45;
                            }
                        } else {
                            iconTop = top;
                        }
                        invalidate();
                    } else {
                        // Returning false reports the move as unhandled to the parent.
                        invalidate();
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("DevTurnplate", "action_up");
                if (iconPressed && iconBitmap != null) {
                    // A release opens the wheel when it is within iconSize of the icon on both
                    // axes (1.5 icon widths on screens taller than 1000 px) and the icon has
                    // stayed near its last release position; the wheel then opens at x 20 with its
                    // centre at the icon's top.
                    int difX = Math.abs(x - iconLeft);
                    int difY = Math.abs(y - iconTop);
                    int iconSize = iconWidth;
                    if (screenHeight > 1000) {
                        iconSize = (int) (iconWidth + iconWidth * 0.5);
                    }
                    // 定位
                    if (difX < iconSize && difY < iconSize && Math.abs(iconLeft - lastIconLeft) <= iconWidth
                            && Math.abs(iconTop - lastIconTop) < iconHeight) {
                        // createSectors must come before positionSectors, which reads the array it
                        // builds.
                        pointX = 20;
                        startY = iconTop;
                        spinning = true;
                        iconPressed = false;
                        createSectors();
                        positionSectors(pointX, startY);
                    }
                    else {
                        // Any other release snaps the icon to the left edge and keeps its height
                        // as the wheel's next centre.
                        iconLeft = 0;
                        startY = iconTop;
                        pointX = 0;
                        Logger.debug("DevTurnplate", "x:" + iconLeft + "      y:" + iconTop);
                    }
                    // Stored on every release, so the next tap is judged against where the icon
                    // now sits.
                    lastIconLeft = iconLeft;
                    lastIconTop = iconTop;
                } else if (spinning && iconBitmap != null) {
                    // A release while open uses the same close test as a press, but without the 10
                    // px reduction; otherwise the tap selects a sector, and lastAngle is reset so
                    // the next drag starts without a stale angle.
                    float distance = (float) Math.sqrt((x - circleLeft) * (x - circleLeft)
                            + (y - circleTop) * (y - circleTop));
                    int closeRadius = 45;
                    if ((distance < closeRadius) || (distance > radius)) {
                        spinning = false;
                    } else {
                        handleSectorClick(evt);
                        lastAngle = 0;
                    }

                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until ads holds at least one entry.
        if (ads != null && ads.size() > 0) {
            if (spinning) {
                // 背景图宽度
                if (circleBitmap != null && backgroundBitmap != null) {
                    backgroundHeight = backgroundBitmap.getHeight();
                    backgroundWidth = backgroundBitmap.getWidth();
                    circleHeight = circleBitmap.getHeight();
                    circleWidth = circleBitmap.getWidth();
                }

                // Opening pins the icon to the left edge, so after closing it is drawn there.
                iconLeft = 0;
                pointY = startY;
                // Keeps the disc on screen: with screen height 800, radius 150 and icon height 60,
                // startY 700 exceeds 590 and the centre becomes 650; startY 100 is under 150 and
                // becomes 150; startY 400 stays, and the disc is drawn one icon height lower, at
                // 460. Each orientation branch sets the same value.
                if (startY > screenHeight - radius - iconHeight) {
                    if (screenHeight > screenWidth) {
                        if (screenHeight < 1000) {
                            pointY = screenHeight - radius;
                        } else {
                            pointY = screenHeight - radius;
                        }
                    } else {
                        if (screenWidth < 1000) {
                            pointY = screenHeight - radius;
                        } else {
                            pointY = screenHeight - radius;
                        }
                    }
                    // 计算圆心和其它裁剪点
                    circleTop = pointY - circleHeight / 2;
                    circleLeft = pointX - circleWidth / 2;
                    canvas.drawBitmap(backgroundBitmap, pointX - backgroundWidth / 2, pointY
                            - backgroundHeight / 2, null);
                    canvas.drawBitmap(circleBitmap, circleLeft, circleTop, null);
                    positionSectors(pointX, pointY);
                } else if (startY < radius) {
                    if (screenHeight > screenWidth) {
                        if (screenHeight < 1000) {
                            pointY = radius;
                        } else {
                            pointY = radius;
                        }
                    } else {
                        if (screenWidth < 1000) {
                            pointY = radius;
                        } else {
                            pointY = radius;
                        }
                    }
                    // 计算圆心和其它裁剪点
                    circleTop = pointY - circleHeight / 2;
                    circleLeft = pointX - circleWidth / 2;
                    canvas.drawBitmap(backgroundBitmap, pointX - backgroundWidth / 2, pointY
                            - backgroundHeight / 2, null);
                    canvas.drawBitmap(circleBitmap, circleLeft, circleTop, null);
                    positionSectors(pointX, pointY);
                } else {
                    // 计算圆心和其它裁剪点
                    circleLeft = pointX - circleWidth / 2;
                    // In this middle case pointY itself stays at startY; only the bitmaps, the
                    // ring point and the sector positions are moved down by the icon height.
                    circleTop = pointY - circleHeight / 2 + iconBitmap.getHeight();

                    canvas.drawBitmap(backgroundBitmap, pointX - backgroundWidth / 2, pointY
                            - backgroundHeight / 2 + iconBitmap.getHeight(), null);
                    canvas.drawBitmap(circleBitmap, circleLeft, circleTop, null);
                    positionSectors(pointX, pointY + iconBitmap.getHeight());
                }
                // Relies on the sectors array from createSectors; each sector is drawn at the
                // position just computed.
                for (int i = 0; i < sectorCount; i++) {
                    Logger.debug("DevTurnplate", "appName:" + sectors[i].ad.getSoftName());
                    drawSector(canvas, sectors[i], sectors[i].x, sectors[i].y);
                }

            } else {
                if (iconBitmap != null) {
                    // The icon size used to offset every touch first becomes known here.
                    iconWidth = iconBitmap.getWidth();
                    iconHeight = iconBitmap.getHeight();
                    Logger.debug("DevTurnplate", "iconWidth:" + iconWidth + "    iconHeight:" + iconHeight);
                    // At the left edge the icon is drawn at x 0; elsewhere it is drawn half an
                    // icon further right, and it is always drawn half an icon below iconTop.
                    if (iconLeft == 0) {
                        canvas.drawBitmap(iconBitmap, iconLeft, iconTop + iconHeight / 2, null);
                    } else {
                        canvas.drawBitmap(iconBitmap, iconLeft + iconWidth / 2, iconTop + iconHeight / 2,
                                null);
                    }
                }
            }
        }
    }

    @Override
    public void onRouletteListener(String data) {
        // 广告下载完成，再次显示
        Logger.debug("DevTurnplate", "重新显示轮盘广告");
        // Copies the count and posts message 100 only when the list holds at least one ad.
        if (ads.size() > 0) {
            sectorCount = ads.size();
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens once while attached: a wheel attached again after a detach listens again.
        if (EventDispatcher.instance != null) {
            // Removing first keeps a wheel already registered in the constructor from being added
            // twice.
            EventDispatcher.instance.removeRouletteListener(this);
            EventDispatcher.instance.addRouletteListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A wheel whose activity has gone, or that was taken off the screen, is no longer kept
        // by the dispatcher.
        if (EventDispatcher.instance != null) {
            EventDispatcher.instance.removeRouletteListener(this);
        }
    }

    /**
     * Logs and returns true for every touch passed to it as an OnTouchListener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug("DevTurnplate", "a");
        return true;
    }
}
