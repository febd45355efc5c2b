/*
 * Paints the background of layout1 in one of three ways chosen by mostrar_fondo, and derives a
 * darker related colour from the same inputs in setColor_fondo_config. Value 1 uses a bundled
 * drawable named from a saved number, value 2 decodes a file from the app's pictures folder, and
 * any other value uses the colour data read through Acciones. In both image modes the
 * imageFondoColor view is shown over the picture with a fixed colour; in colour mode it is hidden.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Fondo {

    // establece el fondo de pantalla, aplicando la imagen en función
    //  del valor de 'mostrar_fondo'
    public void setFondo(Context context, int mostrar_fondo) {
        Activity activity = (Activity) context;

        RelativeLayout layout = activity.findViewById(R.id.layout1);
        ImageView imageFondoColor_v = activity.findViewById(R.id.imageFondoColor);

        SharedPreferences guardar_num = context.getSharedPreferences("MisPreferencias",
                Context.MODE_PRIVATE);

        if(mostrar_fondo == 1) {
            // mostrar la imagen de fondo guardada en preferencias
            int num = guardar_num.getInt("num_imagen_fondo", 17);
            // With no saved number the name built is img_17.
            String imagen = "img_" + num;

            // Looks the drawable up by name at run time, so the number must match a drawable named
            // img_ plus that number.
            int recursoImagen = context.getResources().getIdentifier(imagen, "drawable",
                    context.getPackageName());

            Bitmap cmp_layout_background = BitmapFactory.decodeResource(context.getResources(),
                    recursoImagen);

            Drawable background = new BitmapDrawable(context.getResources(),
                    cmp_layout_background);

            layout.setBackground(background);

            // poner filtro semitransparente al fondo -> -1441718741
            imageFondoColor_v.setVisibility(View.VISIBLE);
            imageFondoColor_v.setBackgroundColor(-1441718741);
        }
        else if(mostrar_fondo == 2) {
            // mostrar fondo_smg
            String ruta_sd = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                    "/ms-slidergame_sl/fondo_smg.smg";

            // Reads fondo_smg.smg from the ms-slidergame_sl folder, so that file must already
            // exist there.
            Bitmap cmp_layout_background = BitmapFactory.decodeFile(ruta_sd);
            Drawable background = new BitmapDrawable(context.getResources(),
                    cmp_layout_background);

            layout.setBackground(background);

            imageFondoColor_v.setVisibility(View.VISIBLE);
            imageFondoColor_v.setBackgroundColor(-1441718741);
        }
        else {
            // mostrar fondo del color actual
            imageFondoColor_v.setVisibility(View.GONE);

            Acciones acciones = new Acciones(context);

            int num_color_fondo = acciones.get_num_color_fondo();
            int posicion_spiner_fondo = acciones.get_posicion_color();

            // The value -5 is checked first, so it wins over the light-background position -2.
            if(num_color_fondo == -5) {
                layout.setBackgroundColor(-14737633);
            }
            // posición -2: fondo claro
            else if(posicion_spiner_fondo == -2) {
                layout.setBackgroundResource(R.drawable.fondo_claro);
            }
            else {
                // Any other colour is darkened by fondo_con_color before use.
                layout.setBackgroundColor(fondo_con_color(num_color_fondo));
            }
        }
    }

    // devuelve el color del fondo de configuración en función del color de
    //  fondo y de si se muestra una imagen de fondo
    public static int setColor_fondo_config(int color_fondo_blend, int mostrar_fondo) {
        int color;

        // Any image mode takes this branch whatever the colour, because the inner test checks
        // mostrar_fondo before -5.
        if(color_fondo_blend == -5 || mostrar_fondo != 0) {
            if(mostrar_fondo != 0) {
                // en caso de imagen de fondo
                color = -299950305;
            }
            else {
                color = -14737633;
            }
        }
        else if(color_fondo_blend == -2){
            color = -14797750;
        }
        else {
            // Plain colours are darkened: saturation times 0.8 and brightness times 0.2, with hue
            // kept. Example: HSV (0, 1, 1) becomes (0, 0.8, 0.2).
            float hsv[] = new float[3];

            Color.colorToHSV(color_fondo_blend, hsv);

            hsv[1] *= 0.8F;
            hsv[2] *= 0.2F;
            hsv[0] *= 1F;

            color = Color.HSVToColor(hsv);
        }

        return color;
    }

    // oscurece el color de fondo
    private static int fondo_con_color(int color_tile) {
        // Same method with milder factors, saturation times 0.6 and brightness times 0.3, so HSV
        // (120, 1, 1) becomes (120, 0.6, 0.3).
        float hsv[] = new float[3];
        Color.colorToHSV(color_tile, hsv);

        hsv[1] *= 0.6F;
        hsv[2] *= 0.3F;
        hsv[0] *= 1F;

        return Color.HSVToColor(hsv);
    }
}
