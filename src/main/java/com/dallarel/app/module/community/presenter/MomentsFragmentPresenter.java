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

/**
 * Presenter for the moments feed. It takes cell actions from the fragment and network results from
 * two models.
 */
public class MomentsFragmentPresenter extends TornerexBasePresenter<IMomentsView>
        implements MomentsFragment.Callback, IDataReceiver {

    //
    // SHARE MODEL
    //

    private MomentsModel momentsModel;
    private CommunityShareDefaultCopyWriterModel copyWriterModel;

    public MomentsFragmentPresenter() {
        super();
        // Each model gets its own RequestHandler aimed at this presenter. Results from both land
        // in onHandleData and onHandleErr and are told apart by proxy id.
        momentsModel = new MomentsModel(new RequestHandler(this));
        copyWriterModel = new CommunityShareDefaultCopyWriterModel(new RequestHandler(this));
    }

    //
    // REFRESHING
    //

    @Override
    public void onViewReady() {
        // getView returns null once the view is gone. Each handler then returns without touching
        // the view.
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        // Opening the view starts both requests, the feed and the default copywriting.
        view.showRefreshing();
        view.hideLoadingMore();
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
        view.hideLoadingView();
    }

    @Override
    public void onGuideClicked() {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.hideRefreshing();
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested even with no view. If the view is gone when the result
        // arrives, onHandleData drops it.
        momentsModel.loadNextPage();
    }

    @Override
    public void onCategorySelected(String category) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        momentsModel.loadMomentsPage(category);
    }
    
    @Override
    public void onAvatarClicked(long place) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.removeShare(place);
    }
    
    @Override
    public void onFollowToggled(long place, boolean isFollowed) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        if (isFollowed) {
            momentsModel.loadUserMomentsPage(place);
        } else {
            momentsModel.loadUserMoments(place);
        }
    }
    
    @Override
    public void onShareRequested(String shareId, String shareImageUrl, String shareLink, String shareText) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.showShareDetail(shareId, shareImageUrl, shareLink, shareText);
    }
    
    @Override
    public void onCommentClicked(long place) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.deleteShare(place);
    }
    
    @Override
    public void onThumbUpToggled(long place, boolean isliked) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        if (isliked) {
            momentsModel.loadShareComments(place);
        } else {
            momentsModel.loadShareDetail(place);
        }
    }

    @Override
    public void onProductClicked(long place, String type, String identifier) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.updateShareText(place, type, identifier);
    }

    @Override
    public void onDiscussionClicked(String receiver, String term) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.showUserInfo(receiver, term);
    }

    @Override
    public void onCellClicked(long place) {
        IMomentsView view = getView();
        if (view == null) {
            return;
        }
        view.focusShare(place);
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
            // 26001 also calls showBanners and showNetworkError, and it leaves load-more on while
            // 26002 turns it off.
            case 26001:
                view.showBanners();
                view.setEmptyState(true);
                view.showNetworkError();
                view.showMomentsPage(momentsModel.getMomentsResponse().getBannerList(),
                        momentsModel.getMomentsResponse().getTopicList(),
                        momentsModel.getMomentsResponse().getShareItemList());
                view.setLoadingMore(true);
                break;

            case 26002:
                view.setEmptyState(true);
                view.showMomentsPage(momentsModel.getMomentsResponse().getBannerList(),
                        momentsModel.getMomentsResponse().getTopicList(),
                        momentsModel.getMomentsResponse().getShareItemList());
                view.setLoadingMore(false);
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
                // For 26007 the empty-state flag is true only with a non-empty page token and a
                // non-empty share array. For example, token "a" with 0 shares gives false.
                view.showShares(momentsModel.getMomentsResponse().getShareItemList().getShareItemList());
                view.setEmptyState(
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

        switch (id.getValue()) {
            // On a 26001 failure the banner area is still shown.
            case 26001:
                view.showBanners();
                break;
        }

        // Every failure reaches showResult, including ids not listed above.
        view.showResult(id.getValue(), resultCode, message);
    }

}
