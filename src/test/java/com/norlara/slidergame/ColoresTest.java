/*
 * Drives the colours popup of both game screens. It covers picking palette colours, the light and
 * dark presets, cycling through background images and loading a gallery image as background. Each
 * check looks at the saved preferences, at the views of the open game, and at what a newly opened
 * Portada or game shows. slider opens Portada before Slider1, matching the order the game uses.
 */
package com.norlara.slidergame;

import static com.norlara.slidergame.Ayuda.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoresTest {

    // abre la ventana de colores desde la configuracion del juego
    static ViewGroup colores(Activity juego) {
        juego.findViewById(R.id.botonConfig).performClick();
        idle();
        ViewGroup config = juego.findViewById(R.id.layoutConfig);
        // The colours entry is child 5 of Slider1's settings layer and child 4 of
        // SliderCircular's.
        config.getChildAt(juego instanceof Slider1 ? 5 : 4).performClick();
        idle();
        // The latest popup shown anywhere in the application. It must be showing before its
        // layoutColores is returned.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.layoutColores);
    }

    // el juego se abre despues de la portada, que lee los colores guardados
    static Slider1 slider() {
        abrir(Portada.class, new Intent(app(), Portada.class));
        preferencia("num_piezas", 9);
        // num_piezas is stored before the game opens, so the board is built with that value.
        return abrir(Slider1.class, Slider1Test.juego(Slider1.class, 3, "img_11", 0, 0));
    }

    @Test
    public void los_fondos_se_eligen_se_guardan_y_se_aplican_en_cada_pantalla() {
        Slider1 slider = slider();
        ViewGroup capa = colores(slider);
        View paleta = capa.getChildAt(4);
        // Touches near the top-left corner, then near the bottom of the palette (child 4). The
        // test only requires the two saved colours to differ and the game's field to follow the
        // last one.
        Slider1Test.tocar(paleta, MotionEvent.ACTION_DOWN, 2, 2);
        int color1 = preferencia("num_color_fondo");
        Slider1Test.tocar(paleta, MotionEvent.ACTION_DOWN, 2, paleta.getHeight() - 3);
        int color2 = preferencia("num_color_fondo");
        assertNotEquals(color1, color2);
        assertEquals(color2, slider.num_color_fondo);
        View fondo = slider.findViewById(R.id.layout1);
        int oscuro = ((ColorDrawable) fondo.getBackground()).getColor();
        // The background is no longer the colour the oscuro button sets, as checked below.
        assertNotEquals(-14737633, oscuro);

        capa.findViewById(R.id.claro).performClick();
        // claro saves -2 as posicion_color and switches the background to a bitmap.
        assertEquals(-2, preferencia("posicion_color"));
        assertTrue(fondo.getBackground() instanceof BitmapDrawable);
        capa.findViewById(R.id.oscuro).performClick();
        assertEquals(-14737633, ((ColorDrawable) fondo.getBackground()).getColor());

        // la imagen de fondo siguiente, que vuelve a la primera despues de la 96
        preferencia("num_imagen_fondo", 95);
        capa.findViewById(R.id.botonFondo).performClick();
        // From 95 the button steps to 96, then wraps to 1. Choosing an image also sets
        // mostrar_fondo to 1 and shows imageFondoColor.
        assertEquals(96, preferencia("num_imagen_fondo"));
        capa.findViewById(R.id.botonFondo).performClick();
        assertEquals(1, preferencia("num_imagen_fondo"));
        assertEquals(1, preferencia("mostrar_fondo"));
        assertEquals(View.VISIBLE, slider.findViewById(R.id.imageFondoColor).getVisibility());

        Portada portada = abrir(Portada.class, new Intent(app(), Portada.class));
        Bitmap img_1 = BitmapFactory.decodeResource(portada.getResources(), R.drawable.img_1);
        Bitmap visto = ((BitmapDrawable) portada.findViewById(R.id.layout1).getBackground()).getBitmap();
        // sameAs compares pixels, so a Portada opened afterwards must show image 1 as its
        // background.
        assertTrue(img_1.sameAs(visto));
    }

    @Test
    public void una_imagen_de_la_galeria_queda_de_fondo_en_los_dos_juegos() throws Exception {
        // The file that FotoFondo.guardar_fondo writes.
        File fondo = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-slidergame_sl/fondo_smg.smg");
        Activity[] juegos = {slider(), abrir(SliderCircular.class, Slider1Test.juego(SliderCircular.class, 4, "img_12", 0, 0))};
        int[] colores = {Color.RED, Color.BLUE};
        // Runs the same steps in both games with a different colour each time, so the second save
        // must replace the first.
        for (int n = 0; n < 2; n++) {
            Activity juego = juegos[n];
            colores(juego).findViewById(R.id.boton_img_galeria).performClick();
            idle();
            // In FotoFondo.guardar_fondo, max(40, 30) divided by the screen height rounds to 0 and
            // is raised to 1, so the saved width stays 40.
            Bitmap imagen = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            imagen.eraseColor(colores[n]);
            elegir_en_galeria(juego, en_galeria(imagen));
            Bitmap guardada = BitmapFactory.decodeFile(fondo.getPath());
            assertEquals(40, guardada.getWidth());
            // (20, 15) is the centre pixel, compared with tolerance because the file is JPEG at
            // quality 90.
            assertTrue(parecido(guardada.getPixel(20, 15), colores[n]));
            assertEquals(2, preferencia("mostrar_fondo"));
            Bitmap visto = ((BitmapDrawable) juego.findViewById(R.id.layout1).getBackground()).getBitmap();
            assertTrue(parecido(visto.getPixel(20, 15), colores[n]));
        }
        // la eleccion sigue al abrir otra vez el juego
        Slider1 otra = slider();
        Bitmap visto = ((BitmapDrawable) otra.findViewById(R.id.layout1).getBackground()).getBitmap();
        // Blue is the colour chosen last, in SliderCircular.
        assertTrue(parecido(visto.getPixel(20, 15), Color.BLUE));
    }

    @Test
    public void una_eleccion_sin_imagen_avisa() {
        Slider1 slider = slider();
        colores(slider).findViewById(R.id.boton_img_galeria).performClick();
        // The Uri has no scheme and names nothing readable, so nothing is saved and the game shows
        // the sin_foto message.
        elegir_en_galeria(slider, Uri.parse("imagen.png"));
        assertEquals("No se ha podido cargar la imagen", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-slidergame_sl/fondo_smg.smg").exists());
    }
}
