package com.dallarel.app.module.me.view;

import android.view.View;

/**
 * Tap on the fixed first row. Nothing happens while no callback is set.
 */
class OpActivity$OpAdapter$1 implements View.OnClickListener {
  final OpActivity$OpAdapter adapter;
  
  OpActivity$OpAdapter$1(OpActivity$OpAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    if (adapter.activity.uiCallBack != null)
      adapter.activity.uiCallBack.onNoData();
  }
}
