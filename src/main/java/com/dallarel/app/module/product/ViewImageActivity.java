/*
 * Shows one image in a zoomable view and lets the user confirm it back to the caller. The image
 * comes from one of two sources: when the type extra is 0 a local file is decoded at a reduced
 * size, and otherwise a remote picture URL built from a domain and a path is handed to the image
 * loader. The position extra is read at creation and kept. Choosing the confirm menu item returns
 * that position, unchanged, in the result.
 */
package com.dallarel.app.module.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dallarel.app.R;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.ZoomImageView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.io.FileNotFoundException;

public class ViewImageActivity extends AndroidDallarelActivity {
	
	/**
	 * Each key is the fully qualified class name followed directly by a suffix, with no separator,
	 * for example "...ViewImageActivityURL_TYPE".
	 */
	public static final String URL_TYPE_EXTRA = ViewImageActivity.class.getName() + "URL_TYPE";
	public static final String IMAGE_URL_EXTRA = ViewImageActivity.class.getName() + "IMAGE_URL";
	public static final String IMAGE_POSITION_EXTRA = ViewImageActivity.class.getName() + "IMAGE_POSITION";
	public static final String PIC_DOMAIN_EXTRA = ViewImageActivity.class.getName() + "PIC_DOMAIN";
	public static final String PIC_URL_EXTRA = ViewImageActivity.class.getName() + "PIC_URL";

	/**
	 * Read from the launching intent and echoed back in the result, so the caller knows which of
	 * its images was confirmed; it defaults to 0.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		int type = getIntent().getIntExtra(URL_TYPE_EXTRA, 0);
		position = getIntent().getIntExtra(IMAGE_POSITION_EXTRA, 0);
		ZoomImageView imageView = (ZoomImageView) findViewById(R.id.all_photo_image);
		// The size bound passed to the decoder is 1.5 times the screen height; for a
		// 1920-pixel-high screen it is 2880.
		int reCount = (int)(DeviceConfig.getScreenHeight()*1.5);
		// A missing type extra also yields 0, so the local-file path is the default branch.
		if (type == 0) {
			String filePath = getIntent().getStringExtra(IMAGE_URL_EXTRA);
			try {
				
				Bitmap bitmap = AddCommentActivity.decodeSampledBitmap(filePath, reCount);
				imageView.setImageBitmap(bitmap);
				
			} catch (RuntimeException e) {
				// Only a RuntimeException is caught here; on failure a toast is shown and the view
				// stays without an image.
				e.printStackTrace();
				Toast.makeText(this, "打开文件失败", 3000).show();
			}
		} else {
			// The full URL is assembled from the separate domain and path extras.
			String imageUrl = ApiConfig.getPicUrl(getIntent().getStringExtra(PIC_DOMAIN_EXTRA), getIntent().getStringExtra(PIC_URL_EXTRA));
			ImageLoader.displayImage(imageUrl, imageView);
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view_image, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only the confirm item produces a result; every item still passes on to the superclass.
		case R.id.view_image_menu_ok:
			returnResult();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void returnResult() {
		// Reusing the launching intent means the caller gets its own original extras back, plus
		// "type" set to "ok" and the saved position.
		Intent intent = getIntent();
		intent.putExtra("type", "ok");
		intent.putExtra("position", position);
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public boolean onNavigateUp() {
		finish();
		return super.onNavigateUp();
	}
}
