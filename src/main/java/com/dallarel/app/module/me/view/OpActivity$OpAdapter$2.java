package com.dallarel.app.module.me.view;

import android.view.View;

import com.dallarel.app.bean.GlobalConfigBean;

/**
 * Tap on a configured row. It forwards that item's targetUrl, and nothing happens while no
 * callback is set.
 */
class OpActivity$OpAdapter$2 implements View.OnClickListener {
  final OpActivity$OpAdapter adapter;
  final GlobalConfigBean.Activity item;
  
  OpActivity$OpAdapter$2(OpActivity$OpAdapter adapter, GlobalConfigBean.Activity item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    if (adapter.activity.uiCallBack != null)
      adapter.activity.uiCallBack.onMessage(this.item.targetUrl);
  }
}
