package com.dallarel.app.module.plaza;

import android.content.DialogInterface;

/**
 * Routes every dismissal, including back, through dismissDialog to clear the animation.
 */
class NewerDialogHolder$1 implements DialogInterface.OnDismissListener {
    final NewerDialogHolder holder;

    NewerDialogHolder$1(NewerDialogHolder newerDialogHolder) {
        this.holder = newerDialogHolder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.dismissDialog();
    }
}
