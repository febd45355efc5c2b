/*
 * Defines the schema for the database file whose name the caller passes: Niveles3 and Niveles4
 * hold nivel, toques and crono per board size, and Partidas3 and Partidas4 hold rows with
 * autoincrement ids.
 */
package com.norlara.slidergame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsuariosSQLiteHelper extends SQLiteOpenHelper {

    private final String sqlCreate1 = "CREATE TABLE Niveles3 (nivel INTEGER, toques INTEGER, crono LONG)";
    private final String sqlCreate2 = "CREATE TABLE Niveles4 (nivel INTEGER, toques INTEGER, crono LONG)";
    private final String sqlCreate3 = "CREATE TABLE Partidas3 (id INTEGER PRIMARY KEY AUTOINCREMENT, piezas INTEGER, relieve INTEGER, nombre TEXT, serie TEXT, tiempo LONG, fecha TEXT, colocadas INTEGER)";
    private final String sqlCreate4 = "CREATE TABLE Partidas4 (id INTEGER PRIMARY KEY AUTOINCREMENT, piezas INTEGER, relieve INTEGER, nombre TEXT, serie TEXT, tiempo LONG, fecha TEXT, colocadas INTEGER)";

    UsuariosSQLiteHelper(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    /**
     * Runs only when the database file is first created, and creates all four tables in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.sqlCreate1);
        db.execSQL(this.sqlCreate2);
        db.execSQL(this.sqlCreate3);
        db.execSQL(this.sqlCreate4);
    }

    /**
     * Empty, so raising the version passed in leaves the existing tables and their data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {

    }
}
