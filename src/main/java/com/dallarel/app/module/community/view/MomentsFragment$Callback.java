package com.dallarel.app.module.community.view;

/**
 * Presenter actions called from the fragment and its listeners. Every call site casts presenter to
 * this type, so the presenter from createPresenter must implement it.
 */
public interface MomentsFragment$Callback {
    void onViewReady();
    void onCellClicked(long shareId);
    void onGuideClicked();
    void onWriteReviewClicked();
    void onAvatarClicked(long userId);
    void onFollowToggled(long userId, boolean isFollowed);
    void onShareRequested(String shareContent, String sharePic, String shareUrl, String shareTitle);
    void onCommentClicked(long shareId);
    void onProductClicked(long productId, String category, String position);
    void onThumbUpToggled(long shareId, boolean isFav);
    void onCategorySelected(String string);
    void onRefreshRequested();
    void onLoadMoreRequested();
    void onDiscussionClicked(String discussLink, String discussLinkTitle);
}
