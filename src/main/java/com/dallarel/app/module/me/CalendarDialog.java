/*
 * Wraps a date-wheel picker in an IOSStyleDialog for choosing a birthday. The constructor inflates
 * the layout and sets up AlbumDateWheelHolder with years from 1900 to the current year, starting
 * at the given calendar, so showDialog can be called right away. The confirm, cancel and dismiss
 * events each call the matching method of an optional BirthdayChooseListener.
 */
package com.dallarel.app.module.me;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.widget.IOSStyleDialog;
import com.dallarel.app.widget.IOSStyleDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarDialog
{
    private View contentView;
    private Context context;
    private SimpleDateFormat dateFormat;
    private View footerView;
    private View headerView;
    /**
     * Optional; each callback checks it for null, so leaving it unset makes the confirm, cancel
     * and dismiss callbacks do nothing.
     */
    BirthdayChooseListener listener;
    private AlbumDateWheelHolder dateWheelHolder;
    /**
     * The object given to the constructor; it is also the value handed back on confirm.
     */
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
		// The upper year is read from the clock at construction; built during year Y, the wheel
		// spans 1900 to Y.
		dateWheelHolder.setYearRange(1900, Calendar.getInstance().get(Calendar.YEAR));
		dateWheelHolder.setDate(calendar);
	}
	
	public void setBirthdayChooseListener(BirthdayChooseListener listener)
	{
		this.listener = listener;
	}
	
	public void showDialog()
	{
	    IOSStyleDialog dialog = new IOSStyleDialog.Builder(context).setPositiveButton(R.string.confirm, new ConfirmClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this)).setTitle("选择出生日期").setView(contentView).create();
	    // Any dismissal the dialog reports reaches listener.onDismiss, whichever button was
	    // pressed, if any.
	    dialog.setOnDismissListener(new DismissListener(this));
	    dialog.show();
	}

    static class CancelClickListener implements DialogInterface.OnClickListener 
    {
        final CalendarDialog dialog;

        CancelClickListener(CalendarDialog dialog)
        {
            this.dialog = dialog;
        }

        public void onClick(DialogInterface dialog1, int which)
        {
            if (dialog.listener != null)
            {
                dialog.listener.onCancel();
            }
        }
    }

    static class ConfirmClickListener implements DialogInterface.OnClickListener 
    {
        final CalendarDialog dialog;
        ConfirmClickListener(CalendarDialog dialog)
        {
            this.dialog = dialog;
        }
        public void onClick(DialogInterface dialog1, int which)
        {
            // Hands back the calendar field itself, the object passed to the constructor, not a
            // new instance.
            if (dialog.listener != null)
                dialog.listener.onBirthdaySelected(dialog.calendar);
        }
    }

    static class DismissListener implements DialogInterface.OnDismissListener
    {
        final CalendarDialog dialog;
        DismissListener(CalendarDialog dialog)
        {
            this.dialog = dialog;
        }
        public void onDismiss(DialogInterface dialog1)
        {
            if (dialog.listener != null)
                dialog.listener.onDismiss();
        }
    }

    /**
     * Implementers receive cancel, confirm and dismiss as three separate calls.
     */
    public interface BirthdayChooseListener
    {
        public abstract void onCancel();
        public abstract void onBirthdaySelected(Calendar calendar);
        public abstract void onDismiss();
    }
}
