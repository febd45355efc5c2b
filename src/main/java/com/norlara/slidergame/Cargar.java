/*
 * Saves and deletes level photos and records best times and taps per level. Files go to the app's
 * external pictures folder, rows go to the DBPuntuacion SQLite database, and entries go to several
 * SharedPreferences files. Tables and folders are picked by auxActividad: a value of 3 selects the
 * slider set ("_sl" folder, "HechosSlider" preferences), and any other value selects the circular
 * set. Each database method opens its own helper and closes the database before returning, so
 * calls need no order between them.
 */
package com.norlara.slidergame;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

class Cargar {

    private final Context context;
    Cargar(Context c){
        context=c;
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the folder for the activity, creating the
     * folder if needed. If a file with that name already exists, it is left as is and nothing is
     * written. Write errors are printed and swallowed.
     */
    void guardar(String name, Bitmap bitmap, final int auxActividad) {

        String nameFolder = "/ms-slidergame_c/";
        if (auxActividad == 3) {
            nameFolder = "/ms-slidergame_sl/";
        }
        String root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) +nameFolder;
        File myDir = new File(root);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, name);

        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every trace of a saved photo: its row in Partidas<auxActividad>, its image file, its
     * per-grid entries and its token preference.
     */
    public void eliminar_foto(String name,int auxActividad) {
        UsuariosSQLiteHelper usdbh =
                new UsuariosSQLiteHelper(context, "DBPuntuacion", null, Seleccion.version_tabla);
        SQLiteDatabase db = usdbh.getWritableDatabase();

        int rowidNom=0;
        if (db != null) {
            String[] columnas = {"rowid"};
            String[] valores={name};
            Cursor cursor2 = db.query("Partidas"+auxActividad, columnas, "nombre=?",valores, null, null, null);

            // The rowid of the first row whose nombre matches is used as the value of the id
            // column to delete. If nothing matches, rowidNom stays 0.
            if (cursor2.moveToFirst()) {
                rowidNom=cursor2.getInt(0);
                String[] valoresBorrar={rowidNom+""};
                db.delete("Partidas"+auxActividad, "id=?", valoresBorrar);
            }
            cursor2.close();
            db.close();
        }

        String nameFolder = "/ms-slidergame_c/";
        if (auxActividad == 3) {
            nameFolder = "/ms-slidergame_sl/";
        }
        String root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) +nameFolder;
        // The path is built by concatenation, so the name is appended directly after the folder's
        // trailing slash.
        File file = new File(root + name);
        if (file.exists()) {
            file.delete();
        }

        String NOM_PREFERENCE="HechosCircular";
        if(auxActividad==3){NOM_PREFERENCE="HechosSlider";}
        SharedPreferences prefs = context.getSharedPreferences(NOM_PREFERENCE, Context.MODE_PRIVATE);
        // The per-grid keys are name_9, name_16, name_25 and name_36. For example, the photo
        // "a.jpg" clears a.jpg_9 through a.jpg_36.
        int []valor={9,16,25,36};
        for(int i=0;i<4;i++) prefs.edit().remove(name+"_"+valor[i]).apply();

        // The token key is rowid_activity. When no row matched, this removes the key "0_" followed
        // by the activity number.
        prefs = context.getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE);
        //elimino el toke si existe
        prefs.edit().remove(rowidNom+"_"+auxActividad).apply();
    }
    /**
     * Deletes a row by its id value and that row's token preference. Unlike eliminar_foto, it
     * leaves image files and the per-grid entries untouched.
     */
    public void eliminar_registro(int rowidNom,int posicionActual) {

        UsuariosSQLiteHelper usdbh =
                new UsuariosSQLiteHelper(context, "DBPuntuacion", null, Seleccion.version_tabla);
        SQLiteDatabase db = usdbh.getWritableDatabase();

        String[] valores = {rowidNom + ""};
        if (db != null) {
            String whereClause2 = "id=?";
            db.delete("Partidas"+posicionActual, whereClause2, valores);//borro toda la fila con la foto
            db.close(); // Database Close
        }

        SharedPreferences prefs = context.getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE);
        //elimino el toke si existe
        prefs.edit().remove(rowidNom+"_"+posicionActual).apply();

    }

    /**
     * Returns the crono value stored for the level before this call, or 0 if the level had no row.
     * For a row that exists, both toques and crono are overwritten only when the new time is lower
     * or the stored time is 0. For example, with 120 stored, a time of 95 replaces it and 120 is
     * returned, while a time of 130 changes nothing.
     */
    public int setValores(int nivel,long cronometro, int toques,int auxActividad){//guarda valores
        int valor=0;
        cronometro=(int)cronometro;

        UsuariosSQLiteHelper usdbh =
                new UsuariosSQLiteHelper(context, "DBPuntuacion", null, Seleccion.version_tabla);
        SQLiteDatabase db = usdbh.getWritableDatabase();


        String val=nivel+"";

        if (db != null) {
            String[] columnas={"toques","crono"};
            String[] valores={val};
            Cursor cursor = db.query("Niveles"+ auxActividad, columnas, "nivel=?", valores, null, null, null);

            int cantidad=cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    // If several rows share the level, the crono of the last one is kept.
                    valor = cursor.getInt(1);

                } while (cursor.moveToNext());
            }
            if(cantidad>0){
                if(cronometro<valor|| valor==0){
                    ContentValues nuevosValores = new ContentValues();
                    nuevosValores.put("toques", toques);
                    String whereClause2="nivel=?";
                    String[] valores2={val};
                    db.update("Niveles"+ auxActividad, nuevosValores, whereClause2, valores2);

                    // The second update writes toques again, together with crono, because the same
                    // ContentValues object is reused.
                    nuevosValores.put("crono", (int) cronometro);
                    String whereClause21="nivel=?";
                    String[] valores21={val};
                    db.update("Niveles"+ auxActividad, nuevosValores, whereClause21, valores21);


                }
            }
            else{
                // A level with no row gets a new one holding the level, taps and time.
                db.execSQL("INSERT INTO  Niveles"+auxActividad+"(nivel,toques,crono) SELECT * FROM (SELECT " + "'" + val + "' " + ",'" + toques + "' " + ",'" + cronometro + "')");
            }
            cursor.close();
            db.close();
        }
        return valor;
    }


    /**
     * Reads the third column of the last row matching the level, or returns 0 when no row matches.
     * An empty column array makes the query select every column.
     */
    public int getValores(int nivel,final Context context,int auxActividad) {//devolver valores
        UsuariosSQLiteHelper usdbh =
                new UsuariosSQLiteHelper(context, "DBPuntuacion", null, Seleccion.version_tabla);
        SQLiteDatabase db = usdbh.getWritableDatabase();

        String val=nivel+"";
        int retorno=0;
        if(db != null) {

            String[] columnas = {};
            String[] valores={val};
            Cursor cursor2 = db.query("Niveles"+auxActividad, columnas, "nivel=?", valores, null, null, null);

            if (cursor2.moveToFirst()) {
                do {
                    int val2 = cursor2.getInt(2);

                    retorno=val2;

                } while (cursor2.moveToNext());
            }
            cursor2.close();
            db.close();
        }
        return retorno;
    }
}
