/*
 * Token holding a signaled flag, false at start, and two listener lists: a plain ArrayList and a
 * synchronized LinkedList.
 */
package com.dallarel.display.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WaitToken {
    private final List<OnWaitChangeListener> listeners =
        new ArrayList<OnWaitChangeListener>();
    /**
     * Each call locks the list, but iterating it still needs a manual lock on the list.
     */
    private List<OnWaitChangeListener> synchronizedListeners = 
        Collections.synchronizedList(new LinkedList<OnWaitChangeListener>());
    
    private boolean signaled = false;

    public interface OnWaitChangeListener {
    }
}
