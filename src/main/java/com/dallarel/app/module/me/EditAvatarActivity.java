/*
 * Lets the user position a picture inside a circular frame and save a centered square of it as a
 * new JPEG. The image path arrives as the "filename" extra, and loadBitmap decodes a downsampled
 * copy. On the first pre-draw pass, centerImage builds the shared imageMatrix that fits the
 * picture to the view. Drag, pinch and the two rotate buttons then all compose onto that same
 * matrix. For this reason onClick ignores taps until centering has created it. Confirm renders the
 * view to a bitmap, cuts out a centered square and reports "ok", "fail" or "back" through the
 * result Intent.
 */
package com.dallarel.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dallarel.app.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.HighlightView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class EditAvatarActivity 
	extends AndroidDallarelActivity
	implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {
	
	protected ImageView imageView;
	protected HighlightView highlightView;
    protected Bitmap bitmap;
    protected String filePath;
    /**
     * One transform shared by centering, rotation, drag and pinch; each gesture adds to it rather
     * than replacing it, and it stays null until the first pre-draw.
     */
    protected Matrix imageMatrix;
    /**
     * Size of the decoded (already sampled) bitmap, used for the fit scale and as the rotation
     * pivot.
     */
    protected int imageWidth;
    protected int imageHeight;
    /**
     * Holds only the last rotation step (-90 or 90), not an accumulated angle.
     */
    protected int rotation;
    
    /**
     * NONE ignores moves, DRAG translates by the finger delta, ZOOM scales by the change in
     * spacing between two fingers.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    protected int touchMode;
    /**
     * Previous single-finger position; each move translates by the difference and then replaces
     * it.
     */
    protected PointF lastTouch;
    /**
     * Pinch pivot in view coordinates, fixed when the second finger goes down and reused for the
     * whole pinch.
     */
    protected PointF midPoint;
    /**
     * Finger distance at the last zoom step; the ratio new/old gives the incremental scale.
     */
    protected float oldSpacing;
    
    /********************************************************************************************
     * override methods
     ********************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_editavatar);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Detaching the views and recycling the bitmap frees the large pixel buffer when the
		// screen ends; the isRecycled check prevents recycling twice.
		if( imageView != null ) {
			imageView.setImageBitmap(null);
			imageView.setImageMatrix(null);
			imageView.setOnTouchListener(null);
			imageView = null;
		}
		if( bitmap != null ) {
			if( !bitmap.isRecycled() ) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		imageMatrix = null;
		lastTouch = null;
		midPoint = null;
	}
	
	/********************************************************************************************
     * methods
     ********************************************************************************************/
	protected void initViews() {
		imageView = (ImageView) findViewById(R.id.image);

		Intent infoIntent = getIntent();
		filePath = infoIntent.getStringExtra("filename");

		// Without a decodable bitmap there is nothing to edit, so the screen closes at once
		// without setting a result.
		loadBitmap();
		if (bitmap == null) {
			finish();
			return;
		}

		// The view has no size yet during onCreate, so centering is deferred to the first
		// pre-draw, after layout has measured it.
		imageView.getViewTreeObserver().addOnPreDrawListener(this);
		imageView.setOnTouchListener(this);

		// 点击事件的绑定
		findViewById(R.id.iv_me_editavatar_preview_rotate_left).setOnClickListener(this);
		findViewById(R.id.iv_me_editavatar_preview_rotate_right).setOnClickListener(this);
		findViewById(R.id.tv_me_editavatar_return).setOnClickListener(this);
		findViewById(R.id.tv_me_editavatar_confirm).setOnClickListener(this);

		highlightView = (HighlightView) findViewById(R.id.widget_highlightView);
		View view = findViewById(R.id.widget_blankView_circle);
		view.setVisibility(View.INVISIBLE);
		
		highlightView.appendBlankCircle(view);
		// 取消Highlight的框
		highlightView.setEnabled(false);
		
		lastTouch = new PointF();
		midPoint = new PointF();
		touchMode = NONE;
	}
	
	protected void loadBitmap() {
		if( this.filePath == null ) {
			return;
		}
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth/outHeight without allocating pixels; a zero means
		// the file could not be decoded.
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(this.filePath, opts);
		if (opts.outWidth == 0 || opts.outHeight == 0) {
			return;
		}

		// 按屏幕尺寸计算采样率，至少为2
		int screenWidth = DeviceConfig.getScreenWidth();
		int screenHeight = DeviceConfig.getScreenHeight();
		opts.inJustDecodeBounds = false;
		// Example: a 4000x3000 photo on a 1080x1920 screen gives min(3, 1) = 1, which is raised to
		// 2, so it decodes at 2000x1500. BitmapFactory also rounds sample sizes down to a power of
		// two.
		opts.inSampleSize = Math.min(opts.outWidth / screenWidth, opts.outHeight / screenHeight);
		opts.inSampleSize = Math.max(2, opts.inSampleSize);

		// 加载位图
		bitmap = BitmapFactory.decodeFile(filePath, opts);
		// After the real decode, outWidth/outHeight hold the sampled size, so they match the
		// bitmap.
		imageWidth = opts.outWidth;
		imageHeight = opts.outHeight;
		imageView.setImageBitmap(bitmap);
	}
	
	protected void centerImage() {
		imageMatrix = new Matrix();
		float imgWidth = (float) imageView.getWidth();
		float imgHeight = (float) imageView.getHeight();
		
		//先计算以长边缩放的最小比
		float scaleMinRatio = Math.min(imgWidth / imageWidth,  imgHeight / imageHeight);
		// The translation centers this scaled size within the highlight container, using integer
		// division, e.g. (1080-810)/2 = 135 down; abs keeps the shift positive if the image is
		// larger than the container.
		int orgWidth = (int) (imageWidth * scaleMinRatio);
		int orgHeight = (int) (imageHeight * scaleMinRatio);
		
		//先缩放
		imageMatrix.postScale(scaleMinRatio, scaleMinRatio);
		//再平移至中间
		imageMatrix.postTranslate(Math.abs(findViewById(R.id.ll_me_editavatar_preview_highlightviewer).getWidth() - orgWidth)/2,
				Math.abs(findViewById(R.id.ll_me_editavatar_preview_highlightviewer).getHeight() - orgHeight)/2);
		
		imageView.setImageMatrix(imageMatrix);
	}
	
	protected void cancelEdit() {
		Intent intent = getIntent();
		// Every outcome returns RESULT_OK; the caller tells them apart only by the "type" extra
		// ("back", "fail" or "ok").
		intent.putExtra("type", "back");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void confirmAvatar() {
		String filePath = saveCroppedBitmap();
		// An empty path from saveCroppedBitmap is how a failed save is signalled.
		if( filePath == null || filePath.trim().equals("") ) {
			Intent intent = getIntent();
			intent.putExtra("type", "fail");
			setResult(RESULT_OK, intent);
			finish();
			
		} else {
			Intent intent = getIntent();
			intent.putExtra("type", "ok");
			intent.putExtra("filename", filePath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
    
	protected String saveCroppedBitmap() {
		String file = "";
		try {
			// Drawing the ImageView itself captures the picture exactly as shown, with the current
			// matrix, over a grey background; RGB_565 has no alpha.
			Bitmap crdBitmap = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(crdBitmap);
			canvas.drawRGB(120, 120, 120);
			imageView.draw(canvas);

			// 截取高亮区域
			int imgHeightCrd = crdBitmap.getHeight();
			int imgHeightScr = imageView.getMeasuredHeight();

  	    	// The square side is 240dp in pixels, and the height ratio is 1 because crdBitmap was
  	    	// created at the measured height; at density 3 this gives 720 px.
  	    	int wh = ( int ) ( imgHeightCrd * 240.0F * DeviceConfig.getDensity() / imgHeightScr );
  	    	// If the square is not narrower than the view, the whole rendering is saved uncropped.
  	    	if( wh < canvas.getWidth() ) {
  	    		Bitmap cropped = Bitmap.createBitmap(crdBitmap, (canvas.getWidth()-wh)/2, (canvas.getHeight() -wh)/2, wh, wh);
  	    		// createBitmap can hand back the source itself, so the source is recycled only
  	    		// when a distinct copy was made.
  	    		if( cropped != crdBitmap && !crdBitmap.isRecycled() ) {
  	    			crdBitmap.recycle();
  	    		}
  	    		crdBitmap = cropped;
  	    	}
  	    	
  	        // The timestamp gives each save a new name; getFilesDir is the same private directory
  	        // that openFileOutput writes into, so the returned path points at this file.
  	        String fileName = "avatarUpdate" + System.currentTimeMillis();
			FileOutputStream fileStream = openFileOutput(fileName, Context.MODE_PRIVATE);
			BufferedOutputStream bufStream = new BufferedOutputStream(fileStream);
			try {
				// Quality 100 is the highest JPEG setting.
				crdBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufStream);
				bufStream.flush();
			} finally {
				// Closing the buffer closes fileStream under it too.
				bufStream.close();
			}
			file = getFilesDir() + "/" + fileName;
			
		} catch (Exception e) {
			file = "";
		}
		
		return file;
	}
    
    /********************************************************************************************
     * override methods
     ********************************************************************************************/
	/*重写返回键事件*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		// Back reports "back" through cancelEdit, and returning true stops the default back
		// handling.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			cancelEdit();
			rst = true;
			
		} else {
			rst = super.onKeyDown(keyCode, event);
		}
		
		return rst;
	}
	
	@Override
	public boolean onPreDraw() {
		if( imageView != null ) {
			// The listener is removed first so that centering runs only once; otherwise every
			// redraw would undo the user's zoom and position.
			imageView.getViewTreeObserver().removeOnPreDrawListener(this);
			centerImage();
		}
		if( highlightView != null ) {
			highlightView.invalidate();
		}
		
		// Returning false cancels this frame; the next draw uses the new matrix.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Buttons do nothing until centerImage has created the matrix.
		if( imageView == null || imageMatrix == null ) {
			return;
		}
		
		switch( v.getId() ) {
		case R.id.tv_me_editavatar_confirm:
			confirmAvatar();
			break;
			
		case R.id.tv_me_editavatar_return:
			cancelEdit();
			break;
			
		case R.id.iv_me_editavatar_preview_rotate_left:
			rotation = -90;
			// preRotate turns about the bitmap's own center in image coordinates, before the
			// existing scale and translation, so the picture spins in place wherever it has been
			// moved.
			imageMatrix.preRotate(rotation, imageWidth>>1, imageHeight>>1);
			imageView.setImageMatrix(imageMatrix);
			break;
			
		case R.id.iv_me_editavatar_preview_rotate_right:
			rotation = 90;
			imageMatrix.preRotate(rotation, imageWidth>>1, imageHeight>>1);
			imageView.setImageMatrix(imageMatrix);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking removes the pointer index, so second-finger events match ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastTouch.set(event.getX(), event.getY());
				touchMode = DRAG;
				break;
			
			case MotionEvent.ACTION_POINTER_DOWN:
				oldSpacing = calcFingerSpacing(event);
				// A spacing under 10 px is not treated as a pinch, which avoids huge ratios from a
				// tiny divisor.
				if (oldSpacing > 10f) {
					touchMode = ZOOM;
					calcMidPoint(midPoint, event);
				}
				break;
			
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; a finger still down does not resume dragging
			// until a new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = NONE;
				break;
			
			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG) { 
					float offsetX = event.getX() - lastTouch.x;
					float offsetY = event.getY() - lastTouch.y;
					lastTouch.set(event.getX(), event.getY());
					
					imageMatrix.postTranslate(offsetX, offsetY);
					imageView.setImageMatrix(imageMatrix);
					
				} else if (touchMode == ZOOM) {
					float newDist = calcFingerSpacing(event);
					if (newDist > 10f) {
						// Example: fingers moving from 200 px to 220 px apart give a scale of 1.1;
						// oldSpacing becomes 220, so the steps compound.
						float scale = newDist / oldSpacing;
						oldSpacing = newDist;
						
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						imageView.setImageMatrix(imageMatrix);
					}
				}
				break;
		}
		
		// Consuming every event keeps the ACTION_MOVE stream arriving at this listener.
		return true;
	}
	
	/**
	 * Reads pointers 0 and 1; it is called only on a second-finger down or during ZOOM, which
	 * lasts until a finger lifts, so two pointers exist.
	 */
	private float calcFingerSpacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}
	
	private void calcMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x/2, y/2);
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.root;
	}
}
