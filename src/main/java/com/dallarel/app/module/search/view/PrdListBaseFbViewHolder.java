/*
 * Holds the shared state and behaviour of a product-list filter bar whose tabs open a panel below
 * them. The panel has a first list of destinations or plain options, and two more lists for the
 * second and third destination levels. Subclasses fill the view fields and then call
 * initFilterState, which hooks up the search box, the three destination adapters and the empty
 * bottom area. A destination click goes through onItemSelected to fill the next list, while
 * setDestList and prepareDestItems keep the item flags and selectedDest's three show-ids in step.
 * Opening goes through showDestItems or showOrderItems to openPanel, and closing runs
 * animateExpand, whose fade-out ends in resetPanel.
 */
package com.dallarel.app.module.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表过滤栏的公共部分: 一排Tab, 其下展开的面板. 面板里 listView 是第一列 (目的地或选项),
 * firstList 和 secondList 是目的地的第二、三级. 子类在构造时填好这些视图, 再调 initFilterState.
 * currentTab 为 -1 表示没有Tab打开.
 */
public abstract class PrdListBaseFbViewHolder {

	/**
	 * Application context, read here only by getString.
	 */
	protected Context context = DallarelApplication.getInstance().getApplicationContext();

	protected View rootView;
	/** 展开的面板, 可见即为打开 */
	protected LinearLayout panel;
	/** 面板中装列表的容器, 收起动画移动它 */
	protected LinearLayout container;
	/**
	 * Captured in initFilterState from the container, and only when a container is set.
	 */
	protected ViewGroup.LayoutParams containerParams;
	protected LinearLayout bottomEmptyArea;
	protected LinearLayout searchBar;
	protected SearchEditText searchEdit;

	protected ListView listView;
	protected ListView firstList;
	protected ListView secondList;

	protected FilterBarCommonAdapter commonAdapter = new FilterBarCommonAdapter();
	protected FilterBarDestAdapter destAdapter;
	protected FilterBarDestAdapter firstLevelAdapter;
	protected FilterBarDestAdapter secondLevelAdapter;

	/**
	 * The destination tree that the public selectDest(item) marks and reads back into
	 * selectedDest.
	 */
	protected List<SearchFilterDestItem> destList = new ArrayList<SearchFilterDestItem>();

	/**
	 * Shared by opening and closing and replaced by a new set each time; a running set is ended
	 * first, so its end listener and final values land before the next animation starts.
	 */
	protected AnimatorSet animator = new AnimatorSet();
	protected int currentTab = -1;

	/** 正在面板里逐级选择的目的地, 选到末级时成为 selectedDest */
	protected FilterBarSelectedDest pendingSelection = new FilterBarSelectedDest();
	/**
	 * The committed three-level choice: prepareDestItems re-marks item flags from it, and
	 * setDestList rebuilds it and points pendingSelection at the same object.
	 */
	protected FilterBarSelectedDest selectedDest = new FilterBarSelectedDest();

	/**
	 * 选中的三级目的地, 每级存显示名 (SearchFilterDestItem.getShowId)
	 */
	public static class FilterBarSelectedDest {
		private String level1 = "";
		private String level2 = "";
		private String level3 = "";

		public String getLevel1() {
			return level1;
		}

		public void setLevel1(String level1) {
			this.level1 = level1;
		}

		public String getLevel2() {
			return level2;
		}

		public void setLevel2(String level2) {
			this.level2 = level2;
		}

		public String getLevel3() {
			return level3;
		}

		public void setLevel3(String level3) {
			this.level3 = level3;
		}
	}

	public View getView() {
		return rootView;
	}

	protected String getString(int resId) {
		return context.getString(resId);
	}

	protected String readText(TextView textView) {
		return textView.getText().toString();
	}

	protected void setViewText(TextView textView, String text) {
		textView.setText(text);
	}

	protected void setIndicator(TextView textView, boolean selected) {
		// theme_color2 when selected, b1 otherwise.
		textView.setTextColor(ColorUtil.getColor2(selected ? R.color.theme_color2 : R.color.b1));
	}

	protected void setCurrentTab(int tab) {
		currentTab = tab;
	}

	protected boolean isCurrentTab(int tab) {
		return currentTab == tab;
	}

	/**
	 * Only records the tab here; subclasses can add behaviour on top.
	 */
	public void selectFilterPos(int tab) {
		setCurrentTab(tab);
	}

