/*
 * Runs a moments feed screen, turning fragment events into model requests or view navigation, and
 * model responses back into view updates. The constructor builds two models, each with its own
 * RequestHandler pointed at this presenter, so every response arrives in onHandleData or
 * onHandleErr keyed by proxy id. onViewReady starts the screen: it shows the guide and loading
 * indicator, loads the moments and requests the default copywriter items. Each non-empty handler
 * except onLoadMoreRequested first checks getView() and does nothing once the view is gone. Follow
 * and like results are read back from the user id and share id the model keeps, not from the
 * response.
 */
package com.dallarel.app.module.community.presenter;

import android.text.TextUtils;

import com.dallarel.app.model.community.CommunityShareDefaultCopyWriterModel;
import com.dallarel.app.model.community.MomentsModel;
import com.dallarel.app.module.community.view.IMomentsView;
import com.dallarel.app.module.community.view.MomentsFragment;
import com.tornerex.lib.framework.mvp.presenter.TornerexBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class MomentsFragmentPresenter extends TornerexBasePresenter<IMomentsView>
        implements MomentsFragment.Callback, IDataReceiver {

    //
    // SHARE MODEL
    //

    private MomentsModel momentsModel;
    /**
     * Requested once in onViewReady.
     */
    private CommunityShareDefaultCopyWriterModel copyWriterModel;

    public MomentsFragmentPresenter() {
        super();
        // Built eagerly here, so the models exist before any view callback and need no null
        // checks.
        momentsModel = new MomentsModel(new RequestHandler(this));
        copyWriterModel = new CommunityShareDefaultCopyWriterModel(new RequestHandler(this));
    }

    //
    // REFRESHING
    //

    @Override
    public void onViewReady() {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.showGuide();
        view.showLoading();
        // Both requests go out together; their answers come back independently through the proxy
        // receivers.
        momentsModel.loadMoments();
        copyWriterModel.requestItems();
    }

    //
    // MOMENTS!
    //

    @Override
    public void onWriteReviewClicked() {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.openWriteReview();
    }

    @Override
    public void onGuideClicked() {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.hideGuide();
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onLoadMoreRequested() {
        // No view check here, unlike the other handlers; if the view is gone when the answer
        // arrives, onHandleData drops it.
        momentsModel.loadNextPage();
    }

    @Override
    public void onCategorySelected(String category) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        // The view check comes first, so no category page is requested while detached.
        momentsModel.loadMomentsPage(category);
    }
    
    @Override
    public void onAvatarClicked(long userId) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.openUserPage(userId);
    }
    
    @Override
    public void onFollowToggled(long userId, boolean isFollowed) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        // isFollowed is the current state, so the toggle sends the opposite: a followed user gets
        // unfollowUser, any other gets followUser.
        if (isFollowed) {
            momentsModel.unfollowUser(userId);
        } else {
            momentsModel.followUser(userId);
        }
    }
    
    @Override
    public void onShareRequested(String shareContent, String sharePic, String shareUrl, String shareTitle) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.showShareDetail(shareContent, sharePic, shareUrl, shareTitle);
    }
    
    @Override
    public void onCommentClicked(long shareId) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.openComments(shareId);
    }
    
    @Override
    public void onThumbUpToggled(long shareId, boolean isFav) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        // Same inversion as following: an already liked share is unliked, any other is liked.
        if (isFav) {
            momentsModel.unlikeShare(shareId);
        } else {
            momentsModel.likeShare(shareId);
        }
    }

    @Override
    public void onProductClicked(long productId, String category, String position) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.openProduct(productId, category, position);
    }

    @Override
    public void onDiscussionClicked(String discussLink, String discussLinkTitle) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.openDiscussion(discussLink, discussLinkTitle);
    }

    @Override
    public void onCellClicked(long shareId) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.openShareDetail(shareId);
    }

    //
    // PROXY RECEIVERS
    //

    @Override
    public void onHandleData(AbstractProxyId id) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }

        switch (id.getValue()) {
            // 26001 and 26002 both render banners, topics and shares from the same response. Only
            // 26001 also calls hideLoading and resetCategory, and it scrolls back to the top while
            // 26002 scrolls back to the menu.
            case 26001:
                view.hideLoading();
                // A freshly loaded page always re-enables paging; only a 26007 page can turn it
                // off.
                view.setHasMore(true);
                view.resetCategory();
                view.showMomentsPage(momentsModel.getMomentsResponse().getBannerList(),
                        momentsModel.getMomentsResponse().getTopicList(),
                        momentsModel.getMomentsResponse().getShareItemList());
                view.scrollBack(true);
                break;

            case 26002:
                view.setHasMore(true);
                view.showMomentsPage(momentsModel.getMomentsResponse().getBannerList(),
                        momentsModel.getMomentsResponse().getTopicList(),
                        momentsModel.getMomentsResponse().getShareItemList());
                view.scrollBack(false);
                break;

            case 26003:
                // Follow state is keyed by the model's user id, and like state below by its share
                // id.
                view.setFollowState(momentsModel.getUserId(), true);
                break;

            case 26004:
                view.setFollowState(momentsModel.getUserId(), false);
                break;

            case 26005:
                view.setShareLiked(momentsModel.getShareId(), true);
                break;

            case 26006:
                view.setShareLiked(momentsModel.getShareId(), false);
                break;

            case 26007:
                // For 26007 the has-more flag is true only with a non-empty page token and a
                // non-empty share array. For example, token "a" with 0 shares gives false.
                view.showShares(momentsModel.getMomentsResponse().getShareItemList().getShareItemList());
                view.setHasMore(
                        !TextUtils.isEmpty(momentsModel.getMomentsResponse().getPageToken())
                        && momentsModel.getMomentsResponse().getShareItemList().getShareItemList() != null
                        && momentsModel.getMomentsResponse().getShareItemList().getShareItemList().length != 0);
                break;
        }
    }

    @Override
    public void onPreHandleData(AbstractProxyId id, int resultCode, String message) {

    }

    @Override
    public void onHandleErr(AbstractProxyId id, int resultCode, String message) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }

        // Only a 26001 error hides the loading indicator, matching the success path, where only
        // 26001 calls hideLoading.
        switch (id.getValue()) {
            case 26001:
                view.hideLoading();
                break;
        }

        view.showResult(id.getValue(), resultCode, message);
    }

}
