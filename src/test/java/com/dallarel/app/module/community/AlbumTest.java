/*
 * Runs AlbumChoosePhotoActivity against a fake media store and checks the pick limit and the
 * result the activity hands back. Photos serves two camera images dated one and two seconds before
 * each query, so both fall on the current day. The test registers the provider under the authority
 * "media" and builds the activity with an empty chosen list and a limit of 1. It then idles the
 * main looper until the photo list fills. It picks palm.jpg, tries beach.jpg and expects a limit
 * toast, then confirms and reads the picks from the result intent.
 */
package com.dallarel.app.module.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.album.view.AlbumChoosePhotoActivity;
import com.dallarel.app.troadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The photo album: the phone's camera photos by day, picked up to the limit the caller gives, handed back in picking order. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * Both the served rows and the expected pick build their paths from this folder, so the two
	 * always agree.
	 */
	static final File CAMERA = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

	/** The phone's media store: two photos taken just now in the camera folder. */
	public static class Photos extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only these four columns are offered. The projection, selection and order are
			// ignored, so every query gets the same two rows.
			MatrixCursor c = new MatrixCursor(new String[] {ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATE_TAKEN, ImageColumns.SIZE});
			// Dates are taken relative to the query time, so the photos land on the current day
			// whenever the test runs.
			long now = System.currentTimeMillis();
			c.addRow(new Object[] {new File(CAMERA, "beach.jpg").getAbsolutePath(), "Camera", now - 1000, 40000});
			c.addRow(new Object[] {new File(CAMERA, "palm.jpg").getAbsolutePath(), "Camera", now - 2000, 50000});
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photosArePickedUpToTheLimitAndHandedBack() throws Exception {
		// "media" is the MediaStore authority, so the activity's image queries reach Photos.
		Robolectric.setupContentProvider(Photos.class, "media");
		// arg_max 1 allows one pick; the empty list means nothing is chosen at the start.
		Intent intent = new Intent().putExtra(AlbumChoosePhotoActivity.CHOOSED_PICS, new ArrayList<PicObj>()).putExtra("arg_max", 1);
		AlbumChoosePhotoActivity album = Robolectric.buildActivity(AlbumChoosePhotoActivity.class, intent).setup().get();
		ListView photos = (ListView) album.findViewById(R.id.photoList);
		// The loop idles the main looper every 20 ms, for up to 10 s, until the adapter has rows.
		for (long until = System.currentTimeMillis() + 10000; photos.getAdapter().getCount() == 0 && System.currentTimeMillis() < until; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		// one day: its title, then a row of the camera cell and the two photos
		assertEquals(2, photos.getAdapter().getCount());
		TextView title = (TextView) photos.getAdapter().getView(0, null, photos).findViewById(R.id.text);
		assertEquals("今天", title.getText().toString().split(" ")[0]);
		// Row children: 0 is the camera cell, 1 is beach.jpg (the newer photo) and 2 is palm.jpg.
		ViewGroup row = (ViewGroup) photos.getAdapter().getView(1, null, photos);
		// palm.jpg is picked first; the click on beach.jpg would exceed the limit of 1 and only
		// shows the toast.
		row.getChildAt(2).findViewById(R.id.check).performClick();
		row.getChildAt(1).findViewById(R.id.check).performClick();
		assertEquals("最多只能选1张图片", ShadowToast.getTextOfLatestToast());

		album.findViewById(R.id.right_btn).performClick();
		// Confirming sets RESULT_OK and puts the picks under result_data_list.
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<PicObj> picked = (ArrayList<PicObj>) shadowOf(album).getResultIntent().getSerializableExtra("result_data_list");
		assertEquals(1, picked.size());
		assertEquals(new File(CAMERA, "palm.jpg").getAbsolutePath(), picked.get(0).getPicUrl());
	}
}
