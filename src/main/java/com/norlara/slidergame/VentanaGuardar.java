/*
 * Builds confirmation panels in code and places them over the current activity's layouts: a save
 * prompt shown while playing, a save prompt inside the configuration layout, and a prompt to
 * delete a saved game. Each method sizes its views as percentages of the two pixel values from
 * Tamanos, colours them through Acciones and Fondo, and wires button handlers that remove the
 * panel, call the activity's salvar, or start Seleccion. The context is cast to Slider1 when
 * num_activity is 3 and to SliderCircular otherwise (llama_guardar requires 4 explicitly). The
 * activity's abierta field is shared state: ventana_guardar sets it to 3333 and refuses to open a
 * second panel while it holds that value, and set_abierta resets it to 0 on the cancel paths.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the context and the orientation-adjusted pixel bases, so the same instance can build any
 * of the three panels.
 */
public class VentanaGuardar {

    private final Context context;
    /**
     * Base for widths and left margins of every panel; together with aux_pix2 it is fixed once in
     * the constructor.
     */
    private final int aux_pix;
    /**
     * Base for heights and top margins; the percentages applied to it (31, 21, 10, 7, 4) lay out
     * each panel vertically.
     */
    private final int aux_pix2;
    final Tamanos tamanos;

    public VentanaGuardar(final Context context ) {
        this.context = context;
        tamanos = new Tamanos(context);
        int get_pix = tamanos.get_pix();
        int get_pix2 = tamanos.get_pix2();
        // When get_orientacion() is 1 the values are kept as returned, otherwise they are swapped,
        // so aux_pix always plays the width role and aux_pix2 the height role.
        if (tamanos.get_orientacion() == 1) {
            aux_pix = get_pix;
            aux_pix2 = get_pix2;
        } else {
            aux_pix = get_pix2;
            aux_pix2 = get_pix;
        }
    }


    /**
     * Shows the in-game save prompt with Yes, No and Cancel; Yes and No both leave the game for
     * Seleccion, while Cancel only closes the panel.
     */
    public void ventana_guardar(final int num_activity){

        // The guard makes the method idempotent: a second call while abierta is 3333 returns
        // before any view is added, so the panels never stack.
        if(num_activity == 3){
            if (((Slider1)context).abierta == 3333) return;
            ((Slider1)context).abierta = 3333;
        } else{
            if (((SliderCircular)context).abierta == 3333) return;
            ((SliderCircular)context).abierta = 3333;
        }

        int size_fuente = tamanos.size_fuente();
        int get_pixeles = tamanos.get_pixeles();

        // Integer arithmetic multiplies before dividing, so with aux_pix 1000 and aux_pix2 2000
        // the panel is 900 wide, 620 tall and 80 below the top; with aux_pix 1079 the width
        // truncates to 971.
        int aux_w = aux_pix * 90/100;
        int aux_h = aux_pix2 * 31/100;
        int aux_margin = aux_pix2 * 4/100;

        // The context must be an Activity whose layout contains layoutContenedor, otherwise the
        // cast or the addView below fails.
        RelativeLayout layout_sel = ((Activity)context).findViewById(R.id.layoutContenedor);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(aux_w, aux_h);
        params0.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params0.topMargin = aux_margin;
        RelativeLayout layout_guardar_ventana = new RelativeLayout(context);
        layout_sel.addView(layout_guardar_ventana, params0);
        // The panel gets the id 3333, the same value written to abierta above.
        layout_guardar_ventana.setId(3333);
        // setElevation exists only from API 21, so older devices draw the panel without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout_guardar_ventana.setElevation(3);
        }

        // The icon is a square sized from the height base, while both its left and top margins
        // come from the width base.
        int aux1 = aux_pix2 * 7/100;
        int aux_left = aux_pix * 3/100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(aux1, aux1);
        params.leftMargin = aux_left;
        params.topMargin = aux_left;
        ImageView image1 = new ImageView(context);
        image1.setImageResource(R.drawable.ic_menu_save_0);
        layout_guardar_ventana.addView(image1, params);

