package com.dallarel.app.module.album.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.R;
import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.AlbumSection;
import com.dallarel.app.module.album.presenter.AlbumChoosePhotoPresenter;
import com.dallarel.app.module.album.viewholder.AlbumTitleRowHolder;
import com.dallarel.display.Display;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.List;

/**
 * <b>View层理论上只负责界面的事情，以及将用户操作转发最合适的presenter处理。
 *  View层应该只分发系统事件到 presenter层，或者将呈现相关的数据设置给Presenter处理</b>
 */
public class AlbumChoosePhotoActivity extends TroadonMvpBaseActivity implements IAlbumView {

    /**
     * Intent extra key. The class-name prefix keeps it apart from other extras carried in the same
     * Intent.
     */
    public static final String CHOOSED_PICS = AlbumChoosePhotoActivity.class.getName() + "choosed_pics";

    //UI 相关组件
    private CommonButton        backButton, confirmButton;
    private LoadingView         loadingView;
    ListView                    photoList;
    ListView                    dirList;
    private ImageView           arrowImage;
    private TextView            dirToggleText;
    AlbumTitleRowHolder         titleHolder;
    RelativeLayout.LayoutParams titleLayoutParams;

    //相册文件夹列表
    AlbumChoosePhotoActivity$DirAdapter dirAdapter = new AlbumChoosePhotoActivity$DirAdapter(this);
    //列表数据
    AlbumChoosePhotoActivity$ListAdapter listAdapter = new AlbumChoosePhotoActivity$ListAdapter(this);

    private AlbumChoosePhotoActivity$UICallback uiCallback = new AlbumChoosePhotoActivity$UICallback(this);
    /**
     * Row position of the title row now bound to the sticky header. -1 means none is bound, so the
     * next onScroll will rebind it.
     */
    int selectedIndex = -1;

    @Override
    protected TornerexMvpBasePresenter createPresenter2() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_choose_photo);
        titleHolder = new AlbumTitleRowHolder(this.findViewById(R.id.sectionItem), null);
        titleHolder.getView().setBackgroundResource(R.color.ptr_background);
        // Kept so onScroll can change topMargin and push the sticky header up. The cast assumes
        // the header's parent is a RelativeLayout.
        titleLayoutParams = (RelativeLayout.LayoutParams) titleHolder.getView().getLayoutParams();

        photoList = (ListView) findViewById(R.id.photoList);
        dirList = (ListView) findViewById(R.id.dirList);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        backButton = (CommonButton) findViewById(R.id.left_btn);
        confirmButton = (CommonButton) findViewById(R.id.right_btn);
        backButton.setIconId(R.drawable.pic_title_back_btn, R.drawable.pic_title_back_btn);
        confirmButton.setText(R.string.ok);
        confirmButton.setTextColor(ColorUtil.getColor2(R.color.green_common), ColorUtil.getColor2(R.color.green_common)); //绿色前景
        dirToggleText = (TextView) findViewById(R.id.center_text);
        dirToggleText.setOnClickListener(new AlbumChoosePhotoActivity$1(this));
        arrowImage = (ImageView) findViewById(R.id.pullDownArrowImage);

        //设置监听
        photoList.setOnScrollListener(uiCallback);
        photoList.setAdapter(listAdapter);

        dirList.setOnItemClickListener(uiCallback);
        dirList.setAdapter(dirAdapter);

        backButton.setOnClickListener(uiCallback);
        confirmButton.setOnClickListener(uiCallback);

        ((AlbumChoosePhotoPresenter) presenter).initFromIntent(getIntent(), savedInstanceState);

    }

    /**
     * createPresenter2 delegates here, so a subclass can supply its own presenter.
     */
    protected AlbumChoosePhotoPresenter newPresenter() {
        return new AlbumChoosePhotoPresenter(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Must match the request code used in startCamera. Any other code is ignored here.
            case 1146:
                ((AlbumChoosePhotoPresenter) presenter).onCameraFinished(resultCode == Activity.RESULT_OK);
                break;
            default:
        }
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    /**
     * 内部View控制关闭，比如下拉目录列表的时候不该处理返回键。
     */
    @Override
    public void onBackPressed() {
        //loading 时不该取消
        if (loadingView.isLoading()) return;

        // While the folder list is open, back only closes it and does not leave the screen.
        if (dirList.getVisibility() == View.VISIBLE) hideDirList();
        else super.onBackPressed();
    }

    @Override
    public void setDirs(List<AlbumHelper.AlbumFileList> dirs) {
        dirAdapter.setItems(dirs);
    }

    @Override
    public void setSections(List<AlbumSection> sections) {
        // The rows are about to be rebuilt, so the old title position is stale. Resetting it makes
        // onScroll rebind the header.
        selectedIndex = -1;
        listAdapter.buildRows(sections);
    }

    final void showDirList() {
        // Refresh so the highlighted current folder matches the presenter before the list appears.
        dirAdapter.notifyDataSetChanged();
        Display.startRotateAnimation(arrowImage, 0.0f, -180.0f);
        dirList.setVisibility(View.VISIBLE);
        dirList.startAnimation(AnimationUtils.loadAnimation(this, com.dallarel.R.anim.album_dir_list_anim));
    }

    @Override
    public void notifyMediaScanned(Uri toAdd) {
        // ACTION_MEDIA_MOUNTED may only be sent by the system from KitKat on. On those versions
        // only the single-file scan broadcast is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, toAdd));
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toAdd));
    }

    @Override
    public void hideDirList() {
        Display.startRotateAnimation(arrowImage, -180.0f, 0.0f);
        // INVISIBLE rather than GONE. Visibility is the only open/closed state that the toggle and
        // onBackPressed check.
        dirList.setVisibility(View.INVISIBLE);
        dirList.startAnimation(AnimationUtils.loadAnimation(this, com.dallarel.R.anim.album_dir_list_anim_hide));
    }

    @Override
    public void startCamera(Uri dest) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        // The result comes back through onActivityResult with the same request code, 1146.
        startActivityForResult(intent, 1146);
    }

    @Override
    public void showLoading() {
        loadingView.loading(getString(R.string.wait));
    }

    @Override
    public void hideLoading() {
        loadingView.ok();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void finishWithResult(Intent data) {
        // The presenter builds the result Intent. This method only delivers it and closes the
        // screen.
        setResult(RESULT_OK, data);
        finish();
    }
}
