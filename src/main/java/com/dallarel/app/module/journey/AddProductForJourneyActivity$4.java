package com.dallarel.app.module.journey;

import android.animation.Animator;
import android.view.View;

class AddProductForJourneyActivity$4 implements Animator.AnimatorListener {
    
    final AddProductForJourneyActivity activity;
    
    AddProductForJourneyActivity$4(AddProductForJourneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    
    /**
     * Hides the category panel only after the fade ends, so it stays visible and clickable during
     * the hide animation.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.categoryPanel.setVisibility(View.GONE);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
