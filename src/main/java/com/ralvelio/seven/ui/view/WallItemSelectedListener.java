/*
 * Opens ScoreDetailActivity for a tapped wall item. The content's listType chooses which static
 * list of ScoreWallActivity the position indexes, and the chosen DevAdsVo goes to the new screen
 * as a serializable extra under the key "ad".
 */
package com.ralvelio.seven.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvelio.seven.ui.ScoreDetailActivity;
import com.ralvelio.seven.ui.ScoreWallActivity;
import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 积分墙列表集中事件监听
 * <p/>
 * Class function: 选中条目后打开广告详情界面
 * @see com.ralvelio.seven.ui.view.ScrollWallContent
 */
class WallItemSelectedListener implements AdapterView.OnItemClickListener {
    final ScrollWallContent content;

    WallItemSelectedListener(ScrollWallContent content) {
        this.content = content;
    }

    //选择内容列表的条目
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        DevAdsVo ad = null;
        // listType 0, 1 and 2 select lists A, B and C, and the position must be valid for that
        // list. Any other value leaves ad null, and the activity is still started with a null
        // extra.
        switch (content.listType) {
            case 0:
                ad = ScoreWallActivity.cachedItemsA.get(position);
                break;
            case 1:
                ad = ScoreWallActivity.cachedItemsB.get(position);
                break;
            case 2:
                ad = ScoreWallActivity.cachedItemsC.get(position);
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad", ad);
        // A click, not a selection, opens the detail screen, so moving the selection with keys or
        // a trackball starts nothing.
        Intent intent = new Intent(content.context, ScoreDetailActivity.class);
        intent.putExtras(bundle);
        content.context.startActivity(intent);
    }
}
