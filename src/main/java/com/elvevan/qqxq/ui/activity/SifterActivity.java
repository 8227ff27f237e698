/*
 * Runs two frame animations that each press of the again button starts together. After three
 * seconds each animation stops on a frame picked at random: one of 6 for sifter_iv and one of 8
 * for the image with id pm_iv.
 */
package com.elvevan.qqxq.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;

import java.util.Random;

public class SifterActivity extends MyActivity {
    private ImageView sifter_iv,ym_anim;
    private Button again;
    private AnimationDrawable animationDrawable,ymDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sifter;
    }

    @Override
    protected void initView() {
        sifter_iv = findViewById(R.id.sifter_iv);
        ym_anim = findViewById(R.id.pm_iv);
        again = findViewById(R.id.again);

        // The casts to AnimationDrawable in the click handler depend on these resources being
        // frame animations.
        sifter_iv.setImageResource(R.drawable.sifter_anim);
        ym_anim.setImageResource(R.drawable.ym_anim);

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Random rand = new Random();
                // nextInt(6) yields 0 to 5, so the sifter animation needs at least six frames for
                // selectDrawable to land on a real frame.
                final int position = rand.nextInt(6);

                Log.e("position==", position + "");

                // The field is reassigned on every click, so the delayed runnable stops whatever
                // drawable the field holds when it fires.
                animationDrawable = (AnimationDrawable) sifter_iv.getDrawable();
                animationDrawable.start();
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping before selecting keeps the chosen frame on screen; if the order
                        // were reversed, the running animation would move past it.
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(position);
                    }
                }, 3000);

                Random randYm = new Random();
                // nextInt(8) yields 0 to 7, so the pm_iv animation needs eight frames.
                final int ymPosition = randYm.nextInt(8);

                ymDrawable = (AnimationDrawable) ym_anim.getDrawable();
                ymDrawable.start();
                Handler handler3 = new Handler();
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ymDrawable.stop();
                        ymDrawable.selectDrawable(ymPosition);
                    }
                }, 3000);

            }
        });

    }

    @Override
    protected void initData() {

    }
}
