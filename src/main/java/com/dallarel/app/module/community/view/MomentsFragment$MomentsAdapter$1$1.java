package com.dallarel.app.module.community.view;

class MomentsFragment$MomentsAdapter$1$1 implements Runnable {
	final MomentsFragment$MomentsAdapter$1 outer;

	MomentsFragment$MomentsAdapter$1$1(MomentsFragment$MomentsAdapter$1 listener) {
		outer = listener;
	}

	@Override
	public void run() {
		((MomentsFragment$Callback) outer.adapter.owner.presenter)
				.onThumbUpToggled(outer.item.getShareId(), outer.item.isFav());
	}
}
