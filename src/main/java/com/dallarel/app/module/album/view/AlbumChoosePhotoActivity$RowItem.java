package com.dallarel.app.module.album.view;

import com.dallarel.app.data.Selectable;
import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.AlbumSection;

import java.util.List;

/**
 * One list row. A title row (type 0) or a slice [start, end) of a section's images (type 1).
 */
public class AlbumChoosePhotoActivity$RowItem {

    /**
     * sectionIndex is the row position of the owning section's title row, not an ordinal section
     * number.
     */
    int viewType; //0-Title; 1-Image1/2/3
    private int start, end;
    private int sectionIndex;
    private AlbumSection section;
    public AlbumChoosePhotoActivity$RowItem(int start, int end, AlbumSection section, int viewType, int sectionIndex) {
        this.start = start;
        this.end = end;
        this.section = section;
        this.viewType = viewType;
        this.sectionIndex = sectionIndex;
    }
    public int getSectionIndex() {return sectionIndex;}
    public AlbumSection getSection() { return section; }
    public List<Selectable<AlbumHelper.AlbumFile>> getItems() {
        // Returns a subList view with end exclusive. Bounds of -1 on a title row would throw, so
        // call this on image rows only.
        return section.getSelectables().subList(start, end);
    }
}
