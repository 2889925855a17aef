/*
 * Reuses the all-messages list but sets the model to page 1, and passes the base class 11010,
 * 11011 and 11018 in place of 11020, 11021 and 11019.
 */
package com.dallarel.app.module.me;

/**
 * 未读消息页: 与全部消息页相同, 只是模型取未读的一页(GetUserMessageModel 的第 1 页:
 * 11020 首次, 11019 刷新, 11021 加载更多).
 */
public class UnReadMessageListFragment extends AllMessageListFragment {

	/** MyMessageListActivity 的第一页由此创建 */
	public static UnReadMessageListFragment newInstance() {
		return new UnReadMessageListFragment();
	}

	@Override
	public void loadData() {
		messageModel.setPage(1);
		super.loadData();
	}

	@Override
	public void onHandleData(int id) {
		// For example 11020 is handed on as 11010; ids outside these three pass through unchanged.
		switch (id) {
		case 11020:
			super.onHandleData(11010);
			break;
		case 11021:
			super.onHandleData(11011);
			break;
		case 11019:
			super.onHandleData(11018);
			break;
		default:
			super.onHandleData(id);
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int id, int code, String msg) {
		super.onHandleErrMsg(id == 11020 ? 11010 : id, code, msg);
	}
}
