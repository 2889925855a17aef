package com.dallarel.app.module.journey;

import android.animation.Animator;
import android.view.View;

import com.dallarel.app.R;

class AddProductForJourneyActivity$5 implements Animator.AnimatorListener {

    final AddProductForJourneyActivity activity;
    
    AddProductForJourneyActivity$5(AddProductForJourneyActivity activity) {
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
     * Sets add_panel GONE once the slide ends. hideAddPanel keeps it VISIBLE until then so the
     * animation can be seen.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.findViewById(R.id.add_panel).setVisibility(View.GONE);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
