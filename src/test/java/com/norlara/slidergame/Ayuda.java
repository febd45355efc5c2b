/*
 * Static helpers shared by the Robolectric tests. They open activities the way the game does,
 * follow the Intent an activity started, and read or write the game's SharedPreferences file and
 * score database. en_galeria and elegir_en_galeria work as a pair. The first writes an image to a
 * temporary file that the Galeria provider serves under a content Uri with no file path. The
 * second answers the activity's pending request for a result with that Uri. Every helper that
 * opens a screen or delivers a result drains the main looper afterwards, so posted work has run
 * before the test checks anything.
 */
package com.norlara.slidergame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// lo que las pruebas repiten: abrir pantallas como las abre el juego y leer lo que dejan
final class Ayuda {

    /**
     * Only static members, so no instances.
     */
    private Ayuda() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible in order. idle then runs what
     * those steps posted.
     */
    static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        idle();
        return activity;
    }

    // abre la actividad que la anterior ha pedido, con su Intent
    static Activity siguiente(Activity activity) throws Exception {
        // getNextStartedActivity removes the Intent from the queue, so each call sees the next
        // started activity. If nothing was started, the Intent is null and this throws
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<?> clase = Class.forName(intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the started component is not an Activity.
        return abrir(clase.asSubclass(Activity.class), intent);
    }

    // la posicion correcta de la pieza que hay en cada celda
    static int[] etiquetas(ImageView[] principal) {
        int[] etiquetas = new int[principal.length];
        // Each tag must be an Integer: a null tag fails on unboxing and any other type fails on
        // the cast.
        for (int i = 0; i < etiquetas.length; i++) etiquetas[i] = (int) principal[i].getTag();
        return etiquetas;
    }

    static Seleccion seleccion(int valor_activity) {
        // The mode is passed as in the game: PortadaTest shows the two start buttons sending 3 and
        // 4.
        return abrir(Seleccion.class, new Intent(app(), Seleccion.class).putExtra("valor_activity", valor_activity));
    }

    static void preferencia(String clave, int valor) {
        // commit writes synchronously, so the value is stored before the next screen opened by the
        // test reads it.
        app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putInt(clave, valor).commit();
    }

    static int preferencia(String clave) {
        // -1000 marks a missing key and is distinct from the real values the tests store, such as
        // -2.
        return app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt(clave, -1000);
    }

    static SQLiteDatabase db() {
        // Each call builds a new helper at version 2 on DBPuntuacion, so the tables are created or
        // upgraded before the test uses them.
        return new UsuariosSQLiteHelper(app(), "DBPuntuacion", null, 2).getWritableDatabase();
    }

    // una partida guardada como la guarda salvar(); devuelve su id
    static int partida(int modo, String nombre, int piezas, String serie, long tiempo, int colocadas) {
        ContentValues fila = new ContentValues();
        fila.put("piezas", piezas);
        fila.put("relieve", 1);
        fila.put("nombre", nombre);
        fila.put("serie", serie);
        fila.put("tiempo", tiempo);
        fila.put("fecha", "2026  12-01  10:30");
        fila.put("colocadas", colocadas);
        SQLiteDatabase db = db();
        // The table name is "Partidas" plus the mode, for example 3 gives Partidas3. insert
        // returns the new row id as a long, or -1 on failure, cut here to int.
        int id = (int) db.insert("Partidas" + modo, null, fila);
        db.close();
        return id;
    }

    // imagen de tres franjas verticales: roja, verde y azul
    static Bitmap franjas(int ancho, int alto) {
        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colores = {Color.RED, Color.GREEN, Color.BLUE};
        Paint paint = new Paint();
        for (int i = 0; i < 3; i++) {
            paint.setColor(colores[i]);
            // Float division splits the width evenly: width 300 gives stripes from 0 to 100, 100
            // to 200 and 200 to 300.
            canvas.drawRect(ancho * i / 3f, 0, ancho * (i + 1) / 3f, alto, paint);
        }
        return bitmap;
    }

    // la galeria: un proveedor de contenido que sirve una imagen, sin ruta de archivo
    static Uri en_galeria(Bitmap bitmap) throws IOException {
        // The file is static so that the provider instance Robolectric creates can find it. Each
        // call replaces the image served.
        Galeria.imagen = File.createTempFile("galeria", ".png");
        try (FileOutputStream out = new FileOutputStream(Galeria.imagen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // openFile ignores the Uri path, so any Uri with this authority returns the latest image.
        Robolectric.setupContentProvider(Galeria.class, "com.norlara.galeria");
        return Uri.parse("content://com.norlara.galeria/imagen/1");
    }

    // responde a la peticion de imagen a la galeria que la actividad ha hecho
    static void elegir_en_galeria(Activity activity, Uri uri) {
        // This takes and removes the pending request. With no request it is null and reading
        // .intent throws.
        Intent pedida = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the Uri as data to the activity's onActivityResult.
        shadowOf(activity).receiveResult(pedida, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    static boolean parecido(int color, int esperado) {
        // Allows a difference of up to 39 per channel, because the saved images are JPEG and their
        // colours drift: red (250, 5, 3) still matches pure red.
        return Math.abs(Color.red(color) - Color.red(esperado)) < 40 && Math.abs(Color.green(color) - Color.green(esperado)) < 40
                && Math.abs(Color.blue(color) - Color.blue(esperado)) < 40;
    }

    public static class Galeria extends ContentProvider {
        static File imagen;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        /**
         * Every Uri is reported as a PNG. Only openFile returns data, and query returns null.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String modo) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(imagen, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
