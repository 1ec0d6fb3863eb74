/*
 * Shows a spinning icon for a set time and then closes itself. onCreate builds an endlessly
 * repeating 0–360° rotation. onResume starts it and schedules finish after the
 * "load_act_show_time" extra, which defaults to 1000 ms. onDestroy cancels the animation and
 * resets the shared ad timeout configuration.
 */
package com.calnorex.ui.activity;

import app.mediation.AdTimeoutConfig;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import com.calnorex.ResourceIds;

public class LoadingActivity extends Activity {

    public View iconView;
    public AnimatorSet spinAnimator;
    public int showTimeMillis = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.activity_loading);
        iconView = findViewById(ResourceIds.ViewIds.activity_loading_icon);
        ObjectAnimator anim = ObjectAnimator.ofFloat(iconView, "rotation", 0f, 360f);
        // Without the INFINITE repeat count the icon would turn once and stop.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator = new AnimatorSet();
        // One full turn takes 1300 ms at constant speed.
        spinAnimator.setDuration(1300);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.play(anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (iconView != null) {
            iconView = null;
        }
        // The AdTimeoutConfig singleton's state is reset each time this screen is destroyed.
        AdTimeoutConfig.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            spinAnimator.start();
            showTimeMillis = getIntent().getIntExtra("load_act_show_time", 1000);
            // The Handler uses the looper of the calling thread, which is the main thread in
            // onResume. Each resume schedules one more finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingActivity.this.finish();
                }
            }, showTimeMillis);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }
}
