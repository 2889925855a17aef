/*
 * Wraps one consult record as a list item and defines equality and hashing by that record, so two
 * beans built from equal ConsultData compare equal and hash alike.
 */
package com.dallarel.app.bean.im.display;

import android.view.ViewGroup;

import com.dallarel.app.bean.im.ConsultData;
import com.dallarel.app.module.im.viewholder.ConsultViewHolder;
import com.dallarel.app.troadon.R;

public class ConsultBean extends BaseDataBean<ConsultData, ConsultViewHolder> {

	private ConsultData consultData;

	public ConsultBean(ConsultData consultData) {
		this.consultData = consultData;
	}

	public ConsultData getConsultData() {
		return consultData;
	}

	public void setConsultData(ConsultData consultData) {
		this.consultData = consultData;
	}

	@Override
	public void bindData(ConsultViewHolder holder) {
		holder.bindConsult(this);
	}

	@Override
	public ConsultData getData() {
		return consultData;
	}

	@Override
	public ConsultViewHolder createHolder(ViewGroup parent) {
		return new ConsultViewHolder(getView(parent, R.layout.im_consult_item));
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof ConsultBean) {
			ConsultBean b = (ConsultBean) o;
			// Requires this bean's consultData to be non-null; the other bean's data goes to
			// ConsultData.equals as it is.
			return consultData.equals(b.getConsultData());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes through the record so equal beans share a hash; a null record gives 0.
		return consultData == null ? 0 : consultData.hashCode();
	}
}
