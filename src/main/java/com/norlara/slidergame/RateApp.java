package com.norlara.slidergame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Draws the rating box on layoutRate over Portada and sends the user to the store page on accept.
 */
class RateApp {

    private final Context context;

    RateApp(Context context) {
        this.context = context;
    }

    /**
     * context must be a Portada. With num_orientacion 1, pix and pix2 are used as given. Any other
     * value swaps them before all the sizes below are computed.
     */
    void rate(int num_orientacion) {
        //Procedo a quitar el acceso a los botones haciendo no visible su layout
        ((Portada) context).set_visible(1,20);

        //Procedo a declarar los elementos ya creados que voy a necesitar
        final int pix = ((Portada) context).pix;
        final int pix2 = ((Portada) context).pix2;
        int pix_rate, pix2_rate;

        if (num_orientacion == 1) {
            pix_rate = pix;
            pix2_rate = pix2;
        } else {
            pix_rate = pix2;
            pix2_rate = pix;
        }

        //Creo el layout de la capa_mensaje_rate dandole sus dimensiones y su color
        RelativeLayout laytotal = ((Activity) context).findViewById(R.id.layoutRate);

        int dif = pix_rate * 90 / 100;
        // The box is 90% by 80% of pix_rate; for example, 1080 gives 972 by 864.
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(dif, pix_rate * 80 / 100);
        relative.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        RelativeLayout recuadro = new RelativeLayout(context);
        recuadro.setBackgroundColor(0xfff5f5f5);
        laytotal.addView(recuadro, relative);

        //Creo el textview para el título del cuadro
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView titulo = new TextView(context);
        titulo.setGravity(Gravity.CENTER_VERTICAL);
        titulo.setPadding(pix2_rate * 4 / 100, pix2_rate * 2 / 100, pix2_rate * 2 / 100, pix2_rate * 2 / 100);
        titulo.setTextColor(0xff2db1e3);
        titulo.setText(context.getResources().getString(R.string.rta_dialog_title));
        recuadro.addView(titulo, parameters);

        //Creo el mensaje de la capa_mensaje_rate
        RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parametros.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView mensaje = new TextView(context);
        mensaje.setPadding(pix2_rate * 2 / 100, pix2_rate * 2 / 100, pix2_rate * 2 / 100, pix2_rate * 2 / 100);
        mensaje.setTextColor(0xff2db1e3);
        mensaje.setText(context.getResources().getString(R.string.rta_dialog_message));
        recuadro.addView(mensaje, parametros);

        //Dibujo una línea separadora bajo el título
        parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (pix_rate / 100));
        parameters.topMargin = pix2_rate * 10 / 100;
        View linea = new View(context);
        linea.setBackgroundColor(0xff2db1e3);
        recuadro.addView(linea, parameters);

        //Cargo el icono del like en el textView del titulo
        Drawable icon_like = ContextCompat.getDrawable(context, R.drawable.icon_rate_1);
        if (icon_like != null) {
            // setCompoundDrawables draws nothing unless bounds are set first, hence the explicit
            // square of 7% of pix2_rate.
            icon_like.setBounds(0, 0, pix2_rate * 7 / 100, pix2_rate * 7 / 100);
        }
        titulo.setCompoundDrawables(null, null, icon_like, null);

        //Procedo a crear los botones de aceptar y rechazar con su fondo y su texto
        Tamanos tamanos = new Tamanos(context);
        float size_fuente = tamanos.size_fuente();
        titulo.setTextSize(size_fuente);
        mensaje.setTextSize(size_fuente);
        parameters = new RelativeLayout.LayoutParams((pix_rate * 45 / 100), (pix2_rate * 9 / 100));
        parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        Button botonAceptar = new Button(context);
        recuadro.addView(botonAceptar, parameters);
        // Two 45% buttons can fall short of the 90% box after integer division. For example,
        // pix_rate 1075 gives a 967 box but 483 + 483 = 966. The extra 2 px closes that gap from
        // the right.
        RelativeLayout.LayoutParams parametrosRechazar = new RelativeLayout.LayoutParams((pix_rate * 45 / 100 + 2), (pix2_rate * 9 / 100));
        parametrosRechazar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parametrosRechazar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        Button botonRechazar = new Button(context);
        recuadro.addView(botonRechazar, parametrosRechazar);
        int color = 0xff198dba;
        Acciones acciones = new Acciones(context);
        Drawable back_accept = acciones.devuelve_state(1,color);
        botonAceptar.setBackground(back_accept);
        Drawable back_reject = acciones.devuelve_state(1,color);
        botonRechazar.setBackground(back_reject);
        botonAceptar.setTextSize(size_fuente);
        botonRechazar.setTextSize(size_fuente);
        botonAceptar.setText(context.getResources().getString(R.string.rta_dialog_ok));
        botonRechazar.setText(context.getResources().getString(R.string.rta_dialog_cancel));

        //Procedo a calcular si pulsa en aceptar
        botonAceptar.setOnClickListener(view -> {

            final String appPackageName = context.getPackageName();
            //Procedo a hacer visibles los layouts que tenia en la portada
            ((Portada) context).set_visible(0,20);
            ((Portada) context).set_visible(1,0);

            //Procedo a ir a la tienda de Google Play
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        //Procedo a calcular si pulsa en cancelar
        botonRechazar.setOnClickListener(view -> {
            //Procedo a hacer visibles los layouts que tenia en la portada quitando la capa
            ((Portada) context).set_visible(0,20);
            ((Portada) context).set_visible(1,0);
        });
    }
}
