/*
 * Runs a photo-picking screen: a list of images grouped into sections, a pinned section title over
 * that list, and a drop-down folder list, with every user action passed on to
 * AlbumChoosePhotoPresenter. onCreate wires up the views, adapters and listeners before it asks
 * the presenter to read the intent, so the presenter's later calls to setDirs, setSections,
 * showLoading or startCamera find everything attached. ListAdapter turns sections into title rows
 * and rows of up to three images, and each row records the position of its section's title row.
 * UICallback uses those positions while scrolling to rebind the pinned title and push it up.
 * selectedIndex is shared between the scroll callback and the adapter, and resetting it to -1
 * forces the next scroll event to rebind the pinned title.
 */
package com.dallarel.app.module.album.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.R;
import com.dallarel.app.data.Selectable;
import com.dallarel.app.data.Selectable.OnSelectedChangeListener;
import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.AlbumSection;
import com.dallarel.app.module.album.presenter.AlbumChoosePhotoPresenter;
import com.dallarel.app.module.album.viewholder.AlbumDirCellHolder;
import com.dallarel.app.module.album.viewholder.AlbumImageRowHolder;
import com.dallarel.app.module.album.viewholder.AlbumTitleRowHolder;
import com.dallarel.app.module.album.viewholder.BaseSectionHolder;
import com.dallarel.display.Display;
import com.dallarel.display.adapter.CommonAdapter;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>View层理论上只负责界面的事情，以及将用户操作转发最合适的presenter处理。
 *  View层应该只分发系统事件到 presenter层，或者将呈现相关的数据设置给Presenter处理</b>
 */
public class AlbumChoosePhotoActivity extends TroadonMvpBaseActivity implements IAlbumView {

    /**
     * Made of the fully qualified class name followed directly by "choosed_pics", with no
     * separator between them.
     */
    public static final String CHOOSED_PICS = AlbumChoosePhotoActivity.class.getName() + "choosed_pics";

    //UI 相关组件
    private CommonButton        backButton, confirmButton;
    private LoadingView         loadingView;
    ListView                    photoList;
    ListView                    dirList;
    /**
     * Arrow beside the folder toggle text: showDirList turns it from 0 to -180 degrees and
     * hideDirList turns it back.
     */
    private ImageView           arrowImage;
    private TextView            dirToggleText;
    /**
     * Pinned header wrapping the sectionItem view from the layout, not a list row; one holder is
     * rebound whenever the top section changes.
     */
    AlbumTitleRowHolder         titleHolder;
    /**
     * Kept so onScroll can change topMargin directly and then request a layout.
     */
    RelativeLayout.LayoutParams titleLayoutParams;

    //相册文件夹列表
    DirAdapter dirAdapter = new DirAdapter(this);
    //列表数据
    ListAdapter listAdapter = new ListAdapter(this);

    /**
     * One object serves as the photo list's scroll listener, the folder list's item listener and
     * the click listener for both title buttons.
     */
    private UICallback uiCallback = new UICallback(this);
    /**
     * Adapter position of the title row whose section is bound to the pinned header; -1 means
     * nothing is bound, so the next onScroll rebinds it.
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
        // The cast requires the sectionItem view to sit directly inside a RelativeLayout.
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
        dirToggleText.setOnClickListener(new DirToggleClickListener(this));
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
        // Builds the presenter from the launching intent; onCreate later passes that intent again,
        // together with the saved state.
        return new AlbumChoosePhotoPresenter(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Same request code that startCamera uses; the presenter only learns whether the
            // camera returned RESULT_OK, not the returned data.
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

        // With the folder list open, back only closes the list and the activity stays open.
        if (dirList.getVisibility() == View.VISIBLE) hideDirList();
        else super.onBackPressed();
    }

    @Override
    public void setDirs(List<AlbumHelper.AlbumFileList> dirs) {
        dirAdapter.setItems(dirs);
    }

    @Override
    public void setSections(List<AlbumSection> sections) {
        // Cleared so the first scroll event after a rebuild rebinds the header, even when the top
        // section's title row lands on the same position as before.
        selectedIndex = -1;
        listAdapter.buildRows(sections);
    }

    /**
     * Refreshes the folder rows first so the highlighted folder matches the presenter's current
     * one before the list appears.
     */
    final void showDirList() {
        dirAdapter.notifyDataSetChanged();
        Display.startRotateAnimation(arrowImage, 0.0f, -180.0f);
        dirList.setVisibility(View.VISIBLE);
        dirList.startAnimation(AnimationUtils.loadAnimation(this, com.dallarel.R.anim.album_dir_list_anim));
    }

