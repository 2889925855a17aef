/*
 * Builds and fills one community share card from an inflated layout. setData writes the author
 * row, a photo area sized by picture count, the content and tags, and a product or discussion
 * block by item type. It also sets the thumb-up state and recent comments, then wires the click
 * handlers. Clicks go to the ItemClickListener given through setClickListener, used without a null
 * check, so it must be set before the card can be tapped. setLastCell and playAnim adjust the
 * bottom strip and the thumb-up icon afterwards.
 */
package com.dallarel.app.module.community.holder;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityCommentItem;
import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.widget.TornerexExpandableTextView;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.AvatarView;
import com.dallarel.widget.TagLayout;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.Arrays;

public class ViewHolderShareItem implements OnClickListener {
    /**
     * Item types read by setData: order and product both show the product block, while discussion
     * shows the title and discussion block. Any other value leaves those views as they were.
     */
    final public static int TYPE_ORDER = 1;
    final public static int TYPE_PRODUCT = 2;
    final public static int TYPE_DISCUSSION = 3;

    private Activity context;
    private View view;

    private AvatarView avatarView;
    private ImageView ivBadge;
    private TextView tvName;
    private TextView tvTime;
    private Button btnFollow;
    private RelativeLayout rlPhotos;
    private TextView tvTitle;
    private TornerexExpandableTextView etvContent;
    private TagLayout tl;
    private RelativeLayout rlDiscussion;
    private ImageView ivDiscussion;
    private TextView tvDiscussion;
    private RelativeLayout rlProduct;
    private ImageView ivProduct;
    private TextView tvProduct;
    private LinearLayout llComments;
    private LinearLayout llShare;
    private LinearLayout llComment;
    private LinearLayout llThumbUp;
    private ImageView ivThumbUp;
    private TextView tvThumbUp;
    private RelativeLayout rlEmpty;

    public ViewHolderShareItem(Activity context) {
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so layout attributes on the root are not applied here.
        view = LayoutInflater.from(context).inflate(R.layout.viewholder_share_item, null);

        avatarView = (AvatarView) view.findViewById(R.id.avatar);
        ivBadge = (ImageView) view.findViewById(R.id.iv_badge);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        btnFollow = (Button) view.findViewById(R.id.btn_follow);
        rlPhotos = (RelativeLayout) view.findViewById(R.id.rl_photos);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        etvContent = (TornerexExpandableTextView) view.findViewById(R.id.etv_content);
        tl = (TagLayout) view.findViewById(R.id.tagLayout);
        rlProduct = (RelativeLayout) view.findViewById(R.id.rl_product);
        ivProduct = (ImageView) view.findViewById(R.id.iv_product);
        tvProduct = (TextView) view.findViewById(R.id.tv_product);
        rlDiscussion = (RelativeLayout) view.findViewById(R.id.rl_discussion);
        ivDiscussion = (ImageView) view.findViewById(R.id.iv_discussion);
        tvDiscussion = (TextView) view.findViewById(R.id.tv_discussion_title);
        llComments = (LinearLayout) view.findViewById(R.id.ll_comments);
        llComment = (LinearLayout) view.findViewById(R.id.ll_comment);
        llThumbUp = (LinearLayout) view.findViewById(R.id.ll_thumb_up);
        ivThumbUp = (ImageView) view.findViewById(R.id.iv_thumb_up);
        tvThumbUp = (TextView) view.findViewById(R.id.tv_thumb_up);
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
    }

    public View getView() {
        return view;
    }

