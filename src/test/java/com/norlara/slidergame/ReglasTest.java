/*
 * Checks four game rules under Robolectric: the piece-order series from OrdenPiezas, the cell
 * origins from CortarBitmap, the best marks kept by Cargar, and dragging pieces in Slider1. The
 * tests share the app context, preferences and database through the static helpers in Ayuda. The
 * series and drag tests set serie_slider first, so the starting order is a known array.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    @Test
    public void las_series_avanzan_con_cada_partida_y_vuelven_a_la_primera() {
        OrdenPiezas orden = new OrdenPiezas();
        // The series counter starts at 1, so the first call returns the fixed order of series 1.
        preferencia("serie_slider", 1);
        assertArrayEquals(new int[]{6, 4, 0, 1, 3, 2, 7, 5, 8}, orden.inicio_serie(app(), 9, 3));
        // Each inisio_serie call moves the stored counter forward by one, here from 1 to 2 and
        // then from 2 to 3.
        assertEquals(2, preferencia("serie_slider"));
        assertArrayEquals(new int[]{3, 7, 5, 2, 6, 0, 4, 8, 1}, orden.inicio_serie(app(), 9, 4));
        assertEquals(3, preferencia("serie_slider"));
        // Series 6 is the last one, so after it is used the counter wraps back to 1 instead of
        // going to 7.
        preferencia("serie_slider", 6);
        int[] ultima = orden.inicio_serie(app(), 36, 3);
        assertEquals(36, ultima.length);
        assertEquals(31, ultima[0]);
        assertEquals(1, preferencia("serie_slider"));
        // After the wrap, the next call uses series 1 again, now with 25 pieces, and its first
        // entry is 19.
        assertEquals(19, orden.inicio_serie(app(), 25, 4)[0]);
    }

    @Test
    public void el_corte_da_una_pieza_por_celda_fila_a_fila() {
        for (int columnas = 3; columnas <= 6; columnas++) {
            // The constructor arguments 10 and 20 act as the cell width and height, and the
            // origins go row by row: with 4 columns, index 6 gives (2*10, 1*20) = (20, 20).
            Point[] puntos = new CortarBitmap(10, 20).inicio(columnas * columnas);
            assertEquals(columnas * columnas, puntos.length);
            for (int i = 0; i < puntos.length; i++) {
                assertEquals(new Point((i % columnas) * 10, (i / columnas) * 20), puntos[i]);
            }
        }
    }

    @Test
    public void las_marcas_guardan_el_mejor_tiempo_con_sus_movimientos() {
        Cargar cargar = new Cargar(app());
        // The first mark for level 16 in mode 3 returns 0, and later calls return the previously
        // stored time of 100.
        assertEquals(0, cargar.setValores(16, 100, 50, 3));
        // A slower time of 120 is not kept, even though it has fewer moves (40).
        assertEquals(100, cargar.setValores(16, 120, 40, 3));
        // The faster time of 80 replaces the stored one, and the call still returns the old value
        // of 100.
        assertEquals(100, cargar.setValores(16, 80, 60, 3));
        // The same level in mode 4 starts from 0, so marks are kept separately for each mode.
        assertEquals(0, cargar.setValores(16, 90, 30, 4));
        // Only one row exists for level 16, and it holds 60 moves: the moves that came with the
        // best time, not the lowest move count.
        Cursor c = db().query("Niveles3", new String[]{"toques", "crono"}, "nivel=16", null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(60, c.getInt(0));
        assertEquals(80, c.getInt(1));
        c.close();
        assertEquals(80, cargar.getValores(16, app(), 3));
    }

    @Test
    public void arrastrar_mueve_al_hueco_solo_la_pieza_vecina_y_cambia_las_etiquetas() {
        // With num_un_toque at 0 the pieces are moved by dragging, so this test uses arrastrar
        // rather than single touches.
        preferencia("num_piezas", 9);
        preferencia("serie_slider", 1);
        preferencia("num_un_toque", 0);
        // serie 1: {6,4,0,1,3,2,7,5,8}, el hueco en la celda 8
        Slider1 slider = abrir(Slider1.class, Slider1Test.juego(Slider1.class, 3, "img_2", 0, 0));
        ImageView[] piezas = slider.principal;
        // One piece height is the full drag distance for a vertical move.
        int alto = piezas[5].getHeight();

        // la pieza 0 no toca el hueco: no se mueve
        arrastrar(piezas[0], 0, alto);
        // Piece 0 does not border the hole in cell 8, so the hole still has no image.
        assertNull(piezas[8].getDrawable());
        // soltar antes de la mitad devuelve la pieza a su sitio
        arrastrar(piezas[5], 0, alto / 3f);
        // A third of a height is less than half, so the piece snaps back to its cell and the move
        // counter stays at 0.
        assertNull(piezas[8].getDrawable());
        assertEquals("0", slider.text_toques.getText().toString());

        // la pieza de encima baja al hueco: su imagen pasa abajo y se cambian las etiquetas
        Object imagen = slider.principal[5].getDrawable();
        // In a 3x3 grid, cell 5 sits directly above cell 8.
        arrastrar(piezas[5], 0, alto);
        assertEquals(imagen, slider.principal[8].getDrawable());
        assertNull(slider.principal[5].getDrawable());
        // The tags are the series values, and they swap: cell 5 takes the hole's 8, and cell 8
        // takes series[5] = 2.
        assertEquals(8, (int) piezas[5].getTag());
        assertEquals(2, (int) piezas[8].getTag());
        assertEquals("1", slider.text_toques.getText().toString());

        // y la de la izquierda del nuevo hueco entra por la derecha
        assertNotNull(piezas[4].getDrawable());
        // Dragging right by a full width moves cell 4 into the new hole at cell 5, so cell 5 now
        // holds series[4] = 3.
        arrastrar(piezas[4], slider.principal[4].getWidth(), 0);
        assertNull(piezas[4].getDrawable());
        assertEquals(8, (int) piezas[4].getTag());
        assertEquals(3, (int) piezas[5].getTag());
    }

    /**
     * The single MOVE event carries the whole offset, so whether the piece moves or snaps back
     * depends only on dx and dy, measured from a fixed start point of (100, 100).
     */
    private static void arrastrar(View pieza, float dx, float dy) {
        Slider1Test.tocar(pieza, MotionEvent.ACTION_DOWN, 100, 100);
        Slider1Test.tocar(pieza, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        Slider1Test.tocar(pieza, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
        idle();
    }
}
