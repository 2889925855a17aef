package com.dallarel.app.module.plaza;

import android.view.View;

import com.dallarel.app.module.webview.TUrlActionHandler;

class NewerDialogHolder$3 implements View.OnClickListener {
    final NewerDialogHolder holder;

    NewerDialogHolder$3(NewerDialogHolder newerDialogHolder) {
        this.holder = newerDialogHolder;
    }

    @Override
    public void onClick(View view) {
      // Tapping anywhere on the content opens the popup's target page with the popup title, then
      // dismisses; the dismiss listener clears the animation.
      TUrlActionHandler.handleUrl(holder.context, holder.popUpConfig.getTargetH5Url(), holder.popUpConfig.getTitle(), null, -1);
        holder.dialog.dismiss();
    }
}
