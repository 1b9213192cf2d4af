/*
 * Shows the splash layout for one second, then opens MainActivity and finishes, so pressing back
 * does not return to the splash.
 */
package com.solvator.fxtoutiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.solvator.fxtoutiaobase.handler.WeakHandler;

public class SplashActivity extends AppCompatActivity {

    private WeakHandler handler = new WeakHandler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        // The 1000 ms delay is posted through WeakHandler; the runnable starts MainActivity with
        // FLAG_ACTIVITY_NEW_TASK.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }
}