    /**
     * Fills every part of the card from item; highlights and position pass straight through to the
     * expandable content view. Views and listeners are rewritten on each call, so a card can be
     * refilled for another item. The anonymous listeners capture this item and isLogin.
     */
    public void setData(final CommunityShareItem item, final boolean isLogin, SparseBooleanArray highlights, int position) {
        tvName.setText(item.getNickname());
        ImageLoader.displayImageWithResId(item.getAvatarUrl(), avatarView.getImgView(), R.drawable.tar_default);
        // Share user types 1 and 2 each get their own badge; any other value hides it.
        if (item.getShareUserType() == 1) {
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.tag_elite_guider);
        } else if (item.getShareUserType() == 2) {
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.tag_elite_weitao);
        } else {
            ivBadge.setVisibility(View.GONE);
        }
        // Time is formatted against the server clock, not the device clock.
        tvTime.setText(TornerexStringUtil.formatDateShort(GetServerTimeModel.currentServerTime(), item.getCreateTime()));
        // No follow button on the viewer's own posts.
        if (AccountConfig.getAccountIdAsLong() == item.getUserId()) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            if (item.isFollowed()) {
                btnFollow.setText(context.getString(R.string.cancel_follow));
                btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                btnFollow.setBackgroundResource(R.drawable.btn_blue_translucent_bg);
            } else {
                btnFollow.setText(context.getString(R.string.add_follow));
                btnFollow.setTextColor(context.getResources().getColor(R.color.blue));
                btnFollow.setBackgroundResource(R.drawable.btn_blue_c_bg);
            }
        }
        // Heights follow a 750-unit design width scaled to the screen, with space as a 2dp gap in
        // pixels. On a 1080 px screen one picture gives 1080 * 480 / 750 = 691 px. Multiplying
        // before dividing keeps integer precision. Zero pictures, and any count above 9 that no
        // case matches, keep height 0.
        int count = item.getPicList().size();
        int width = DeviceConfig.getScreenWidth();
        int space = DeviceConfig.dpToPx(2);
        LayoutParams param = new LayoutParams(width, 0);
        switch (count) {
            case 0:
                param = new LayoutParams(width, 0);
                break;
            case 1:
                param = new LayoutParams(width, width * 480 / 750);
                break;
            case 2:
                param = new LayoutParams(width, (width - space) / 2);
                break;
            case 3:
                // For 3 pictures on a 1080 px screen with a 6 px gap: (440 + 6) * 1080 / 750 = 642
                // px.
                param = new LayoutParams(width, (220 * 2 + space) * width / 750);
                break;
            case 4:
                param = new LayoutParams(width, width * 428 / 750);
                break;
            case 5:
                param = new LayoutParams(width, (557 + space) * width / 750);
                break;
            case 6:
                param = new LayoutParams(width, (247 * 2 + space) * width / 750);
                break;
            case 7:
                param = new LayoutParams(width, (671 + space * 2) * width / 750);
                break;
            case 8:
                param = new LayoutParams(width, (563 + space * 2) * width / 750);
                break;
            case 9:
                param = new LayoutParams(width, (247 * 3 + space * 2) * width / 750);
                break;
        }
        // Set after the switch so every case gets the same top margin.
        param.topMargin = DeviceConfig.dpToPx(10);
        rlPhotos.setLayoutParams(param);
        // Old photo views are removed and a new photo holder is built on each call, so refilling
        // does not stack grids.
        rlPhotos.removeAllViews();
        ViewHolderShareItemPhotos viewHolderShareItemPhotos = new ViewHolderShareItemPhotos(context);
        viewHolderShareItemPhotos.setData(item.getPicList());
        rlPhotos.addView(viewHolderShareItemPhotos.getView());
        // Value 1 shows the recommend label and 2 the top label. The tag is added after the
        // photos, so it draws over their top-left corner.
        if (item.isRecommended() == 1 || item.isRecommended() == 2) {
            TextView recomTag = new TextView(context);
            recomTag.setBackgroundResource(R.drawable.recom_tag_bg);
            recomTag.setText(item.isRecommended() == 1 ? R.string.recom_title : R.string.top_title);
            recomTag.setTextColor(context.getResources().getColor(R.color.light_red));
            recomTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(11));
            RelativeLayout.LayoutParams recomTagParam = new RelativeLayout.LayoutParams(DeviceConfig.dpToPx(61), DeviceConfig.dpToPx(18));
            recomTagParam.leftMargin = DeviceConfig.dpToPx(10);
            recomTagParam.topMargin = DeviceConfig.dpToPx(10);
            recomTag.setLayoutParams(recomTagParam);
            recomTag.setGravity(Gravity.CENTER);
            rlPhotos.addView(recomTag);
        }
        etvContent.setText(item.getContent(), highlights, position);
        // Tags are hidden when the list is null, empty or starts with a null entry.
        if (item.getTagList() == null
                || item.getTagList().length == 0
                || item.getTagList()[0] == null) {
            tl.setVisibility(View.GONE);
        } else {
            tl.setVisibility(View.VISIBLE);
            tl.setTags(Arrays.asList(item.getTagList()));
        }
        switch (item.getType()) {
            case TYPE_ORDER:
            case TYPE_PRODUCT:
                rlProduct.setVisibility(View.VISIBLE);
                rlDiscussion.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvProduct.setText(item.getProductName());
                ImageLoader.displayImage(item.getProductImageUrl(), ivProduct);
                rlProduct.setOnClickListener(this);
                break;
            case TYPE_DISCUSSION:
                rlProduct.setVisibility(View.GONE);
                rlDiscussion.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(item.getTitle());
                tvDiscussion.setText(item.getLinkTitle());
                rlDiscussion.setOnClickListener(this);
                break;
        }
        if (item.isFav()) {
            ivThumbUp.setImageResource(R.drawable.waterfall_under_comment_updown_selected);
            tvThumbUp.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            ivThumbUp.setImageResource(R.drawable.waterfall_under_comment_updown_normal);
            tvThumbUp.setTextColor(context.getResources().getColor(R.color.more_page_fav_num_color));
        }
        // Cleared first so comments from an earlier fill do not remain.
        llComments.removeAllViews();
        if (item.getRecentCommentList() == null || item.getRecentCommentList().length == 0) {
            llComments.setVisibility(View.GONE);
        } else {
            llComments.setVisibility(View.VISIBLE);
            for (CommunityCommentItem cmtItem : item.getRecentCommentList()) {
                TextView commentText = new TextView(context);
                // Each comment is built as HTML, with user names in gray and the rest in dark
                // text. A comment with a reply user name reads: name, reply word, reply name,
                // colon, content.
                if (cmtItem.getReplyUserName() == null) {
                    commentText.setText(Html.fromHtml(getColorFontString(cmtItem.getUsername(), "#888888") + getColorFontString("：", "#333333") + getColorFontString(cmtItem.getContent(), "#333333")));
                } else {
                    commentText.setText(Html.fromHtml(getColorFontString(cmtItem.getUsername(), "#888888") + getColorFontString(context.getString(R.string.comment_reply), "#333333") + getColorFontString(cmtItem.getReplyUserName(), "#888888") + getColorFontString("：", "#333333") + getColorFontString(cmtItem.getContent(), "#333333")));
                }
                commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(12));
                llComments.addView(commentText);
            }
            // The more line appears only when the item reports more than 2 comments, and it opens
            // comments like the comment button does.
            if (item.getCmtCount() > 2) {
                TextView moreComment = new TextView(context);
                moreComment.setText(context.getString(R.string.more_e_comment, item.getCmtCount()));
                moreComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(12));
                moreComment.setTextColor(context.getResources().getColor(R.color.gray));
                moreComment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onCommentClicked();
                    }
                });
                llComments.addView(moreComment);
            }
        }
        // A zero count is left out, so the label is just the thumb-up word; 12 likes give "12"
        // followed by it.
        tvThumbUp.setText((item.getFavCount() != 0 ? item.getFavCount() + "" : "") + context.getString(R.string.thumb_up));
        avatarView.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llComment.setOnClickListener(this);
        // The animation plays only for a logged-in user, with frames picked from item.isFav() at
        // tap time; the listener is told in every case.
        llThumbUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    playAnim(item.isFav());
                }
                itemClickListener.onThumbUpClicked();
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onCellClicked();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id from views that were given this as their listener; the product
        // and discussion blocks get it only for the matching item type.
        switch (view.getId()) {
            case R.id.btn_follow:
                itemClickListener.onFollowClicked();
                break;
            case R.id.avatar:
                itemClickListener.onAvatarClicked();
                break;
            case R.id.ll_share:
                itemClickListener.onShareClicked();
                break;
            case R.id.rl_discussion:
                itemClickListener.onDiscussionClicked();
                break;
            case R.id.rl_product:
                itemClickListener.onProductClicked();
                break;
            case R.id.ll_comment:
                itemClickListener.onCommentClicked();
                break;
        }
    }

    public static interface ItemClickListener {
        public void onFollowClicked();

        public void onAvatarClicked();

        public void onShareClicked();

        public void onDiscussionClicked();

        public void onProductClicked();

        public void onCommentClicked();

        public void onCellClicked();

        public void onThumbUpClicked();
    }

    /**
     * Wraps str in a font tag of the given color, for Html.fromHtml.
     */
    private String getColorFontString(String str, String color) {
        return "<font color='" + color + "'>" + str + "</font>";
    }

    /**
     * Changes only the bottom strip: light red for the last cell, gray background otherwise.
     */
    public void setLastCell(boolean isLastCell) {
        rlEmpty.setBackgroundColor(isLastCell ? context.getResources().getColor(R.color.light_red) : context.getResources().getColor(R.color.gray_background));
    }

    public ItemClickListener itemClickListener;

    public void setClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * isThumbUp chooses the selected or normal animation. The cast needs that resource to be an
     * AnimationDrawable, and start then runs its frames.
     */
    public void playAnim(boolean isThumbUp) {
        ivThumbUp.setImageResource(isThumbUp ? R.drawable.waterfall_under_comment_updown_selected_anim
                : R.drawable.waterfall_under_comment_updown_normal_anim);
        AnimationDrawable anim = (AnimationDrawable) ivThumbUp.getDrawable();
        anim.start();
    }
}
