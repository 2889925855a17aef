/*
 * A message screen with two tabs, unread and all, in a ViewPager. The nav bar's right button
 * drives an edit flow. The first press puts the current tab's fragment into edit mode and hides
 * the button, and a later press deletes the selected messages. currentTab, isEditing and
 * hasEnteredEdit are shared between the page listener, the right-button handler and the back
 * handler. Back first leaves edit mode and then leaves the screen. Fragment references are
 * captured when the pager adapter creates them.
 */
package com.dallarel.app.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dallarel.app.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.viewpager.PagerSlidingTabStrip;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.text.StringUtil;

public class MyMessageListActivity extends AndroidDallarelActivity {

	/**
	 * The key carries the class name as a prefix so it cannot clash with extras from other
	 * screens.
	 */
	public static String SHOW_UNREAD_MESSAGE_EXTRA = MyMessageListActivity.class.getName() + "SHOW_UNREAD_MESSAGE";
	AllMessageListFragment allMessageFragment;
	UnReadMessageListFragment unReadMessageFragment;
	
	private boolean showUnreadOnStart = false;
	
	/**
	 * Starts at 2 to match the default first page, which is page 1 (all).
	 */
	int currentTab = 2;  // 1 FOR UNREAD; 2 FOR ALL

	private boolean isEditing = false;
	private boolean hasEnteredEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		showUnreadOnStart = getIntent().getBooleanExtra(SHOW_UNREAD_MESSAGE_EXTRA, false);
		setupViews();
	}

	private void setupViews() { 
		ViewPager viewPager = (ViewPager) findViewById(R.id.frag_coupons_container);
		viewPager.setAdapter(new MyMessagePagerAdapter(
				getSupportFragmentManager()));

		navbar = (TRoadonNavBar) this.findViewById(R.id.navbar);
		navbar.hideBottomLine();
		
		PagerSlidingTabStrip tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.tabs));		
		// Half the screen per tab, for the two pages.
		tabStrip.setTabViewWidth(DeviceConfig.getScreenWidth() / 2);
		tabStrip.setViewPager(viewPager);
		tabStrip.setUnderlineColorResource(R.color.light_gray_line);
		tabStrip.setIndicatorHeight(DeviceConfig.dpToPx(3));
		
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int page) {
				
				// Page 0 maps to currentTab 1 and hides the right button; page 1 maps to
				// currentTab 2 and restores the default title and button.
				if (page == 0) {
					currentTab = 1; 
					
					showUnreadTitle();
					umengStat("TabBarClicked_MainPage");
				} else if (page == 1) {
					currentTab = 2;
					
					showDefaultTitle();			
					umengStat("TabBarClicked_Destination");
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		if (showUnreadOnStart)
			viewPager.setCurrentItem(0);	
		else
			viewPager.setCurrentItem(1);	
		
		// The title is set directly here as well, after the starting page has been chosen.
		if (showUnreadOnStart) {
			showUnreadTitle();
		} else {
			showDefaultTitle();
		}
	}
	@Override
	protected void onRightButtonClicked() {
		
		// Nothing happens until the all-messages fragment exists and reports that its last action
		// went well, even when the unread tab is current.
		if (allMessageFragment != null && allMessageFragment.lastActionOk()) {
			// Second press: leave edit mode and delete on whichever tab is current.
			if (isEditing) {
				isEditing = false;
				if (currentTab == 2){
					allMessageFragment.deleteSelected();
					
				} else {
					unReadMessageFragment.deleteSelected();
				}
			} else {
				if (currentTab == 2) {
					allMessageFragment.setEditMode(true);	
				} else {
					unReadMessageFragment.setEditMode(true);
				}

				// Both flags are set: isEditing drives the next right-button press, and
				// hasEnteredEdit drives the next back press.
				hasEnteredEdit = true;
				isEditing = true;

				navbar.setRightButtonVisible(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Trace on the all tab while editing: the first back press restores the title, which
		// clears isEditing and edit mode, and the next one leaves. On the unread tab
		// showDefaultTitle does nothing, so it takes a second press to clear isEditing and a third
		// to leave.
		if (hasEnteredEdit) {
			showDefaultTitle();
			hasEnteredEdit = false;
		} else if (isEditing) {
			isEditing = false;
		} else {
			// Before the screen closes, a broadcast with action "action_notification_received" is
			// sent to any registered receivers.
			Intent intent = new Intent();
	        intent.setAction("action_notification_received");
	        this.sendBroadcast(intent);
			super.onBackPressed();
		}
	}
	
	@Override
	protected String getModuleName() {
		return this.getResources().getString(R.string.msg_list_msg_title);
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.root;
	}

	public void showEditButton() {
		if (navbar != null) {
			navbar.setRightButtonIcon(R.drawable.button_edit, R.drawable.button_edit);
			navbar.setRightButtonVisible(true);
		}
	}
	
	public void showDefaultTitle() {
		// The whole body runs only when the all tab is current. It leaves edit mode, restores the
		// right button and title, and turns off the all-messages fragment's edit mode.
		if (currentTab == 2) {
			isEditing = false;

			if (navbar != null) {
				navbar.setRightButtonIcon(R.drawable.type_move_item_selected, R.drawable.type_move_item_selected);
				navbar.setRightButtonVisible(true);
				navbar.setTitle("\u6211\u7684\u6d88\u606f");
			}

			if (currentTab == 2) {
				if (allMessageFragment != null)
					allMessageFragment.setEditMode(false);
			} else {
				if (unReadMessageFragment != null) {
					unReadMessageFragment.setEditMode(false);
				}
			}
		}
	}
	
	public void hideEditButton() {
		if (navbar != null) {
			
			navbar.setRightButtonVisible(false);
		}
	}
	
	public void showUnreadTitle() {
		// The unread tab never shows the right button.
		if (navbar != null) {
			navbar.setRightButtonVisible(false);
			navbar.setTitle("\u6211\u7684\u6d88\u606f");
		}
	}

	class MyMessagePagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Title order matches getItem: unread at 0, all at 1.
		 */
		private final String[] pageTitles = { StringUtil.getStringById(R.string.msg_list_unread_msg_title),StringUtil.getStringById(R.string.msg_list_all_msg_title) };

		public MyMessagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public int getCount() {
			return pageTitles.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			// The fields keep the fragments the pager made, which are the ones the right-button
			// handler later calls; positions past 1 return null, but getCount is 2.
			AllMessageListFragment f =  null;
			if (position == 0) {
				unReadMessageFragment = UnReadMessageListFragment.newInstance();
				return unReadMessageFragment;
			} else if (position == 1) {
				f = AllMessageListFragment.newInstance();
				allMessageFragment = f;
				return f;	
			}
			
			return null;
		}


	}
}
