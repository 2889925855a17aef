/*
 * Implemented by holders that want their list position and neighbouring items;
 * DisplayHolderAdapter passes null neighbours at the list ends.
 */
package com.dallarel.display.viewholder;

public interface IDisplayRow {
    void setDataPosition(int position);
    void setDataConsistent(Object prevData, Object nextData);
}
