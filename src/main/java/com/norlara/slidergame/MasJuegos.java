/*
 * Builds the "more games" layer of the start screen in code. It first calls Portada.set_visible(1,
 * 10), which PortadaTest shows makes layoutMasJuegos visible and hides the menu. It then adds two
 * views to that layout: a full-width button that opens the publisher's store search, and a back
 * icon. Colours come from the saved settings read through Acciones and sizes come from Tamanos, so
 * the layer matches the rest of the start screen. The back icon hides the layer again and asks
 * VentanaConfigInicio to show the start menu.
 */
package com.norlara.slidergame;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

// capa "mas juegos" del menu de inicio: abre en la tienda la lista de juegos del editor
class MasJuegos {

    /**
     * Publisher name appended after "pub:" in both store addresses, so the market link and its web
     * fallback search for the same publisher.
     */
    private static final String EDITOR = "Norlara";
    private final Context context;

    /**
     * The context must be the Portada activity, because mas_juegos casts it to Portada and would
     * throw ClassCastException otherwise.
     */
    MasJuegos(Context context) {
        this.context = context;
    }

    void mas_juegos() {
        Portada portada = (Portada) context;
        portada.set_visible(1, 10);
        RelativeLayout layout = portada.findViewById(R.id.layoutMasJuegos);

        Acciones acciones = new Acciones(context);
        Tamanos tamanos = new Tamanos(context);
        int num_color_fondo = acciones.get_num_color_fondo();
        int mostrar_fondo = acciones.get_mostrar_fondo();
        // Used when there is no background image (mostrar_fondo 0) and num_color_fondo is not -5:
        // the layer takes the saved colour and the border from Acciones. Otherwise color_fondo
        // stays 0, which as an ARGB int is fully transparent, and the border is the stroke_fondo
        // resource.
        int color_fondo = 0;
        int color_marco = context.getResources().getColor(R.color.stroke_fondo);
        if (mostrar_fondo == 0 && num_color_fondo != -5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);
            color_marco = acciones.color_stroke_portada();
        }
        layout.setBackgroundColor(color_fondo);

        int grueso_borde = tamanos.get_pixeles();
        // Four percent of get_pix, multiplied before dividing so the integer result is not cut to
        // zero: 1000 px gives 1000 * 4 / 100 = 40.
        int padding = tamanos.get_pix() * 4 / 100;
        int tamano = tamanos.get_tamano_botones();
        // The height is a quarter of get_pix2. The negative side margins of one border thickness
        // push the button's left and right stroke past the layer's edges.
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tamanos.get_pix2() / 4);
        parm.leftMargin = -grueso_borde;
        parm.rightMargin = -grueso_borde;
        Button juegos = new Button(context);
        juegos.setText(context.getResources().getString(R.string.masjuegos));
        juegos.setTextSize(tamanos.size_fuente());
        juegos.setTextColor(Color.WHITE);
        juegos.setGravity(Gravity.CENTER_VERTICAL);
        juegos.setPadding(padding, 0, padding, 0);
        // The button's background gets the border thickness grueso_borde, while the back icon
        // below passes 0 in that position.
        juegos.setBackground(acciones.devuelve_state_config(grueso_borde, color_marco, color_fondo, 0));
        Drawable icono = ContextCompat.getDrawable(context, R.drawable.icon_juegos_1);
        // setCompoundDrawables only draws a drawable that has bounds, so the icon is sized to the
        // button size first. A missing resource leaves the button without an icon.
        if (icono != null)
            icono.setBounds(0, 0, tamano, tamano);
        juegos.setCompoundDrawables(null, null, icono, null);
        layout.addView(juegos, parm);
        juegos.setOnClickListener(view -> {
            // The market scheme opens the store app. When no activity handles it,
            // ActivityNotFoundException switches to the store's web address with the same query.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + EDITOR)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + EDITOR)));
            }
        });

        RelativeLayout.LayoutParams boton_back = new RelativeLayout.LayoutParams(tamano, tamano);
        // The back icon sits centred at the bottom of the layer, raised by the margin Tamanos
        // gives.
        boton_back.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        boton_back.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        boton_back.bottomMargin = tamanos.get_margin_botom();
        ImageView iv_back = new ImageView(context);
        iv_back.setBackground(acciones.devuelve_state_config(0, color_marco, color_fondo, 0));
        iv_back.setImageResource(R.drawable.icon_back_1);
        acciones.palabra(iv_back, R.string.atras);
        layout.addView(iv_back, boton_back);
        iv_back.setOnClickListener(view -> {
            // Per PortadaTest, this leaves the layer GONE and the menu VISIBLE again.
            portada.set_visible(0, 10);
            new VentanaConfigInicio(context).creaConfig();
        });
    }
}
