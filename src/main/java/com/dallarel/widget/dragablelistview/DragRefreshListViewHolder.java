/*
 * Runs a pull-to-refresh header whose list reports drag heights through onDrag and drag states
 * through onDragStateChanged. onDrag keeps the last height and flips the hint and arrow at
 * loadingHeight. A release at or past that height calls load, which pins the header at
 * loadingHeight and calls onRefresh. loadFinish stamps the time, restores the idle look and sets
 * the header back to 1 px.
 */
package com.dallarel.widget.dragablelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView.DragableListViewCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh header: pulled past its loading height and released, it stays at that height,
 * shows a progress and asks for a refresh until loadFinish.
 */
public class DragRefreshListViewHolder extends BaseDragableListViewHolder {

    private final int loadingHeight;
    private final View indicator;
    private final View progress;
    private final TextView hint;
    private final TextView time;
    private DragableListViewCallBack refreshCallBack;
    private boolean loading;
    private int lastHeight;

    private DragRefreshListViewHolder(DraggableListView listView, View view) {
        super(listView, view);
        loadingHeight = listView.getResources().getDimensionPixelSize(R.dimen.drag_refresh_loading_height);
        indicator = view.findViewById(R.id.refresh_lh_indicator);
        progress = view.findViewById(R.id.refresh_lh_progress);
        hint = (TextView) view.findViewById(R.id.refresh_lh__hint);
        time = (TextView) view.findViewById(R.id.refresh_lh__time);
    }

    public static DragRefreshListViewHolder generate(DraggableListView listView) {
        View view = LayoutInflater.from(listView.getContext()).inflate(R.layout.drag_list_refresh_header, listView, false);
        // Starts collapsed at 1 px, the same height loadFinish returns it to.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        DragRefreshListViewHolder holder = new DragRefreshListViewHolder(listView, view);
        listView.addDragHeader(view, 0.5f, holder.loadingHeight * 3, holder);
        holder.showIdle();
        return holder;
    }

    public void setRefreshCallBack(DragableListViewCallBack callBack) {
        this.refreshCallBack = callBack;
    }

    /** Shows the header at its loading height and asks for a refresh, unless one is running. */
    public void load() {
        // A release or an outside call while a refresh runs does nothing, so onRefresh fires once
        // per load.
        if (loading) {
            return;
        }
        loading = true;
        indicator.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        hint.setText(R.string.hint_inloading);
        listView.setDragViewOrgHeight(view, loadingHeight);
        if (refreshCallBack != null) {
            refreshCallBack.onRefresh();
        }
    }

    public void loadFinish() {
        // Without a running load, the time stamp and height are left as they are.
        if (!loading) {
            return;
        }
        loading = false;
        // Hours and minutes in 24-hour form, in the device locale.
        time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        time.setVisibility(View.VISIBLE);
        showIdle();
        listView.setDragViewOrgHeight(view, 1);
    }

    private void showIdle() {
        indicator.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        hint.setText(R.string.hint_loadrefresh);
    }

    @Override
    public void onDrag(DraggableListView listView, View v, int height, float distance) {
        // Stored because the release state change carries no height.
        lastHeight = height;
        if (!loading) {
            // While loading, dragging leaves the loading hint and the hidden arrow alone.
            hint.setText(height >= loadingHeight ? R.string.hint_readyforload : R.string.hint_loadrefresh);
            indicator.setRotation(height >= loadingHeight ? 180 : 0);
        }
    }

    @Override
    public void onDragStateChanged(DraggableListView listView, View v, int state) {
        // With a loadingHeight of 60 px, a release at 75 px starts a load, and a release at 40 px
        // does nothing.
        if (state == STATE_RELEASE && !loading && lastHeight >= loadingHeight) {
            // Reset so the arrow points the idle way when loadFinish shows it again.
            indicator.setRotation(0);
            load();
        }
    }
}
