/*
 * Drives the photo picker: it scans images on a background task, shows folders with the camera
 * folder first, turns the shown folder into day sections and returns the chosen photos. One
 * Selector capped at maxCount holds the selection across folders, and selectedPaths marks photos
 * chosen before the picker opened. initFromIntent starts the scan before reading extras;
 * showFolder creates the Selector if it is still missing, so either order of arrival works. A
 * capture runs launchCamera, then onCameraFinished, which adds the new photo to the camera folder
 * and shows that folder again.
 */
package com.dallarel.app.module.album.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.data.Selectable;
import com.dallarel.app.data.Selector;
import com.dallarel.app.data.Selector.OnSelectionChangeListener;
import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.AlbumHelper.AlbumFile;
import com.dallarel.app.module.album.AlbumHelper.AlbumFileList;
import com.dallarel.app.module.album.AlbumHelper.CameraFile;
import com.dallarel.app.module.album.AlbumSection;
import com.dallarel.app.module.album.view.AlbumChoosePhotoActivity;
import com.dallarel.app.module.album.view.IAlbumView;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.util.TornerexAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 相册逻辑
 */
public class AlbumChoosePhotoPresenter extends TornerexMvpBasePresenter<IAlbumView> implements OnSelectionChangeListener {

	/**
	 * Set after a capture is added and cleared by any selection change.
	 */
	private boolean justCaptured = false;
	/**
	 * Folder lists from the last scan, keyed by directory path.
	 */
	private HashMap<String, AlbumFileList> folderMap = new HashMap<String, AlbumFileList>();
	private List<AlbumFile> currentFiles = new ArrayList<AlbumFile>();
	private AlbumFileList cameraFolder = null;
	/**
	 * Shown as the first tile of each folder view; it holds the newest camera photo, or a
	 * placeholder when the camera folder is empty.
	 */
	private CameraFile cameraItem = null;
	/**
	 * File the camera is writing to, kept until the capture finishes or is cancelled.
	 */
	private AlbumFile capturedFile = null;
	private String cameraDir = null;
	private Selector<AlbumFile> selector;
	private ArrayList<PicObj> selectedPics = new ArrayList<PicObj>();
	/**
	 * Used as a set of local paths chosen before the picker opened; the Boolean values are not
	 * read.
	 */
	private HashMap<String, Boolean> selectedPaths = new HashMap<String, Boolean>();
	/**
	 * Default cap, replaced by the arg_max extra; the Selector keeps the value it was built with.
	 */
	private int maxCount = 9;

	public AlbumChoosePhotoPresenter(Intent intent) {

	}

	//初始化相册。
	@SuppressWarnings("unchecked")
	public void initFromIntent(Intent intent, Bundle savedInstanceState) {
		// The scan runs asynchronously, so its result reaches onAlbumsLoaded after this method
		// returns.
		loadAlbums();
		try {
			Bundle bundle = intent.getExtras();
			ArrayList<PicObj> choosedData = (ArrayList<PicObj>) bundle.getSerializable((AlbumChoosePhotoActivity.CHOOSED_PICS));
			maxCount = bundle.getInt("arg_max", 9);
			if (choosedData != null) {
				selectedPics.clear();
				selectedPics.addAll(choosedData);
			}

			for (int i = 0; i < selectedPics.size(); i++) {
				selectedPaths.put(selectedPics.get(i).getLocalPicUrlStrPath(), true);
			}

			// Built only once; a Selector created earlier by showFolder keeps its cap.
			if (selector == null) {
				selector = new Selector<AlbumFile>(maxCount);
				selector.setOnSelectionChangeListener(this);
			}
			if(selectedPics != null){
				for(PicObj picObj : selectedPics){
					// These AlbumFiles use the file's last-modified time and compare equal to
					// scanned entries with the same path.
					AlbumFile albumFile = new AlbumFile(new File(picObj.getLocalPicUrlStrPath()));
					selector.add(albumFile);
				}
			}
		} catch (Exception e) {
			// Any failure here, including an intent without extras, is only printed; the Selector
			// then comes from showFolder.
			e.printStackTrace();
		}

	}

	public void loadAlbums() {
		getView().showLoading();
		new ReadTask(AlbumChoosePhotoPresenter.this).execute();
	}

