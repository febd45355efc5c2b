/*
 * Reads the display size and orientation at construction into static fields shared by every
 * instance. From them it derives font sizes, a one-dp pixel unit, button sizes and a bottom
 * margin. Because the fields are static, each new Tamanos overwrites the values every other
 * instance returns.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

public class Tamanos {

    /**
     * orientacion is 1 in portrait and 2 otherwise.
     */
    public static int orientacion, pix, pix2;
    final Context context;

    public Tamanos(Context context) {
        this.context = context;

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        pix = metrics.widthPixels;
        pix2 = metrics.heightPixels;
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientacion = 1;
        }else
        {
            orientacion = 2;
        }
    }

    /**
     * Returns 14 for normal or smaller screen size classes, 18 for large and 24 for xlarge.
     */
    public int size_fuente() {
        int size_font;

        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            size_font = 18;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            size_font = 24;
        } else {
            size_font = 14;
        }

        return size_font;
    }

    /**
     * Picks marco_xl on large or xlarge screens and marco otherwise; getIdentifier returns 0 if no
     * drawable has that name.
     */
    public int size_degra(Context context) {
        String nombre;
        int imagen_degradado;

        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            nombre = "marco_xl";
        } else {
            nombre = "marco";
        }
        imagen_degradado = context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
        return imagen_degradado;
    }

    public int get_pixeles() {
        // One dp in pixels, plus 1, truncated; e.g. density 2.0 gives 3 and density 1.5 gives 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()) + 1);
    }

    public int get_orientacion() { return orientacion; }

    public int get_pix() { return pix; }

    public int get_pix2() { return pix2; }

    public int get_tamano_botones() {
        int size_image;
        // 6% of the height in portrait, else 6% of the width; e.g. pix2 1920 gives 115.
        if (orientacion == 1) {
            size_image = pix2 * 6 / 100;
        } else {
            size_image = pix * 6 / 100;
        }
        return size_image;
    }

    public int get_margin_botom() {
        int margin_bottom;
        if (orientacion == 1) {
            margin_bottom = pix2 / 100;
        } else {
            margin_bottom = pix / 100;
        }
        // The 1% margin doubles when IsMultiWindows reports multi-window mode.
        if(new IsMultiWindows().get_es_multi(context)) {
            margin_bottom = margin_bottom + margin_bottom;
        }
        return margin_bottom;
    }
}
