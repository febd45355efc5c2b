/*
 * Drives the Slider1 sliding puzzle under Robolectric, using a game intent from juego and
 * synthetic touches from tocar. The tests cover finishing a resumed game, the config options and
 * restart, the relief border, saving on back and resuming, and the magnifier. State passes through
 * the Niveles3 and Partidas3 tables, the PrefeTokes and HechosSlider preferences, and the
 * preferences set before each abrir call, so those preferences must be written before the activity
 * opens. The other test classes reuse juego and tocar.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Slider1Test {

    /**
     * These are the extras every game reads: the mode, the image, es_foto, whether to load a saved
     * game, and that game's row id (0 for a new game).
     */
    static Intent juego(Class<?> clase, int modo, String imagen, int para_cargar, int rowid) {
        return new Intent(app(), clase).putExtra("valor_activity", modo).putExtra("nombre_imagen", imagen)
                .putExtra("es_foto", 0).putExtra("para_cargar", para_cargar).putExtra("rowid", rowid);
    }

    /**
     * The down time and event time are both set to now, and the event goes straight to the view,
     * so no real input pipeline is needed.
     */
    static void tocar(View v, int accion, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, accion, x, y, 0));
    }

    @Test
    public void la_partida_retomada_se_termina_con_el_ultimo_movimiento() {
        // With num_un_toque at 1, a single ACTION_DOWN is enough to move a piece.
        preferencia("num_piezas", 9);
        preferencia("num_un_toque", 1);
        // Only the last two cells are swapped, so one move into the hole solves the puzzle. The
        // time is stored as negative elapsed milliseconds.
        int id = partida(3, "img_7", 9, "0,1,2,3,4,5,6,8,7,", -42000, 7);
        app().getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE).edit().putInt(id + "_3", 10).commit();
        Slider1 slider = abrir(Slider1.class, juego(Slider1.class, 3, "img_7", 1, id));
        // The move counter resumes from the 10 saved in PrefeTokes, so the final move makes it 11.
        assertEquals("10", slider.text_toques.getText().toString());

        tocar(slider.principal[8], MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(slider.terminado);
        assertEquals("11", slider.text_toques.getText().toString());
        Cursor c = db().query("Niveles3", new String[]{"toques", "crono"}, "nivel=9", null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(11, c.getInt(0));
        // The saved -42000 ms becomes a mark of 42 seconds.
        assertEquals(42, c.getInt(1));
        c.close();
        // Finishing deletes the saved row, marks img_7 solved with 9 pieces in HechosSlider, and
        // starts the vibration.
        c = db().query("Partidas3", null, "id=" + id, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertEquals(1, app().getSharedPreferences("HechosSlider", Context.MODE_PRIVATE).getInt("img_7_9", 0));
        assertTrue(shadowOf((Vibrator) slider.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // barra final: con mejor marca tiene la copa, que abre las puntuaciones
        ViewGroup contenedor = slider.findViewById(R.id.layoutContenedor);
        // The last child of the container is the end bar. With a best mark it has three buttons:
        // child 0, the cup, opens the scores, and child 2 replays.
        ViewGroup barra = (ViewGroup) contenedor.getChildAt(contenedor.getChildCount() - 1);
        assertEquals(3, barra.getChildCount());
        barra.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, slider.findViewById(R.id.layoutPuntuacion).getVisibility());
        // y la repeticion empieza otra partida nueva de la misma imagen
        barra.getChildAt(2).performClick();
        Intent otra = shadowOf(slider).getNextStartedActivity();
        assertEquals("img_7", otra.getStringExtra("nombre_imagen"));
        // The replay starts a new game (para_cargar 0), not another resume of the deleted row.
        assertEquals(0, otra.getIntExtra("para_cargar", -1));
    }

    @Test
    public void la_configuracion_aplica_las_opciones_y_reinicia_con_otras_piezas() {
        preferencia("num_piezas", 9);
        // The resumed game uses the series 1 order, so it is not solved.
        int id = partida(3, "img_8", 9, "6,4,0,1,3,2,7,5,8,", -1000, 1);
        Slider1 slider = abrir(Slider1.class, juego(Slider1.class, 3, "img_8", 1, id));
        // This bitmap is kept so the test can show later that the piece was redrawn with its
        // number.
        Bitmap antes = ((BitmapDrawable) slider.principal[0].getDrawable()).getBitmap();
        slider.findViewById(R.id.botonConfig).performClick();
        idle();
        RelativeLayout config = slider.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, config.getVisibility());
        // Each click flips one option, and the asserts give the results: sound off, chronometer
        // off and hidden, one-touch on, numbers on.
        config.getChildAt(0).performClick();
        config.getChildAt(1).performClick();
        config.getChildAt(2).performClick();
        config.getChildAt(4).performClick();
        assertEquals(0, preferencia("num_sonido"));
        assertEquals(0, preferencia("num_cronometro"));
        assertEquals(View.GONE, slider.mChronometer.getVisibility());
        assertEquals(1, slider.num_un_toque);
        assertEquals(1, preferencia("num_mostrar_numeros"));

        // atras cierra la configuracion y pinta los numeros en las piezas
        ((ViewGroup) config.getChildAt(6)).getChildAt(0).performClick();
        // Closing the config panel redraws the pieces, so piece 0 now carries its number and its
        // bitmap differs.
        idle();
        assertEquals(View.GONE, config.getVisibility());
        Bitmap despues = ((BitmapDrawable) slider.principal[0].getDrawable()).getBitmap();
        assertFalse(antes.sameAs(despues));

        // reiniciar con 25 piezas: la partida retomada pregunta antes si borra la guardada
        slider.findViewById(R.id.botonConfig).performClick();
        idle();
        ((ViewGroup) config.getChildAt(6)).getChildAt(2).performClick();
        // Child 2 of the config panel's bottom row opens layoutReset.
        idle();
        RelativeLayout reset = slider.findViewById(R.id.layoutReset);
        assertEquals(View.VISIBLE, reset.getVisibility());
        SeekBar barra = (SeekBar) ((ViewGroup) reset.getChildAt(0)).getChildAt(2);
        // Progress 62 selects 25 pieces, the same mapping as in SeleccionTest.
        barra.setProgress(62);
        ViewGroup botones = (ViewGroup) reset.getChildAt(1);
        // Accepting stores num_piezas before anything else. Because this game was resumed, it then
        // asks through window 4444 whether to delete the saved game.
        botones.getChildAt(1).performClick();
        assertEquals(25, preferencia("num_piezas"));
        ViewGroup pregunta = slider.findViewById(4444);
        // Answering yes deletes the Partidas3 row and starts a new Slider1 game with 25 pieces.
        pregunta.getChildAt(2).performClick();
        Cursor c = db().query("Partidas3", null, "id=" + id, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        Intent nueva = shadowOf(slider).getNextStartedActivity();
        assertEquals(Slider1.class.getName(), nueva.getComponent().getClassName());
        assertEquals(0, nueva.getIntExtra("para_cargar", -1));
        assertEquals(25, abrir(Slider1.class, nueva).principal.length);
    }

    @Test
    public void el_relieve_oscurece_el_borde_de_las_piezas_y_se_quita() {
        preferencia("num_piezas", 9);
        Slider1 slider = abrir(Slider1.class, juego(Slider1.class, 3, "img_8", 0, 0));
        Bitmap con = ((BitmapDrawable) slider.principal[0].getDrawable()).getBitmap();
        slider.findViewById(R.id.botonConfig).performClick();
        idle();
        RelativeLayout config = slider.findViewById(R.id.layoutConfig);
        // Child 3 of the config panel turns the relief off.
        config.getChildAt(3).performClick();
        assertEquals(0, preferencia("num_relieve"));
        ((ViewGroup) config.getChildAt(6)).getChildAt(0).performClick();
        idle();
        Bitmap sin = ((BitmapDrawable) slider.principal[0].getDrawable()).getBitmap();
        int centro = sin.getPixel(sin.getWidth() / 2, sin.getHeight() / 2);
        // Without relief, the corner pixel of piece 0 matches its centre. With relief, the
        // corner's green channel was more than 30 below the centre, so the border was darker.
        assertEquals(centro, sin.getPixel(0, 0));
        assertTrue(Color.green(con.getPixel(0, 0)) < Color.green(centro) - 30);
    }

    @Test
    public void atras_guarda_la_partida_y_se_retoma_igual() throws Exception {
        preferencia("num_piezas", 9);
        preferencia("serie_slider", 1);
        preferencia("num_un_toque", 1);
        Slider1 slider = abrir(Slider1.class, juego(Slider1.class, 3, "img_9", 0, 0));
        // serie 1: {6,4,0,1,3,2,7,5,8}, el hueco abajo a la derecha; la pieza de su izquierda entra
        tocar(slider.principal[7], MotionEvent.ACTION_DOWN, 5, 5);
        // These are the tags after one move, which the resumed game must reproduce.
        int[] orden = etiquetas(slider.principal);
        // Advancing the looper by 30 s lets the chronometer run, so the saved time must be at or
        // below -30000 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // Back opens window 3333, and its child 2 saves the game and shows the toast.
        slider.onBackPressed();
        ViewGroup ventana = slider.findViewById(3333);
        ((Button) ventana.getChildAt(2)).performClick();
        assertEquals("Partida guardada", ShadowToast.getTextOfLatestToast());
        Cursor c = db().query("Partidas3", new String[]{"tiempo", "piezas"}, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        long tiempo = c.getLong(0);
        assertTrue(tiempo <= -30000);
        assertEquals(9, c.getInt(1));
        c.close();
        // The activity started after saving is Seleccion, where category 9 lists the single saved
        // game.
        Seleccion seleccion = (Seleccion) siguiente(slider);
        seleccion.findViewById(9).performClick();
        idle();
        assertEquals(1, seleccion.datos_item.size());
        SeleccionTest.lista(seleccion).getChildAt(0).performClick();

        Slider1 retomada = (Slider1) siguiente(seleccion);
        // The resumed game restores the tag order, the move count of 1 and the saved negative time
        // in timeWhenStopped.
        assertEquals(1, retomada.para_cargar);
        assertArrayEquals(orden, etiquetas(retomada.principal));
        assertEquals("1", retomada.text_toques.getText().toString());
        assertEquals(tiempo, retomada.timeWhenStopped);
    }

    @Test
    public void la_lupa_muestra_y_oculta_la_imagen_entera() {
        preferencia("num_piezas", 16);
        Slider1 slider = abrir(Slider1.class, juego(Slider1.class, 3, "img_10", 0, 0));
        RelativeLayout marco = slider.findViewById(R.id.layoutMarco);
        View tablero = slider.findViewById(R.id.grindLayout);
        // The first click adds one view to layoutMarco and hides the board; the second click
        // removes the view and shows the board again.
        slider.findViewById(R.id.botonMostrar).performClick();
        assertEquals(1, marco.getChildCount());
        assertEquals(View.GONE, tablero.getVisibility());
        slider.findViewById(R.id.botonMostrar).performClick();
        assertEquals(0, marco.getChildCount());
        assertEquals(View.VISIBLE, tablero.getVisibility());
        slider.findViewById(R.id.botonMostrar).performClick();
        // While the full image is shown, back closes it rather than leaving the board hidden.
        slider.onBackPressed();
        assertEquals(0, marco.getChildCount());
        assertEquals(View.VISIBLE, tablero.getVisibility());
    }
}
