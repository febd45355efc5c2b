/*
 * Positions the game's buttons and text views by replacing their RelativeLayout parameters, with
 * every size and margin taken as a percentage of pix or pix2 or derived from the image size passed
 * in. The _v methods place the controls in a strip below the image; the _h methods place them in
 * the free strips beside it. Every method looks the views up through the stored context cast to
 * Activity, so the context must be an Activity whose current layout holds these ids.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CrearLayout {

    private final Context context;
    /**
     * Base lengths for all percentages; the vertical methods size the buttons from pix2 and the
     * horizontal ones from pix.
     */
    private final int pix;
    private final int pix2;

    CrearLayout(Context context, int pix, int pix2) {
        this.context = context;
        this.pix = pix;
        this.pix2 = pix2;
    }

    /**
     * Places both buttons on one row just below the image: the top margin is ancho_imagen plus 2%
     * of pix2. Example with pix2 2000 and ancho_imagen 1080: each button is 120 square at top
     * margin 1120. Multiplying before dividing truncates once, so pix2 1999 gives 119.
     */
    void setBotones_v(int ancho_imagen) {
        // botón de configuración
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pix2 *6 /100,
                pix2 *6 /100);
        layoutParams.topMargin = (pix2 *2 /100) + ancho_imagen;
        layoutParams.leftMargin = (pix *2 /100);

        ((Activity) context).findViewById(R.id.botonConfig).setLayoutParams(
                layoutParams);

        // botón mostrar
        layoutParams = new RelativeLayout.LayoutParams(pix2 *6 /100, pix2 *6 /100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.topMargin = ancho_imagen + (pix2 * 2 /100);
        layoutParams.rightMargin = pix * 2 /100;

        ((Activity) context).findViewById(R.id.botonMostrar).setLayoutParams(
                layoutParams);
    }

    /**
     * Centres a box half of pix wide between the two buttons, on the same top margin, then
     * positions the chronometer and the touch text inside their parent.
     */
    void setTextos_v(int ancho_imagen) {
        // layoutTextos
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pix /2,
                pix2 *6 /100);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = ancho_imagen + (pix2 *2 /100);

        ((Activity) context).findViewById(R.id.layoutTextos).setLayoutParams(
                layoutParams);

        // chronometer1
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                pix2 *6 /100);
        // The chronometer goes to its parent's right edge, vertically centred; textToques gets no
        // horizontal rule, so it stays at its parent's left edge.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ((Activity) context).findViewById(R.id.chronometer1).setLayoutParams(
                layoutParams);

        // textToques
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                pix2 *6 /100);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ((Activity) context).findViewById(R.id.textToques).setLayoutParams(
                layoutParams);
    }

    /**
     * Beside the image: the config button at the top right and the show button lower down, both 6%
     * of pix square and centred in the right-hand free strip.
     */
    void setBotones_h(int ancho_imagen, int alto_disp_blanco) {
        // botón de configuración
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pix *6 /100,
                pix *6 /100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.topMargin = pix2 /100;

        // (ancho pantalla - anchura imagen) : 2 -> espacio disponible entre imagen y pantalla a su derecha
        int espacio_disp_der = ((pix - ancho_imagen) /2) - (pix *6 /100);

        // Half the leftover space as right margin centres the button in the strip. Example with
        // pix 2000 and ancho_imagen 1000: strip 500, button 120, leftover 380, margin 190. If the
        // strip is narrower than a button, the margin goes negative.
        layoutParams.rightMargin = espacio_disp_der /2;

        ((Activity) context).findViewById(R.id.botonConfig).setLayoutParams(
                layoutParams);

        // botón mostrar
        layoutParams = new RelativeLayout.LayoutParams(pix *6 /100, pix *6 /100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Puts the button's bottom edge at alto_disp_blanco from the top.
        layoutParams.topMargin = alto_disp_blanco - (pix *6 /100);
        layoutParams.rightMargin = espacio_disp_der /2;

        ((Activity) context).findViewById(R.id.botonMostrar).setLayoutParams(
                layoutParams);
    }

    /**
     * Fills the left free strip: the text box is as wide as that strip and alto_disp_blanco tall.
     */
    void setTextos_h(int ancho_imagen, int alto_disp_blanco) {
        // layoutTextos
        int anchura = (pix - ancho_imagen) /2;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(anchura,
                alto_disp_blanco);
        layoutParams.topMargin = pix2 *2 /100;

        ((Activity) context).findViewById(R.id.layoutTextos).setLayoutParams(
                layoutParams);

        // chronometer1
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                pix2 *6 /100);
        // Chronometer at the bottom centre of its parent, lifted by 2% of pix2; textToques below
        // has only a horizontal rule, so it sits at the top.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.bottomMargin = pix2 *2 /100;
        ((Activity) context).findViewById(R.id.chronometer1).setLayoutParams(
                layoutParams);

        // textToques
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                pix2 *6 /100);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        ((Activity) context).findViewById(R.id.textToques).setLayoutParams(
                layoutParams);
    }
}
