/*
 * Shows a bottom-anchored dialog listing genre titles with a check mark on each selected one, and
 * lets the user toggle them. The host activity must implement NoticeDialogListener, and onAttach
 * enforces this. The fragment should be built with newInstance so that onCreate can read both
 * arrays from its arguments and copy them. Toggles change only the copied values; Done hands that
 * copy to the host and closes the dialog, while Cancel just closes it and leaves the original
 * arrays as they were.
 */
package com.dallarel.app.module.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

import java.util.Arrays;

public class FilterFragment extends DialogFragment {
	/** Defines a listener that returns the filter results. */
	public interface NoticeDialogListener {
		/** Called when the done button was pressed. */
		public void onFilterDone(boolean[] genreValues);
	}

	private static final String FILTER_GENRE_TITLE = "genre titles";
	private static final String FILTER_GENRE_VALUE = "genre values";

	/**
	 * Selection that was passed in; it is replaced by the edited copy only when Done succeeds.
	 */
	private String[] genreTitles;
	private boolean[] genreValues;
	
	/**
	 * Working copies that the list shows and edits, so that a cancel can throw the edits away.
	 */
	private String[] tempGenreTitles;
	private boolean[] tempGenreValues;

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 * 
	 * @param genreTitles the genre titles of the filter.
	 * @param genreValues the genre values of the filter.
	 * @return A new instance of fragment FilterFragment.
	 */
	public static FilterFragment newInstance(String[] genreTitles, boolean[] genreValues) {
		// The arrays travel in the fragment's arguments, so onCreate can read them again when the
		// fragment is recreated.
		FilterFragment fragment = new FilterFragment();
		Bundle args = new Bundle();
		args.putStringArray(FILTER_GENRE_TITLE, genreTitles);
		args.putBooleanArray(FILTER_GENRE_VALUE, genreValues);
		fragment.setArguments(args);
		return fragment;
	}

	public FilterFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			genreTitles = getArguments().getStringArray(FILTER_GENRE_TITLE);
			genreValues = getArguments().getBooleanArray(FILTER_GENRE_VALUE);
			//create a temp copy of the genreTitles & genreValues in order to cancel the operation
			tempGenreTitles = Arrays.copyOf(genreTitles, genreTitles.length);
			tempGenreValues = Arrays.copyOf(genreValues, genreValues.length);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View convertView = inflater.inflate(R.layout.fragment_filter, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = getDialog().getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_filter);
		
		// done and cancel are declared further down; both are bound here before their listeners
		// are set.
		done = (TextView) convertView.findViewById(R.id.filter_done);
		cancel = (TextView) convertView.findViewById(R.id.filter_cancel);
		listView = (ListView) convertView.findViewById(R.id.listview);
		adapter = new FilterAdapter();
		listView.setAdapter(adapter);
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The working copy is passed, so Done reports the toggled state rather than the
				// original state.
				onButtonDonePressed(tempGenreValues);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		return convertView;
	}

	// Apply the temporary selection and close the dialog
	public void onButtonDonePressed(boolean[] tempGenreValues) {
		// Without an attached listener nothing happens and the dialog stays open; after a
		// successful Done, genreValues refers to the same array the list edited.
		if (mListener != null) {
			genreValues = tempGenreValues;
			genreTitles = tempGenreTitles;
			// Send filter data back to the host activity
			mListener.onFilterDone(genreValues);
			dismiss();
		}
	}

	private NoticeDialogListener mListener;
	private TextView done;
	private TextView cancel;
	private ListView listView;
	private FilterAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		// The cast fails fast with a clear message when the host activity cannot receive the
		// result.
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the NoticeDialogListener so we can send events to the
			// host
			mListener = (NoticeDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener on detach makes a later Done press do nothing instead of calling
		// back into an activity that is gone.
		mListener = null;
	}

	class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from genreTitles, while the row text and check state come from
			// the working copies at the same position.
			return genreTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return genreTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			FilterViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so views are inflated only for
			// new rows.
			if (convertView == null) {
				holder = new FilterViewHolder();
				convertView = holder.getView();
			} else {
				holder = (FilterViewHolder) convertView.getTag();
			}
			// The top view of the shared item layout is hidden for every row in this list.
			holder.view.findViewById(R.id.topview).setVisibility(View.GONE);
			holder.title.setText(tempGenreTitles[pos]);

			// Selected rows use the highlight colour and show the check icon; unselected rows use
			// the main font colour and hide it.
			if (tempGenreValues[pos]) {
				holder.title.setTextColor(getResources().getColor(R.color.v120_highlight));
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.title.setTextColor(getResources().getColor(R.color.v120_main_font_color));
				holder.img.setVisibility(View.GONE);
			}
			
			final int positionTmp = pos;
			final FilterViewHolder holderTemp = holder;
			// The listener is set again on every bind because recycled rows change position; the
			// captured position and holder point to the row as it is bound now.
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A tap flips the working value and restyles only this row, so the whole list
					// does not need a refresh.
					tempGenreValues[positionTmp] = !tempGenreValues[positionTmp];
					if (tempGenreValues[positionTmp]) {
						holderTemp.title.setTextColor(getResources().getColor(R.color.v120_highlight));
						holderTemp.img.setVisibility(View.VISIBLE);
					} else {
						holderTemp.title.setTextColor(getResources().getColor(R.color.v120_main_font_color));
						holderTemp.img.setVisibility(View.GONE);
					}
				}
			});

			return convertView;
		}
	}

	class FilterViewHolder {

		View view;
		TextView title;
		ImageView img;

		public View getView() {
			// Inflates one row, caches its title and check icon, and stores itself as the view's
			// tag for reuse.
			view = LayoutInflater.from(getActivity()).inflate(R.layout.op_item, null);
			title = (TextView) view.findViewById(com.dallarel.lib.base.R.id.title);
			img = (ImageView) view.findViewById(R.id.into);
			img.setImageResource(R.drawable.icon_list_check);
			// The check icon starts hidden; getView shows it for selected rows.
			img.setVisibility(View.GONE);
			view.setTag(this);
			return view;
		}

	}
	@Override
	public void onStart() {
	    super.onStart();
	    // The window width and height are set in onStart because the dialog's window exists by
	    // then, which makes the sheet span the full width and wrap its content.
	    Window window = getDialog().getWindow();
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.width = WindowManager.LayoutParams.MATCH_PARENT;
	    params.horizontalMargin = 0.0f;
	    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    window.setAttributes((android.view.WindowManager.LayoutParams) params);
	    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
	}

}
