package com.dallarel.app.module.plaza;

import android.view.View;

/**
 * Close button; the resulting dismissal calls dismissDialog a second time.
 */
class NewerDialogHolder$2 implements View.OnClickListener {
    final NewerDialogHolder holder;

    NewerDialogHolder$2(NewerDialogHolder newerDialogHolder) {
        this.holder = newerDialogHolder;
    }

    @Override
    public void onClick(View v) {
        holder.dismissDialog();
    }
}
