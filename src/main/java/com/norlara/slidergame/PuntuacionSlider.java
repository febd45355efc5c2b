/*
 * Builds the score screen inside layoutPuntuacion: three column headers, one row for each board
 * size 9, 16, 25 and 36 showing the stored best toques and time, and a back button. For each row,
 * getValores reads the Niveles table chosen by origen into the fields valor_toques and
 * valor_tiempo. The same loop iteration then reads those fields, so the query must run before that
 * row's TextViews are filled. conversion_tiempo formats the time, and the back button's listener
 * undoes the visibility changes made at the start, using the same llamada and origen test.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
PuntuacionSlider - Creación de la ventana de puntuación.
*/

class PuntuacionSlider {

    private final Context context;

    /**
     * Shared between getValores and creaPuntuacion: each query overwrites them, and the row being
     * built reads them straight after.
     */
    private int valor_toques, valor_tiempo;

    PuntuacionSlider(Context context) {
        this.context = context;
    }

    /**
     * With llamada 0 the context is cast to Seleccion; otherwise origen 3 casts it to Slider1 and
     * any other origen to SliderCircular, so a host activity of another class throws
     * ClassCastException.
     */
    void creaPuntuacion(final int origen, final int llamada) {

        Tamanos tamanos = new Tamanos(context);
        Acciones acciones = new Acciones(context);

        final TextView puntuacion[] = new TextView[3];
        final int pix = tamanos.get_pix();
        final int pix2 = tamanos.get_pix2();

        RelativeLayout layoutPuntuacion = ((Activity) context).findViewById(R.id.layoutPuntuacion);

        LinearLayout tabla[] = new LinearLayout[4];

        if (llamada == 0) {
            ((Seleccion) context).set_visible(0,1); //quito el layout de Puntuación
            ((Seleccion) context).set_visible(1,30); //hago visible layoutSeleccion

        } else if(origen == 3) {
            ((Slider1) context).set_visible(0, 0);
            ((Slider1) context).set_visible(1, 30);

        } else {
            ((SliderCircular) context).set_visible(0, 0);
            ((SliderCircular) context).set_visible(1, 30);
        }

        int size_fuente = tamanos.size_fuente();
        int pixeles = tamanos.get_pixeles();
        // Board sizes, one per row; their count must match tabla's length of 4, and each value is
        // also the nivel key looked up in getValores.
        int niveles[] = {9, 16, 25, 36};
        String puntuacion_texto[] = {
                context.getResources().getString(R.string.niveles2),
                context.getResources().getString(R.string.toques),
                context.getResources().getString(R.string.crono)};

        int mostrar_fondo = acciones.get_mostrar_fondo();
        int color_fondo = acciones.get_num_color_fondo();
        // When a background is shown, color_fondo_seleccion stays 0, which as an ARGB int is fully
        // transparent, so the layout and rows get no solid fill.
        int stroke_recortar_imagen, color_fondo_seleccion = 0;

        if (mostrar_fondo == 0) {
            color_fondo_seleccion = Fondo.setColor_fondo_config(color_fondo, mostrar_fondo);
            stroke_recortar_imagen = acciones.color_stroke_portada();
        } else {
            stroke_recortar_imagen = context.getResources().getColor(R.color.stroke_fondo);
        }

        layoutPuntuacion.setBackgroundColor(color_fondo_seleccion);

        // Three headers side by side, each 33% of the screen width and 25% of its height; e.g. pix
        // 1080 gives width 356 and left margins 0, 356, 712.
        for (int i = 0; i < puntuacion.length; i++) {
            RelativeLayout.LayoutParams parametros_titulo = new RelativeLayout.LayoutParams((pix * 33 / 100), (pix2 * 25 / 100));
            parametros_titulo.leftMargin = (pix * 33 / 100) * i;

            puntuacion[i] = new TextView(context);
            puntuacion[i].setText(puntuacion_texto[i]);
            puntuacion[i].setGravity(Gravity.CENTER);
            puntuacion[i].setTextSize(size_fuente);
            puntuacion[i].setTextColor(Color.WHITE);

            layoutPuntuacion.addView(puntuacion[i], parametros_titulo);
        }

        for (int i = 0; i < tabla.length; i++) {
            RelativeLayout.LayoutParams parametros_fila = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (pix2 / 8));
            // Rows start 20% down and are pix2/8 tall, each shifted up by pixeles times its index
            // so neighbouring strokes overlap; e.g. pix2 1600 and pixeles 4 give tops 320, 516,
            // 712, 908.
            parametros_fila.topMargin = (pix2 / 8) * i - (pixeles * i) + (pix2 * 20 / 100);
            // Negative side margins push the row's left and right stroke just past the screen
            // edges.
            parametros_fila.leftMargin = -pixeles;
            parametros_fila.rightMargin = -pixeles;

            tabla[i] = new LinearLayout(context);
            tabla[i].setGravity(Gravity.CENTER_VERTICAL);
            tabla[i].setBackground(acciones.devuelve_state_config(pixeles, stroke_recortar_imagen, color_fondo_seleccion, 0));
            tabla[i].setLayoutParams(parametros_fila);
            layoutPuntuacion.addView(tabla[i]);

            // Must run before toques and crono below, since it sets the fields they read.
            getValores(niveles[i], context, origen);

            TextView pieza = new TextView(context);
            pieza.setGravity(Gravity.CENTER);
            pieza.setText(String.valueOf(niveles[i]));
            pieza.setWidth(pix * 33 / 100);
            pieza.setTextSize(size_fuente);
            pieza.setTextColor(Color.WHITE);
            pieza.setGravity(Gravity.CENTER);
            tabla[i].addView(pieza);

            TextView toques = new TextView(context);
            // A count of 0 means no stored record, because getValores sets 0 when no row matches,
            // so dashes are shown instead.
            if (valor_toques == 0) {
                toques.setText("--");
            } else {
                toques.setText(String.valueOf(valor_toques));
            }
            toques.setWidth(pix * 33 / 100);
            toques.setTextSize(size_fuente);
            toques.setTextColor(Color.WHITE);
            toques.setGravity(Gravity.CENTER);
            tabla[i].addView(toques);

            TextView crono = new TextView(context);
            crono.setText(conversion_tiempo(valor_tiempo)); //Procedo a crear el crono de acuerdo con la convencion
            crono.setWidth(pix * 33 / 100);
            crono.setTextSize(size_fuente);
            crono.setTextColor(Color.WHITE);
            crono.setGravity(Gravity.CENTER);
            tabla[i].addView(crono);

        }

