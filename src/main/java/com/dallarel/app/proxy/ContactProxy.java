/*
 * Builds parameters for the contact list: fetching by user id, saving one contact, and deleting
 * one. saveContact collects keys and values into two parallel lists through the two helpers, then
 * turns them into arrays for setParams. The helpers always add to both lists together, so the
 * arrays keep the same length and order.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.dallarel.app.bean.contact.Contact;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

import java.util.ArrayList;

public class ContactProxy extends TornerexProxy {

	public ContactProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
		super(proxyId, method, model);
	}

	public void fetchContactList(long userId) {
		this.setParams(new String[]{"userid"}, new Object[]{userId});
	}

	/**
	 * Only non-empty strings and non-zero numbers are sent, so unset fields are left out rather
	 * than sent blank. A contactId or id card type of 0 is also left out.
	 */
	public void saveContact(Contact contact) {

		// Parallel lists: index i of k names the value at index i of v, and every value is a
		// String, numbers included.
		ArrayList<String> k = new ArrayList<String>();
		ArrayList<String> v = new ArrayList<String>();

		this.addIfNonZero(k, v, "contactId", contact.getContactId());
        this.addIfNotEmpty(k, v, "surname", contact.getSurname());
        this.addIfNotEmpty(k, v, "pinyinSurname", contact.getPinyinSurname());
        this.addIfNotEmpty(k, v, "lastName", contact.getLastName());
        this.addIfNotEmpty(k, v, "pinyinLastName", contact.getPinyinLastName());
        this.addIfNotEmpty(k, v, "gender", contact.getGender());
        this.addIfNotEmpty(k, v, "birthday", contact.getBirthday());
        this.addIfNotEmpty(k, v, "mobile", contact.getMobile());
        this.addIfNotEmpty(k, v, "email", contact.getEmail());
        this.addIfNonZero(k, v, "idCardType1", contact.getIdCardType1());
        this.addIfNotEmpty(k, v, "idCardNo1", contact.getIdCardNo1());
        this.addIfNonZero(k, v, "idCardType2", contact.getIdCardType2());
        this.addIfNotEmpty(k, v, "idCardNo2", contact.getIdCardNo2());
        this.addIfNonZero(k, v, "idCardType3", contact.getIdCardType3());
        this.addIfNotEmpty(k, v, "idCardNo3", contact.getIdCardNo3());
        this.addIfNonZero(k, v, "idCardType4", contact.getIdCardType4());
        this.addIfNotEmpty(k, v, "idCardNo4", contact.getIdCardNo4());
        this.addIfNotEmpty(k, v, "phoneCode", contact.getPhoneCode());
        this.addIfNotEmpty(k, v, "countryCode", contact.getCountryCode());

		// String arrays are passed where setParams elsewhere takes Object arrays. For example, a
		// contact with only a surname and a mobile yields the keys {surname, mobile} and two
		// string values.
		String[] key = new String[k.size()];
		String[] val = new String[v.size()];
		k.toArray(key);
		v.toArray(val);

		this.setParams(key, val);
	}

	public void deleteContact(long contactId) {
		this.setParams(new String[]{"contactId"}, new Object[]{contactId});
	}

	public void addIfNotEmpty(ArrayList<String> keys,
			ArrayList<String> values,
			String key,
			String val){

		// TextUtils.isEmpty treats null and "" the same, so both are left out.
		if(!TextUtils.isEmpty(val)){
			keys.add(key);
			values.add(val);
		}
	}

	public void addIfNonZero(ArrayList<String> keys,
			ArrayList<String> values,
			String key,
			long val){

		// Zero is skipped. Any other number goes through addIfNotEmpty as text, so 42 becomes "42"
		// and always passes the empty check; negative values are kept.
		if(val != 0){
			addIfNotEmpty(keys, values, key, val + "");
		}
	}

}
