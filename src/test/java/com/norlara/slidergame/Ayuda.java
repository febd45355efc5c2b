package com.norlara.slidergame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// lo que las pruebas repiten: abrir pantallas como las abre el juego y leer lo que dejan
final class Ayuda {

    private Ayuda() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        idle();
        return activity;
    }

    // abre la actividad que la anterior ha pedido, con su Intent
    static Activity siguiente(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<?> clase = Class.forName(intent.getComponent().getClassName());
        return abrir(clase.asSubclass(Activity.class), intent);
    }

    static Seleccion seleccion(int valor_activity) {
        return abrir(Seleccion.class, new Intent(app(), Seleccion.class).putExtra("valor_activity", valor_activity));
    }

    static void preferencia(String clave, int valor) {
        app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putInt(clave, valor).commit();
    }

    static int preferencia(String clave) {
        return app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt(clave, -1000);
    }

    static SQLiteDatabase db() {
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
        int id = (int) db.insert("Partidas" + modo, null, fila);
        db.close();
        return id;
    }
}
