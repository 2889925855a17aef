/*
 * Hosts favourite shops and favourite products as two pages of a NoScrollViewPager, with two tab
 * buttons and two title buttons. onCreate wires the views and asks MyFavoritePresenter to refresh.
 * updateTabs, selectPage, exitEditOfPage and updateEditButtonText are public so other classes can
 * drive the screen; FavShopFragment calls updateEditButtonText whenever its edit mode changes. The
 * page methods reach the pager's live fragment through page and act on it only through IFragment.
 */
package com.dallarel.app.module.me.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;

import com.dallarel.app.R;
import com.dallarel.app.module.me.presenter.MyFavoritePresenter;
import com.dallarel.app.widget.NoScrollViewPager;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.CommonButton;

/**
 * Two favourite pages in a NoScrollViewPager. Every click goes to the presenter, which must
 * implement Callback or the casts in onClick throw.
 */
public class MyFavoriteActivity extends TroadonMvpBaseActivity implements View.OnClickListener {
	private Button shopTab;
	private Button productTab;
	private CommonButton editButton;
	private CommonButton actionButton;
	private NoScrollViewPager viewPager;
	private PagerAdapter pagerAdapter;
	/**
	 * Cached by MyPagerAdapter.getItem, so each page's fragment is made once per activity
	 * instance.
	 */
	Fragment productFragment;
	Fragment shopFragment;
	
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createFavoritePresenter();
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.rootView;
	}

	/**
	 * Protected so a subclass can supply its own presenter; onCreate casts it to
	 * MyFavoritePresenter and onClick to Callback.
	 */
	protected MyFavoritePresenter createFavoritePresenter() {
		return new MyFavoritePresenter();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		
		// Views must be found before initListeners attaches listeners and the pager adapter, and
		// both must happen before the presenter is asked to refresh.
		initViews();
		
		initListeners();
		
		((MyFavoritePresenter)presenter).refreshFavorites();
	}

	private void initViews() {
		shopTab = (Button)findViewById(R.id.shopTab);
		productTab = (Button)findViewById(R.id.productTab);
		
		editButton = (CommonButton)findViewById(R.id.editButton);
		actionButton = (CommonButton)findViewById(R.id.actionButton);
		
		viewPager = (NoScrollViewPager)findViewById(R.id.viewPager);
	}

	private void initListeners() {
		shopTab.setOnClickListener(this);
		productTab.setOnClickListener(this);
		
		editButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		// editButton shows an icon and actionButton shows text; updateEditButtonText later
		// switches that text between R.string.done and this first label.
		editButton.setIconId(R.drawable.tag_right_edit, R.drawable.tag_right_edit);
		actionButton.setText(getString(R.string.traveler_main_title_edit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopTab:
			((Callback)presenter).selectTab(0);
			break;
		case R.id.productTab:
			((Callback)presenter).selectTab(1);
			break;
		case R.id.editButton:
			((Callback)presenter).onEditClick();
			break;
		case R.id.actionButton:
			((Callback)presenter).onActionClick();
			break;
		default:
			break;
		}
	}

	public void updateTabs(int selectedIndex) {
		// Any index other than 0 or 1 leaves both tabs as they are.
		switch (selectedIndex) {
		case 0:
			shopTab.setSelected(true);
			productTab.setSelected(false);
			
			
			break;
			
		case 1:
			shopTab.setSelected(false);
			productTab.setSelected(true);
			
			break;

		default:
			break;
		}
	}
	
	public void selectPage(int index) {
		// The page being opened, not the one being left, is taken out of edit mode.
		viewPager.setCurrentItem(index);
		page(index).exitEditMode();
	}
	
	public void exitEditOfPage(int index) {
		// Toggles the page's edit mode: a page in edit mode leaves it, and a page outside it
		// enters it.
		page(index).toggleEditMode();
	}

	/**
	 * The page's fragment as the pager holds it, also after a rotation, when getItem would make a
	 * new, unattached one.
	 */
	private IFragment page(int index) {
		// instantiateItem may start a fragment transaction that finishUpdate commits, so the three
		// calls stay together.
		pagerAdapter.startUpdate(viewPager);
		Object page = pagerAdapter.instantiateItem(viewPager, index);
		pagerAdapter.finishUpdate(viewPager);
		// Throws ClassCastException if the page's fragment does not implement IFragment.
		return (IFragment) page;
	}

	public void updateEditButtonText(boolean isEdit) {
		// Only actionButton's label changes; editButton keeps its icon.
		actionButton.setText(isEdit ? getString(R.string.done) : getString(R.string.traveler_main_title_edit));
		
	}

	/**
	 * selectTab receives 0 for the shop tab and 1 for the product tab, the same indexes
	 * MyPagerAdapter and updateTabs use.
	 */
	public interface Callback {
		public void selectTab(int index);
		public void onEditClick();
		public void onActionClick();
	}

	/**
	 * FavShopFragment implements this; page casts each pager fragment to it.
	 */
	public interface IFragment {
		public void toggleEditMode();
		public void exitEditMode();
	}

	/**
	 * Two fixed pages, as MyFavoriteActivity's tabs number them: 0 the shops, 1 the products. Each
	 * fragment is created on first request and kept on the activity, so
	 * selectPage and exitEditOfPage reach the pager's own instances.
	 */
	public static class MyPagerAdapter extends FragmentPagerAdapter {
		final MyFavoriteActivity activity;
  
		public MyPagerAdapter(MyFavoriteActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			switch (index) {
			case 1:
				if (activity.productFragment == null) {
					activity.productFragment = FavProductFragment.newInstance();
				}
				fragment = activity.productFragment;
				break;
			case 0:
				if (activity.shopFragment == null) {
					activity.shopFragment = FavShopFragment.newInstance();
				}
				fragment = activity.shopFragment;
				break;
			default:
				// Indexes other than 0 and 1 give null; getCount keeps the pager to those two.
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
