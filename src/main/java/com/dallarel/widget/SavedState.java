/*
 * Carries a CircleProgressView's progress through saved instance state, written after the parent
 * state and read back in the same order.
 */
package com.dallarel.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {  
      
    int progress;  
  
    SavedState(Parcelable superState) {  
        super(superState);
    }  
  
    private SavedState(Parcel in) {  
        super(in);  
        progress = in.readInt();  
    }  
  
    @Override  
    public void writeToParcel(Parcel out, int flags) {  
        super.writeToParcel(out, flags);  
        out.writeInt(progress);  
    }  
  
    /**
     * Parcelable requires this static creator to rebuild the state from a parcel, and newArray
     * only allocates the array.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
