package com.norlara.slidergame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// guarda la imagen elegida en la galeria como fondo del juego: ms-slidergame_sl/fondo_smg.smg
class FotoFondo {

    private final Context context;

    FotoFondo(Context context) {
        this.context = context;
    }

    void ventana_dialogo(String mensaje) {
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }

    // ruta del archivo de la Uri elegida, null si no la tiene
    String getPath(Context context, Uri uri) {
        return uri == null ? null : FormatoFoto.getPath(context, uri);
    }

    // para una Uri sin ruta de archivo: lee la imagen del proveedor de contenido
    void getBitmapFromUri(Uri uri) {
        if (uri == null) return;
        try {
            guardar_fondo(context.getContentResolver().openInputStream(uri),
                    context.getContentResolver().openInputStream(uri));
        } catch (IOException e) {
            ventana_dialogo((String) context.getResources().getText(R.string.sin_foto));
        }
    }

    // sin ruta no hace nada: la imagen ya se guardo desde la Uri
    void decodeFile(String file_path) {
        if (file_path == null || file_path.equals("")) return;
        try {
            guardar_fondo(new FileInputStream(file_path), new FileInputStream(file_path));
        } catch (IOException e) {
            ventana_dialogo((String) context.getResources().getText(R.string.sin_foto));
        }
    }

    // reduce la imagen a la altura de la pantalla, como FormatoFoto.decodeFile, y la guarda en jpg
    private void guardar_fondo(InputStream medidas, InputStream imagen) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(medidas, null, o);
        medidas.close();
        float desiredSize = context.getResources().getDisplayMetrics().heightPixels;
        int inSampleSize = Math.round(Math.max(o.outWidth, o.outHeight) / desiredSize);
        o.inSampleSize = (inSampleSize >= 1) ? inSampleSize : 1;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(imagen, null, o);
        imagen.close();
        if (bitmap == null) throw new IOException("sin imagen");

        File directorio = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-slidergame_sl");
        directorio.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(directorio, "fondo_smg.smg"));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
