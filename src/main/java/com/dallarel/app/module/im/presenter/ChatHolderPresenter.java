/*
 * Lets the attached ChatActivity add an image to the chat, either picked from the gallery or taken
 * with the camera. openGallery and takePhoto start activities with request codes 101 and 102, and
 * onActivityResult matches those codes and passes a file path to appendMessage. For the camera,
 * createImageFile makes a temporary JPEG in the public pictures folder and stores its path in
 * photoPath. The 102 result then reads photoPath back, so the same presenter instance must handle
 * both takePhoto and its result.
 */
package com.dallarel.app.module.im.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dallarel.app.module.im.ChatActivity;
import com.dallarel.util.io.FileUtil;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatHolderPresenter extends MvpBasePresenter<ChatActivity> {

    private String photoPath;
    /**
     * This formatter is shared by all instances, and its pattern puts year through second into
     * each file name prefix.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive with no view attached are dropped.
        if (!isViewAttached()) {
            return;
        }
        ChatActivity holderActivity = getView();
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // The image's content URI is resolved to a file path by querying the
                    // MediaStore DATA column.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getView().getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        try {
                            int column = cursor.getColumnIndex(proj[0]);
                            // An empty cursor or a missing column adds no message instead of
                            // throwing.
                            if (cursor.moveToFirst() && column >= 0) {
                                String selectedImage = cursor.getString(column);
                                holderActivity.appendMessage(selectedImage);
                            }
                        } finally {
                            // The cursor is closed even if reading it throws.
                            cursor.close();
                        }
                    }
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera returns no path in data, so this uses the path that
                    // createImageFile stored.
                    holderActivity.appendMessage(photoPath);
                }
                break;
            default:
                break;
        }
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (isViewAttached()) {
            getView().startActivityForResult(intent, 101);
        }
    }

    public void takePhoto() {
        if (!isViewAttached()) {
            return;
        }
        ChatActivity holderActivity = getView();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app handles image capture, so a toast is shown instead.
        if (takePictureIntent.resolveActivity(holderActivity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                holderActivity.showToast("请重试...");
            }

            // The file is null when createImageFile threw or found no storage, and then the camera
            // is not started.
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write the full image into the temporary file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                holderActivity.startActivityForResult(takePictureIntent, 102);
            }
        } else {
            holderActivity.showToast("没有相机");
        }
    }

    private File createImageFile() throws IOException {
        File storageDir = FileUtil.getExternalPublicDir(Environment.DIRECTORY_PICTURES);
        String imageFileName = null;
        File image = null;
        // When there is no storage directory, this shows a toast and returns null, and takePhoto
        // then skips the camera.
        if (null == storageDir) {
            if (isViewAttached()) {
                getView().showToast("sd卡未挂载");
            }
            return null;
        }

        imageFileName = String.format("JPEG_%s_", dateFormat.format(new Date()));
        ensureDirectory(storageDir.getAbsolutePath());
        // createTempFile puts random characters between the prefix and ".jpg", so two photos taken
        // in the same second get different names.
        image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoPath = image.getAbsolutePath();
        return image;
    }

    private void ensureDirectory(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                // mkdir creates only the last path component, and its result is not checked.
                f.mkdir();
            }
        } catch (Exception e) {
        }
    }
}
