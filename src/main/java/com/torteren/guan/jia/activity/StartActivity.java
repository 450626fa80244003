/*
 * Shows the privacy prompt before the splash screen. Accepting opens SplashActivity and closes
 * this page; declining only closes it. When showPrivacy returns false, SplashActivity opens right
 * away, just as it would after accepting.
 */
package com.torteren.guan.jia.activity;

import android.content.Intent;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.base.BaseActivity;
import com.torteren.guan.jia.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected void init() {

        boolean result = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(mContext, SplashActivity.class));
                finish();
            }


            @Override
            public void onNoClick() {

                finish();

            }
        });


        // Takes the same path as onYesClick, without waiting for any dialog click.
        if (!result) {
            startActivity(new Intent(StartActivity.this, SplashActivity.class));
            finish();
        }



    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }
}
