/*
 * Shows a section title row with a select-all or unselect-all action tied to one Selectable. bind
 * stores the Selectable and sets both texts. Clicking the action flips the Selectable's selected
 * flag and redraws the action from it. bind must run before any click, since the listener reads
 * the stored Selectable directly.
 */
package com.dallarel.app.module.album.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.data.Selectable;
import com.dallarel.display.viewholder.ViewHolder;

public class AlbumTitleRowHolder extends ViewHolder {

    public AlbumTitleRowHolder(View root, ViewGroup parent) {
        this.root = root;
        if (this.root == null) {
            Context c = DallarelApplication.getInstance().getApplicationContext();
            this.root = LayoutInflater.from(c).inflate(R.layout.album_title_row, parent, false);
        }
        titleView = (TextView) findViewById(R.id.text);
        actionView = (TextView) findViewById(R.id.action);
        actionView.setOnClickListener(clickListener);
        this.root.setTag(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectable.setSelected(!selectable.isSelected());
            // The label shows the opposite of the current state: unselect-all while selected,
            // select-all otherwise. When the section is not selectable, the action is hidden but
            // keeps its space.
            actionView.setVisibility(selectable.isSelectable() ? View.VISIBLE : View.INVISIBLE);
            actionView.setText(selectable.isSelected() ? R.string.album_section_unselect_all
                : R.string.album_section_select_all);
        }

    };

    public void bind(Selectable<?> data, String title) {
        this.selectable = data;
        titleView.setText(title);
        actionView.setVisibility(selectable.isSelectable() ? View.VISIBLE : View.INVISIBLE);
        actionView.setText(selectable.isSelected() ? R.string.album_section_unselect_all
            : R.string.album_section_select_all);
    }

    TextView actionView;

    private TextView titleView;

    Selectable<?> selectable;

    @Override
    public View getView() {
        return root;
    }

}
