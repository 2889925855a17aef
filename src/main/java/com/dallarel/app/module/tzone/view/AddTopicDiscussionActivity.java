/*
 * Runs the screen where a user writes text for a topic, attaches up to nine photos and optionally
 * links a product, then hands them to AddDiscussionPresenter for upload. Child screens are started
 * for results under request codes 101 (photo picker), 102 (product chooser) and 103 (gallery,
 * which returns a position to remove). onActivityResult routes each result back into selectedPics
 * or product. PhotoViewHolder redraws a five-per-row grid from a list to which it appends an
 * add-photo tile. The presenter reports back through showProgress, showError and showSuccess,
 * which drive uploadDialog and the result the screen finishes with.
 */
package com.dallarel.app.module.tzone.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.dallarel.app.R;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.album.view.AlbumChoosePhotoActivity;
import com.dallarel.app.module.localdeal.GalleryImagesActivity;
import com.dallarel.app.module.tzone.presenter.AddDiscussionPresenter;
import com.dallarel.app.widget.NavbarClickAdapter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.CommonButton;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.TornerexMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user post a discussion to a topic, with optional photos and a linked product.
 */
public class AddTopicDiscussionActivity extends TornerexMvpActivity implements View.OnClickListener, AddDiscussionView {

    /**
     * Key for the topic id; onCreate falls back to -1 when it is absent.
     */
    private static final String EXTRA_TOPICID = "arg_topic_id";

    /**
     * Key for the flag that createIntent turns into a boolean and openProductChooser forwards
     * unchanged to ChooseProductActivity.
     */
    private static final String EXTRA_IS_DEL = "arg_isDelCollection";

    private TextView productNameView;

    EditText contentEditText;
    
    /**
     * Photos the user has picked, never including the add-photo tile; the publish check, the
     * back-press check and the upload all read this list.
     */
    ArrayList<PicObj> selectedPics = new ArrayList<>();

    private CommonButton cancelButton;
    CommonButton publishButton;
    LinearLayout photoLayout;
    RelativeLayout  emptyPhotoLayout;
    View productView;
    /**
     * Created in initViews, so setPics and removePic only work after onCreate has run.
     */
    PhotoViewHolder photoHolder;

    Product product;

    long topicId;

    private boolean delCollectionFlag;

    /**
     * These colors only tint the publish button; the click handler does its own empty check, so a
     * grey button still responds.
     */
    int enabledColor;

    int disabledColor;

    private ProgressDialog uploadDialog;

    private AlertDialog exitDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Only the int value 1 becomes true; 0, 2 or any other value is stored as false.
     */
    public static Intent createIntent(Context con, long topicId, int isDelCollection) {
        Intent intent = new Intent(con, AddTopicDiscussionActivity.class);
        intent.putExtra(EXTRA_TOPICID, topicId);
        intent.putExtra(EXTRA_IS_DEL, isDelCollection == 1);
        return intent;
    }

    /**
     * Copies into selectedPics before drawing because showPics appends the add-photo tile to the
     * list it is given; the passed list gets the tile, selectedPics does not. Null leaves the
     * current selection unchanged, and an empty list does not grey the button here.
     */
    public void setPics(ArrayList<PicObj> pics) {
        if (pics != null) {
            selectedPics.clear();
            selectedPics.addAll(pics);
            photoHolder.showPics(pics);
            if (pics.size() > 0) {
                publishButton.setTextColor(enabledColor, enabledColor);
                publishButton.invalidate();
            }
        }
    }

    /**
     * Passes a copy so the tile appended by showPics stays out of selectedPics; index comes from
     * the gallery result and must be within selectedPics.
     */
    public void removePic(int index) {
        selectedPics.remove(index);
        photoHolder.showPics(new ArrayList<PicObj>(selectedPics));
    }

    public void setProduct(Product product) {
        // Null is ignored, so a pick that returns no product keeps the previously linked one.
        if (product != null) {
            this.product = product;
            productNameView.setText(" "+product.getProductName());
        }
    }

    @Override
    public void showProgress(int progress) {
        // Updates are dropped unless the dialog is open, so callbacks after hideProgress do
        // nothing; a progress of 42 puts 42 followed by a percent sign in the message.
        if (uploadDialog.isShowing()) {
            uploadDialog.setProgress(progress);
            uploadDialog.setMessage(String.format("正在上传%d%%", progress));
        }
    }

    /**
     * 发生错误
     */
    @Override
    public void showError(String msg) {
        hideProgress();
        ToastUtil.showToast(this, msg);
    }

