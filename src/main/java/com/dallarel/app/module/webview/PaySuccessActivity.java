/*
 * Shows the payment-result web page and adds a visible home button to the title bar. The button's
 * clicks come back through onClick, which sends the user to MainActivity and finishes this screen.
 * Every other click is passed on to the parent activity.
 */
package com.dallarel.app.module.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallarel.app.troadon.MainActivity;

public class PaySuccessActivity extends TaoWebViewActivity {

    protected View btnHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideHomeBtn();

    }

    /**
     * Must run after super.onCreate, because the layout that contains btn_title_home is only set
     * up then.
     */
    private void overrideHomeBtn() {
        btnHome = findViewById(com.dallarel.R.id.btn_title_home);
        // The activity itself is the listener, so clicks arrive in the onClick override below.
        btnHome.setOnClickListener(this);
        btnHome.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void navToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and removes every
        // activity above it, so pressing back does not return to the payment pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    protected void navToOderList() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same navigation as navToHome, plus a "from" extra with the value "pay" for MainActivity
        // to read.
        intent.putExtra("from", "pay");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case com.dallarel.R.id.btn_title_home:
                navToHome();
                break;
            default:
                // Clicks on any other view keep the parent activity's handling.
                super.onClick(v);
        }
    }

}
