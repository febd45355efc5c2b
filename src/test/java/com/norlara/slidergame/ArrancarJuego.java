/*
 * Starts Portada through Robolectric's full lifecycle and drains the main looper. It then draws
 * the window's decor view into an ARGB bitmap and writes that bitmap as a PNG file. NATIVE
 * graphics mode makes the Canvas produce real pixels. Nothing is asserted, so the test fails only
 * if startup, drawing or writing throws.
 */
package com.norlara.slidergame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Arranque del juego como lo hace Android: abre Portada y guarda lo que muestra en target/portada.png.
// mvn test -Dtest=ArrancarJuego
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrancarJuego {

    @Test
    public void arrancar() throws Exception {
        Portada portada = Robolectric.buildActivity(Portada.class).setup().get();
        // Runs work posted during startup, so the views are laid out before their size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View pantalla = portada.getWindow().getDecorView();
        // If the decor view had no size after layout, createBitmap would throw because of the zero
        // width or height.
        Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(captura));
        try (FileOutputStream out = new FileOutputStream("target/portada.png")) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
