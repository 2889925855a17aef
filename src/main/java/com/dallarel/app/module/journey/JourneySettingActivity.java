/*
 * Collects a journey's name, start date, day count and traveller counts, then sends an edit or an
 * add request through AddJourneyModel. onCreate fills the form either from the detail screen's
 * loaded response or from a "dest" extra, and the journeyId it leaves behind decides in onClick
 * which request goes out. Replies come back to onHandleData by api id and close the screen.
 */
package com.dallarel.app.module.journey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.journey.AddJourneyModel;
import com.dallarel.app.response.JourneyPlanDetailsResponse;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.MathUtil;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.util.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 行程设置: 为选中的目的地新建行程(23010), 或修改行程详情页中的行程(type_journey为1, 23011).
 * 行程名, 出发日期, 天数和出行人数; 新建成功时带着新行程详情页的Intent返回RESULT_OK
 */
public class JourneySettingActivity extends AndroidDallarelActivity implements View.OnClickListener {

	private EditText nameEdit;
	private TextView destText;
	private EditText startEdit;
	private EditText daysEdit;
	private EditText adultEdit;
	private EditText childEdit;

	private AddJourneyModel model;
	/** 修改时为行程id, 新建时为0 */
	private long journeyId;
	private long destId;

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journey_setting_activity);
		nameEdit = (EditText) findViewById(R.id.journey_setting_name);
		destText = (TextView) findViewById(R.id.journey_setting_dest);
		startEdit = (EditText) findViewById(R.id.journey_setting_start);
		daysEdit = (EditText) findViewById(R.id.journey_setting_days);
		adultEdit = (EditText) findViewById(R.id.journey_setting_adult);
		childEdit = (EditText) findViewById(R.id.journey_setting_child);
		findViewById(R.id.journey_setting_save).setOnClickListener(this);
		// The model is built with reqHandler, so its replies arrive in onHandleData.
		model = new AddJourneyModel(reqHandler);

		JourneyPlanDetailActivity detail = JourneyPlanDetailActivity.getInstance(0);
		// Edit mode needs all three conditions: the extra equal to 1, a detail instance, and its
		// loaded response. If any is missing, the screen falls back to the "dest" extra and
		// journeyId stays 0.
		if (getIntent().getIntExtra("type_journey", 0) == 1 && detail != null && detail.getResponse() != null) {
			JourneyPlanDetailsResponse journey = detail.getResponse();
			journeyId = journey.id;
			destId = journey.getDestId();
			nameEdit.setText(journey.name);
			// Prefers the nested dest object's name and falls back to destName when that object is
			// null.
			destText.setText(journey.getDest() != null ? journey.getDest().getName() : journey.destName);
			if (journey.startDate != null) {
				startEdit.setText(DateUtil.DAY_FORMAT.format(journey.startDate));
			}
			// A day count of 0 or less leaves the field empty instead of showing "0".
			daysEdit.setText(journey.days > 0 ? String.valueOf(journey.days) : "");
			adultEdit.setText(String.valueOf(journey.adultCount));
			childEdit.setText(String.valueOf(journey.childCount));
		} else {
			DestBean dest = getIntent().getParcelableExtra("dest");
			// Without a dest extra, destId stays 0 and the name and destination fields stay blank.
			if (dest != null) {
				destId = dest.getId();
				destText.setText(dest.getName());
				nameEdit.setText(getString(R.string.journey_setting_default_name, dest.getName()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		// toInt passes 0 as the fallback for text it cannot read as a number, so an empty field
		// counts as 0 here.
		int days = toInt(daysEdit);
		int adults = toInt(adultEdit);
		// A negative child count is clamped to 0, while days and adults must be positive for the
		// check below to pass.
		int children = Math.max(0, toInt(childEdit));
		String start = startEdit.getText().toString().trim();
		// An empty field means no start date, which is allowed. Non-empty text that gives null is
		// rejected by the check below.
		Date startDate = TextUtils.isEmpty(start) ? null : DateUtil.parseDate(start, DateUtil.DAY_FORMAT);
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToastRes(this, R.string.journey_setting_need_name);
			return;
		}
		if (days <= 0 || adults <= 0 || (!TextUtils.isEmpty(start) && startDate == null)) {
			ToastUtil.showToastRes(this, R.string.journey_setting_invalid);
			return;
		}
		String end = "";
		// The start is re-formatted in DAY_FORMAT and the end is start plus days-1, so a 3-day
		// trip starting on day D ends on D+2 and a 1-day trip ends on its start day. Without a
		// date, start and end both go out empty.
		if (startDate != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			start = DateUtil.formatDate(cal, DateUtil.DAY_FORMAT);
			cal.add(Calendar.DATE, days - 1);
			end = DateUtil.formatDate(cal, DateUtil.DAY_FORMAT);
		}
		// A positive journeyId sends an edit, and any other value sends an add with destId as a
		// string.
		if (journeyId > 0) {
			model.editJourney(name, adults, children, days, journeyId, start, end);
		} else {
			model.addJourney(name, adults, children, days, String.valueOf(destId), start, end);
		}
	}

	private static int toInt(EditText edit) {
		return MathUtil.getIntValue(edit.getText().toString().trim(), 0);
	}

	@Override
	public void onHandleData(int apiId) {
		switch (apiId) {
		// For a new journey, the result Intent opens the detail screen of the id the model
		// received. Ids other than these two are ignored without calling super.
		case 23010:
			setResult(Activity.RESULT_OK, JourneyPlanDetailActivity.createIntent(model.getJourneyId().getId()));
			finish();
			break;
		case 23011:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
	}
}
