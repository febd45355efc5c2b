/*
 * Fades one of six screen layouts in or out, picking the layout by a code and the direction by a
 * flag. The context must be an Activity, since it is cast to one to find the layout.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class Animaciones {

    public void anim_layout(final Context context, int valor, final int es_config){

        //valor debe ser 0 (desaparecer layout) o 1 (aparecer layout)
        //es_config debe ser 0 para layout imagen, 1 para layout config, 10 para layout masJuegos, 20 para layout Rate, 30 para layout Puntuacion y cualquier otro para layout Reset
        RelativeLayout layout;
        // Codes 0, 1, 10, 20 and 30 each pick their own layout, and every other value falls
        // through to the reset layout. For example, 5 and -1 both animate the reset layout.
        if(es_config==0){
            layout = ((Activity)context).findViewById(R.id.layoutContenedor);
        }
        else if(es_config==1){
            layout = ((Activity)context).findViewById(R.id.layoutConfig);
        }
        else if(es_config==10){
            layout = ((Activity)context).findViewById(R.id.layoutMasJuegos);
        }
        else if(es_config==20){
            layout = ((Activity)context).findViewById(R.id.layoutRate);
        }
        else if(es_config==30){
            layout = ((Activity)context).findViewById(R.id.layoutPuntuacion);
        }
        else {
            layout = ((Activity)context).findViewById(R.id.layoutReset);
        }

        // Any valor other than 0 fades the layout in, not only 1.
        if(valor==0){
            Animation animFadeout = AnimationUtils.loadAnimation(context,
                    R.anim.animation_off_mj);
            RelativeLayout finalLayout = layout;
            animFadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden only when the fade-out ends, so it stays visible while
                    // the animation plays.
                    finalLayout.setVisibility(View.GONE);
                    // Every layout except the image container also loses its child views, so it
                    // has to be filled again before it is shown.
                    if(es_config!=0)finalLayout.removeAllViews();
                }
            });
            layout.startAnimation(animFadeout);
        }
        else{
            Animation animFadein = AnimationUtils.loadAnimation(context,
                    R.anim.animation_on_mj);
            RelativeLayout finalLayout1 = layout;
            animFadein.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view is made visible as soon as the fade-in starts, so the animation is
                    // not played on a hidden view.
                    finalLayout1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            layout.startAnimation(animFadein);
        }
    }
}
