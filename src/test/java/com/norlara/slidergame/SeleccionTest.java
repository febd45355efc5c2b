/*
 * Drives the Seleccion image-list screen under Robolectric. It opens the screen for a game mode,
 * clicks images, category buttons and panel buttons, and then checks the started activity's class
 * and extras. Saved games are written with partida and checked in the Partidas tables, while
 * solved images come from the Hechos preferences. Several tests reach the config and score panels
 * by child index, so they depend on the order of the views in those layouts.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeleccionTest {

    /**
     * This helper is also used by Slider1Test to reach the list after returning from a game.
     */
    static RecyclerView lista(Seleccion seleccion) {
        return seleccion.findViewById(R.id.RecView);
    }

    @Test
    public void tocar_una_imagen_abre_el_juego_del_modo_elegido() {
        // Mode 4 opens SliderCircular, and the default category lists 12 images.
        Seleccion seleccion = seleccion(4);
        assertEquals(12, lista(seleccion).getAdapter().getItemCount());
        // The third image starts a new game of img_3 (para_cargar 0, es_foto 0), and Seleccion
        // finishes itself so it is not left behind the game.
        lista(seleccion).getChildAt(2).performClick();
        Intent intent = shadowOf(seleccion).getNextStartedActivity();
        assertEquals(SliderCircular.class.getName(), intent.getComponent().getClassName());
        assertEquals("img_3", intent.getStringExtra("nombre_imagen"));
        assertEquals(0, intent.getIntExtra("es_foto", -1));
        assertEquals(0, intent.getIntExtra("para_cargar", -1));
        assertTrue(seleccion.isFinishing());
    }

    @Test
    public void las_categorias_marcan_las_resueltas_y_las_guardadas() {
        // The solved key is the image name, "_" and the piece count, here img_13 solved with 16
        // pieces in the circular mode.
        app().getSharedPreferences("HechosCircular", Context.MODE_PRIVATE).edit().putInt("img_13_16", 1).commit();
        // The returned id is the row id that the resume intent must carry later.
        int id = partida(4, "img_14", 16, "0,1,2", -3000, 3);
        Seleccion seleccion = seleccion(4);
        // View id 2 is a category button, and clicking it stores that category as posicion.
        seleccion.findViewById(2).performClick();
        idle();
        assertEquals(2, preferencia("posicion"));
        assertEquals("img_13", seleccion.datos_item.get(0).getNombre_central());
        // img_13 gets es_copa because it was solved, img_14 gets es_media because it has a saved
        // game, and the third image gets neither.
        assertEquals(1, seleccion.datos_item.get(0).getEs_copa());
        assertEquals(0, seleccion.datos_item.get(0).getEs_media());
        assertEquals(1, seleccion.datos_item.get(1).getEs_media());
        assertEquals(0, seleccion.datos_item.get(2).getEs_copa() + seleccion.datos_item.get(2).getEs_media());

        // la partida guardada de esa imagen se retoma al tocarla
        lista(seleccion).getChildAt(1).performClick();
        // An image with a saved game opens in resume mode: para_cargar 1 plus the saved row id.
        Intent intent = shadowOf(seleccion).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("para_cargar", 0));
        assertEquals(id, intent.getIntExtra("rowid", 0));
    }

    @Test
    public void cada_quinta_partida_pasa_por_grande_hasta_el_mismo_juego() throws Exception {
        Intent intent = null;
        // Each pass opens a new Seleccion. The fifth choice goes to Grande instead of straight to
        // Slider1.
        for (int n = 1; n <= 5; n++) {
            Seleccion seleccion = seleccion(3);
            lista(seleccion).getChildAt(1).performClick();
            intent = shadowOf(seleccion).getNextStartedActivity();
            String esperado = (n < 5 ? Slider1.class : Grande.class).getName();
            assertEquals(esperado, intent.getComponent().getClassName());
        }
        // After that fifth game the valor_ads counter is back at 0, so the count starts again.
        assertEquals(0, preferencia("valor_ads"));
        // Grande passes the same image, mode and new-game flag on to Slider1, and then it
        // finishes.
        Grande grande = abrir(Grande.class, intent);
        Intent juego = shadowOf(grande).getNextStartedActivity();
        assertEquals(Slider1.class.getName(), juego.getComponent().getClassName());
        assertEquals("img_2", juego.getStringExtra("nombre_imagen"));
        assertEquals(3, juego.getIntExtra("valor_activity", 0));
        assertEquals(0, juego.getIntExtra("para_cargar", -1));
        assertTrue(grande.isFinishing());
    }

    @Test
    public void la_configuracion_cambia_las_piezas_y_muestra_las_puntuaciones() {
        // Marks for mode 3: 16 pieces in 75 s with 40 moves, and 36 pieces in 3725 s with 300
        // moves.
        new Cargar(app()).setValores(16, 75, 40, 3);
        new Cargar(app()).setValores(36, 3725, 300, 3);
        Seleccion seleccion = seleccion(3);
        // View id 9 is the saved-games category, and the last child of layoutContenedor opens the
        // config panel.
        seleccion.findViewById(9).performClick();
        ViewGroup contenedor = seleccion.findViewById(R.id.layoutContenedor);
        contenedor.getChildAt(contenedor.getChildCount() - 1).performClick();
        idle();
        RelativeLayout config = seleccion.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, config.getVisibility());

        // Child 1 of the config panel holds the piece picker: a label at child 0 and a SeekBar at
        // child 2.
        ViewGroup piezas = (ViewGroup) config.getChildAt(1);
        SeekBar barra = (SeekBar) piezas.getChildAt(2);
        barra.setProgress(62);
        // A setProgress call from code does not trigger onStopTrackingTouch, so the test calls it
        // directly. This is what updates the label, where progress 62 gives 25.
        shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
        assertEquals("25", ((TextView) piezas.getChildAt(0)).getText().toString());
        // Child 2 applies the choice: it stores num_piezas, updates textPiezas and shows the
        // container again.
        config.getChildAt(2).performClick();
        idle();
        assertEquals(25, preferencia("num_piezas"));
        assertEquals("25", ((TextView) seleccion.findViewById(R.id.textPiezas)).getText().toString());
        assertEquals(View.VISIBLE, contenedor.getVisibility());
        // en las partidas guardadas la lista sigue siendo la de partidas, que no hay
        assertEquals(0, lista(seleccion).getAdapter().getItemCount());

        contenedor.getChildAt(contenedor.getChildCount() - 1).performClick();
        idle();
        ((Button) config.getChildAt(0)).performClick();
        // Child 0 of the config panel opens the score table.
        idle();
        RelativeLayout puntuacion = seleccion.findViewById(R.id.layoutPuntuacion);
        assertEquals(View.VISIBLE, puntuacion.getVisibility());
        // tres titulos, luego una fila por 9, 16, 25 y 36 piezas: piezas, movimientos, tiempo
        assertEquals("--", fila(puntuacion, 0, 1));
        assertEquals("16", fila(puntuacion, 1, 0));
        assertEquals("40", fila(puntuacion, 1, 1));
        // 75 s is shown as minutes and seconds, 01:15.
        assertEquals("01:15", fila(puntuacion, 1, 2));
        // A row with no time shows "--" followed by three spaces.
        assertEquals("--   ", fila(puntuacion, 2, 2));
        // 3725 s = 1 h 2 min 5 s, and the hours are shown with no leading zero.
        assertEquals("1:02:05", fila(puntuacion, 3, 2));
    }

    private static String fila(RelativeLayout puntuacion, int fila, int columna) {
        // The first three children of the score layout are the titles, so table row n is child 3 +
        // n.
        LinearLayout tabla = (LinearLayout) puntuacion.getChildAt(3 + fila);
        return ((TextView) tabla.getChildAt(columna)).getText().toString();
    }

    @Test
    public void las_partidas_guardadas_muestran_fecha_piezas_y_porcentaje_y_se_eliminan() {
        int id = partida(3, "img_5", 9, "0,1,2,3,4,5,6,8,7,", -5000, 4);
        // PrefeTokes keeps the move count of a saved game under its row id, "_" and the mode. Here
        // that is 12 moves.
        app().getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE).edit().putInt(id + "_3", 12).commit();
        Seleccion seleccion = seleccion(3);
        seleccion.findViewById(9).performClick();
        idle();
        assertEquals(1, lista(seleccion).getAdapter().getItemCount());
        ViewGroup item = (ViewGroup) ((ViewGroup) lista(seleccion).getChildAt(0)).getChildAt(0);
        TextView texto = (TextView) item.getChildAt(2);
        // The item text gives the save time on the first line, then the piece count and a
        // percentage on the second.
        assertEquals("2026  12-01  10:30\n9 p    44 %", texto.getText().toString());

        // borrar: el icono pregunta y "Si" elimina la fila y sus movimientos
        item.getChildAt(3).performClick();
        // The delete icon opens the window with id 222, and its child 2 is the "Si" button.
        RelativeLayout ventana = seleccion.findViewById(222);
        ((Button) ventana.getChildAt(2)).performClick();
        idle();
        // Deleting removes the Partidas3 row, the PrefeTokes entry for its moves, and the item in
        // the list.
        Cursor c = db().query("Partidas3", null, "id=" + id, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertFalse(app().getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE).contains(id + "_3"));
        assertEquals(0, lista(seleccion).getAdapter().getItemCount());
    }

    @Test
    public void una_partida_guardada_con_la_imagen_perdida_no_se_abre() {
        // The saved row names an image that cannot be found, so clicking it starts nothing and
        // Seleccion stays open.
        partida(3, "img_001.smg", 16, "0,1", -1000, 0);
        Seleccion seleccion = seleccion(3);
        seleccion.findViewById(9).performClick();
        idle();
        lista(seleccion).getChildAt(0).performClick();
        assertNull(shadowOf(seleccion).getNextStartedActivity());
        assertFalse(seleccion.isFinishing());
    }
}
