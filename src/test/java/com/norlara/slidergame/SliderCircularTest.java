/*
 * Drives SliderCircular, the mode-4 game where a tap rotates a 2x2 block of pieces clockwise.
 * girar sends a full tap and then advances the main looper by one second, so the rotation
 * animation ends before the tags are read. The tests check finishing a resumed game, which block
 * each tap rotates, that saving again after a screen rotation keeps one row per table, and that
 * saving from the config panel stores the chronometer time while the clock keeps running.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderCircularTest {

    // un toque completo sobre la pieza y el giro hasta que acaba la animacion
    static void girar(SliderCircular circular, int pieza) {
        Slider1Test.tocar(circular.principal[pieza], MotionEvent.ACTION_DOWN, 3, 3);
        Slider1Test.tocar(circular.principal[pieza], MotionEvent.ACTION_UP, 3, 3);
        // One second is enough for the rotation to end, and the tags are final only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void la_partida_retomada_se_termina_con_un_giro() {
        preferencia("num_piezas", 9);
        // Tapping piece 0 rotates cells 0, 1, 3 and 4, whose values are 1, 4, 0 and 3. Clockwise,
        // the bottom-left 0 goes to the top-left and the top-left 1 goes to the top-right, which
        // gives 0 to 8 in order.
        int id = partida(4, "img_20", 9, "1,4,2,0,3,5,6,7,8,", -65000, 5);
        SliderCircular circular = abrir(SliderCircular.class, Slider1Test.juego(SliderCircular.class, 4, "img_20", 1, id));
        girar(circular, 0);
        assertTrue(circular.terminado);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, etiquetas(circular.principal));
        Cursor c = db().query("Niveles4", new String[]{"toques", "crono"}, "nivel=9", null, null, null, null);
        assertTrue(c.moveToFirst());
        // One move and 65 s from the saved -65000 ms, and the mark goes into Niveles4, the mode-4
        // table.
        assertEquals(1, c.getInt(0));
        assertEquals(65, c.getInt(1));
        c.close();
        c = db().query("Partidas4", null, "id=" + id, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertEquals(1, app().getSharedPreferences("HechosCircular", Context.MODE_PRIVATE).getInt("img_20_9", 0));
        ViewGroup contenedor = circular.findViewById(R.id.layoutContenedor);
        assertEquals(3, ((ViewGroup) contenedor.getChildAt(contenedor.getChildCount() - 1)).getChildCount());
    }

    @Test
    public void cada_toque_gira_su_bloque_de_2x2_en_el_sentido_del_reloj() {
        preferencia("num_piezas", 16);
        preferencia("serie_slider", 2);
        SliderCircular circular = abrir(SliderCircular.class, Slider1Test.juego(SliderCircular.class, 4, "img_21", 0, 0));
        // This is the series 2 order for 16 pieces before any turn.
        assertArrayEquals(new int[]{4, 0, 3, 7, 2, 1, 10, 6, 13, 12, 9, 14, 15, 8, 11, 5}, etiquetas(circular.principal));
        // una pieza del centro gira el bloque central: 5 6 / 9 10
        girar(circular, 6);
        // The tap on piece 6 rotated cells 5, 6, 9 and 10 clockwise: 12 moved from cell 9 to cell
        // 5, 1 from 5 to 6, 10 from 6 to 10, and 9 from 10 to 9.
        assertArrayEquals(new int[]{4, 0, 3, 7, 2, 12, 1, 6, 13, 9, 10, 14, 15, 8, 11, 5}, etiquetas(circular.principal));
        assertEquals("1", circular.text_toques.getText().toString());
        assertFalse(circular.terminado);
        // una esquina gira el bloque de la esquina: 10 11 / 14 15
        girar(circular, 15);
        // The tap on corner piece 15 rotated cells 10, 11, 14 and 15: 11 went to cell 10, 10 to
        // cell 11, 14 to cell 15, and 5 to cell 14.
        assertArrayEquals(new int[]{4, 0, 3, 7, 2, 12, 1, 6, 13, 9, 11, 10, 15, 8, 5, 14}, etiquetas(circular.principal));
        // After the animation the corner piece is visible again.
        assertEquals(View.VISIBLE, circular.principal[15].getVisibility());
    }

    @Test
    public void la_partida_nueva_guardada_sigue_en_su_fila_al_girar_la_pantalla() {
        preferencia("num_piezas", 9);
        ActivityController<SliderCircular> circular = Robolectric.buildActivity(SliderCircular.class, Slider1Test.juego(SliderCircular.class, 4, "img_23", 0, 0)).setup();
        ActivityController<Slider1> slider = Robolectric.buildActivity(Slider1.class, Slider1Test.juego(Slider1.class, 3, "img_23", 0, 0)).setup();
        // Each game saves once before the rotation and once after it. The recreated activity must
        // update the same row, so each table ends with one entry.
        circular.get().salvar();
        slider.get().salvar();
        Configuration horizontal = new Configuration(app().getResources().getConfiguration());
        horizontal.orientation = Configuration.ORIENTATION_LANDSCAPE;
        circular.configurationChange(horizontal).get().salvar();
        slider.configurationChange(horizontal).get().salvar();
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "Partidas4"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "Partidas3"));
    }

    @Test
    public void la_configuracion_guarda_la_partida_a_la_vista() {
        preferencia("num_piezas", 9);
        SliderCircular circular = abrir(SliderCircular.class, Slider1Test.juego(SliderCircular.class, 4, "img_22", 0, 0));
        // One turn, then 15 s on the clock, so the saved time is at or below -15000 ms.
        girar(circular, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        circular.findViewById(R.id.botonConfig).performClick();
        idle();
        ViewGroup config = circular.findViewById(R.id.layoutConfig);
        ((ViewGroup) config.getChildAt(5)).getChildAt(1).performClick();
        idle();
        // Child 1 of the config panel's row 5 opens the save window with id 2222, and its child 2
        // confirms.
        View ventana = circular.findViewById(2222);
        assertEquals(View.VISIBLE, ((View) ventana.getParent()).getVisibility());
        ((ViewGroup) ventana).getChildAt(2).performClick();
        Cursor c = db().query("Partidas4", new String[]{"tiempo"}, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        // el tiempo del cronometro, como lo guarda la tecla atras, y el cronometro sigue corriendo
        long tiempo = c.getLong(0);
        c.close();
        // The time is stored as chronometer base minus elapsedRealtime, which is the negative
        // elapsed milliseconds also used by the back key.
        assertEquals(circular.mChronometer.getBase() - SystemClock.elapsedRealtime(), tiempo);
        assertTrue(tiempo <= -15000);
        circular.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The clock keeps counting after saving. For a saved -15000, 3.5 s later the display shows
        // (3500 + 15000) / 1000 = 18 seconds.
        assertEquals(DateUtils.formatElapsedTime((3500 - tiempo) / 1000), circular.mChronometer.getText().toString());
    }
}
