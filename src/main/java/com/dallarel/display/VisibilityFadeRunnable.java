/*
 * Posted by Display.postVisibilityFade to apply a visibility change with a fade on the UI thread.
 */
package com.dallarel.display;

import android.view.View;

final class VisibilityFadeRunnable implements Runnable {
    
    final int visibility;
    final View view;
    final int duration;

    VisibilityFadeRunnable(int visibility, View view, int duration) {
        this.visibility = visibility;
        this.view = view;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Nothing happens if the view already has the target visibility, so repeated calls do not
        // restart the fade. A running animation is cleared first so the new fade replaces it.
        if (visibility != view.getVisibility()) {
            view.clearAnimation();
            view.setVisibility(visibility);
            view.startAnimation(Display.createFadeAnimation(visibility, duration));
        }
    }
}
