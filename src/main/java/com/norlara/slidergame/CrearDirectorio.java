package com.norlara.slidergame;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// crea, si no existen, dos directorios en las imágenes de la app:
//  - ms-slidergame_c, para cortar.
//  - ms-slidergame_sl, para salvar el fondo.
class CrearDirectorio {
    /**
     * Both folders are under the app's own external pictures folder. Fondo reads fondo_smg.smg
     * from the _sl folder, so the names must stay in step.
     */
    void crear_directorio(Context context) {
        // para cortar imagenes
        String ruta_sd = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ms-slidergame_c";
        File sdCard = new File(ruta_sd);

        // mkdirs also creates any missing parent folders.
        if(!sdCard.exists()) {
            sdCard.mkdirs();
        }

        // para salvar el fondo
        ruta_sd = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ms-slidergame_sl";
        sdCard = new File(ruta_sd);

        if(!sdCard.exists()) {
            sdCard.mkdirs();
        }
    }
}