        // The title is 21% of aux_pix2 tall and the buttons 10%, which together fill the panel's
        // 31% height, so the text sits exactly above the button row.
        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, aux_pix2 * 21/100);
        paramsTxt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView txt1 = new TextView(context);
        txt1.setTextColor(Color.WHITE);
        txt1.setText(context.getResources().getText(R.string.salvar));
        txt1.setTextSize(size_fuente + 4);
        txt1.setGravity(Gravity.CENTER);
        layout_guardar_ventana.addView(txt1, paramsTxt);

        // With aux_pix 1000 the left and right buttons are 300 plus get_pixeles wide and the
        // centred No button is 300, against a panel 900 wide.
        int ancho_btn = aux_pix * 30 /100 + get_pixeles;
        int alto_btn = aux_pix2 * 10 /100;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ancho_btn, alto_btn);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

        Button btnSi = new Button(context);
        btnSi.setTextSize(size_fuente);
        btnSi.setTextColor(Color.WHITE);
        btnSi.setText(context.getResources().getText(R.string.si));
        // The chronometer is stopped and timeWhenStopped stored before llama_guardar, so salvar
        // runs with the stopped time already on the activity; only after saving does it open
        // Seleccion and finish the game.
        btnSi.setOnClickListener(v -> {
            Crono crono = new Crono();
            if (num_activity == 3) {
                ((Slider1)context).timeWhenStopped = crono.cronometro_stop(context);
            }else{
                ((SliderCircular)context).timeWhenStopped = crono.cronometro_stop(context);
            }
            llama_guardar(context, num_activity);
            Intent intent = new Intent(context, Seleccion.class);
            // valor_activity passes which game (3 or otherwise) the selection screen returns from.
            intent.putExtra("valor_activity", num_activity);
            context.startActivity(intent);
            ((Activity) context).finish();

        });
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(aux_pix * 30 /100, aux_pix2 * 10 /100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        Button btnNo = new Button(context);
        btnNo.setTextSize(size_fuente);
        btnNo.setTextColor(Color.WHITE);
        btnNo.setText(context.getResources().getText(R.string.no));
        // No leaves without saving or stopping the chronometer; abierta is not reset because the
        // activity finishes.
        btnNo.setOnClickListener(v -> {
            Intent intent = new Intent(context, Seleccion.class);
            intent.putExtra("valor_activity", num_activity);
            context.startActivity(intent);
            ((Activity) context).finish();
        });

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ancho_btn, alto_btn);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        Button btnCancelar = new Button(context);
        btnCancelar.setTextSize(size_fuente);
        btnCancelar.setTextColor(Color.WHITE);
        btnCancelar.setText(context.getResources().getText(R.string.cancelar));
        // Cancel is the only path that keeps the game running, so it must clear abierta; without
        // set_abierta the guard above would block every later save prompt.
        btnCancelar.setOnClickListener(v -> {
            layout_sel.removeView(layout_guardar_ventana);
            set_abierta(num_activity);
        });

        Acciones acciones = new Acciones(context);

        int num_color_fondo = acciones.get_num_color_fondo();
        int mostrar_fondo = acciones.get_mostrar_fondo();
        // The fill colour depends on both the colour number and whether a background is shown.
        int color_fondo = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);
        int color_stroke;
        // A colour number of -5 takes the stroke from the stroke_fondo resource; any other value
        // uses the cover stroke from Acciones.
        if (num_color_fondo == -5)
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        else
            color_stroke = acciones.color_stroke_portada();

        // Each view gets its own drawable from devuelve_state_config; the last argument is 2 for
        // the buttons and 1 for the panel itself.
        btnSi.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 2));
        btnNo.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 2));
        btnCancelar.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 2));
        // Buttons are added after the title, so where their areas meet the buttons are drawn on
        // top.
        layout_guardar_ventana.addView(btnSi, params1);
        layout_guardar_ventana.addView(btnNo, params2);
        layout_guardar_ventana.addView(btnCancelar, params3);

        layout_guardar_ventana.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 1));

    }


    /**
     * Shows a two-button save prompt inside layoutConfig with id 2222; it has no abierta guard of
     * its own and its Yes saves without leaving the game.
     */
    public void ventana_guardar_config(final int num_activity) {
        Crono crono = new Crono();
        Acciones acciones = new Acciones(context);

        int size_fuente = tamanos.size_fuente();
        int get_pixeles = tamanos.get_pixeles();

        RelativeLayout layout_config = ((Activity)context).findViewById(R.id.layoutConfig);
        // The panel is narrower than the in-game one: with aux_pix 1000 it is 800 wide, and the
        // two buttons below are 400 plus get_pixeles and 400.
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(aux_pix * 80/100, aux_pix2 * 31/100);
        params0.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params0.topMargin = aux_pix2 * 4/100;
        RelativeLayout layout_guardar_config = new RelativeLayout(context);
        layout_config.addView(layout_guardar_config, params0);
        layout_guardar_config.setId(2222);

        int aux1 = aux_pix2 * 7/100;
        int aux_left = aux_pix * 3/100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(aux1, aux1);
        params.leftMargin = aux_left;
        params.topMargin = aux_left;
        ImageView image1 = new ImageView(context);
        image1.setImageResource(R.drawable.ic_menu_save_0);
        layout_guardar_config.addView(image1, params);

        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, aux_pix2 * 21/100);
        paramsTxt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView txt1 = new TextView(context);
        txt1.setTextColor(Color.WHITE);
        txt1.setText(context.getResources().getText(R.string.salvar));
        txt1.setTextSize(size_fuente + 4);
        txt1.setGravity(Gravity.CENTER);
        layout_guardar_config.addView(txt1, paramsTxt);

        int ancho_btn = aux_pix * 40 /100 + get_pixeles;
        int alto_btn = aux_pix2 * 10 /100;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ancho_btn, alto_btn);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        Button btnSi = new Button(context);
        btnSi.setTextSize(size_fuente);
        btnSi.setTextColor(Color.WHITE);
        btnSi.setText(context.getResources().getText(R.string.si));
        // The panel is removed and abierta cleared before saving, so the prompt is gone even while
        // salvar runs; when the game has not started, the chronometer is left alone and
        // timeWhenStopped keeps its previous value.
        btnSi.setOnClickListener(v -> {
            layout_config.removeView(layout_guardar_config);
            set_abierta(num_activity);
            // toma el tiempo del cronometro y lo deja corriendo: el juego sigue tras guardar
            if (num_activity == 3 && ((Slider1)context).iniciado) {
                ((Slider1)context).timeWhenStopped = crono.cronometro_stop(context);
                // Restarting from the value just read keeps the clock continuous across the save.
                crono.cronometro_reStar(context, ((Slider1)context).timeWhenStopped);
            } else if (num_activity == 4 && ((SliderCircular)context).iniciado) {
                ((SliderCircular)context).timeWhenStopped = crono.cronometro_stop(context);
                crono.cronometro_reStar(context, ((SliderCircular)context).timeWhenStopped);
            }
            // Saving runs after the time update in both branches, so salvar sees the current
            // elapsed time.
            llama_guardar(context, num_activity);
        });

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(aux_pix * 40 /100, aux_pix2 * 10 /100);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        Button btnCancelar = new Button(context);
        btnCancelar.setTextSize(size_fuente);
        btnCancelar.setTextColor(Color.WHITE);
        btnCancelar.setText(context.getResources().getText(R.string.cancelar));
        btnCancelar.setOnClickListener(v -> {
            layout_config.removeView(layout_guardar_config);
            set_abierta(num_activity);
        });

        int num_color_fondo = acciones.get_num_color_fondo();
        int color_fondo = Fondo.setColor_fondo_config(num_color_fondo, acciones.get_mostrar_fondo());
        int color_stroke;
        if (num_color_fondo == -5)
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        else
            color_stroke = acciones.color_stroke_portada();

        // Unlike ventana_guardar, every view here uses style 0, including the panel background.
        btnSi.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 0));
        btnCancelar.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo,0));
        layout_guardar_config.addView(btnSi, params1);
        layout_guardar_config.addView(btnCancelar, params3);
        layout_guardar_config.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 0));

    }


    /**
     * Dispatches to the activity's salvar by num_activity; any value other than 3 or 4 saves
     * nothing.
     */
    private void llama_guardar(Context context, final int num_activity) {
        if ( num_activity == 3) {
            ((Slider1)context).salvar();
        } else if ( num_activity == 4) {
            ((SliderCircular)context).salvar();
        }
    }


    /**
     * Asks whether to delete the saved game identified by rowid, placing the panel in layoutReset
     * with id 4444 and a larger top margin of 10% of aux_pix2.
     */
    public void ventana_eliminar_save(final int rowid, final String nombre_imagen, final int es_foto, final int num_activity) {
        RelativeLayout layout_sel = ((Activity)context).findViewById(R.id.layoutReset);
        RelativeLayout layout_mensaje = new RelativeLayout(context);
        int get_pixeles = tamanos.get_pixeles();
        int size_fuente = tamanos.size_fuente();

        Acciones acciones = new Acciones(context);

        int aux_w = aux_pix * 90/100;
        int aux_h = aux_pix2 * 31/100;
        int aux_margin = aux_pix2 * 10/100;

        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(aux_w, aux_h);
        params0.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params0.topMargin = aux_margin;
        layout_sel.addView(layout_mensaje, params0);
        layout_mensaje.setId(4444);

        int aux1 = aux_pix2 * 7/100;
        int aux_left = aux_pix * 4/100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(aux1, aux1);
        params.leftMargin = aux_left;
        params.topMargin = aux_left;
        ImageView image1 = new ImageView(context);
        // The icon is added empty and gets its delete image further down, before the method
        // returns.
        layout_mensaje.addView(image1, params);

        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, aux_pix2 * 21/100);
        paramsTxt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView txt1 = new TextView(context);
        txt1.setTextColor(Color.WHITE);
        // The message uses size_fuente + 2, two points smaller than the save title.
        txt1.setTextSize(size_fuente + 2);
        txt1.setGravity(Gravity.CENTER);
        layout_mensaje.addView(txt1, paramsTxt);

        int ancho_btn = aux_pix * 30 /100 + get_pixeles;
        int alto_btn = aux_pix2 * 10 /100;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ancho_btn, alto_btn);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        Button btnSi = new Button(context);
        btnSi.setTextSize(size_fuente);
        btnSi.setTextColor(Color.WHITE);
        btnSi.setText(context.getResources().getText(R.string.si));
        // Yes deletes the record through Cargar first and then calls reset with the image name and
        // photo flag; No performs the same reset without deleting.
        btnSi.setOnClickListener(v -> {
            layout_sel.removeView(layout_mensaje);
            new Cargar(context).eliminar_registro(rowid, num_activity);
            acciones.reset(nombre_imagen, es_foto, 0, num_activity, 0);
        });

        // Here the centred button also includes get_pixeles, so all three buttons are the same
        // width.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(aux_pix * 30 /100 + get_pixeles, aux_pix2 * 10 /100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        Button btnNo = new Button(context);
        btnNo.setTextSize(size_fuente);
        btnNo.setTextColor(Color.WHITE);
        btnNo.setText(context.getResources().getText(R.string.no));
        btnNo.setOnClickListener(v -> {
            layout_sel.removeView(layout_mensaje);
            acciones.reset(nombre_imagen, es_foto, 0, num_activity, 0);
        });
        image1.setBackgroundResource(R.drawable.ic_suggestions_delete);
        txt1.setText(context.getResources().getText(R.string.eliminar_guardado));

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ancho_btn, alto_btn);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        Button btnCancelar = new Button(context);
        btnCancelar.setTextSize(size_fuente);
        btnCancelar.setTextColor(Color.WHITE);
        btnCancelar.setText(context.getResources().getText(R.string.cancelar));
        btnCancelar.setOnClickListener(v -> {
            layout_sel.removeView(layout_mensaje);
            // Cancel closes the panel and clears abierta without calling reset.
            set_abierta(num_activity);
        });

        image1.setBackgroundResource(R.drawable.ic_suggestions_delete);
        txt1.setText(context.getResources().getText(R.string.eliminar_guardado));

        int num_color_fondo = acciones.get_num_color_fondo();
        int mostrar_fondo = acciones.get_mostrar_fondo();
        int color_fondo = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);

        // The panel background is a plain GradientDrawable with a fixed grey stroke of width
        // get_pixeles, not a state drawable from Acciones.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color_fondo);
        gd.setStroke(get_pixeles, 0xFF656565);
        layout_mensaje.setBackground(gd);

        int color_stroke;
        // The rule differs from the save panels: the cover stroke is used only when no background
        // is shown and the colour number is not -5; for example mostrar_fondo 1 with colour 2
        // falls through to stroke_fondo.
        if (mostrar_fondo == 0 && num_color_fondo != -5)
            color_stroke = acciones.color_stroke_portada();
        else
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);

        btnSi.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo, 0));
        btnNo.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo,0));
        btnCancelar.setBackground(acciones.devuelve_state_config(get_pixeles, color_stroke, color_fondo,0));

        layout_mensaje.addView(btnSi, params1);
        layout_mensaje.addView(btnNo, params2);
        layout_mensaje.addView(btnCancelar, params3);


    }


    /**
     * Clears the open-panel marker so ventana_guardar can show its prompt again; 3 selects Slider1
     * and any other value SliderCircular.
     */
    private void set_abierta(final int num_activity) {
        if (num_activity == 3)
            ((Slider1)context).abierta = 0;
        else
            ((SliderCircular)context).abierta = 0;
    }


}