    @Override
    public void notifyMediaScanned(Uri toAdd) {
        // Below KitKat a media-mounted broadcast carrying the uri is also sent; the scan-file
        // broadcast goes out on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, toAdd));
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toAdd));
    }

    @Override
    public void hideDirList() {
        Display.startRotateAnimation(arrowImage, -180.0f, 0.0f);
        // Set to INVISIBLE rather than GONE, and this visibility is what the back handling and the
        // toggle test.
        dirList.setVisibility(View.INVISIBLE);
        dirList.startAnimation(AnimationUtils.loadAnimation(this, com.dallarel.R.anim.album_dir_list_anim_hide));
    }

    @Override
    public void startCamera(Uri dest) {
        // The action string equals MediaStore.ACTION_IMAGE_CAPTURE; EXTRA_OUTPUT asks the camera
        // app to write the picture to dest, and the result comes back in onActivityResult under
        // code 1146.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        startActivityForResult(intent, 1146);
    }

    @Override
    public void showLoading() {
        // While this is showing, onBackPressed ignores the back key.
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
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Opens or closes the folder list based on its current visibility, so tapping the title text
     * both opens and closes it.
     */
    static class DirToggleClickListener implements View.OnClickListener {

        /** 所属的Activity */
        final AlbumChoosePhotoActivity activity;

        DirToggleClickListener(AlbumChoosePhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.dirList.getVisibility() == View.VISIBLE) {
                activity.hideDirList();
            } else {
                activity.showDirList();
            }

        }
    }

    /**
     相册文件夹列表的adapter。
     */
    static class DirAdapter extends CommonAdapter<AlbumHelper.AlbumFileList> {

        /** 所属的Activity */
        final AlbumChoosePhotoActivity activity;



        DirAdapter(AlbumChoosePhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumHelper.AlbumFileList data = getItem(position);

            if (convertView == null) {
                AlbumDirCellHolder h = new AlbumDirCellHolder();
                convertView = h.createView(parent);
            }
            // Fresh and recycled views both give up their holder through getTag, so createView has
            // to leave the holder set as the view's tag.
            AlbumDirCellHolder h = (AlbumDirCellHolder) convertView.getTag();
            // The reference comparison marks the row whose folder object is the presenter's
            // current one as selected.
            h.bind(data, data == ((AlbumChoosePhotoPresenter) activity.presenter).getCurrentFiles());

            return convertView;
        }
    }

    /**
     * 图片列表数据的Adapter。
     * 对外暴露按照分块来索引图片的functions，为了便于title section header吸顶之类的效果。
     * 对外暴露选中状态改变的消息监听。
     */
    static class ListAdapter extends CommonAdapter<RowItem> implements OnSelectedChangeListener<List<AlbumHelper.AlbumFile>>, BaseSectionHolder.OnItemClickListener {



        /** 所属的Activity */
        final AlbumChoosePhotoActivity activity;

        ListAdapter(AlbumChoosePhotoActivity activity) {
            this.activity = activity;
        }

        /**
         * Example: sections of 7 and 2 images produce title(0), [0,3), [3,6), [6,7), title(4),
         * [0,2), where 0 and 4 are the title rows' positions stored as sectionIndex. An empty
         * section gets only its title row.
         */
        public void buildRows(List<AlbumSection> sections) {
            List<RowItem> rows = new ArrayList<RowItem>();
            for (AlbumSection s : sections) {
                // Registers the adapter so that any selection change in the section calls
                // onSelectedChanged and redraws the list.
                s.setOnSelectedChangeListener(this); //增加数据响应
                int index = rows.size();
                // Title rows carry -1,-1 as their range, so getItems only applies to rows with
                // viewType 1.
                rows.add(new RowItem(-1, -1, s, 0, index));
                int size = s.getData().size();
                //每行最多3张图片
                for (int i=0; i < size; i+=3) {
                    // Limits the last row to the section size, for example 7 images give a last
                    // row of [6,7).
                    int end = i+3 < size ?i+3 : size;
                    rows.add(new RowItem(i,end, s, 1, index));
                }
            }
            setItems(rows);
        }

        public int getSectionIndex(int pos) {
            // -1 for positions outside the list, which onScroll relies on when the list is empty
            // or firstVisibleItem+1 runs past the end.
            if (pos < 0 || pos >= getCount()) return -1;
            return getItem(pos).getSectionIndex();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowItem data = getItem(position);
            switch (getItemViewType(position)) {
                case 0: //标题行
                    if (convertView == null) {
                        AlbumTitleRowHolder h = new AlbumTitleRowHolder(null, parent);
                        convertView = h.getView();
                    }
                    ((AlbumTitleRowHolder) convertView.getTag()).bind(data.getSection(), data.getSection().getTitle());
                    break;
                case 1: //图片行
                    if (convertView == null) {
                        AlbumImageRowHolder h = new AlbumImageRowHolder(null);
                        convertView = h.getView();
                    }
                    AlbumImageRowHolder h = (AlbumImageRowHolder) convertView.getTag();
                    // Reached for both new and recycled views, so the listener is set again on
                    // every bind.
                    h.bind(data.getItems()); //必须数据先绑定再监听
                    h.setOnItemClickListener(this);
                    break;
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        @Override
        public int getViewTypeCount() { return 2; }

        /**
         * Passes only the clicked data object to the presenter; the holder and position are not
         * used.
         */
        @Override
        public void onItemClick(BaseSectionHolder h, Object data, int position) {
            ((AlbumChoosePhotoPresenter) activity.presenter).onItemClicked(data);
        }

        /**
         selectable监听
         */
        @Override
        public void onSelectedChanged(Selectable<? extends List<AlbumHelper.AlbumFile>> s, boolean selected) {
            //数据变更，重置
            activity.selectedIndex = -1; //重置
            notifyDataSetChanged(); //数据模型点击改变改变状态的时候走这里。
        }
    }

    /**
     * start is inclusive and end exclusive within the section's selectables; sectionIndex is the
     * list position of that section's title row.
     */
    public static class RowItem {

        int viewType; //0-Title; 1-Image1/2/3
        private int start, end;
        private int sectionIndex;
        private AlbumSection section;
        public RowItem(int start, int end, AlbumSection section, int viewType, int sectionIndex) {
            this.start = start;
            this.end = end;
            this.section = section;
            this.viewType = viewType;
            this.sectionIndex = sectionIndex;
        }
        public int getSectionIndex() {return sectionIndex;}
        public AlbumSection getSection() { return section; }
        public List<Selectable<AlbumHelper.AlbumFile>> getItems() {
            // Returns a subList view over the section's list, so it tracks that list rather than
            // holding a copy.
            return section.getSelectables().subList(start, end);
        }
    }

    static class UICallback implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

        /** 所属的Activity */
        final AlbumChoosePhotoActivity activity;

        UICallback(AlbumChoosePhotoActivity activity) {
            this.activity = activity;
        }

        /**
         * Button click.

         @param v view */
        @Override
        public void onClick(View v) {
            // These ids are the ones set on the back and confirm buttons in onCreate; other clicks
            // are ignored.
            switch(v.getId()) {
                case R.id.left_btn:
                    activity.finishView();
                    break;
                case R.id.right_btn:
                    ((AlbumChoosePhotoPresenter) activity.presenter).confirmSelection();
                    break;
            }
        }

        /**
         * 列表滚动的时候，保持停留在图片区域的正确的title位置。
         * @param view
         * @param firstVisibleItem
         * @param visibleItemCount
         * @param totalItemCount
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Position of the title row for the section holding the top visible row; when the list
            // is empty this is -1 and the header is hidden.
            int index = activity.listAdapter.getSectionIndex(firstVisibleItem);
            activity.titleHolder.setVisibility(index >=0 ? View.VISIBLE : View.INVISIBLE);
            if (index >= 0 && index != activity.selectedIndex) {
                activity.selectedIndex = index;
                // The item at index is that section's title row, so its section is the one shown
                // in the header.
                AlbumSection section = activity.listAdapter.getItem(index).getSection();
                activity.titleHolder.bind(section, section.getTitle());
            }

            // The row after the top one belongs to another section only if it is that section's
            // title row, so nextIndex then equals firstVisibleItem+1 and is child 1 on screen.
            int nextIndex = activity.listAdapter.getSectionIndex(firstVisibleItem + 1);
            if (nextIndex >= 0 && nextIndex != activity.selectedIndex) {
                //title item往上挤一下走
                final View touchedView = activity.photoList.getChildAt(nextIndex - firstVisibleItem);
                // Example: header height 40, next title's top at 25 gives margin -15, pushing the
                // header up 15px; a top of 60 gives 20, which is capped to 0.
                activity.titleLayoutParams.topMargin = touchedView.getTop() - activity.titleLayoutParams.height;
                activity.titleLayoutParams.topMargin = activity.titleLayoutParams.topMargin > 0 ? 0 : activity.titleLayoutParams.topMargin;
            } else {
                activity.titleLayoutParams.topMargin = 0;
            }
            // Needed so the new topMargin takes effect on screen.
            activity.titleHolder.getView().requestLayout();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading pauses during a fling and resumes once the list is idle or dragged by
            // touch.
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                case SCROLL_STATE_TOUCH_SCROLL:
                    TornerexImageLoader.getInstance();
                    TornerexImageLoader.getInstance().resume();
                    break;
                case SCROLL_STATE_FLING:
                    TornerexImageLoader.getInstance();
                    TornerexImageLoader.getInstance().pause();
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((AlbumChoosePhotoPresenter) activity.presenter).onFolderSelected(activity.dirAdapter.getItem(position));
        }
    } //class UICallback
}
