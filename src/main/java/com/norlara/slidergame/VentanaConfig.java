/*
 * Builds the settings panel inside the activity's layoutConfig container. The panel has a row
 * whose seek bar picks a board of 9, 16, 25 or 36 pieces, a button that opens the score screen,
 * and a back button. The context must be both an Activity and a Seleccion, because creaConfig
 * casts it to each. The chosen count lives in a one-element array shared by the slider listener
 * and the back-button listener. Only when the back button finds that count differs from the value
 * read at opening is it saved to preferences and the board rebuilt.
 */
package com.norlara.slidergame;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

class VentanaConfig {

    private final Context context;

    VentanaConfig(Context context) {
        this.context = context;
    }

    /**
     * pix drives widths and paddings, and pix2 drives row heights. valor_activity is only passed
     * on to PuntuacionSlider when the score button is tapped.
     */
    void creaConfig(final int pix, final int pix2, final int valor_activity) {

        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutConfig);

        ((Seleccion) context).set_visible(1, 1);

        SharedPreferences preferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // A one-element array lets the lambdas and the anonymous listener below change the count,
        // since they can only capture effectively final locals. With no stored value it starts at
        // 16.
        final int[] num_piezas = {preferencias.getInt("num_piezas", 16)};
        // This snapshot is what the back button compares against to decide whether anything
        // changed.
        int num_piezas_inicial = num_piezas[0];

        Acciones acciones = new Acciones(context);
        int color_fondo = 0;
        int color_fuente_boton = 0;
        int num_color_fondo = acciones.get_num_color_fondo();

