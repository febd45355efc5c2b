/*
 * Builds two panels for a SliderCircular activity. creaConfig fills layoutConfig with five menu
 * rows and a bar of back, save and replay buttons, and crea_reset fills layoutReset with a
 * board-size slider and back and play buttons. The constructor reads four on/off settings from
 * preferences into fields. Tapping a row flips its setting between 0 and 1, shows the matching
 * btn_check_ icon and writes it back through Acciones.edit_put. The context must be both an
 * Activity and a SliderCircular. The activity's abierta field also guards the panels: the values
 * 2222 and 4444 make repeat taps on save and play return early.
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

public class VentanaConfigCircular {

    private final Context context;
    private final SharedPreferences preferencias;

    /**
     * These four fields each hold 0 or 1 and are the working copies that the row taps flip; their
     * defaults are 1, 1, 0 and 1 as read below.
     */
    private int num_sonido;
    private int num_relieve;

    private int num_cronometro;

    private int num_mostrar_numeros;

    /**
     * Preferences are read once here, so later taps must update both the fields and the stored
     * values to keep them in step.
     */
    VentanaConfigCircular(Context context) {

        this.context = context;

        preferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        num_sonido = preferencias.getInt("num_sonido", 1);
        num_relieve = preferencias.getInt("num_relieve", 1);
        num_mostrar_numeros = preferencias.getInt("num_mostrar_numeros", 0);
        num_cronometro = preferencias.getInt("num_cronometro", 1);



    }

    /**
     * Unlike the reset panel, sizes come from Tamanos here rather than from arguments.
     */
    void creaConfig() {

        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutConfig);

        ((SliderCircular) context).set_visible(1, 1);

        Tamanos tamanos = new Tamanos(context);
        Acciones acciones = new Acciones(context);

        int pix = tamanos.get_pix();
        int pix2 = tamanos.get_pix2();

        int num_color_fondo = acciones.get_num_color_fondo();
        int mostrar_fondo = acciones.get_mostrar_fondo();

        int color_fuente_boton = 0, color_fondo = 0;

        if (mostrar_fondo != 0 || num_color_fondo == -5) {
            color_fondo = 0;
            color_fuente_boton = context.getResources().getColor(R.color.stroke_fondo);
        } else {
            // This branch runs only when mostrar_fondo is 0, so it passes 0 just as the other
            // panels do.
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);
            color_fuente_boton =  acciones.color_stroke_portada();
        }
        layout.setBackgroundColor(color_fondo);

        // Each label's index is also its button's id and its case in the click switch, so the
        // order must match there.
        final String[] linea = {context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.mostrar_crono),
                context.getResources().getString(R.string.relieve),
                context.getResources().getString(R.string.numeros),
                context.getResources().getString(R.string.fondo),
        };

        // Each of the five rows is 14% of pix2.
        int altura = (pix2 * 14) / 100;
        int size_fuente = tamanos.size_fuente();

        // These snapshots decide the cambiado flag after every tap.
        int mostrar_anterior = num_mostrar_numeros; // comprobacion de cambios
        int relieve_anterior = num_relieve;

        int baseline_check = tamanos.get_tamano_botones();

        int padding = pix * 4 / 100;
        int pixeles = tamanos.get_pixeles();

        final Button[] menu = new Button[5];

        for (int t = 0; t < 5; t++) {

            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura);
            // Row t starts at t × (altura − pixeles), so neighbouring rows overlap by one border
            // width. With altura 280 and pixeles 3, row 2 starts at 554.
            parms.topMargin = ((altura * t)) - (pixeles * t);

            parms.leftMargin = -pixeles;
            parms.rightMargin = -pixeles;

            menu[t] = new Button(context);
            // The click handler reads this small id to know which row was tapped.
            menu[t].setId(t);
            menu[t].setText(linea[t]);
            menu[t].setTextSize(size_fuente);
            menu[t].setTextColor(Color.WHITE);
            menu[t].setGravity(Gravity.CENTER_VERTICAL);
            menu[t].setPadding(padding, 0, padding, 0);

            Drawable estado = acciones.devuelve_state_config(pixeles, color_fuente_boton, color_fondo, 0);
            menu[t].setBackground(estado);

            layout.addView(menu[t], parms);

            menu[t].setOnClickListener(view -> {

                int id = view.getId();

                // Cases 0 to 3 flip a setting. Case 4 closes this panel and opens the colour
                // chooser.
                switch (id) {

                    case 0:

                        if (num_sonido == 0) {
                            num_sonido = 1;

                        } else {
                            num_sonido = 0;

                        }
                        // The icon name ends with the new value, so it becomes btn_check_0 or
                        // btn_check_1.
                        poner_icono("btn_check_" + num_sonido, menu[0], baseline_check);
                        acciones.edit_put("num_sonido", num_sonido);
                        ((SliderCircular) context).num_sonido = num_sonido;
                        break;

                    case 1:

                        if (num_cronometro == 0) {
                            num_cronometro = 1;

                        } else {
                            num_cronometro = 0;

                        }

                        // The timer's visibility is applied at once through Crono. This value goes
                        // to preferences but, unlike the others, is not copied into the activity.
                        new Crono().visibilidad(context, num_cronometro);

                        poner_icono("btn_check_" + num_cronometro, menu[1], baseline_check);
                        acciones.edit_put("num_cronometro", num_cronometro);
                        break;

                    case 2:
                        if (num_relieve == 0) {
                            num_relieve = 1;

                        } else {
                            num_relieve = 0;

                        }
                        poner_icono("btn_check_" + num_relieve, menu[2], baseline_check);
                        acciones.edit_put("num_relieve", num_relieve);
                        ((SliderCircular) context).num_relieve = num_relieve;
                        break;

                    case 3:

                        if (num_mostrar_numeros == 0) {

                            num_mostrar_numeros = 1;
                        } else {
                            num_mostrar_numeros = 0;
                        }
                        ((SliderCircular) context).num_mostrar_numeros = num_mostrar_numeros;
                        poner_icono("btn_check_" + num_mostrar_numeros, menu[3], baseline_check);
                        acciones.edit_put("num_mostrar_numeros", num_mostrar_numeros);
                        break;

                    case 4:

                        ((SliderCircular) context).set_visible(0, 1);
                        ((SliderCircular) context).set_visible(1, 0);
                        ((SliderCircular) context).es_config = 0;
                        ((SliderCircular) context).abierta = 0;

                        Colores colores = new Colores();
                        // Passes 4 together with the activity's altura to the colour chooser.
                        colores.config_color(context, 4, ((SliderCircular) context).altura);

                        break;

                }

                // cambiado is 1 only while the numbers or relief setting differs from its value
                // when the panel opened. Toggling the same row twice sets it back to 0.
                if (mostrar_anterior != num_mostrar_numeros || relieve_anterior != num_relieve)
                    ((SliderCircular) context).cambiado = 1;
                else
                    ((SliderCircular) context).cambiado = 0;

            });

        }

        // The icons are set after the loop, once all five buttons exist. They show the values read
        // in the constructor.
        poner_icono("btn_check_" + num_sonido, menu[0], baseline_check);
        poner_icono("btn_check_" + num_cronometro, menu[1], baseline_check);
        poner_icono("btn_check_" + num_relieve, menu[2], baseline_check);
        poner_icono("btn_check_" + num_mostrar_numeros, menu[3], baseline_check);
        poner_icono("btn_colores", menu[4], baseline_check);

        /*
        Relative layout para botones atras, guardar y replay
         */

        RelativeLayout.LayoutParams params_menu = new RelativeLayout.LayoutParams(pix * 94 / 100, baseline_check);
        params_menu.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params_menu.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params_menu.bottomMargin = tamanos.get_margin_botom();

        final RelativeLayout layout_botones = new RelativeLayout(context);
        layout.addView(layout_botones, params_menu);

        // With no rules, the back button sits at the bar's top-left.
        RelativeLayout.LayoutParams params_home = new RelativeLayout.LayoutParams(baseline_check, baseline_check);

        ImageView image_home = new ImageView(context);
        image_home.setImageResource(R.drawable.icon_back_1);
        acciones.palabra(image_home, R.string.atras);


        image_home.setBackground(acciones.devuelve_state_config(0,color_fuente_boton, color_fondo,0));
        layout_botones.addView(image_home, params_home);

        // Closes the config panel, shows the main view again and calls cambiar, which can act on
        // the cambiado flag set above.
        image_home.setOnClickListener(view -> {

            ((SliderCircular) context).abierta = 0;
            ((SliderCircular) context).es_config = 0;
            ((SliderCircular) context).set_visible(0, 1);
            ((SliderCircular) context).set_visible(1, 0);
            ((SliderCircular) context).cambiar();

        });

        RelativeLayout.LayoutParams params_guardar = new RelativeLayout.LayoutParams(baseline_check, baseline_check);
        params_guardar.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        ImageView image_guardar = new ImageView(context);
        image_guardar.setImageResource(R.drawable.ic_menu_save_0);
        acciones.palabra(image_guardar, R.string.guardar);
        image_guardar.setBackground(acciones.devuelve_state_config(0,color_fuente_boton, color_fondo,0));
        layout_botones.addView(image_guardar, params_guardar);

        image_guardar.setOnClickListener(view -> {
            // abierta is set to 2222 before the save window opens, so a second tap while it is
            // open does nothing.
            if (((SliderCircular) context).abierta == 2222) {
                return;
            }

            ((SliderCircular) context).abierta = 2222;

            VentanaGuardar guardar = new VentanaGuardar(context);
            guardar.ventana_guardar_config(4);

        });


        RelativeLayout.LayoutParams params_reset = new RelativeLayout.LayoutParams(baseline_check, baseline_check);

        params_reset.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView image_reset = new ImageView(context);

        image_reset.setImageResource(R.drawable.icon_replay_1);
        acciones.palabra(image_reset, R.string.repetir);
        image_reset.setBackground(acciones.devuelve_state_config(0,color_fuente_boton, color_fondo,0));
        layout_botones.addView(image_reset, params_reset);

        // Hides the config panel, builds the reset panel in its place, then calls cambiar.
        image_reset.setOnClickListener(view -> {

            ((SliderCircular) context).abierta = 0;

            ((SliderCircular) context).set_visible(0, 1);

            crea_reset(pix,pix2);

            ((SliderCircular) context).cambiar();

        });


    }

    /**
     * Resolves a drawable by name, sizes it to a square of baseline pixels and puts it at the
     * button's right end. Because setCompoundDrawables replaces all four drawables, a later call
     * swaps the old icon.
     */
    private void poner_icono(String path, Button boton, int baseline) {

        Resources resources = context.getResources();
        // fetch the package name dynamically, so in case you change it you don't have to change code
        final String PACKAGE_NAME = context.getPackageName();
        // fetch the id of the new resource using identifier
        final int imageId = resources.getIdentifier(path, "drawable", PACKAGE_NAME);

        final Drawable icono = ContextCompat.getDrawable(context, imageId);

        if (icono != null) {
            icono.setBounds(0, 0, baseline, baseline);
        }

        boton.setCompoundDrawables(null, null, icono, null);

    }

    /**
     * The count is read from preferences on every call. The slider only updates the label, and
     * play is the only control that saves the value.
     */
    void crea_reset(final int pix, final int pix2) {

        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutReset);

        ((SliderCircular) context).set_visible(1, 2);

        final int[] num_piezas = {preferencias.getInt("num_piezas", 16)};

        Tamanos tamanos = new Tamanos(context);

        Acciones acciones = new Acciones(context);

        int num_color_fondo = acciones.get_num_color_fondo();
        int color_fondo = 0;
        int color_fuente_boton = 0;


        // The same colour choice as creaConfig, except that the else branch passes 0 directly.
        if (acciones.get_mostrar_fondo() != 0 || num_color_fondo == -5) {
            color_fuente_boton = context.getResources().getColor(R.color.stroke_fondo);
        } else {

            color_fondo = Fondo.setColor_fondo_config(num_color_fondo, 0);
            color_fuente_boton =  acciones.color_stroke_portada();
        }

        layout.setBackgroundColor(color_fondo);

        int baseline_back = tamanos.get_tamano_botones();


        // The single slider row is 24% of pix2 high, taller than the 14% config rows.
        int altura = (pix2 * 24) / 100;

        int padding = (pix * 4) / 100;

        int pixeles = tamanos.get_pixeles();

        RelativeLayout.LayoutParams params_layout_piezas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura);

        RelativeLayout layout_piezas = new RelativeLayout(context);
        layout.addView(layout_piezas, params_layout_piezas);

        Drawable estado2 = acciones.devuelve_state_config(pixeles, color_fuente_boton, color_fondo, 0);
        layout_piezas.setBackground(estado2);

        int padding2 = pix * 6 / 100;

        layout_piezas.setPadding(padding, 0, padding2, 0);

        // Negative side margins push the row's side borders just outside the container.
        params_layout_piezas.rightMargin = -pixeles;
        params_layout_piezas.leftMargin = -pixeles;

        int size_fuente = tamanos.size_fuente();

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
        // The stored count is shown before any drag.
        final String num = String.valueOf(num_piezas[0]);
        piezas.setText(num);


        final SeekBar sb = new SeekBar(context);

        RelativeLayout.LayoutParams params_sb = new RelativeLayout.LayoutParams(pix * 60 / 100, WRAP_CONTENT);
        params_sb.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);


        layout_piezas.addView(sb, params_sb);
        int id_progress = R.drawable.apptheme_scrubber_progress_horizontal_holo_light;

        Drawable progressDrawable = ContextCompat.getDrawable(context, id_progress);
        sb.setProgressDrawable(progressDrawable);

        int id_thumb = R.drawable.apptheme_scrubber_control_selector_holo_light;
        Drawable thumbDrawable = ContextCompat.getDrawable(context, id_thumb);
        sb.setThumb(thumbDrawable);

        int padding16 = (int) ((context.getResources().getDisplayMetrics().density * 16.0f) + 0.5f);
        sb.setPadding(padding16, 0, padding16, 0);


        sb.setMax(100);

        // Same mapping as the slider bands below: 12, 37, 62 and 87 fall in the middle of the
        // bands for 9, 16, 25 and 36.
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


        // The listener is added after setProgress, so the initial position does not overwrite
        // num_piezas.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean desde_usuario) {
                num_piezas[0] = progreso;

                // The bands are 0–24 for 9, 25–49 for 16, 50–74 for 25 and 75 or more for 36. For
                // example, progress 80 gives 36.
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

            // Ending a drag stores nothing; the count stays local until play is tapped.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });


        RelativeLayout.LayoutParams params_menu = new RelativeLayout.LayoutParams(pix * 94 / 100, baseline_back);
        params_menu.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params_menu.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params_menu.bottomMargin = tamanos.get_margin_botom();

        final RelativeLayout layout_botones = new RelativeLayout(context);
        layout.addView(layout_botones, params_menu);

        RelativeLayout.LayoutParams params_home = new RelativeLayout.LayoutParams(baseline_back, baseline_back);

        ImageView image_home = new ImageView(context);
        image_home.setBackground(acciones.devuelve_state_config(0,color_fuente_boton, color_fondo,0));
        image_home.setImageResource(R.drawable.icon_back_1);
        acciones.palabra(image_home, R.string.atras);
        layout_botones.addView(image_home, params_home);

        // Closes the reset panel without saving, so a count chosen on the slider is dropped.
        image_home.setOnClickListener(view -> {

            ((SliderCircular) context).abierta = 0;
            ((SliderCircular) context).es_config = 0;
            ((SliderCircular) context).set_visible(0, 2);
            ((SliderCircular) context).set_visible(1, 0);

        });

        RelativeLayout.LayoutParams params_reset = new RelativeLayout.LayoutParams(baseline_back, baseline_back);

        params_reset.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView image_reset = new ImageView(context);
        image_reset.setBackground(acciones.devuelve_state_config(0,color_fuente_boton, color_fondo,0));
        image_reset.setImageResource(R.drawable.play);
        acciones.palabra(image_reset, R.string.jugar);
        layout_botones.addView(image_reset, params_reset);

        // abierta == 4444 is set only on the para_cargar path below; once set, further taps do
        // nothing.
        image_reset.setOnClickListener(view -> {

            if (((SliderCircular) context).abierta == 4444) {
                return;
            }

            // The count is saved before either branch, so both paths use the new board size.
            acciones.edit_put("num_piezas", num_piezas[0]);
            String imagen = ((SliderCircular) context).nombre_imagen;
            int es_foto = ((SliderCircular) context).es_foto;
            int rowid = ((SliderCircular) context).rowid;

            // When para_cargar is 1, VentanaGuardar.ventana_eliminar_save gets the activity's
            // rowid, image name and es_foto, and abierta becomes 4444. Otherwise acciones.reset
            // runs directly with the image name and es_foto.
            if (((SliderCircular) context).para_cargar == 1) {

                VentanaGuardar  ventanaGuardar = new VentanaGuardar(context);

             ventanaGuardar.ventana_eliminar_save(rowid, imagen, es_foto, 4);
             ((SliderCircular) context).abierta = 4444;


            } else
                acciones.reset(imagen, es_foto, 0, 4, 0);

        });

    }



}
