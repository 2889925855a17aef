/*
 * Base fragment for a sectioned list of Parcelable items that the fragment arguments supply under
 * "ALLDESTS", with a pinned section header and a letter index column on the right. Subclasses must
 * create the adapter and data in initData and supply the index rows in buildIndexEntries.
 * createView then binds the data, builds the index column and wires two touch paths. One path is
 * the column's own listener. The other is an activity-wide listener that feeds a GestureDetector.
 * Both paths write the shared touchX, touchY and touchingSideIndex, and both end in
 * updateIndexFromTouch, which scrolls the list to the touched section.
 */
package com.dallarel.app.module.localdeal;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.framework.BaseFragment;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class DestListBaseFragment<T extends Parcelable>  extends BaseFragment implements AbsListView.OnScrollListener, DestListBaseAdapter.DestItemSelectedListener {
    
    protected ListView listView;
    protected DestListBaseAdapter<T> adapter;
    protected LoadingView loadingView;
    protected ArrayList<T> dests;

    // sideindex
    protected List<Object[]> indexEntries;
    protected LinearLayout sideIndexContainer;
    protected GestureDetector gestureDetector;
    protected TextView indexHintView;
    private AndroidDallarelActivity.MyOnTouchListener touchListener;
    /**
     * Negative values make SideIndexGestureListener skip index updates until the column's own
     * touch listener stores real coordinates.
     */
    protected float touchX = Integer.MIN_VALUE, touchY = Integer.MIN_VALUE;

    // header
    protected LinearLayout headerLayout;
    protected RelativeLayout.LayoutParams headerLayoutParams;
    protected TextView headerText;

    @Override
    public void onItemSelected(Object bean, int position){
        // The adapter reports items as Object, so this is an unchecked cast back to the item type.
        dispatchItemSelected((T) bean, position);
    }
    
	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // With no arguments, or no list under that key, dests stays null and is later handed
            // to the adapter as is.
            dests = getArguments().getParcelableArrayList("ALLDESTS");
        }
        if(dests == null){
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_destination_list, container, false);
        listView = (ListView) root.findViewById(R.id.lv_dest);
        loadingView = (LoadingView) root.findViewById(R.id.loadingview_fr_dest_list);
        headerLayout = (LinearLayout) root.findViewById(R.id.ll_group_header);
        headerText = (TextView) headerLayout.findViewById(R.id.tv_header);
        // Kept so onScroll can change topMargin on this same params object and then request a
        // layout.
        headerLayoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        sideIndexContainer = (LinearLayout) root.findViewById(R.id.ll_side_index);
        indexHintView = (TextView) root.findViewById(R.id.tv_index_hint);

        listView.setFadingEdgeLength(0);
        listView.setDivider(null);
        // Subclasses must assign adapter here, because the very next step calls adapter.setData
        // and would fail on a null adapter.
        initData();

        adapter.setData(dests);
        // Built after the data is bound, and before updateSideIndex, which reads indexEntries to
        // create the index rows.
        indexEntries = buildIndexEntries();
        adapter.setOnItemSelectedListener(this);
        listView.setAdapter(adapter);
        updateSideIndex();
        
        // sideIndex gesture detector
        gestureDetector = new GestureDetector(getActivity(), new SideIndexGestureListener());
        // Registered on the activity, so it sees touches anywhere in the window, until
        // onDestroyView. ACTION_DOWN records whether the touch began in the side index, and only
        // such touches let gesture scrolls move the index.
        touchListener = new AndroidDallarelActivity.MyOnTouchListener(){
            @Override
            public boolean onTouch(MotionEvent ev) {
                boolean result = false;
                // An event the detector consumes skips the bookkeeping below. Otherwise the DOWN,
                // UP and CANCEL handling runs, the detector sees the event again, and that second
                // result is returned.
                if(gestureDetector.onTouchEvent(ev)){
                    result = true;
                }else {
                    int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchingSideIndex = isPointInSideIndex(ev.getX(), ev.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        // -1 makes the guard in SideIndexGestureListener.onScroll fail until new
                        // coordinates are recorded.
                        touchX = -1;
                        touchY = -1;
                        indexHintView.setVisibility(View.INVISIBLE);
                        break;
                    }

                    result = gestureDetector.onTouchEvent(ev);
                }

                return result;
            }
        };
        ((AndroidDallarelActivity) getActivity()).registerMyOnTouchListener(touchListener);
        
        listView.setOnScrollListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        ((AndroidDallarelActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
        super.onDestroyView();
    }
    
    public abstract void initData();
    
    //初始化右侧字母索引数据
    public abstract List<Object[]> buildIndexEntries();

    // 右侧索引，利用gesture监听
    public boolean isPointInSideIndex(float x, float y) {
        // Strict comparisons against the column's bounds within its parent, so a point exactly on
        // an edge counts as outside.
        boolean isInSideIndex = x > sideIndexContainer.getLeft()
                && y > sideIndexContainer.getTop()
                && x < sideIndexContainer.getRight()
                && y < sideIndexContainer.getBottom();
        return isInSideIndex;
    }
    boolean touchingSideIndex = false;
    public void updateSideIndex() {
        // Resetting selectedIndex makes the next onScroll rewrite the header text even if the
        // section did not change.
        selectedIndex = -1;
        // The column stays hidden when indexEntries is null, but becomes visible, with no rows,
        // for an empty list.
        sideIndexContainer.setVisibility(View.GONE);
        sideIndexContainer.removeAllViews();
        if(indexEntries != null){
            int length = indexEntries.size();
            sideIndexContainer.setVisibility(View.VISIBLE); 
            for (int i = 0; i < length; i++) {
                // Element 0 of each entry is the label shown in the column; updateIndexFromTouch
                // also reads element 1 as an Integer.
                String text = indexEntries.get(i)[0].toString();
                TextView tv = new TextView(getActivity());
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.getPaint().setFakeBoldText(true);
                tv.setTextColor(getResources().getColor(R.color.cc3));
                // Each row is a fixed 14dp tall, which lets updateIndexFromTouch turn a Y offset
                // into a row index using the first row's height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceConfig.dpToPx(14));
                tv.setLayoutParams(lp);
                sideIndexContainer.addView(tv);
            }
            sideIndexContainer.setOnTouchListener(new View.OnTouchListener() {
    
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = event.getX();
                    touchY = event.getY();
                    updateIndexFromTouch();
                    // Returning false leaves the event unconsumed; the coordinates are only
                    // recorded here before the index is updated.
                    return false;
                }
                
            });
        }
    }
    
    /**
     * 根据触摸的Y坐标调整索引
     */
    private void updateIndexFromTouch(){
        // With zero or one entry the touch is ignored.
        if(indexEntries.size() <= 1){
            return;
        }
        double entryHeight = sideIndexContainer.getChildAt(0).getHeight();
        if(touchY < sideIndexContainer.getChildAt(0).getTop())
            return;
        // Example: rows 42px tall, first row top at 10, touchY 100 gives (100-10)/42 = 2.14,
        // truncated to row 2. A touch below the last row gives an index at or past size and is
        // ignored by the next check.
        int currentIndex = (int) ((touchY - sideIndexContainer.getChildAt(0).getTop()) / entryHeight);

        if (currentIndex < indexEntries.size()) {
            Object[] entry = indexEntries.get(currentIndex);
            int position = (Integer) entry[1];
            String text = entry[0].toString();

            indexHintView.setText(text);
            indexHintView.setVisibility(View.VISIBLE);

            // set position in listview
            position = adapter.getPositionForSection(text);
            if (position >= 0 && position < adapter.getCount()) {
                listView.setSelection(position);
            }

        }
    }
    
    public void dispatchItemSelected(T bean, int position) {
        onItemSelected(bean, position);
    }
    
    public abstract void onItemSelected(T bean, int position);

    private class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are the previous position minus the current one, so subtracting
            // moves the stored point along with the finger.
            touchX -= distanceX;
            touchY -= distanceY;
            if( touchX >=0 && touchY >= 0 && touchingSideIndex){
                updateIndexFromTouch();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * 滚动事件
     */
    private int selectedIndex = -1;
    @Override
    public synchronized void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // update header:
        int pos = adapter.getSectionHeaderPosition(firstVisibleItem);
        headerLayout.setVisibility((pos >= 0) ? View.VISIBLE : View.INVISIBLE);
        if (pos >= 0) {
            // The text is rewritten only when the section changes, which avoids a setText on every
            // scroll frame.
            if (pos != selectedIndex) {
                selectedIndex = pos;
                String name = adapter.getSectionName(pos);
                headerText.setText(name);
            }
        }
        // If the next row starts a different section, the pinned header is pushed up by it.
        // Example: header height 40 and next row top 25 give topMargin -15; a top of 60 gives 20,
        // which is clamped to 0.
        pos = adapter.getSectionHeaderPosition(firstVisibleItem + 1);
        if (pos >= 0 && pos != selectedIndex) {
            // Child 1 is the second visible row, standing for firstVisibleItem + 1.
            View sectionView = listView.getChildAt(1);
            // Before the list has laid out a second child, the method returns without requesting a
            // layout.
            if (sectionView == null)
                return;
            headerLayoutParams.topMargin = sectionView.getTop()
                    - headerLayoutParams.height;
            headerLayoutParams.topMargin = (headerLayoutParams.topMargin > 0) ? 0
                    : headerLayoutParams.topMargin;
        } else {
            headerLayoutParams.topMargin = 0;
        }

        headerLayout.requestLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Can only be called after createView has created the adapter; it replaces the data and
     * rebuilds the index column.
     */
    public void setDests(ArrayList<T> dests) {
        this.dests = dests;
        adapter.setData(dests);
        adapter.notifyDataSetChanged();
        indexEntries = buildIndexEntries();
        updateSideIndex();
    }
}
