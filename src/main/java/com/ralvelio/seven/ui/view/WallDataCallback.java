/*
 * Parses the points-wall response into DevAdsVo items and reports the outcome to the content's
 * handler. processDataSuccess expects a JSON string with status "1", an optional tasks value that
 * is broadcast, and a data object whose keys "1" to "n" each hold one item as a JSON string. Each
 * item is filtered by its online status, checked against installedPacks, userPackages and
 * DevConstants.SOFT_CANT_GET_SCORE, and added to the static lists of ScoreWallActivity. Message 0
 * is sent when list A is non-empty and 1 otherwise, so WallMessageHandler shows either the lists
 * or the error view.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.ui.ScoreWallActivity;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分墙数据解析
 */
class WallDataCallback implements DataCallback {
    final WallLoadTask loader;

    WallDataCallback(WallLoadTask loader) {
        this.loader = loader;
    }

    /**
     * A failure from the request layer maps to message 1, the same code used for parse errors and
     * empty results, so the handler shows the error view.
     */
    public void processDataFail(Object data) {
        Message msg = Message.obtain();
        msg.what = 1;
        loader.content.handler.sendMessage(msg);
    }

    public void processDataSuccess(Object data) {
        try {
            Message msg = Message.obtain();
            if (data != null) {
                JSONObject backObject = new JSONObject((String) data);
                String status = backObject.getString("status");
                // Only status "1" counts as success; any other status sends message 1 without
                // touching the lists.
                if (status != null && status.equals("1")) {
                    //处理任务
                    final String tasks = backObject.optString("tasks", null);
                    if (tasks != null) {
                        Intent intent = new Intent("cn.android.get.task");
                        intent.putExtra("deepTask", tasks);
                        loader.content.context.sendBroadcast(intent);
                    }
                    JSONObject integral_wall = new JSONObject(backObject.getString("data"));
                    // The loop count is the number of keys in data, and items are fetched by the
                    // keys "1" up to that count. The keys must be contiguous from 1, or getString
                    // throws and the parse ends with message 1.
                    int length = integral_wall.length();
                    //从一开始
                    for (int i = 1; i <= length; i++) {
                        JSONObject item = new JSONObject(
                                integral_wall.getString(String.valueOf(i)));
                        // Defaults used when a field is absent: online status 1, sign control 0,
                        // sign mark 3, sign status 0, empty sign id, message and days, and
                        // interval -1.
                        int onlineSwitch = 1;
                        if (item.has("onlinestatus")) {
                            onlineSwitch = item.getInt("onlinestatus");
                        }
                        // install, title, packagename, sendtype, appid, download, softsize,
                        // recommend, egg, logo, down_num, apk_class and apk_type are required. A
                        // missing one throws JSONException, which ends the loop with message 1;
                        // items already added stay in the lists.
                        int install = item.getInt("install");
                        int careMarkControl = 0;
                        int careMark = 3;
                        // Both sign fields share one try block. If signcontrol is not an integer,
                        // signmark is not read either, and both keep their defaults of 0 and 3.
                        try {
                            if (item.has("signcontrol")) {
                                careMarkControl = item.getInt("signcontrol");
                            }
                            if (item.has("signmark")) {
                                careMark = item.getInt("signmark");
                            }
                        } catch (Exception e) {
                        }

                        if (item.getString("title").contains("凤凰")) {
                            System.out.println("signType:" + careMarkControl
                                    + "," + careMark);
                        }
                        int signStatus = 0;
                        if (item.has("signstatus")) {
                            signStatus = item.getInt("signstatus");
                        }


                        String signid = "";
                        if (item.has("signid")) {
                            signid = item.getString("signid");
                        }


                        String signMsg = "";
                        if (item.has("signmsg")) {
                            signMsg = item.getString("signmsg");
                        }

                        String signDays = "";
                        if (item.has("signday")) {
                            signDays = item.getString("signday");
                        }


                        int signInterval = -1;
                        if (item.has("signinterval")) {
                            signInterval = item
                                    .getInt("signinterval");
                        }

                        String packageName = item.getString("packagename");


                        DevAdsVo devAds = new DevAdsVo();
                        // The button unit is read for every item from the private "spname"
                        // preferences under buttonunit, with a fixed fallback when it is unset.
                        String unit = loader.content.context
                                .getSharedPreferences("spname",
                                        Context.MODE_PRIVATE)
                                .getString("buttonunit",
                                        "金币");
                        String type = item.getString("sendtype");

                        // All fields are copied from the item first; the blocks below then
                        // overwrite installed, sign type and sign mark where needed.
                        devAds.setScoreType(0);
                        devAds.setInstalled(install);
                        devAds.setSoftID(item.getInt("appid"));
                        devAds.setSoftDown(item.getString("download"));
                        devAds.setSoftSize(item.getString("softsize"));
                        devAds.setSoftIcon(null);
                        devAds.setSoftName(item.getString("title"));
                        devAds.setSoftComm(item.getString("recommend"));
                        devAds.setSoftBtnActi(type);
                        devAds.setSoftBtnUnit(unit);
                        // egg must be an integer; it is stored as its decimal string.
                        devAds.setSoftScore(String.valueOf(item.getInt("egg")));
                        devAds.setSoftPack(packageName);
                        devAds.setSoftIconUrl(item.getString("logo"));
                        devAds.setSoftDownCount(item.getString("down_num"));
                        devAds.setSoftType(item.getInt("apk_class"));
                        devAds.setSoftProperty(item.getString("apk_type"));
                        devAds.setSignType(careMarkControl);
                        devAds.setSignMess(signMsg);
                        devAds.setSignmark(careMark);
                        devAds.setSignid(signid);
                        devAds.setSignDays(signDays);
                        devAds.setSignStatus(signStatus);
                        devAds.setSigninterval(signInterval);
                        //下线应用
                        if (onlineSwitch == 0) {
                            // An offline item (onlinestatus 0) is kept only when install is 1 and
                            // signcontrol is 1; every other combination skips it with continue.
                            // For a kept item, install is recomputed from userPackages alone. For
                            // example, install 1 with the package missing from userPackages
                            // becomes 0 and then goes through the install-0 check below.
                            if (install == 1) {
                                install = 0;
                                if (loader.content.userPackages != null
                                        && loader.content.userPackages.contains(packageName)) {
                                    install = 1;
                                }
                                if (careMarkControl == 1) {
                                    devAds.setInstalled(install);
                                    devAds.setSignType(careMarkControl);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }

                        //安装检测
                        if (install == 0) {
                            // && binds tighter than ||, so this means "package in installedPacks,
                            // or package in userPackages", each part behind its own null check.
                            if (loader.content.installedPacks != null
                                    && loader.content.installedPacks.contains(packageName)
                                    || loader.content.userPackages != null
                                    && loader.content.userPackages.contains(packageName)) {
                                devAds.setInstalled(1);
                                // An installed package found in SOFT_CANT_GET_SCORE gets sign mark
                                // 4 and takes the stored softGetScoreId. The entry is then
                                // removed, so a later item with the same package in this response
                                // no longer matches. Otherwise only items whose sign type is 0 are
                                // set to sign mark 3.
                                if (DevConstants.SOFT_CANT_GET_SCORE != null) {
                                    if (DevConstants.SOFT_CANT_GET_SCORE
                                            .containsKey(devAds.getSoftPack())) {
                                        DevAdsVo vo = DevConstants.SOFT_CANT_GET_SCORE
                                                .get(devAds.getSoftPack());
                                        devAds.setSignmark(4);
                                        devAds.setSoftGetScoreId(vo
                                                .getSoftGetScoreId());
                                        Logger.debug(
                                                "ScrllWallContent",
                                                "没有获取积分的软件的获取积分id:"
                                                        + devAds.getSoftGetScoreId());
                                        devAds.setSignmark(4);
                                        DevConstants.SOFT_CANT_GET_SCORE
                                                .remove(devAds.getSoftPack());
                                    } else {
                                        if (devAds.getSignType() == 0) {
                                            devAds.setSignType(0);
                                            devAds.setSignmark(3);
                                        }
                                    }
                                } else {
                                    if (devAds.getSignType() == 0) {

                                        devAds.setSignType(0);
                                        devAds.setSignmark(3);
                                    }
                                }

                            } else if (loader.content.installedPacks != null
                                    && !loader.content.installedPacks.contains(packageName)) {
                                // installed 0 and sign mark 2 are set only when both package sets
                                // are non-null, neither holds the package, and the default app id
                                // is not "10000". If either set is null, the item keeps the values
                                // copied from the server.
                                if (loader.content.userPackages != null &&
                                        !loader.content.userPackages.contains(packageName)) {
                                    if (!"10000".equals(AdsManager.defaultAppId)) {
                                        devAds.setInstalled(0);
                                        devAds.setSignmark(2);
                                    }
                                }
                            }
                        } else {
                            // When the server says installed, the flag is re-derived from
                            // userPackages alone and installedPacks is not consulted. The same
                            // SOFT_CANT_GET_SCORE handling then applies.
                            int isInstalled = 0;
                            if (loader.content.userPackages != null &&
                                    loader.content.userPackages.contains(packageName)) {
                                isInstalled = 1;
                            }
                            devAds.setInstalled(isInstalled);
                            if (DevConstants.SOFT_CANT_GET_SCORE != null) {
                                if (DevConstants.SOFT_CANT_GET_SCORE
                                        .containsKey(devAds.getSoftPack())) {
                                    DevAdsVo vo = DevConstants.SOFT_CANT_GET_SCORE
                                            .get(devAds.getSoftPack());
                                    devAds.setSignmark(4);
                                    devAds.setSoftGetScoreId(vo
                                            .getSoftGetScoreId());
                                    Logger.debug(
                                            "ScrllWallContent",
                                            "没有获取积分的软件的获取积分id:"
                                                    + devAds.getSoftGetScoreId());
                                    DevConstants.SOFT_CANT_GET_SCORE
                                            .remove(devAds.getSoftPack());
                                } else {
                                    if (devAds.getSignType() == 0) {
                                        devAds.setSignType(0);
                                        devAds.setSignmark(3);
                                    }
                                }
                            } else {
                                if (devAds.getSignType() == 0) {
                                    devAds.setSignType(0);
                                    devAds.setSignmark(3);
                                }
                            }
                        }
                        //判断列表类型
                        if (devAds.getSoftType() == 1) {
                            // softType 1 goes to list B and 2 to list C. An item whose sign mark
                            // is not 3 is put at the front, others are appended. Items a, b, c, d
                            // arriving with marks 3, 4, 3, 2 end up ordered [d, b, a, c].
                            if (devAds.getSignmark() != 3) {
                                ScoreWallActivity.cachedItemsB.add(0, devAds);
                            } else {
                                ScoreWallActivity.cachedItemsB.add(devAds);
                            }
                        } else if (devAds.getSoftType() == 2) {
                            if (devAds.getSignmark() != 3) {
                                ScoreWallActivity.cachedItemsC.add(0, devAds);
                            } else {
                                ScoreWallActivity.cachedItemsC.add(devAds);
                            }
                        }

                        // Every kept item also lands in list A under the same front-or-append
                        // rule, including items whose softType is neither 1 nor 2.
                        if (devAds.getSignmark() != 3) {
                            ScoreWallActivity.cachedItemsA.add(0, devAds);
                        } else {
                            ScoreWallActivity.cachedItemsA.add(devAds);
                        }


                    }
                    // Success is judged only by list A, which holds every kept item, so B or C may
                    // be empty when message 0 is sent.
                    if (ScoreWallActivity.cachedItemsA.size() > 0) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                } else {
                    msg.what = 1;
                }
            }
            loader.content.handler.sendMessage(msg);
        } catch (JSONException e) {
            // A JSONException anywhere, including a missing required field or a non-numeric
            // integer field, sends message 1 and is logged.
            loader.content.handler.sendEmptyMessage(1);
            Logger.error("ScrollWallContent", e);
        }
    }
}
