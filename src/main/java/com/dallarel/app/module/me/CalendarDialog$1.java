package com.dallarel.app.module.me;

import android.content.DialogInterface;

class CalendarDialog$1 implements DialogInterface.OnClickListener 
{
    final CalendarDialog dialog;

    CalendarDialog$1(CalendarDialog dialog0)
    {
        dialog = dialog0;
    }

    /**
     * Cancel button: calls onCancel only when a listener is set.
     */
    public void onClick(DialogInterface dialog1, int which)
    {
        if (dialog.listener != null)
        {
            dialog.listener.onCancel();
        }
    }
}