        ImageView back_player_option;
        int size_image = tamanos.get_tamano_botones();

        RelativeLayout.LayoutParams parametros_volver = new RelativeLayout.LayoutParams(size_image, size_image);
        parametros_volver.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parametros_volver.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        parametros_volver.bottomMargin = tamanos.get_margin_botom();

        back_player_option = new ImageView(context);
        Drawable back_button = acciones.devuelve_state_config(0, stroke_recortar_imagen, color_fondo_seleccion, 0);
        back_player_option.setBackground(back_button);
        back_player_option.setImageResource(R.drawable.icon_back_1);
        acciones.palabra(back_player_option, R.string.atras);
        layoutPuntuacion.addView(back_player_option, parametros_volver);

        // Reverses the visibility changes made at the start; for llamada 0 it also rebuilds the
        // configuration window with the same screen sizes and origen.
        back_player_option.setOnClickListener(v -> {
            if (llamada == 0) { //Procedo a comprobar la condición para recuperar el fondo adecuado a la ventana
                ((Seleccion) context).set_visible(0,30);

                VentanaConfig config = new VentanaConfig(context);
                config.creaConfig(pix,pix2,origen);
            } else if (origen == 3) {
                ((Slider1) context).set_visible(1,0);
                ((Slider1) context).set_visible(0,30);

            } else {
                ((SliderCircular) context).set_visible(0,30);
                ((SliderCircular) context).set_visible(1,0);
            }
        });
    }

    /**
     * Looks up the row for one board size in table Niveles plus origen (origen 3 reads Niveles3)
     * of DBPuntuacion, opening and closing the database on every call.
     */
    private void getValores(int piezas, Context contexto, int origen) {
        SQLiteDatabase db;
        Cursor c;

        String niveles = "Niveles" + origen;
        UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(contexto, "DBPuntuacion", null, Seleccion.version_tabla);

        db = usdbh.getWritableDatabase();

        if (db != null) {
            // An empty column array selects every column, so indexes 1 and 2 are toques and crono
            // from the schema in UsuariosSQLiteHelper.
            c = db.query(niveles, new String[0], "nivel=?", new String[]{String.valueOf(piezas)}, null, null, null);

            // No match resets both fields, so the row shows dashes rather than the previous size's
            // values.
            if (c.getCount() == 0) {
                valor_toques = 0;
                valor_tiempo = 0;
            }

            if (c.moveToFirst()) {
                // If several rows share one nivel, the last one read wins.
                do {
                    valor_toques = c.getInt(1);
                    valor_tiempo = c.getInt(2);
                } while (c.moveToNext());
            }

            c.close();
            db.close();
        }
    }

    /**
     * Formats seconds as mm:ss below an hour and as h:mm:ss from an hour up; 0 becomes dashes
     * padded with spaces.
     */
    private String conversion_tiempo(int segundos) {

        String conversion;

        if (segundos == 0) {
            conversion = "--   ";

        } else {

            int minutos = segundos / 60;
            int segundos_restantes = segundos % 60;
            String add_minutos = "", add_segundos = ":";


            if (minutos < 10) {
                add_minutos = "0";
            }
            if (segundos_restantes < 10) {
                add_segundos = ":0";
            }

            // E.g. 75 gives 01:15; 3725 gives 62 minutes, so the else branch builds 1:02:05 with
            // its own zero padding and ignores add_minutos.
            if (minutos < 60) {
                conversion = add_minutos + minutos + add_segundos + segundos_restantes;
            } else {
                int minutos_restantes2 = minutos % 60;

                conversion = (minutos / 60) + ":" + (minutos_restantes2 >= 10 ? "" : "0") + minutos_restantes2 +
                        (segundos_restantes >= 10 ? ":" : ":0") + segundos_restantes;
            }
        }
        return conversion;
    }

}
