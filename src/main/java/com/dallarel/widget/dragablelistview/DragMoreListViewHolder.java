/*
 * Runs a load-more footer under a DraggableListView. generate inflates the footer, registers it
 * with the list, and hooks click, layout and scroll callbacks, which all lead to startLoadingMore.
 * A request sets loading, records the item count in requestedAt and calls onRequestMore; the owner
 * must call loadFinish before another request can start. Layout and scroll ask again only when the
 * footer is on screen and the item count differs from requestedAt, so a load that adds nothing
 * does not repeat in a loop.
 */
package com.dallarel.widget.dragablelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView.DragableListViewCallBack;

/**
 * Load-more footer: when the list shows it below its items while more remain, or when it is
 * clicked then, it asks for more until loadFinish.
 */
public class DragMoreListViewHolder extends BaseDragableListViewHolder implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

    private final View progress;
    private final TextView hint;
    private DragableListViewCallBack moreCallBack;
    private boolean loading;
    /**
     * Starts true so the first request can go out before any loadFinish.
     */
    private boolean hasMore = true;
    /**
     * Set by hideMoreView and showMoreView; startLoadingMore refuses while false.
     */
    private boolean shown = true;
    /** Items in the list when more were last asked for: the same items ask only once by themselves. */
    private int requestedAt = -1;

    private DragMoreListViewHolder(DraggableListView listView, View view) {
        super(listView, view);
        progress = view.findViewById(R.id.load_all_progress);
        hint = (TextView) view.findViewById(R.id.load_all_progress_info);
    }

    public static DragMoreListViewHolder generate(DraggableListView listView) {
        View view = LayoutInflater.from(listView.getContext()).inflate(R.layout.drag_list_more_footer, listView, false);
        final DragMoreListViewHolder holder = new DragMoreListViewHolder(listView, view);
        listView.addDragFooter(view, 0.5f, -1, holder);
        view.setOnClickListener(holder);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(holder);
        listView.getViewTreeObserver().addOnScrollChangedListener(holder);
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                // Removing before adding keeps the holder from being registered twice on the same
                // observer.
                observer.removeGlobalOnLayoutListener(holder);
                observer.removeOnScrollChangedListener(holder);
                observer.addOnGlobalLayoutListener(holder);
                observer.addOnScrollChangedListener(holder);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After detach no layout or scroll checks run until the list is attached again.
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(holder);
                observer.removeOnScrollChangedListener(holder);
            }
        });
        // Not loading with hasMore true, so the progress is hidden and the load-more hint shows.
        holder.showState();
        return holder;
    }

    public void setMoreCallBack(DragableListViewCallBack callBack) {
        this.moreCallBack = callBack;
    }

    /** Asks for more unless a request runs, nothing more remains or the footer is hidden. */
    public void startLoadingMore() {
        if (loading || !hasMore || !shown) {
            return;
        }
        loading = true;
        // With 20 items, requestedAt becomes 20 and layout checks stay quiet until the count
        // changes.
        requestedAt = itemCount();
        showState();
        if (moreCallBack != null) {
            // Without a callback, loading stays true until loadFinish is called.
            moreCallBack.onRequestMore();
        }
    }

    public void loadFinish(boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        showState();
    }

    /** Ends loading and keeps what is known of more items. */
    public void loadFinish() {
        loadFinish(hasMore);
    }

    public void hideMoreView() {
        shown = false;
        listView.setDragViewVisilibity(view, View.GONE);
    }

    public void showMoreView() {
        shown = true;
        listView.setDragViewVisilibity(view, View.VISIBLE);
    }

    public void setFooterBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    private void showState() {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        hint.setText(loading ? R.string.hint_inloading : hasMore ? R.string.hint_loadmore : R.string.hint_load_all_data);
    }

    private int itemCount() {
        // For example, 22 rows with one header and one footer give 20 items.
        return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** True when the footer is on screen below at least one item of the adapter. */
    private boolean footerVisible() {
        // With 22 rows, a last visible position of 21 means the final row is on screen; a zero
        // child count means nothing is laid out yet.
        return itemCount() > 0 && listView.getChildCount() > 0 && listView.getLastVisiblePosition() >= listView.getCount() - 1;
    }

    @Override
    public void onClick(View v) {
        startLoadingMore();
    }

    @Override
    public void onGlobalLayout() {
        // A click bypasses this count check and can ask again for the same 20 items once loading
        // ends.
        if (footerVisible() && itemCount() != requestedAt) {
            startLoadingMore();
        }
    }

    @Override
    public void onScrollChanged() {
        onGlobalLayout();
    }

    @Override
    public void onDrag(DraggableListView listView, View v, int height, float distance) {
    }

    @Override
    public void onDragStateChanged(DraggableListView listView, View v, int state) {
    }
}
