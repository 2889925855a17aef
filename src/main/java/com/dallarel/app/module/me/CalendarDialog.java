package com.dallarel.app.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.widget.IOSStyleDialog;
import com.dallarel.app.widget.IOSStyleDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Wraps a date wheel in an IOSStyleDialog for picking a birthday and passes the outcome to a
 * BirthdayChooseListener.
 */
public class CalendarDialog
{
    private View contentView;
    private Context context;
    private SimpleDateFormat dateFormat;
    private View footerView;
    private View headerView;
    CalendarDialog$BirthdayChooseListener listener;
    private AlbumDateWheelHolder dateWheelHolder;
    Calendar calendar;
    
	public CalendarDialog(Context context, Calendar calendar)
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		this.context = context;
		this.calendar = calendar;
		initViews();
	}
	
	private void initViews()
	{
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
		headerView = contentView.findViewById(R.id.tv_title);
		footerView = contentView.findViewById(R.id.separator);
		dateWheelHolder = new AlbumDateWheelHolder(context, contentView);
		// Years run from 1900 up to the current year, so a future year cannot be picked.
		dateWheelHolder.setYearRange(1900, Calendar.getInstance().get(Calendar.YEAR));
		dateWheelHolder.setDate(calendar);
	}
	
	public void setBirthdayChooseListener(CalendarDialog$BirthdayChooseListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Builds a new dialog on each call. Confirm passes the constructor's calendar to
	 * onBirthdaySelected. Dismissal reports onDismiss whichever way the dialog closed.
	 */
	public void showDialog()
	{
	    IOSStyleDialog dialog = new IOSStyleDialog.Builder(context).setPositiveButton(R.string.confirm, new CalendarDialog$2(this)).setNegativeButton(R.string.cancel, new CalendarDialog$1(this)).setTitle("选择出生日期").setView(contentView).create();
	    dialog.setOnDismissListener(new CalendarDialog$3(this));
	    dialog.show();
	}
}
