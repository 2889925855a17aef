/*
 * Stores a list scroll position as the first fully shown row and its offset, and can be passed in
 * a Parcel. writeToParcel writes row then toTop, and the Parcel constructor reads them back in
 * that same order, so the two must change together.
 */
package com.dallarel.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;

public class PositionForList implements Parcelable {
	public int row; //第一个完整显示行的位置
	public int toTop; //相对position的位置
	
	public PositionForList() {}
	
	public PositionForList(int row, int toTop){
		this.row = row;
		this.toTop = toTop;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(row);
		dest.writeInt(toTop);
	}
	
	public static final Parcelable.Creator<PositionForList> CREATOR = new Creator<PositionForList>() {
		
		@Override
		public PositionForList[] newArray(int size) {
			return new PositionForList[size];
		}
		
		@Override
		public PositionForList createFromParcel(Parcel source) {
			return new PositionForList(source);
		}
	};

	/**
	 * Reads in the order writeToParcel wrote. Swapping the two reads would exchange row and toTop.
	 */
	PositionForList(Parcel in) {
		row = in.readInt();
		toTop = in.readInt();
	}
	
	public void dump() {
		Dbg.logScoped(SCOPE.DATA, "PositionForList : " + row + "," + toTop);
	}
}