	public void onAlbumsLoaded(HashMap<String, AlbumFileList> map) {
		// A null result leaves the map empty and the view unchanged.
		folderMap.clear();
		if (map != null) {
			cameraItem = null;
			folderMap.putAll(map);
			List<AlbumFileList> list = new LinkedList<AlbumFileList>(folderMap.values());
			// The default camera directory is DCIM under external storage; any scanned key
			// containing DCIM and, ignoring case, camera replaces it, and the last one iterated
			// wins.
			cameraDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).getAbsolutePath();
			Set<String> keys = folderMap.keySet();
			for (String key : keys) {
				if (key.contains(Environment.DIRECTORY_DCIM) && key.toLowerCase().contains("camera"))
					cameraDir = key;
			}
			AlbumFileList fileList = folderMap.get(cameraDir);
			if (fileList == null) {
				// With no photos there yet, an empty list stands in so the camera folder still has
				// a place.
				fileList = new AlbumFileList("DCIM", cameraDir);
			}

			// Removing before inserting at 0 keeps the camera folder first and listed only once.
			list.remove(fileList);
			list.add(0, fileList);
			CameraFile camera = null;
			if (fileList.size() > 0) {
				// Lists are newest first, so index 0 gives the latest camera photo for the tile.
				camera = new CameraFile(fileList.get(0));
			}
			cameraFolder = fileList;
			cameraItem = camera == null ? new CameraFile(null) : camera;

			AlbumFileList firstItem = list.size() > 0 ? list.get(0) : null;
			getView().setDirs(list);
			showFolder(firstItem);

		}
	}

	private void showFolder(AlbumFileList folder) {
		currentFiles.clear();
		if (folder != null) {
			currentFiles.addAll(folder);
		}
		if (selector == null) {
			selector = new Selector<AlbumFile>(maxCount);
			selector.setOnSelectionChangeListener(this);
		}
		List<Selectable<AlbumFile>> selectables = Selectable.selectableList(currentFiles);
		for (int i = 0; i < selectables.size(); i++) {
			// Entries whose path was chosen earlier are marked selected and registered in the
			// Selector.
			boolean isContain = selectedPaths.containsKey(selectables.get(i).getData().getAbsolutePath());
			if (isContain) {
				Selectable<AlbumFile> albumFileSelectable = selectables.get(i);
				albumFileSelectable.setSelected(true);
				selector.setSelection(selectables.get(i).getData(), true);
			}
		}
		// The camera tile joins only for section building. Its time is the current moment, so it
		// heads today's section, and the sections keep their own references after it is removed.
		selectables.add(0, new Selectable<AlbumFile>(cameraItem, false));
		List<AlbumSection> list = AlbumSection.createSections(DallarelApplication.getInstance(), selectables, selector);
		getView().setSections(list);
		selectables.remove(0);

	}

	public final List<AlbumFile> getCurrentFiles() {
		return currentFiles;
	}

	public void onFolderSelected(AlbumFileList folder) {
		showFolder(folder);
		getView().hideDirList();
	}

	public void onItemClicked(Object data) {
		int index = -1;
		if (data instanceof Selectable) {
			index = currentFiles.indexOf(((Selectable) data).getData());
		}
		// Only the camera tile acts here; photo selection goes through the sections' listeners.
		if (((Selectable<?>) data).getData() instanceof CameraFile) {
			launchCamera();
		}
	}

	private void launchCamera() {
		if (cameraDir != null) {
			// The capture target is cameraDir plus the current milliseconds and .jpg; nothing
			// happens before the scan has set cameraDir.
			capturedFile = new AlbumFile(new File(cameraDir, System.currentTimeMillis() + ".jpg"), System.currentTimeMillis());
			getView().startCamera(Uri.fromFile(capturedFile));
		}
	}

	private void onCameraResult() {
		// Proceeds only if the camera actually wrote the file and a view is still attached.
		if (isViewAttached() && capturedFile != null && capturedFile.exists()) {
			getView().notifyMediaScanned(Uri.fromFile(capturedFile));
			cameraItem = new CameraFile(capturedFile);
			// Inserting at 0 keeps the folder newest first; the view then switches to the camera
			// folder.
			cameraFolder.add(0, capturedFile);
			showFolder(cameraFolder);

			capturedFile = null;
			justCaptured = true;
		}
	}

	public void onCameraFinished(boolean ok) {
		if (ok) {
			onCameraResult();
		} else {
			// A cancelled capture just forgets the target file.
			capturedFile = null;
		}
	}

	public void confirmSelection() {
		finishWithResult();
	}

	private void finishWithResult() {
		// Without a Selector, the view closes with no result.
		if (selector == null) {
			getView().finishView();
		} else {
			// Results follow the order of selection; each file becomes a PicObj whose url is its
			// absolute path.
			ArrayList<AlbumFile> list = selector.getSelectionInOrderList();
			selectedPics = new ArrayList<PicObj>();
			for (AlbumFile albumFile : list) {
				PicObj picObj = new PicObj();
				picObj.setPicDomain("");
				picObj.setPicUrl(albumFile.getAbsolutePath());
				selectedPics.add(picObj);
			}
			getView().finishWithResult(buildResultIntent(selectedPics));
		}
	}

	private Intent buildResultIntent(ArrayList<PicObj> list) {
		Intent intent = new Intent();
		if (selector != null) {
			// The result keys are result_data_count and result_data_list.
			intent.putExtra("result_data_count", selector.getSelectionCount());
			Bundle bundle = new Bundle();
			bundle.putSerializable("result_data_list", list);
			intent.putExtras(bundle);
		}
		return intent;

	}

	@Override
	public void onSelectionChanged(Selector<?> s, int totalSelectionCount) {
		justCaptured = false;
	}

	@Override
	public void onSelectionFull(Selector<?> s, int totalSelectionCount) {
		// totalSelectionCount fills the toast's format argument.
		ToastUtil.showAppToast(DallarelApplication.getInstance().getString(R.string.select_atmost_multi_pics_label, totalSelectionCount));
	}

	private static class ReadTask extends TornerexAsyncTask<Void, Void, HashMap<String, AlbumFileList>> {

		final AlbumChoosePhotoPresenter presenter;

		ReadTask(AlbumChoosePhotoPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		protected HashMap<String, AlbumFileList> doInBackground(Void[] params) {
			return readAlbums(params);
		}

		@Override
		protected void onPostExecute(HashMap<String, AlbumFileList> result) {
			onAlbumsRead(result);
		}

		protected HashMap<String, AlbumFileList> readAlbums(Void... params) {
			return AlbumHelper.scanAlbums(DallarelApplication.getInstance());
		}

		protected void onAlbumsRead(HashMap<String, AlbumFileList> infos) {
			// A detached view drops the result and leaves hideLoading uncalled.
			if (presenter.isViewAttached()) {
				presenter.onAlbumsLoaded(infos);
				presenter.getView().hideLoading();
			}
		}

	}
}
