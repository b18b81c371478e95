/*
 * Serves as the header view for a SwipeToLoadLayout pull-to-refresh and shows one status text that
 * changes as the library calls its trigger callbacks. Every constructor runs init, which inflates
 * the header layout into this LinearLayout and caches its text view. Each callback except onMove
 * then sets a fixed Chinese status string. onMove only logs the scroll amount and flags. The
 * callbacks use refreshTv directly, so they rely on the inflated layout containing refresh_tv.
 */
package com.qualeria.culturalChangNing.customView.pullToRefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.util.LogUtil;

public class CustomRefreshView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private View view;
    private android.widget.LinearLayout.LayoutParams lp;

    private TextView refreshTv;
    public CustomRefreshView(Context context) {
        super(context);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout is inflated with a null parent and then added with these params. Its root
     * therefore takes full width, wrapped height and centred gravity instead of its own size
     * attributes.
     */
    private void init(){
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        view = View.inflate(getContext(), R.layout.applayout_custom_swipehead, null);
        addView(view, lp);
        refreshTv = (TextView)view.findViewById(R.id.refresh_tv);
    }

    @Override
    public void onRefresh() {
        refreshTv.setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        refreshTv.setText("准备");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // This logs on every call and leaves the status text unchanged.
        LogUtil.makeLog("下拉刷新", "yScrolled:" + yScrolled + " isComplete:" + isComplete + " automatic:" + automatic);
    }

    @Override
    public void onRelease() {
        refreshTv.setText("正在释放");
    }

    @Override
    public void onComplete() {
        refreshTv.setText("完成");
    }

    @Override
    public void onReset() {
        refreshTv.setText("重置");
    }
}
