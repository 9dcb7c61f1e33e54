package com.alderen.mongoliankoreantranslator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StartActivity extends AppCompatActivity {

    private ProgressBar progressbar;
    private TextView tvLoad;
    private int progress = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        progressbar = findViewById(R.id.progressbar);
        tvLoad = findViewById(R.id.textView);
        new Thread(new Runnable() {
            public void run() {
                StartActivity.this.work();
            }
        }).start();
    }

    private void work() {
        // Runs on a background thread; each step posts a UI update and then sleeps 75 ms, so the
        // bar fills in about 7.5 seconds (100 × 75 ms).
        // Stops once the user has left with Back, which finishes the activity.
        while (this.progress < 100 && !isFinishing()) {
            this.progress++;
            // Each step keeps the value it set, so only the last step sees 100 and opens
            // MainActivity, however late the posted steps run.
            final int step = this.progress;
            this.handler.post(new Runnable() {
                public void run() {
                    progressbar.setProgress(step);
                    tvLoad.setText("Loading...  " + step + "/" + progressbar.getMax());
                    if (step == 100 && !isFinishing()) {
                        progressbar.clearAnimation();
                        // Finishing this activity first keeps the splash screen out of the back
                        // stack.
                        finish();

                        Intent intentMain = new Intent(StartActivity.this, MainActivity.class);
                        StartActivity.this.startActivity(intentMain);
                    }
                }
            });
            try {
                // An interrupt is only logged; the loop keeps going until progress reaches 100 or the
                // user leaves.
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
