/*
 * Checks multi-window handling in landscape. The same game Intent is opened once normally and once
 * with the activity shadow reporting multi-window mode. In multi-window mode, Portada, Seleccion
 * and Slider1 must not be fullscreen and must paint the status and navigation bars with the light
 * colour from Fondo. The board height plus the status bar height must also fit within the
 * fullscreen board height.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MultiVentanaTest {

    private static <T extends Activity> T abrir_en(boolean multi, Class<T> clase, Intent intent) {
        ActivityController<T> controlador = Robolectric.buildActivity(clase, intent);
        // The flag is set before setup, so onCreate already sees multi-window mode through
        // isInMultiWindowMode.
        shadowOf(controlador.get()).setInMultiWindowMode(multi);
        T activity = controlador.setup().get();
        idle();
        return activity;
    }

    private static boolean pantalla_completa(Activity activity) {
        // Tests the FLAG_FULLSCREEN bit of the window flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void en_multiventana_las_barras_toman_el_color_del_fondo_y_el_tablero_cabe_debajo() {
        preferencia("num_piezas", 16);
        Intent partida = Slider1Test.juego(Slider1.class, 3, "img_1", 0, 0);
        Slider1 normal = abrir_en(false, Slider1.class, partida);
        assertTrue(pantalla_completa(normal));

        // -2 for both keys is what the claro button stores in ColoresTest. The expected colour is
        // computed with mostrar_fondo 0.
        preferencia("posicion_color", -2);
        preferencia("num_color_fondo", -2);
        Activity[] pantallas = {
                abrir_en(true, Portada.class, new Intent(app(), Portada.class)),
                abrir_en(true, Seleccion.class, new Intent(app(), Seleccion.class).putExtra("valor_activity", 3)),
                abrir_en(true, Slider1.class, partida)};
        int color_claro = Fondo.setColor_fondo_config(-2, 0);
        for (Activity pantalla : pantallas) {
            assertEquals(false, pantalla_completa(pantalla));
            assertEquals(color_claro, pantalla.getWindow().getStatusBarColor());
            assertEquals(color_claro, pantalla.getWindow().getNavigationBarColor());
        }
        Slider1 multi = (Slider1) pantallas[2];
        int barra = new IsMultiWindows().get_altura_barra(multi);
        // The status bar height must not be zero, or the height comparison below would prove
        // nothing.
        assertNotEquals(0, barra);
        assertTrue(multi.altura + barra <= normal.altura);
    }
}