    /**
     * 心得发表成功
     */
    @Override
    public void showSuccess(String dis) {
        // A non-empty string finishes with RESULT_OK carrying it; an empty one finishes as
        // RESULT_CANCELED.
        hideProgress();
        finishWithResult(dis);
    }

    @Override
    protected void onDestroy() {
        ((AddDiscussionPresenter)presenter).cancelUpload();
        super.onDestroy();
    }

    /**
     * createPresenter delegates here, so a subclass can override this to supply a different
     * presenter.
     */
    protected AddDiscussionPresenter newPresenter() {
        return new AddDiscussionPresenter();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // A null Editable is treated as empty text.
        String discussion = contentEditText.getText() == null? "":contentEditText.getText().toString();
        // Leaves at once only when both text and photos are empty; a linked product on its own
        // does not count as content.
        if (TextUtils.isEmpty(discussion) && selectedPics.size() <= 0) {
            super.onBackPressed();
        } else {
            showExitConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic_discussion);
        initViews();

        // -1 when the extra is missing; it is passed to the presenter unchanged.
        topicId = getIntent().getLongExtra(EXTRA_TOPICID, -1);
        delCollectionFlag = getIntent().getBooleanExtra(EXTRA_IS_DEL, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 101:
            if (resultCode == RESULT_OK) {
                // The picker returns the whole new selection, which setPics uses to replace the
                // old one rather than add to it.
                ArrayList<PicObj> pics = (ArrayList<PicObj>) data.getExtras().getSerializable("result_data_list");
                setPics(pics);
            }
            break;
        case 102:
            if (resultCode == RESULT_OK && data != null) {
                Product product = data.getParcelableExtra("product");
                setProduct(product);
            }
            break;
        case 103:
            if (resultCode == RESULT_OK) {
                // Position of the photo deleted in the gallery; it defaults to 0 if the extra is
                // missing.
                int index = data.getIntExtra("position", 0);
                removePic(index);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the product row is registered with this listener; every other id falls through.
        switch (v.getId()) {
        case R.id.addpublish_relative:
            openProductChooser();
            break;
        default:
            break;
        }
    }

    /**
     * Sends the current selection so the picker can show it as already chosen; maxCanPick is the
     * total cap, 9 at both call sites.
     */
    void launchPhotoPicker(ArrayList<PicObj> photos, int maxCanPick) {
        Intent intent = new Intent(this, AlbumChoosePhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(AlbumChoosePhotoActivity.CHOOSED_PICS, photos);
        bundle.putInt("arg_max", maxCanPick);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }
    
    /**
     * Builds parallel url and type arrays, marking every entry true; index is the tile position,
     * which matches the index in pics because the add tile is always last.
     */
    public void openGallery(List<PicObj> pics, int index){
        int size = pics.size();
        String[] urls = new String[size];
        boolean[] types = new boolean[size];
        for(int i = 0; i < size; i++) {
            urls[i] = pics.get(i).getPicUrl();
            types[i] = true;
        }
        Intent intent = new Intent(this, GalleryImagesActivity.class);
        intent.putExtra("mode", 100); // 可删除图片
        intent.putExtra("url_types", types);
        intent.putExtra("urls", urls);
        intent.putExtra("curP", index);
        startActivityForResult(intent, 103);
    }

    public void openProductChooser() {
        Intent in = new Intent(this, ChooseProductActivity.class);
        in.putExtra(EXTRA_IS_DEL, delCollectionFlag);
        startActivityForResult(in, 102);
    }

    final void finishWithResult(String discussion) {
        // Dismisses a still-open exit dialog first so it is not left attached to the finishing
        // activity.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Empty or null text finishes with RESULT_CANCELED and no data; otherwise the text is
        // returned under "result_discussion".
        if (TextUtils.isEmpty(discussion)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result_discussion", discussion);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void hideProgress() {
        uploadDialog.dismiss();
    }

    /**
     * Resets to determinate 0% before showing, so a second publish does not start from the
     * previous run's value.
     */
    final void startUploadProgress() {
        uploadDialog.setIndeterminate(false);
        uploadDialog.setProgress(0);
        uploadDialog.setMessage(String.format("正在上传%d%%", 0));
        uploadDialog.show();
    }

    void addAddPlaceholder(ArrayList<PicObj> pics) {
        // Wraps the drawable resource id in the image loader's drawable scheme, so the add-photo
        // icon loads through the same ImageLoader.displayImage call as real photos.
        String url = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.addpublish_addphoto));
        PicObj p = new PicObj();
        p.setPicUrl(url);
        pics.add(p);
    }

    private void initNavBar() {
        TRoadonNavBar navBar = (TRoadonNavBar) findViewById(R.id.wv_navbar);
        navBar.setRightButtonText("发布");
        navBar.setRightButtonVisible(true);
        cancelButton = navBar.getLeftButton();
        publishButton = navBar.getRightButton();
        navBar.setLeftButtonIcon(-1, -1);
        // Cancel keeps the enabled color permanently; publish starts grey until text or photos
        // exist.
        enabledColor = getResources().getColor(R.color.theme_green_normal);
        cancelButton.setTextColor(enabledColor, enabledColor);
        cancelButton.setText("取消");
        disabledColor = getResources().getColor(R.color.theme_disabled);
        publishButton.setTextColor(disabledColor, disabledColor);
        navBar.setTitle("参与话题");

        navBar.setNavBarClickListener(new NavbarClickAdapter() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightButtonClick(View v) {
                String discussion = contentEditText.getText() == null ? "" : contentEditText.getText().toString();

                // Same emptiness rule as onBackPressed: a linked product alone is not enough to
                // publish.
                if (TextUtils.isEmpty(discussion) && selectedPics.size() == 0) {
                    ToastUtil.showToast(AddTopicDiscussionActivity.this, "请填写内容或上传图片，发表你的见解哦！");
                } else {
                    // The dialog is shown before the upload starts because showProgress ignores
                    // updates while it is closed; a product id of 0 is sent when no product is
                    // linked.
                    startUploadProgress();
                    ((AddDiscussionPresenter)presenter).startUpload(selectedPics, discussion, topicId, product == null ? 0L : product.getProductId());
                }
            }
        });
    }

    private void showExitConfirm() {
        // Kept in a field so finishWithResult can dismiss it; the negative button has no listener
        // and just closes the dialog.
        exitDialog = new AlertDialog.Builder(this)
        .setMessage("你的内容还没有提交，是否放弃")
        .setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithResult("");
            }
        })
        .setNegativeButton("否", null)
        .show();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Initialize view elements.
     */
    private void initViews() {
        initNavBar();

        // Created once and reused for every upload; showProgress, hideProgress and
        // startUploadProgress all assume it exists.
        uploadDialog = new ProgressDialog(this);

        contentEditText = (EditText) findViewById(R.id.addpublish_message);
        productView = findViewById(R.id.addpublish_relative);

        photoLayout = (LinearLayout) findViewById(R.id.addpublish_linear0);
        emptyPhotoLayout = (RelativeLayout) findViewById(R.id.addpublish_relative0);
        ImageView addPhotoView = (ImageView) findViewById(R.id.addpublish_relative1);
        addPhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 9 is the total photo cap; PhotoViewHolder.showPics also treats nine photos as
                // full.
                launchPhotoPicker(selectedPics, 9);
            }
        });
        productNameView = (TextView) productView.findViewById(R.id.addpublish_text);

        productView.setOnClickListener(this);

        photoHolder = new PhotoViewHolder(this, photoLayout);
        // Deferred with post so the first showPics, which caches rowWidth from emptyPhotoLayout's
        // width, runs after the views have had a chance to be laid out; during onCreate that width
        // is still 0.
        photoLayout.post(new Runnable() {

            @Override
            public void run() {
                // An empty list draws only the add tile, which makes showPics show the empty-state
                // box.
                photoHolder.showPics(new ArrayList<PicObj>());
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Publish is tinted enabled when there is any text, or when the text is empty but
                // photos exist; otherwise it is grey.
                int len = s.length();
                if (len < 1) {
                    if (selectedPics.size() == 0) {
                        publishButton.setTextColor(disabledColor, disabledColor);
                    } else {
                        publishButton.setTextColor(enabledColor, enabledColor);
                    }
                }
                if (len >= 1) {
                    publishButton.setTextColor(enabledColor, enabledColor);
                }
                publishButton.invalidate();
                // Deleting the excess re-enters afterTextChanged with length 500, which passes
                // this check, so truncation happens once: pasting up to 520 characters keeps the
                // first 500.
                if (len > 500) {
                    ToastUtil.showToast(AddTopicDiscussionActivity.this, String.format("字数不能超过%d字", 500));
                    s.delete(500, s.length());
                }
            }
        });
    }

    /**
     * Caches rowWidth, itemGap and itemSize the first time each is found to be 0, then reuses them
     * for every redraw.
     */
    static class PhotoViewHolder {
        final AddTopicDiscussionActivity activity;
        int rowWidth;
        int itemSize;
        int itemGap;
        ViewGroup container;

        public PhotoViewHolder(AddTopicDiscussionActivity activity, ViewGroup container) {
            this.activity = activity;
            rowWidth = 0;
            itemSize = 0;
            itemGap = 0;
            this.container = container;
        }

        /**
         * Make all photos attached and resize them.
         */
        public void showPics(ArrayList<PicObj> pics) {
            // Rebuilds every row from scratch on each call.
            container.removeAllViews();
            // Appends the add tile to the caller's list, which is why callers never pass
            // selectedPics itself.
            activity.addAddPlaceholder(pics);
            boolean isFull = false;
            // Ten entries means nine photos plus the tile; the tile is dropped so the full grid
            // offers no way to add more.
            if (pics.size() == 10) {
                pics.remove(pics.size() - 1);
                isFull = true;
            }

            if (rowWidth == 0) {
                // The row width is the usable width of the empty-state box, with its padding
                // excluded.
                rowWidth = activity.emptyPhotoLayout.getWidth() - activity.emptyPhotoLayout.getPaddingLeft() - activity.emptyPhotoLayout.getPaddingRight();
            }
            if (itemGap == 0) {
                itemGap = container.getResources().getDimensionPixelSize(R.dimen.adddiscussion_photo_gap);
            }
            if (itemSize == 0) {
                // Five tiles and four gaps fill a row: with rowWidth 1000 and itemGap 20, each
                // tile is (1000 - 80) / 5 = 184 pixels.
                itemSize = (int) (Float.valueOf(rowWidth - 4 * itemGap) / 5);
            }

            int photoCount = pics.size();
            // A single entry can only be the add tile, so the empty-state box is shown instead of
            // the grid.
            boolean isEmpty = photoCount <= 1;

            toggleGrid(!isEmpty);

            // Ceiling division by five: 6 entries give 2 rows, 5 give 1.
            int rowCount = photoCount % 5 == 0 ? photoCount / 5 : photoCount / 5 + 1;
            int maxIndex = photoCount - 1;

            for (int i = 0; i < rowCount; i++) {
                // Each inflated row is expected to hold five ImageView children, one per column.
                LinearLayout horizontal = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.addpublish_linear, null, false);
                container.addView(horizontal);
                // The first row sits flush; each later row gets itemGap above it.
                if (i == 0) {} else {
                    // Read after addView, which gives the row layout params from the container, a
                    // LinearLayout here.
                    LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) horizontal.getLayoutParams();
                    layoutParams.topMargin = itemGap;
                    horizontal.setLayoutParams(layoutParams);
                }
                for (int j = 0; j < 5; j++) {
                    int pos = i * 5 + j;
                    if (pos <= maxIndex) {
                        ImageView view = (ImageView) horizontal.getChildAt(j);
                        view.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.width = itemSize;
                        layoutParams.height = itemSize;

                        view.setLayoutParams(layoutParams);

                        // Captured per tile so each listener opens the gallery at its own
                        // position.
                        final int index = pos;
                        // The last tile is the add tile unless the grid is full; when it is full,
                        // the last tile is the ninth photo and opens the gallery like the others.
                        if (pos == maxIndex && isFull == false) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.launchPhotoPicker(activity.selectedPics, 9);
                                }
                            });
                        } else {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.openGallery(activity.selectedPics, index);
                                }
                            });
                        }
                        ImageLoader.displayImage(pics.get(pos).getPicUrl(), view);
                    } else {
                        // Any remaining slots in the final row are left as the inflated layout
                        // defines them.
                        break;
                    }
                }
            }
        }

        /**
         * Besides switching visibility, this re-anchors productView below whichever block is
         * visible, so the product row follows it.
         */
        private void toggleGrid(boolean visible) {
            if (visible) {
                activity.photoLayout.setVisibility(View.VISIBLE);
                activity.emptyPhotoLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.productView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.addpublish_linear0);
                activity.productView.setLayoutParams(layoutParams);
            } else {
                activity.photoLayout.setVisibility(View.GONE);
                activity.emptyPhotoLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.productView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.addpublish_relative0);
                activity.productView.setLayoutParams(layoutParams);
            }
        }
    }
}