	/** 把所有Tab恢复为未选中的样子 */
	protected void resetIndicators() {
	}

	/**
	 * 在子类的视图都找到之后调用: 记下容器原来的布局参数, 接上搜索框和三列目的地的点击.
	 */
	protected void initFilterState() {
		// Container may be null; createExpandAnimator then moves listView instead.
		if (container != null) {
			containerParams = container.getLayoutParams();
		}
		if (searchEdit != null) {
			searchEdit.setSearchEditTextListener(new SearchEditText.SearchEditTextListener() {
				@Override
				public void search(String word) {
					// Submitting goes through the same path as typing, so submitting an empty word
					// also brings the level lists back.
					onTextChanged(word);
				}

				@Override
				public void onTextChanged(String text) {
					// Empty text leaves search mode; any other text goes to the subclass hook
					// onSearchTextChanged.
					if (TextUtils.isEmpty(text)) {
						showDestLists();
					} else {
						onSearchTextChanged(text);
					}
				}

				@Override
				public void onEditTextFocus(boolean isFocused) {
				}

				@Override
				public void resetSearchResult() {
					showDestLists();
				}
			});
		}
		// Column indexes 0, 1 and 2 are the levels onItemSelected switches on; null adapters are
		// skipped inside listenLevel.
		listenLevel(destAdapter, 0);
		listenLevel(firstLevelAdapter, 1);
		listenLevel(secondLevelAdapter, 2);
		if (bottomEmptyArea != null) {
			bottomEmptyArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					animateExpand();
					// currentTab is cleared at once, while the panel is still fading out.
					setCurrentTab(-1);
				}
			});
		}
	}

	private void listenLevel(FilterBarDestAdapter adapter, final int level) {
		if (adapter == null) {
			return;
		}
		adapter.setOnDestListItemClickedListener(new FilterBarDestAdapter.OnDestListItemClickedListener() {
			@Override
			public void onDestClicked(SearchFilterDestItem item) {
				onItemSelected(item, level);
			}

			@Override
			public void onDestSelected(SearchFilterDestItem item) {
			}
		});
	}

	/**
	 * 某一列的目的地被点中: 不是末级时在下一列列出它的下级. 子类再据 level 记下选择.
	 */
	protected void onItemSelected(SearchFilterDestItem item, int level) {
		// A leaf has no children, so the lower columns stay as they were.
		if (item.isLeafDest()) {
			return;
		}
		if (level == 0 && firstLevelAdapter != null) {
			// The third column is emptied as well, because its entries belonged to the previously
			// clicked top item.
			firstLevelAdapter.setItems(item.getList());
			if (secondLevelAdapter != null) {
				secondLevelAdapter.setItems(null);
			}
		} else if (level == 1 && secondLevelAdapter != null) {
			// Level 2 is the last column, so a click there fills nothing further.
			secondLevelAdapter.setItems(item.getList());
		}
	}

	/** 搜索框清空后, 重新显示分级的目的地 */
	protected void showDestLists() {
		// Only re-notifies the adapters; their data is not replaced.
		notifyFilterChanged();
	}

	protected void onSearchTextChanged(String text) {
	}

	/**
	 * 名称含关键字或拼音以关键字开头的末级目的地, 按列表顺序
	 */
	protected List<SearchFilterDestItem> filterDestItems(List<SearchFilterDestItem> items, String text) {
		List<SearchFilterDestItem> result = new ArrayList<SearchFilterDestItem>();
		collectMatches(items, text, result);
		return result;
	}

	/**
	 * Walks the tree depth-first and tests only leaves, with a non-null result from
	 * isContainsKeyCity counting as a match. result.contains skips a leaf that is equal to one
	 * already collected, for example a leaf under two parents, so it appears once in its first
	 * position.
	 */
	private void collectMatches(List<SearchFilterDestItem> items, String text, List<SearchFilterDestItem> result) {
		if (items == null) {
			return;
		}
		for (SearchFilterDestItem item : items) {
			if (item.isLeafDest()) {
				if (item.isContainsKeyCity(text) != null && !result.contains(item)) {
					result.add(item);
				}
			} else {
				collectMatches(item.getList(), text, result);
			}
		}
	}

	/**
	 * 按 selectedDest 的三级名称重设列表的选中状态
	 */
	protected void prepareDestItems(List<SearchFilterDestItem> items) {
		// Clears every flag, then follows the three show-ids down the tree, marking one item per
		// level. It stops at the first empty name or the first name not found and keeps the marks
		// already made; for example, with levels "X", "Y", "" it marks X and its child Y and
		// stops.
		SearchFilterDestItem.initUnSelectedDest(items);
		if (items == null || selectedDest == null) {
			return;
		}
		String[] levels = {selectedDest.getLevel1(), selectedDest.getLevel2(), selectedDest.getLevel3()};
		List<SearchFilterDestItem> level = items;
		for (int i = 0; i < levels.length && level != null && !TextUtils.isEmpty(levels[i]); i++) {
			SearchFilterDestItem found = null;
			for (SearchFilterDestItem item : level) {
				if (levels[i].equals(item.getShowId())) {
					found = item;
					break;
				}
			}
			if (found == null) {
				return;
			}
			found.setSelected(true);
			level = found.getList();
		}
	}

	/**
	 * 目的地有下级时显示第二列, 下级还有下级时显示第三列
	 */
	protected void applyDisplayMode(List<SearchFilterDestItem> items) {
		// second becomes true when any top item has children, and third when any child of such an
		// item has children of its own. For example, one top item with only leaf children shows
		// the second column and hides the third.
		boolean second = false;
		boolean third = false;
		if (items != null) {
			for (SearchFilterDestItem item : items) {
				if (!item.isLeafDest()) {
					second = true;
					for (SearchFilterDestItem child : item.getList()) {
						third |= !child.isLeafDest();
					}
				}
			}
		}
		if (firstList != null) {
			firstList.setVisibility(second ? View.VISIBLE : View.GONE);
		}
		if (secondList != null) {
			secondList.setVisibility(third ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 在面板里列出目的地并打开面板; 已选中的目的地, 其下级列在后两列
	 */
	protected void showDestItems(List<SearchFilterDestItem> items) {
		// Visibility is set first, then the lists are filled: column two gets the children of the
		// first flagged top item, and column three the children of that item's first flagged
		// child, or null when there is none.
		applyDisplayMode(items);
		destAdapter.setItems(items);
		SearchFilterDestItem selected = findSelected(items);
		if (firstLevelAdapter != null) {
			firstLevelAdapter.setItems(selected == null ? null : selected.getList());
		}
		if (secondLevelAdapter != null) {
			SearchFilterDestItem child = selected == null ? null : findSelected(selected.getList());
			secondLevelAdapter.setItems(child == null ? null : child.getList());
		}
		openPanel();
	}

	/**
	 * Returns the first flagged item, or null for a null list or when nothing is flagged.
	 */
	private SearchFilterDestItem findSelected(List<SearchFilterDestItem> items) {
		if (items != null) {
			for (SearchFilterDestItem item : items) {
				if (item.isSelected()) {
					return item;
				}
			}
		}
		return null;
	}

	/** 在面板里列出选项并打开面板 */
	protected void showOrderItems(List<FilterBarItemBean> items) {
		commonAdapter.setItems(items);
		openPanel();
	}

	private void openPanel() {
		if (animator.isRunning()) {
			// Ending a running close fade calls its end listener at once, so resetPanel hides the
			// panel before it is shown again below, rather than after the panel has opened.
			animator.end();
		}
		// 收起时容器上移、下级右滑的末帧落在 resetPanel 之后, 打开前再放回原位
		restorePositions();
		panel.setVisibility(View.VISIBLE);
		animator = new AnimatorSet();
		// A 200 ms fade-in with no delay and no end listener.
		animator.play(createAlphaAnimator(0L, false));
		animator.start();
	}

	/** 第二、三列回到第一项, 清掉上次留下的下级 */
	protected void resetSelection() {
		if (firstLevelAdapter != null) {
			firstLevelAdapter.setItems(null);
		}
		if (secondLevelAdapter != null) {
			secondLevelAdapter.setItems(null);
		}
		if (listView != null) {
			// The first column scrolls back to its top.
			listView.setSelection(0);
		}
	}

	protected void notifyFilterChanged() {
		// commonAdapter always exists from its field initializer; the destination adapters may be
		// null.
		commonAdapter.notifyDataSetChanged();
		if (destAdapter != null) {
			destAdapter.notifyDataSetChanged();
		}
		if (firstLevelAdapter != null) {
			firstLevelAdapter.notifyDataSetChanged();
		}
		if (secondLevelAdapter != null) {
			secondLevelAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 记下列表中已选中的目的地 (item 及其上级), 作为当前选择
	 */
	public void setDestList(List<SearchFilterDestItem> items, SearchFilterDestItem item) {
		// Marks item and its ancestors in items, then follows the chain of first flagged items for
		// up to three levels. If item is a top-level entry, only level1 is set and level2 and
		// level3 stay "". pendingSelection then shares this same object, so a later write to
		// either one is seen by both.
		selectDest(items, item);
		selectedDest = new FilterBarSelectedDest();
		SearchFilterDestItem level = findSelected(items);
		if (level != null) {
			selectedDest.setLevel1(level.getShowId());
			level = findSelected(level.getList());
			if (level != null) {
				selectedDest.setLevel2(level.getShowId());
				level = findSelected(level.getList());
				if (level != null) {
					selectedDest.setLevel3(level.getShowId());
				}
			}
		}
		pendingSelection = selectedDest;
	}

	/** 在目的地列表中只选中 item (及其上级), 作为当前选择 */
	public void selectDest(SearchFilterDestItem item) {
		setDestList(destList, item);
		// The flags changed in place, so the adapters must be told to redraw.
		notifyFilterChanged();
	}

	private void selectDest(List<SearchFilterDestItem> items, SearchFilterDestItem item) {
		// Clears all flags first, then stops at the first top item whose handleSelect returns
		// true.
		SearchFilterDestItem.initUnSelectedDest(items);
		if (items != null) {
			for (SearchFilterDestItem top : items) {
				if (top.handleSelect(item)) {
					break;
				}
			}
		}
	}

	/**
	 * 收起面板: 面板淡出, 两列下级向右滑出, 容器上移, 结束后复原
	 */
	public void animateExpand() {
		if (panel == null) {
			return;
		}
		if (animator.isRunning()) {
			animator.end();
		}
		animator = new AnimatorSet();
		// Four 200 ms animators run together: the panel fades from 1 to 0, columns two and three
		// slide right by their own width, and the container (or listView) moves up by its height.
		// A missing column gets an empty set, so playTogether still receives four entries.
		animator.playTogether(createAlphaAnimator(0L, true), createSlideAnimator(firstList),
				createSlideAnimator(secondList), createExpandAnimator());
		animator.start();
	}

	/**
	 * 面板的透明度动画; hide 为 true 时淡出, 结束后调 onExpandFinished
	 */
	protected Animator createAlphaAnimator(long delay, final boolean hide) {
		ObjectAnimator alpha = hide ? ObjectAnimator.ofFloat(panel, "alpha", 1f, 0f)
				: ObjectAnimator.ofFloat(panel, "alpha", 0f, 1f);
		alpha.setStartDelay(delay);
		alpha.setDuration(200);
		// Only the fade-out has an end listener, so only closing reaches onExpandFinished.
		if (hide) {
			alpha.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					onExpandFinished();
				}
			});
		}
		return alpha;
	}

	protected Animator createSlideAnimator(View view) {
		if (view == null) {
			return new AnimatorSet();
		}
		// The width is read now, so a view that has not been laid out yet (width 0) does not move.
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", 0f, view.getWidth());
		slide.setDuration(200);
		return slide;
	}

	protected Animator createExpandAnimator() {
		View target = container != null ? container : listView;
		ObjectAnimator move = ObjectAnimator.ofFloat(target, "translationY", 0f, -target.getHeight());
		move.setDuration(200);
		return move;
	}

	/** 收起动画结束 */
	protected void onExpandFinished() {
		// Hook for subclasses; by default it just closes the panel.
		resetPanel();
	}

	/** 面板关上, 各视图回到打开前的位置 */
	protected void resetPanel() {
		panel.setVisibility(View.GONE);
		// The fade-out leaves alpha at 0, so it is set back to 1.
		panel.setAlpha(1f);
		restorePositions();
		if (searchBar != null) {
			// The search bar is hidden on every close.
			searchBar.setVisibility(View.GONE);
		}
	}

	/** 容器和两列下级回到原位 */
	private void restorePositions() {
		if (container != null) {
			container.setTranslationY(0f);
		}
		if (firstList != null) {
			firstList.setTranslationX(0f);
		}
		if (secondList != null) {
			secondList.setTranslationX(0f);
		}
	}
}
