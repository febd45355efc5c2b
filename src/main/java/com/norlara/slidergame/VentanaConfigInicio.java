/*
 * Builds a settings panel inside layoutConfig with two full-width buttons ("more games" and
 * "rate") and a back icon, and a rate dialog inside layoutRate, all sized from Tamanos. The
 * constructor fixes the pixel sizes once; creaConfig draws the panel and routes clicks by view id,
 * either to MasJuegos or to rate. rate builds the dialog, and both of its buttons call creaConfig
 * again on a new instance. The context must be both an Activity and a Portada, because every step
 * casts it to both and calls Portada.set_visible to switch panels.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

class VentanaConfigInicio {

    final Tamanos tamanos;
    private final Context context;
    /**
     * When get_orientacion returns 1, aux_pix and aux_pix2 equal pix and pix2; otherwise the two
     * are swapped, so the dialog sizes in rate follow the other axis.
     */
    private final int pix, pix2, aux_pix, aux_pix2;

    VentanaConfigInicio(Context act) {
        context = act;
        tamanos = new Tamanos(context);
        int ori = tamanos.get_orientacion();
        pix = tamanos.get_pix();
        pix2 = tamanos.get_pix2();
        if (ori == 1) {
            aux_pix = pix;
            aux_pix2 = pix2;
        } else {
            aux_pix = pix2;
            aux_pix2 = pix;
        }
    }

    void creaConfig() {
        Activity ac = (Activity) context;
        RelativeLayout principal = ac.findViewById(R.id.layoutConfig);
        ((Portada) context).set_visible(1, 1);
        int mostrar_fondo, num_color_fondo, color_marco, color_fondo;
        Acciones acciones = new Acciones(context);
        num_color_fondo = acciones.get_num_color_fondo();
        mostrar_fondo = acciones.get_mostrar_fondo();
        // A solid background is used only when mostrar_fondo is 0 and num_color_fondo is not -5;
        // otherwise color_fondo is 0, a fully transparent ARGB value, and the border color comes
        // from the stroke_fondo resource.
        if (mostrar_fondo == 0 && num_color_fondo != -5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);
            color_marco = acciones.color_stroke_portada();
        } else {
            color_marco = context.getResources().getColor(R.color.stroke_fondo);
            color_fondo = 0;
        }
        principal.setBackgroundColor(color_fondo);
        int numero_botones = 2;
        String[] titulos = new String[numero_botones];
        titulos[0] = context.getResources().getString(R.string.masjuegos);
        titulos[1] = context.getResources().getString(R.string.rta_dialog_title);

        Button[] b = new Button[numero_botones];
        // Horizontal text padding is 4% of pix, so pix 1080 gives 43 px.
        int padding = pix * 4 / 100;
        Tamanos tamanos = new Tamanos(context);
        int size_fuente = tamanos.size_fuente();
        int grueso_borde = tamanos.get_pixeles();
        // Each button is a quarter of pix2 tall, so the two buttons fill half of that dimension.
        int alto_boton = pix2 / 4;
        for (int i = 0; i < numero_botones; i++) {
            RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, alto_boton);
            // Each button moves down one button height minus one border width, so neighbouring
            // borders overlap into a single line, and the negative side margins push the side
            // borders out of view; with alto_boton 300 and grueso_borde 3, button 1 starts at 297.
            parm.topMargin = i * alto_boton - (i * grueso_borde);
            parm.leftMargin = -grueso_borde;
            parm.rightMargin = -grueso_borde;
            b[i] = new Button(context);// creo un boton
            // The ids 0 and 1 are what the switch in onClick dispatches on, so they must stay in
            // step with the order of titulos.
            b[i].setId(i);
            b[i].setText(titulos[i]);
            b[i].setTextSize(size_fuente);
            b[i].setTextColor(Color.WHITE);
            b[i].setGravity(Gravity.CENTER_VERTICAL);
            b[i].setPadding(padding, 0, padding, 0);
            b[i].setBackground(acciones.devuelve_state_config(grueso_borde, color_marco, color_fondo, 0));
            principal.addView(b[i], parm);
            b[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    switch (id) {
                        case 0:
                            ((Portada) context).set_visible(0, 1);
                            new MasJuegos(context).mas_juegos();
                            break;
                        case 1:
                            ((Portada) context).set_visible(0, 1);
                            // The background choice made above is passed on, so the dialog
                            // backdrop uses the same color rule as this panel.
                            rate(mostrar_fondo, num_color_fondo);
                            break;
                    }
                }
            });
        }
        int tamano = tamanos.get_tamano_botones();
        // The icon names follow the order of titulos: index 0 is the games button and index 1 is
        // the rate button.
        poner_icono("icon_juegos_1", b[0], tamano);
        poner_icono("icon_rate_1", b[1], tamano);
        RelativeLayout.LayoutParams boton_back = new RelativeLayout.LayoutParams(tamano, tamano);
        boton_back.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        boton_back.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        boton_back.bottomMargin = tamanos.get_margin_botom();
        ImageView iv_back = new ImageView(context);
        iv_back.setBackground(acciones.devuelve_state_config(0, color_marco, color_fondo, 0));
        iv_back.setImageResource(R.drawable.icon_back_1);
        acciones.palabra(iv_back, R.string.atras);
        principal.addView(iv_back, boton_back);
        // This undoes the set_visible(1, 1) call made at the start of creaConfig and then makes a
        // second set_visible call.
        iv_back.setOnClickListener(view -> {
            ((Portada) context).set_visible(0, 1);
            ((Portada) context).set_visible(1, 0);
        });
    }

    /**
     * Finds a drawable by its resource name in the app package, sizes it to a tamano square and
     * places it to the right of the button text; setCompoundDrawables needs the bounds set first,
     * and a null drawable leaves the right side empty.
     */
    private void poner_icono(String icono, Button b,int tamano) {
        int idres = context.getResources().getIdentifier(icono, "drawable", context.getPackageName());
        Drawable img = ContextCompat.getDrawable(context, idres);
        if (img != null)
            img.setBounds(0, 0, tamano, tamano);
        b.setCompoundDrawables(null, null, img, null); // pongo la imagen a la
        // derecha
    }

    /**
     * Draws the rate dialog: a centered panel 90% by 80% of aux_pix (972 by 864 for aux_pix 1080),
     * holding a title, a message, a divider and two buttons.
     */
    private void rate(int mostrar_fondo, int num_color_fondo) {
        ((Portada) context).set_visible(1, 20);
        Activity ac = (Activity) context;
        RelativeLayout r = ac.findViewById(R.id.layoutRate);
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(aux_pix * 90 / 100, aux_pix * 80 / 100);
        r.setBackgroundColor(mostrar_fondo == 0 && num_color_fondo != -5 ? Fondo.setColor_fondo_config(num_color_fondo, 0) : 0);
        parm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        RelativeLayout central = new RelativeLayout(context);
        // The negative literals in this method are packed ARGB color ints.
        central.setBackgroundColor(-657931);
        r.addView(central, parm);
        RelativeLayout.LayoutParams parm_titulo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView titulo = new TextView(context);
        titulo.setGravity(Gravity.CENTER_VERTICAL);
        titulo.setPadding(aux_pix2 * 4 / 100, aux_pix2 * 2 / 100, aux_pix2 * 2 / 100,
                aux_pix2 * 2 / 100);
        titulo.setTextColor(-13782557);
        titulo.setText(context.getResources().getString(R.string.rta_dialog_title));
        central.addView(titulo, parm_titulo);

        RelativeLayout.LayoutParams parm_informa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parm_informa.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView informa = new TextView(context);
        informa.setPadding(aux_pix2 * 2 / 100, aux_pix2 * 2 / 100, aux_pix2 * 2 / 100,
                aux_pix2 * 2 / 100);
        informa.setTextColor(-13782557);
        informa.setText(context.getResources().getString(R.string.rta_dialog_message));
        central.addView(informa, parm_informa);

        // The divider is one hundredth of aux_pix thick and sits 10% of aux_pix2 from the panel
        // top, below the title.
        RelativeLayout.LayoutParams parm_linea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, aux_pix / 100);
        parm_linea.topMargin = aux_pix2 * 10 / 100;
        View linea = new View(context);
        linea.setBackgroundColor(-13782557);
        central.addView(linea, parm_linea);

        // The title's right-hand icon is a square 7% of aux_pix2 wide, and its bounds must be set
        // for setCompoundDrawables to draw it.
        Drawable icono = ContextCompat.getDrawable(context, R.drawable.icon_rate_1);
        if (icono != null)
            icono.setBounds(0, 0, aux_pix2 * 7 / 100, aux_pix2 * 7 / 100);
        titulo.setCompoundDrawables(null, null, icono, null); // pongo la imagen a la derecha

        // setTextSize(float) reads the value as sp, the same unit the buttons in creaConfig use.
        float size = tamanos.size_fuente();
        titulo.setTextSize(size);
        informa.setTextSize(size);

        // Each button is 45% of aux_pix wide and 9% of aux_pix2 tall; ok is on the left and cancel
        // is aligned right and is 2 px wider, so with aux_pix 1080 they measure 486 and 488 inside
        // a 972 panel.
        RelativeLayout.LayoutParams parm_ok = new RelativeLayout.LayoutParams(aux_pix * 45 / 100, aux_pix2 * 9 / 100);
        parm_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        Button ok = new Button(context);
        central.addView(ok, parm_ok);

        RelativeLayout.LayoutParams parm_cancel = new RelativeLayout.LayoutParams(aux_pix * 45 / 100 + 2, aux_pix2 * 9 / 100);
        parm_cancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parm_cancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        Button cancel = new Button(context);
        central.addView(cancel, parm_cancel);

        Acciones acciones = new Acciones(context);
        ok.setBackground(acciones.devuelve_state(1, -15102534));
        cancel.setBackground(acciones.devuelve_state(1, -15102534));

        ok.setTextSize(size);
        cancel.setTextSize(size);

        ok.setText(context.getResources().getString(R.string.rta_dialog_ok));
        cancel.setText(context.getResources().getString(R.string.rta_dialog_cancel));

        // The dialog is hidden and the config panel rebuilt before the store opens, so that panel
        // shows on return; the market: URI is tried first, and if no activity handles it the web
        // Play Store page opens instead.
        ok.setOnClickListener(view -> {
            String app = context.getPackageName();
            ((Portada) context).set_visible(0, 20);
            VentanaConfigInicio vci = new VentanaConfigInicio(context);
            vci.creaConfig();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
            }
        });
        // Cancel closes the dialog and rebuilds the config panel the same way as ok, but opens no
        // store page.
        cancel.setOnClickListener(view -> {
            ((Portada) context).set_visible(0, 20);
            VentanaConfigInicio vci = new VentanaConfigInicio(context);
            vci.creaConfig();
        });
    }
}
