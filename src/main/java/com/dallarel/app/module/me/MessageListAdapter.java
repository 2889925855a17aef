/*
 * A list adapter that shows message rows and works in one of two modes. Normally a tap opens the
 * message; in selection mode a tap toggles a check mark and keeps a running count. The adapter
 * owns its own copy of the messages and recycles row views through a ViewHolder kept in each
 * view's tag. Paging requests from the base class are passed on to a LoadMoreAndRefreshListener.
 * getSelectedIds then collects the ids of the checked messages.
 */
package com.dallarel.app.module.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.Message;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.account.GetUserMessageModel;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.util.image.ImageTag;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.tornerex.app.TornerexStringUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends AdapterRefreshAndMore {

	
	/**
	 * Owned list: setMessages copies entries into it, so a caller's list can change afterwards
	 * without the adapter seeing it.
	 */
	private List<Message> messages = new ArrayList<Message>();
	private LoadMoreAndRefreshListener refreshListener;

	private GetUserMessageModel messageModel;
	private Context context;
	
	/**
	 * selectionMode is read both when a row is bound and at click time; selectedCount only moves
	 * with row clicks and is zeroed by the constructor, setMessages and setSelectionMode.
	 */
	boolean selectionMode = false;
	OnListItemSelected selectionListener;
	int selectedCount = 0;
	
	public MessageListAdapter(List<Message> items, Context c) {
		super();
		selectedCount = 0;
		setMessages(items);
		context = c;
	}
	
	public void setRefreshListener(LoadMoreAndRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override	
	public long getItemId(int arg0) {
		return 0;
	}

	protected void openMessage(Message m) {
		// Type 0 messages do nothing when tapped; any other type goes to the URL handler with its
		// target URL and title.
		if (m.getType() != 0) {
			ClickReferData referData = new ClickReferData(231, "", "");		
			TUrlActionHandler.handleUrl(context, m.getTargetH5Url(), m.getTitle(), referData, -1);
		}
	}
	
	/**
	 * A null list empties the adapter rather than failing; either way the count is zeroed and the
	 * list view is told to redraw.
	 */
	public void setMessages(List<Message> messages) {
		selectedCount = 0;
		if(messages != null) {
			this.messages.clear();
			this.messages.addAll(messages);
		} else {
			this.messages.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * No redraw happens here, so rows on screen pick up the new mode only when they are next
	 * bound.
	 */
	public void setSelectionMode(boolean val) {
		selectedCount = 0;
		this.selectionMode = val;
	}
	
	public void setSelectionListener(OnListItemSelected listener) {
		selectionListener = listener;
	}
	
	/**
	 * Only the flags on the messages change; the count and the rows on screen stay as they are
	 * until the next bind.
	 */
	public void clearSelection() {
		for (int i=0;i<messages.size();i++) 
			messages.get(i).setSelected(false);
	}
	
	/**
	 * Returns the ids of the selected messages, separated by commas
	 * 
	 * @return
	 */
	public String getSelectedIds() {
		// Ids are joined with commas only between entries: checked ids 5 and 9 give "5,9", and
		// nothing checked gives an empty result.
		String res="";
		int count = 0;
		for (int i=0;i<messages.size();i++) { 
			if (messages.get(i).isSelected()) {
				if (count ==0)
					res += messages.get(i).getId();
				else
					res += ","+messages.get(i).getId();	
				count++;
			}
		}
		
		return res;
	}
	
	
	@Override
	public View getRefreshAndMoreView(int position, View convertView,
			ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null) {
			// The inflate uses a null parent, so the row's own root layout params from the XML are
			// not applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list_message, null);
			holder = new ViewHolder();
			
			holder.titleView = ((TextView) convertView.findViewById(R.id.title));
			holder.contentView = ((TextView) convertView.findViewById(R.id.abstractContent));
			holder.timeView = ((TextView) convertView.findViewById(R.id.time));
			holder.picContainer = convertView.findViewById(R.id.picContainer);

			holder.picView = ((ImageView) convertView.findViewById(R.id.pic));
			holder.checkView = ((ImageView) convertView.findViewById(R.id.selectMessage));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Message message = messages.get(position);
		// A final copy is needed so the anonymous click listener can reach the holder of this
		// bind.
		final ViewHolder finalHolder = holder;
		
		// In selection mode the time is made INVISIBLE, so it keeps its space while the check
		// shows; outside that mode the check is GONE and takes no space.
		if (selectionMode) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.INVISIBLE);	
			
			if (message.isSelected()) {
				holder.checkView.setBackgroundResource(R.drawable.check_yes);	
			} else {
				holder.checkView.setBackgroundResource(R.drawable.check_no);
			}
		} else {
			holder.timeView.setVisibility(View.VISIBLE);
			holder.checkView.setVisibility(View.GONE);
		}
		
		holder.titleView.setText(message.getTitle());
		holder.contentView.setText(message.getContent());
		holder.timeView.setText(TornerexStringUtil.formatRelativeDate(message.getTime()));		
		
		// picture load 
		if(!TextUtils.isEmpty(message.getPicDomain()) && !TextUtils.isEmpty(message.getPicUrl())) {
			holder.picContainer.setVisibility(View.VISIBLE);
		} else {
			holder.picContainer.setVisibility(View.GONE);
		}
		// The image is requested even when the container is hidden, because the URL is built from
		// the domain and path whatever they hold.
		String picUrl = ApiConfig.getPicUrl(message.getPicDomain(), message.getPicUrl());
		// A new tag carrying this row's URL replaces the one a recycled view had from its earlier
		// row.
		ImageTag tag = new ImageTag();
		tag.setTagText(picUrl);
		holder.picView.setTag(tag);
		holder.picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ImageLoader.displayImage(picUrl, holder.picView);
		
		// The listener is set again on every bind so that it refers to the message now shown in
		// this recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectionMode) {
					if (message.isSelected()) {
						message.setSelected(false);
						selectedCount--;
						finalHolder.checkView.setBackgroundResource(R.drawable.check_no);
					} else {
						message.setSelected(true);
						selectedCount++;
						finalHolder.checkView.setBackgroundResource(R.drawable.check_yes);
					}
					// Worked case: check two rows (count 2), uncheck one (count 1, onItemsSelected
					// again), uncheck the other (count 0, onSelectionCleared).
					if (selectedCount>0) {
						if (selectionListener != null)
							selectionListener.onItemsSelected();
					} else {
						if (selectionListener != null)
							selectionListener.onSelectionCleared();	
					}
				} else {
					openMessage(message);
				}
			}
		});
		return convertView;
	}

	@Override
	protected void requestMoreData(int page) {
		// The page number is not forwarded; the listener decides for itself what to load next.
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	protected void requestRefreshData() {
		if (refreshListener != null) {
			refreshListener.onRefresh2();
		}
	}
	
	public void setMessageModel(GetUserMessageModel model) {
		messageModel = model;
	}

	public interface LoadMoreAndRefreshListener {
		public void onLoadMore();
		
		public void onRefresh2();
	}

	public interface OnListItemSelected {
		public void onItemsSelected();
		
		public void onSelectionCleared();
	}

	/**
	 * Objects of this class hold the views of one message row
	 * 
	 */
	class ViewHolder {
		
		public TextView titleView;

		public TextView contentView;
		
		public TextView timeView;
		
		public ImageView picView;
		
		public ImageView checkView;
		
		public View picContainer;
	}
}
