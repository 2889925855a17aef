/*
 * Builds and fills one album-directory cell. createView inflates the layout and caches its name,
 * count, thumbnail and selected-mark views, and bind writes one AlbumFileList into them.
 * createView must run before bind, since bind reads the cached views.
 */
package com.dallarel.app.module.album.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.module.album.AlbumHelper.AlbumFileList;
import com.dallarel.display.viewholder.ViewHolder;
import com.dallarel.util.image.ImageLoader;

public class AlbumDirCellHolder extends ViewHolder {

    public View createView(ViewGroup parent) {
        Context c = DallarelApplication.getInstance().getApplicationContext();
        root = LayoutInflater.from(c).inflate(R.layout.album_dir_cell, parent, false);
        thumbnail = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.text);
        countView = (TextView) findViewById(R.id.tip);
        selectedMark = findViewById(R.id.checked);
        // Tagging the root with this holder lets code that has only the View get the holder back.
        root.setTag(this);
        return root;
    }

    public void bind(AlbumFileList data, boolean isSelected) {
        nameView.setText(data.getName());
        countView.setText(String.valueOf(data.size()));
        selectedMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // The first file's thumbnail stands for the whole directory. An empty list clears the
        // drawable, so a reused cell shows no image left over from another directory.
        if (!data.isEmpty()) {
            ImageLoader.displayImage(data.get(0).getThumbUrl(), thumbnail);
        } else {
            thumbnail.setImageDrawable(null);
        }
    }

    private ImageView thumbnail;
    private TextView nameView;
    private TextView countView;
    private View selectedMark;
}
