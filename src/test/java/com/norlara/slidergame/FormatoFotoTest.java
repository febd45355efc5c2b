/*
 * Follows the photo path from the selection screen. The first item of mode 3 opens FormatoFoto,
 * which asks the gallery for content. The tests answer that request with a fake image or with a
 * Uri that reads nothing. They check cropping and the saved picture passed to Slider1, and the
 * warning and return to Seleccion when loading fails. They also check that deleting a saved photo
 * removes its file, its Partidas3 row and its preference keys while another photo stays.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatoFotoTest {

    private static FormatoFoto formato_desde_seleccion() throws Exception {
        // Position 0 keeps the list at the top, so child 0 is the "foto" entry.
        preferencia("posicion", 0);
        Seleccion seleccion = seleccion(3);
        assertEquals("foto", seleccion.datos_item.get(0).getNombre_central());
        SeleccionTest.lista(seleccion).getChildAt(0).performClick();
        FormatoFoto formato = (FormatoFoto) siguiente(seleccion);
        // peek leaves the request in the queue, so elegir_en_galeria can still take and answer it
        // later.
        Intent galeria = shadowOf(formato).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        return formato;
    }

    @Test
    public void una_foto_de_la_galeria_se_recorta_se_guarda_y_se_juega() throws Exception {
        FormatoFoto formato = formato_desde_seleccion();
        // 300 by 100 pixels in three 100-pixel stripes: red, green, blue.
        elegir_en_galeria(formato, en_galeria(franjas(300, 100)));
        View recorte = formato.findViewById(R.id.imageRecorte);
        assertEquals(View.VISIBLE, formato.findViewById(R.id.layout_hv).getVisibility());

        // "ajustar" muestra la imagen entera y "recortar" vuelve al marco
        formato.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, formato.findViewById(R.id.imageFit).getVisibility());
        formato.findViewById(R.id.button1).performClick();
        assertEquals(View.GONE, formato.findViewById(R.id.imageFit).getVisibility());

        // el marco, en el centro (franja verde), se arrastra hasta el borde izquierdo (franja roja)
        Slider1Test.tocar(recorte, MotionEvent.ACTION_DOWN, recorte.getWidth() / 2f, recorte.getHeight() / 2f);
        Slider1Test.tocar(recorte, MotionEvent.ACTION_MOVE, -500, recorte.getHeight() / 2f);
        Slider1Test.tocar(recorte, MotionEvent.ACTION_UP, -500, recorte.getHeight() / 2f);
        // button3 saves the crop and starts the game.
        formato.findViewById(R.id.button3).performClick();

        Intent juego = shadowOf(formato).getNextStartedActivity();
        // The first photo is saved as img_001.smg in the same folder as the gallery background.
        String ruta = formato.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ms-slidergame_sl/img_001.smg";
        assertEquals(Slider1.class.getName(), juego.getComponent().getClassName());
        assertEquals(ruta, juego.getStringExtra("nombre_imagen"));
        assertEquals(1, juego.getIntExtra("es_foto", 0));
        Bitmap guardada = BitmapFactory.decodeFile(ruta);
        // The saved photo is 600 pixels wide although the source is 300. The centre pixel is red
        // because the frame was moved over the red stripe.
        assertEquals(600, guardada.getWidth());
        assertTrue(parecido(guardada.getPixel(300, 300), Color.RED));
        // Slider1 opened with that Intent keeps the saved path as its image.
        assertEquals(ruta, abrir(Slider1.class, juego).nombre_imagen);
    }

    @Test
    public void sin_imagen_avisa_y_vuelve_a_la_seleccion() throws Exception {
        FormatoFoto formato = formato_desde_seleccion();
        elegir_en_galeria(formato, Uri.parse("imagen.png"));
        assertEquals("No se ha podido cargar la imagen", ShadowToast.getTextOfLatestToast());
        Intent vuelta = shadowOf(formato).getNextStartedActivity();
        assertEquals(Seleccion.class.getName(), vuelta.getComponent().getClassName());
        // After the warning, FormatoFoto starts Seleccion and finishes itself.
        assertTrue(formato.isFinishing());
    }

    @Test
    public void eliminar_una_foto_borra_su_archivo_partidas_marcas_y_movimientos() throws Exception {
        File carpeta = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-slidergame_sl");
        // Two photos are saved, so the test can check that deleting one leaves the other.
        new Cargar(app()).guardar("img_001.smg", franjas(60, 60), 3);
        new Cargar(app()).guardar("img_002.smg", franjas(60, 60), 3);
        int id = partida(3, "img_001.smg", 16, "0,1", -1000, 1);
        app().getSharedPreferences("HechosSlider", Context.MODE_PRIVATE).edit().putInt("img_001.smg_9", 1).commit();
        // The HechosSlider key is the image name plus "_9"; the PrefeTokes key is the game's row
        // id plus "_3". Both must be removed by the deletion.
        app().getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE).edit().putInt(id + "_3", 4).commit();
        preferencia("posicion", 0);
        Seleccion seleccion = seleccion(3);
        // The "foto" entry plus the two saved photos.
        assertEquals(3, seleccion.datos_item.size());

        // The order of the two photos is not fixed, so the position holding img_001.smg is looked
        // up.
        int posicion = seleccion.datos_item.get(1).getNombre_central().endsWith("img_001.smg") ? 1 : 2;
        ViewGroup item = (ViewGroup) ((ViewGroup) SeleccionTest.lista(seleccion).getChildAt(posicion)).getChildAt(0);
        // Child 2 of the row starts the deletion. Child 2 of the dialog with id 222 confirms it.
        item.getChildAt(2).performClick();
        ((Button) ((ViewGroup) seleccion.findViewById(222)).getChildAt(2)).performClick();

        assertFalse(new File(carpeta, "img_001.smg").exists());
        assertTrue(new File(carpeta, "img_002.smg").exists());
        Cursor c = db().query("Partidas3", null, "nombre='img_001.smg'", null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertFalse(app().getSharedPreferences("HechosSlider", Context.MODE_PRIVATE).contains("img_001.smg_9"));
        assertFalse(app().getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE).contains(id + "_3"));
        // The list drops to the "foto" entry plus img_002.smg.
        assertEquals(2, seleccion.datos_item.size());
    }
}
