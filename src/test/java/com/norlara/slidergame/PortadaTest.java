/*
 * Tests the start screen through its views. The two mode buttons, view ids 0 and 1, start
 * Seleccion with valor_activity 3 or 4 and close Portada, and the back key sends the user to the
 * home screen. The menu, opened by the last child of layoutContenedor, holds by child index the
 * more games entry, the rating entry and a back icon. Each layer opened from the menu must hide it
 * while open and bring it back when closed.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortadaTest {

    private static Portada abrir() {
        return Ayuda.abrir(Portada.class, new Intent(Ayuda.app(), Portada.class));
    }

    // el boton de menu, el ultimo hijo de layoutContenedor, abre el menu de inicio
    private static RelativeLayout menu(Portada portada) {
        ViewGroup contenedor = portada.findViewById(R.id.layoutContenedor);
        // The menu button is the last child that was added, so the test depends on that order.
        contenedor.getChildAt(contenedor.getChildCount() - 1).performClick();
        idle();
        return portada.findViewById(R.id.layoutConfig);
    }

    @Test
    public void los_botones_abren_la_seleccion_del_modo_y_atras_sale_al_inicio() {
        Portada portada = abrir();
        // Id 1 starts mode 4 and id 0 starts mode 3. Each click finishes Portada, so a fresh one
        // is opened before the next check.
        portada.findViewById(1).performClick();
        Intent intent = shadowOf(portada).getNextStartedActivity();
        assertEquals(Seleccion.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("valor_activity", 0));
        assertTrue(portada.isFinishing());

        portada = abrir();
        portada.findViewById(0).performClick();
        assertEquals(3, shadowOf(portada).getNextStartedActivity().getIntExtra("valor_activity", 0));

        portada = abrir();
        portada.onBackPressed();
        // Back on the start screen starts the home screen rather than a game screen.
        assertTrue(shadowOf(portada).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void valorar_abre_la_tienda_y_cancelar_vuelve_al_menu() {
        Portada portada = abrir();
        RelativeLayout config = menu(portada);
        assertEquals(View.VISIBLE, config.getVisibility());

        ((Button) config.getChildAt(1)).performClick();
        idle();
        RelativeLayout rate = portada.findViewById(R.id.layoutRate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        ViewGroup central = (ViewGroup) rate.getChildAt(0);
        // In the rating layer, child 3 confirms and child 4 cancels. Their text comes from the
        // default string resources.
        Button ok = (Button) central.getChildAt(3);
        Button cancelar = (Button) central.getChildAt(4);
        assertEquals("Valorar", ok.getText().toString());

        ok.performClick();
        idle();
        Intent tienda = shadowOf(portada).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // The store details address for the game's own package.
        assertEquals("market://details?id=com.norlara.slidergame", tienda.getDataString());
        // After rating, the rating layer is hidden and the menu shows again. Cancel, tested next,
        // must do the same.
        assertEquals(View.GONE, rate.getVisibility());
        assertEquals(View.VISIBLE, config.getVisibility());

        ((Button) config.getChildAt(1)).performClick();
        idle();
        ((Button) ((ViewGroup) rate.getChildAt(0)).getChildAt(4)).performClick();
        idle();
        assertEquals(View.GONE, rate.getVisibility());
        assertEquals(View.VISIBLE, config.getVisibility());

        // el boton atras del menu vuelve a la portada
        ((ImageView) config.getChildAt(2)).performClick();
        idle();
        assertEquals(View.GONE, config.getVisibility());
        assertEquals(View.VISIBLE, portada.findViewById(R.id.layoutContenedor).getVisibility());
    }

    @Test
    public void mas_juegos_muestra_su_capa_abre_la_tienda_y_vuelve() {
        Portada portada = abrir();
        RelativeLayout config = menu(portada);
        // Child 0 of the menu opens the more games layer.
        config.getChildAt(0).performClick();
        idle();
        RelativeLayout capa = portada.findViewById(R.id.layoutMasJuegos);
        assertEquals(View.VISIBLE, capa.getVisibility());
        assertEquals(View.GONE, config.getVisibility());

        // mas_juegos adds the store button first and the back icon second, so they are children 0
        // and 1.
        Button juegos = (Button) capa.getChildAt(0);
        assertEquals("Más juegos", juegos.getText().toString());
        juegos.performClick();
        Intent tienda = shadowOf(portada).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // Only the prefix is checked, so the publisher name after it can change.
        assertTrue(tienda.getDataString().startsWith("market://search?q=pub:"));

        capa.getChildAt(1).performClick();
        idle();
        assertEquals(View.GONE, capa.getVisibility());
        assertEquals(View.VISIBLE, config.getVisibility());

        // la tecla atras cierra la capa como hace Portada.onBackPressed
        config.getChildAt(0).performClick();
        idle();
        // Unlike the layer's back icon, which returns to the menu, the back key returns to the
        // main view of the start screen.
        portada.onBackPressed();
        idle();
        assertEquals(View.GONE, capa.getVisibility());
        assertEquals(View.VISIBLE, portada.findViewById(R.id.layoutContenedor).getVisibility());
    }
}