        // When a background image is shown, or the colour number is -5, color_fondo stays 0, which
        // is fully transparent, and the border uses R.color.stroke_fondo. Otherwise both colours
        // come from the chosen background colour.
        if (acciones.get_mostrar_fondo() != 0 || num_color_fondo == -5) {
            color_fuente_boton = context.getResources().getColor(R.color.stroke_fondo);
        } else {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo, 0);
            color_fuente_boton =  acciones.color_stroke_portada();
        }
        layout.setBackgroundColor(color_fondo);

        // Each row is 24% of pix2; for example, pix2 = 2000 gives 480 px.
        int altura = (pix2 * 24) / 100;

        int padding = (pix * 4) / 100;

        Tamanos tamanos = new Tamanos(context);
        int pixeles = tamanos.get_pixeles();
        int size_fuente = tamanos.size_fuente();

        Button btn_puntuacion = new Button(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura);
        // The pieces row is added at the top with no top margin, so this button sits just below it
        // and overlaps it by pixeles. With altura 480 and pixeles 3 it starts at 477.
        params.topMargin = altura - pixeles;
        // Negative side margins push the button's left and right border strokes just outside the
        // container.
        params.leftMargin = -pixeles;
        params.rightMargin = -pixeles;

        btn_puntuacion.setText(context.getResources().getString(R.string.puntuaciones));
        btn_puntuacion.setTextSize(size_fuente);
        btn_puntuacion.setTextColor(Color.WHITE);
        btn_puntuacion.setGravity(Gravity.CENTER_VERTICAL);
        btn_puntuacion.setPadding(padding, 0, padding, 0);

        Drawable estado = acciones.devuelve_state_config(pixeles, color_fuente_boton, color_fondo, 0);
        btn_puntuacion.setBackground(estado);

        layout.addView(btn_puntuacion, params);

        /*
        puntuacion
         */
        btn_puntuacion.setOnClickListener(v -> {

            PuntuacionSlider puntuacionSlider = new PuntuacionSlider(context);
            puntuacionSlider.creaPuntuacion(valor_activity, 0);

        });

        int tamano_icono_puntos;

        // When orientacion is 1 the trophy icon is 7% of pix2, otherwise 7% of pix. With pix2 =
        // 2000 that is 140 px.
        if (((Seleccion) context).orientacion == 1) {
            tamano_icono_puntos = (pix2 * 7) / 100;
        } else {
            tamano_icono_puntos = (pix * 7) / 100;
        }

        // The drawable is looked up by name at run time, so the suffix number becomes part of the
        // resource name.
        final String ruta_copa = "icon_copa" + 0;

        Resources resources = context.getResources();
        // fetch the package name dynamically, so in case you change it you don't have to change code
        final String PACKAGE_NAME = context.getPackageName();
        // fetch the id of the new resource using identifier
        final int imageId = resources.getIdentifier(ruta_copa, "drawable", PACKAGE_NAME);

        final Drawable icono_copa = ContextCompat.getDrawable(context, imageId);

        // setCompoundDrawables draws with whatever bounds are already set, so the square size must
        // be given here first.
        if (icono_copa != null) {
            icono_copa.setBounds(0, 0, tamano_icono_puntos, tamano_icono_puntos);
        }

        btn_puntuacion.setCompoundDrawables(null, null, icono_copa, null);

        /*
        NUMERO TARJETAS
         */

        RelativeLayout.LayoutParams params_layout_piezas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura);

        RelativeLayout layout_piezas = new RelativeLayout(context);
        layout.addView(layout_piezas, params_layout_piezas);

        Drawable estado2 = acciones.devuelve_state_config(pixeles, color_fuente_boton, color_fondo, 0);
        layout_piezas.setBackground(estado2);

        int padding2 = pix * 6 / 100;

        // The right padding, 6% of pix, is wider than the 4% on the left, which moves the piece
        // count further in from the right edge.
        layout_piezas.setPadding(padding, 0, padding2, 0);

        params_layout_piezas.leftMargin = -pixeles;
        params_layout_piezas.rightMargin = -pixeles;

        // The "cards" label sits at the left and is centred vertically, while the count below is
        // pinned to the right.
        final RelativeLayout.LayoutParams params_tarjetas = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params_tarjetas.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);

        final RelativeLayout.LayoutParams params_piezas = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params_piezas.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        params_piezas.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        final TextView piezas = new TextView(context);
        TextView tarjetas = new TextView(context);
        layout_piezas.addView(piezas, params_piezas);
        layout_piezas.addView(tarjetas, params_tarjetas);
        tarjetas.setTextColor(Color.WHITE);
        tarjetas.setText(context.getResources().getString(R.string.tarjetas2));
        tarjetas.setTextSize(size_fuente);

        piezas.setTextColor(Color.WHITE);
        piezas.setTextSize(size_fuente);
        final String num = "" + num_piezas[0];
        piezas.setText(num);


        final SeekBar sb = new SeekBar(context);

        // The slider is 60% of pix wide and centred, so it lies between the label and the count.
        RelativeLayout.LayoutParams params_sb = new RelativeLayout.LayoutParams(pix * 60 / 100, WRAP_CONTENT);
        params_sb.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        layout_piezas.addView(sb, params_sb);
        int id_progress = R.drawable.apptheme_scrubber_progress_horizontal_holo_light;

        Drawable progressDrawable = ContextCompat.getDrawable(context, id_progress);
        sb.setProgressDrawable(progressDrawable);

        int id_thumb = R.drawable.apptheme_scrubber_control_selector_holo_light;
        Drawable thumbDrawable = ContextCompat.getDrawable(context, id_thumb);
        sb.setThumb(thumbDrawable);

        // Converts 16 dp to pixels with rounding; at density 2.75 that is 44.5, which becomes 44.
        int padding16 = (int) ((context.getResources().getDisplayMetrics().density * 16.0f) + 0.5f);
        sb.setPadding(padding16, 0, padding16, 0);


        sb.setMax(100);

        // Each start value is the middle of the band that maps back to the same count in
        // onProgressChanged. Any other stored count leaves progress at its default.
        switch (num_piezas[0]) {
            case 9:
                sb.setProgress(12);
                break;

            case 16:
                sb.setProgress(37);
                break;

            case 25:
                sb.setProgress(62);
                break;

            case 36:
                sb.setProgress(87);
                break;
        }


        // The listener is attached after setProgress, so the initial position does not run
        // onProgressChanged and num_piezas keeps its stored value.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean desde_usuario) {
                num_piezas[0] = progreso;

                // Progress is snapped into four bands: 0–24 gives 9, 25–49 gives 16, 50–74 gives
                // 25 and 75–100 gives 36. For example, progress 60 shows 25.
                if (num_piezas[0] >= 0 && num_piezas[0] < 25)
                    num_piezas[0] = 9;
                else if (num_piezas[0] > 24 && num_piezas[0] < 50)
                    num_piezas[0] = 16;
                else if (num_piezas[0] > 49 && num_piezas[0] < 75)
                    num_piezas[0] = 25;
                else if (num_piezas[0] > 74)
                    num_piezas[0] = 36;

                String num = "" + num_piezas[0];
                piezas.setText(num);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            // When a drag ends, the activity's count is updated straight away, but nothing is
            // saved to preferences until the back button runs.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                ((Seleccion) context).num_piezas = num_piezas[0];


            }
        });

        /*
        boton atras
         */
        int baseline_back = tamanos.get_tamano_botones();


        // The back button is a square of the standard button size, centred at the bottom above the
        // margin that Tamanos supplies.
        RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(baseline_back, baseline_back);

        params_back.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params_back.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params_back.bottomMargin = tamanos.get_margin_botom();

        ImageView btn_atras = new ImageView(context);
        btn_atras.setBackground(acciones.devuelve_state_config(0, color_fuente_boton, color_fondo, 0));
        btn_atras.setImageResource(R.drawable.icon_back_1);
        acciones.palabra(btn_atras, R.string.atras);
        layout.addView(btn_atras, params_back);


        /*
        Acepta cambio en el tablero
         */
        btn_atras.setOnClickListener(v -> {

            ((Seleccion) context).abierta = false;
            ((Seleccion) context).es_config = 0;
            ((Seleccion) context).set_visible(0, 1);
            ((Seleccion) context).set_visible(1, 0);

            // Work is done only when the count differs from its value at opening. A posicion of 0
            // rebuilds with crear_fotos, 9 stops after the text update, and any other value uses
            // crear_imagenes2.
            if (num_piezas_inicial != num_piezas[0]) {

                acciones.edit_put("num_piezas", num_piezas[0]);
                ((Seleccion) context).num_piezas = num_piezas[0];

                ((Seleccion) context).cambiar_texto_fichas();

                if (((Seleccion) context).posicion == 0)
                    ((Seleccion) context).crear_fotos();

                else if (((Seleccion) context).posicion == 9)
                    return;
                else
                    ((Seleccion) context).crear_imagenes2();

            }

        });

    }
}
