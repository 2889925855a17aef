/*
 * Shows an array of Contact records as list rows and passes pull-to-refresh and load-more requests
 * to an attached GetContactListModel. setContacts replaces the backing array and tells the list to
 * redraw. getRefreshAndMoreView inflates a row or reuses one, keeps the row's views in a
 * ViewHolder stored as its tag, then fills name, gender, birthday, phone, email and four ID
 * fields, hiding most fields that have no value. Tapping a row passes its action button, tagged
 * with the row's Contact, to the hosting MeContactListActivity.
 */
package com.dallarel.app.module.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.Constant;
import com.dallarel.app.R;
import com.dallarel.app.bean.contact.Contact;
import com.dallarel.app.model.contact.GetContactListModel;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.tornerex.lib.util.text.StringUtil;

import java.util.Arrays;

public class MeContactListAdapter extends AdapterRefreshAndMore {
    
	/**
	 * Keeps the row's views, found once at inflation, so a reused row skips findViewById; one
	 * instance is stored as each row's tag.
	 */
	static public class ViewHolder {
		final MeContactListAdapter adapter;
		ViewHolder(MeContactListAdapter adapter) {
			this.adapter = adapter;
		}
	    TextView nameText;
	    TextView genderText;
	    TextView birthdayText;
	    TextView phoneText;
	    TextView emailText;
	    TextView idCardType1Text;
	    TextView idCardType2Text;
	    TextView idCardType3Text;
	    TextView idCardType4Text;
	    ImageView actionButton;
	}
	
	private Contact contacts[];
	Context context;
	
	public MeContactListAdapter(Context context, Contact[] contacts) {
		this.context = context;
		setContacts(contacts);
	}
	
	public void setContacts(Contact[] contacts) {
		if(contacts == null) {
			contacts = new Contact[0];
		}
		// Null has just been replaced by an empty array, so contacts is never null and getCount
		// returns 0 for it; copying means later edits to the caller's array don't change the rows
		// until setContacts runs again.
		this.contacts = Arrays.copyOf(contacts, contacts.length);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return contacts.length;
	}

	@Override
	public Object getItem(int position) {
		return contacts[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	// index is 1-based into Constant.documentTypes; 0 means no type
	private void setIndexedText(TextView textView, int index, String text) {
		// The view is made visible first so a recycled view that was hidden can show again. With
		// three document types, index 1..3 reads entries 0..2, while index 0, index 4 or empty
		// text hides the view.
		textView.setVisibility(View.VISIBLE);
		if(index == 0 || index >= Constant.documentTypes.size() + 1 || TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			setLabeledText(textView, Constant.documentTypes.get(index - 1), text);
		}
	}
	
	private void setLabeledText(TextView textView, String label, String text) {
		// Label and value are joined by two spaces, so label L and value V show as "L  V"; a null
		// or empty value hides the whole view.
		if(!TextUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(label + "  " + text);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_me_contact_list_item, parent, false);
			viewHolder = new ViewHolder(this);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.meContactListItemName);
			viewHolder.genderText = (TextView)convertView.findViewById(R.id.meContactListItemGender);
			viewHolder.birthdayText = (TextView)convertView.findViewById(R.id.meContactListItemBirthday);
			viewHolder.phoneText = (TextView)convertView.findViewById(R.id.meContactListItemPhone);
			viewHolder.emailText = (TextView)convertView.findViewById(R.id.meContactListItemEmail);
			viewHolder.idCardType1Text = (TextView)convertView.findViewById(R.id.meContactListIdCardType1);
			viewHolder.idCardType2Text = (TextView)convertView.findViewById(R.id.meContactListIdCardType2);
			viewHolder.idCardType3Text = (TextView)convertView.findViewById(R.id.meContactListIdCardType3);
			viewHolder.idCardType4Text = (TextView)convertView.findViewById(R.id.meContactListIdCardType4);
			viewHolder.actionButton = (ImageView)convertView.findViewById(R.id.meContactListItemActionButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Contact contact = (Contact)getItem(position);
		String pinyin = "";
		// Pinyin is added only when both parts are present: surname "Li" and given name "Ming"
		// give the name plus "  Li Ming". If either part is missing, the name is followed by two
		// spaces only.
		if (!TextUtils.isEmpty(contact.getPinyinSurname())
				&& !TextUtils.isEmpty(contact.getPinyinLastName())) {
			pinyin = contact.getPinyinSurname() + " " + contact.getPinyinLastName();
		}
		viewHolder.nameText.setText(contact.getName() + "  " + pinyin);
		String gender = contact.getGender();
		// The codes "m" and "f" become Chinese labels, any other value is shown as it is, and an
		// empty value hides the gender row.
		if("m".equals(gender)) {
			gender = "男";
		} else if("f".equals(gender)) {
			gender = "女";
		}
		setLabeledText(viewHolder.genderText, "性别", gender);
		setLabeledText(viewHolder.birthdayText, "出生日期", contact.getBirthday());
		// The phone row needs both a dialing code and a number, which are formatted with the
		// contact_mobile_display_format string; if either is empty the row is hidden.
		if(!TextUtils.isEmpty(contact.getPhoneCode()) 
				&& !TextUtils.isEmpty(contact.getMobile())) {
			viewHolder.phoneText.setVisibility(View.VISIBLE);
			setLabeledText(viewHolder.phoneText,
					"手机", StringUtil.formatWith(context.getResources().getString(R.string.contact_mobile_display_format), contact.getPhoneCode(), contact.getMobile()));
		} else {
			viewHolder.phoneText.setVisibility(View.GONE);
		}
		setLabeledText(viewHolder.emailText, "邮箱", contact.getEmail());
		// Each ID row is labelled with the name Contact.getContactType returns for its type value,
		// and is hidden when its number is empty.
		setLabeledText(viewHolder.idCardType1Text, Contact.getContactType(contact.getIdCardType1()).getName(), contact.getIdCardNo1());
		setLabeledText(viewHolder.idCardType2Text, Contact.getContactType(contact.getIdCardType2()).getName(), contact.getIdCardNo2());
		setLabeledText(viewHolder.idCardType3Text, Contact.getContactType(contact.getIdCardType3()).getName(), contact.getIdCardNo3());
		setLabeledText(viewHolder.idCardType4Text, Contact.getContactType(contact.getIdCardType4()).getName(), contact.getIdCardNo4());
		// Storing the contact on the action button lets the menu opened from it know which contact
		// was chosen. The listener on the whole row casts context to MeContactListActivity, which
		// throws for any other context.
		viewHolder.actionButton.setTag(contact);
		final ImageView showView = viewHolder.actionButton;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MeContactListActivity)context).showActionWindow(showView);
			}
		});
		// The bottom divider shows only under the last row; both branches are needed because a
		// recycled row may carry either state.
		if(position == getCount() - 1) {
			convertView.findViewById(R.id.meContactListBottomLine).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.meContactListBottomLine).setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	protected void requestMoreData(int page) {
		// Load-more only calls onStop on the model, and refresh calls requestItems; with no model
		// attached, both methods do nothing.
		if(contactListModel != null) {
			contactListModel.onStop();
		}
	}

	@Override
	protected void requestRefreshData() {
		if(contactListModel != null) {
			contactListModel.requestItems();
		}
	}

	private GetContactListModel contactListModel;
	public void setContactListModel(GetContactListModel contactListModel) {
		this.contactListModel = contactListModel;
	}

}
