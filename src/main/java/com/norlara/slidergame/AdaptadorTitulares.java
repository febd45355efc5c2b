/*
 * Shows a list of Titular items as square thumbnails inside a Seleccion activity, which the view
 * holder reads for sizes, orientation, the screen mode (posicion) and image overlays. Each item
 * view sends its clicks through the adapter to the one listener given by setOnClickListener. On
 * bind, posicion 0 loads either the "foto" drawable or an image file with a delete button,
 * posicion 9 loads a file or drawable with a caption and a delete button, and any other value
 * loads a drawable by name. Trophy (copa) and media overlays come from Seleccion, and
 * bitmap_relieve adds a border in the current colour to each thumbnail shown.
 */
package com.norlara.slidergame;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorTitulares extends RecyclerView.Adapter<AdaptadorTitulares.TitularesViewHolder> implements View.OnClickListener {
    /**
     * The caller's list is kept by reference, so changes to it show on the next bind.
     */
    private final ArrayList<Titular> datos;
    /**
     * Stays null until setOnClickListener is called; onClick checks for that.
     */
    private View.OnClickListener listener;

    AdaptadorTitulares(ArrayList<Titular> datos) {
        this.datos = datos;
    }

    @NonNull
    @Override
    public TitularesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { //Crea objetos vista (listitem_titular)
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View item = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.listitem_titular, parent, false);
        // The adapter itself is each item's click listener and forwards to the outer listener.
        item.setOnClickListener(this);
        return new TitularesViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull TitularesViewHolder holder, int position) {
        holder.bindTitular(datos.get(position));
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public void setOnClickListener(View.OnClickListener listener) { //Implementa las llamadas al método (ver Seleccion)
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks before a listener is set are dropped.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    static class TitularesViewHolder extends RecyclerView.ViewHolder { // Representa cada tarjeta de la lista, contiene los objetos de la vista (listitem_titular)
        private final Context context;
        private final ImageView central_image;
        private final RelativeLayout contenedor_item;
        private final int ancho;
        private final int pix;
        /**
         * Both views are created anew on each bind and removed at the start of the next, since the
         * holder is reused for other items.
         */
        private  TextView txt_fecha;
        private Button icon_eliminar;

        TitularesViewHolder(View itemView) { //Recibe objetos view, definiendo los holder (se supone que itemView es la tarjeta en sí)
            super(itemView);
            // The central image wraps its bitmap, whose size is set on bind.
            RelativeLayout.LayoutParams parametros_central = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            central_image = itemView.findViewById(R.id.centralImage);
            central_image.setLayoutParams(parametros_central);
            context = central_image.getContext();
            // Side of each square thumbnail, taken from the hosting Seleccion.
            ancho = ((Seleccion) context).ancho; //Dentro de la imagen central
            int orientacion = ((Seleccion) context).orientacion;
            int margenes = 0;
            // Only in landscape is the container widened by the margins.
            if (orientacion == Configuration.ORIENTATION_LANDSCAPE) {
                margenes = ((Seleccion) context).margenes;
            }
            RelativeLayout.LayoutParams parametros_marco = new RelativeLayout.LayoutParams(ancho, ancho); //(ver content_seleccion)
            ImageView btMarco = itemView.findViewById(R.id.btMarco);
            btMarco.setLayoutParams(parametros_marco);
            btMarco.setBackgroundResource(R.drawable.marco_button);
            pix = ((Seleccion) context).pix;
            // Container is ancho plus margins wide, ancho tall and aligned right, so in landscape
            // the extra space lies beside the square.
            RelativeLayout.LayoutParams parametros_contenedor = new RelativeLayout.LayoutParams(ancho + margenes, ancho);
            parametros_contenedor.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contenedor_item = itemView.findViewById(R.id.contenedorItem);
            contenedor_item.setLayoutParams(parametros_contenedor);
        }

        void bindTitular(final Titular t) { //Enlace de datos llamado por onBindViewHolder dentro de la clase principal (Holder). itemView es el card
            int es_copa;
            int es_media;
            // Delete button side is 10% of aux_pix, e.g. 500 gives 50.
            int tamano_icono_eliminar = ((Seleccion) context).aux_pix * 10 / 100;
            String nombre_central = t.getNombre_central();
            // Keeps the RGB of the darker layout colour and sets alpha to 0xAA; it reads the
            // static fields from the last set_colores.
            int color_fondo_texto = (Acciones.color_layout_1(1) & 0xFFFFFF) | 0xAA000000;
            // Removes the views the previous bind added to this reused holder.
            contenedor_item.removeView(icon_eliminar);
            contenedor_item.removeView(txt_fecha);
            if (((Seleccion) context).posicion == 0) {
                Bitmap image_central;
                Bitmap image;
                // "foto" names a drawable with no delete button or overlays; any other name is a
                // file path.
                if (nombre_central.equals("foto")) {
                    int id = this.context.getResources().getIdentifier("foto", "drawable", this.context.getPackageName());
                    image = BitmapFactory.decodeResource(context.getResources(), id);
                    image_central = Bitmap.createScaledBitmap(image, ancho, ancho, true);
                } else {
                    image = BitmapFactory.decodeFile(nombre_central);
                    if (image == null) {
                        // Returns before setting any image, so the view keeps what it showed
                        // before.
                        return;
                    }
                    image_central = Bitmap.createScaledBitmap(image, ancho, ancho, true);

                    icon_eliminar = new Button(context);
                    RelativeLayout.LayoutParams param_eliminar = new RelativeLayout.LayoutParams(tamano_icono_eliminar, tamano_icono_eliminar);
                    param_eliminar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    if (((Seleccion) context).orientacion == Configuration.ORIENTATION_LANDSCAPE) {
                        param_eliminar.rightMargin = ((Seleccion) context).margenes;
                    }
                    icon_eliminar.setBackgroundResource(R.drawable.ic_suggestions_delete);
                    new Acciones(context).palabra(icon_eliminar, R.string.borrar);
                    contenedor_item.addView(icon_eliminar, param_eliminar);
                    icon_eliminar.setLayoutParams(param_eliminar);
                    icon_eliminar.setOnClickListener(view -> {
                        // Keeps only the text after the last '/', e.g. "/a/b/img.png" gives
                        // "img.png".
                        String[] segmentos = nombre_central.split("/");
                        String nom_img = segmentos[segmentos.length - 1];
                        ((Seleccion) context).ventana_opciones(1, 0, nom_img);
                        //Primer parámetro: 1 => opciones a partir del nombre de la imagen; 2 => opciones a partir de rowid
                    });
                    // Trophy first, then media, so the media overlay is drawn on the trophy
                    // result.
                    es_copa = t.getEs_copa();
                    if (es_copa == 1) {
                        image_central = ((Seleccion) this.context).mostrar_copa(image_central);
                    }
                    es_media = t.getEs_media();
                    if (es_media == 1) {
                        image_central = ((Seleccion) this.context).mostrar_media(image_central);
                    }
                }
                central_image.setImageBitmap(bitmap_relieve(context, image_central));
                // Runs after setImageBitmap because palabra layers the word over the drawable
                // already set.
                if (nombre_central.equals("foto")) new Acciones(context).palabra(central_image, R.string.galeria);
            } else {
                if (((Seleccion) context).posicion == 9) {
                    Bitmap image;
                    // Names containing ".smg" are decoded as files, others as drawables by name.
                    if (nombre_central.contains(".smg")) {
                        image = BitmapFactory.decodeFile(nombre_central);
                    } else {
                        int id = context.getResources().getIdentifier(nombre_central, "drawable", context.getPackageName());
                        image = BitmapFactory.decodeResource(context.getResources(), id);
                    }
                    if (image == null) return;
                    Bitmap bitmapEscalado = Bitmap.createScaledBitmap(image, ancho, ancho, true);
                    central_image.setImageBitmap(bitmap_relieve(context, bitmapEscalado));

                    RelativeLayout.LayoutParams parametros_descripcion = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    boolean multiWindows = (new IsMultiWindows()).get_es_multi(context);
                    // In multi-window mode the caption is narrowed by the button width so the two
                    // do not overlap.
                    if (multiWindows) {
                        parametros_descripcion.width = ancho - tamano_icono_eliminar;
                    }
                    parametros_descripcion.topMargin = 2;
                    parametros_descripcion.leftMargin = 2;

                    txt_fecha = new TextView(context);
                    txt_fecha.setLayoutParams(parametros_descripcion);
                    txt_fecha.setText(t.getTitulo());
                    txt_fecha.setBackgroundColor(color_fondo_texto);
                    txt_fecha.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Side padding is 2% of pix, e.g. 500 gives 10.
                    txt_fecha.setPadding((pix * 2) / 100, 0, (pix * 2) / 100, 0);
                    txt_fecha.setTextColor(Color.WHITE);
                    contenedor_item.addView(txt_fecha);

                    icon_eliminar = new Button(context);
                    RelativeLayout.LayoutParams param_eliminar = new RelativeLayout.LayoutParams(tamano_icono_eliminar, tamano_icono_eliminar);
                    param_eliminar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    if (((Seleccion) context).orientacion == Configuration.ORIENTATION_LANDSCAPE) {
                        param_eliminar.rightMargin = ((Seleccion) context).margenes;
                    }
                    icon_eliminar.setBackgroundResource(R.drawable.ic_suggestions_delete);
                    new Acciones(context).palabra(icon_eliminar, R.string.borrar);
                    contenedor_item.addView(icon_eliminar, param_eliminar);
                    icon_eliminar.setLayoutParams(param_eliminar);
                    icon_eliminar.setOnClickListener(view -> {
                        ((Seleccion) context).ventana_opciones(2, t.getRowid(), "");
                    });
                } else {
                    // Any other mode loads a drawable by name, with the same trophy-then-media
                    // order as above.
                    int id = this.context.getResources().getIdentifier(nombre_central, "drawable", context.getPackageName());
                    Bitmap image = BitmapFactory.decodeResource(context.getResources(), id);
                    Bitmap image_central = Bitmap.createScaledBitmap(image, ancho, ancho, true);
                    es_copa = t.getEs_copa();
                    if (es_copa == 1) {
                        image_central = ((Seleccion) this.context).mostrar_copa(image_central);
                    }

                    es_media = t.getEs_media();
                    if (es_media == 1) {
                        image_central = ((Seleccion) this.context).mostrar_media(image_central);
                    }
                    central_image.setImageBitmap(bitmap_relieve(context, image_central));
                }
            }
        }
    }

    /**
     * Makes a bitmap larger by the border width on every side, fills it with the cover border
     * colour and draws the image at that offset, e.g. 200x200 with 4 gives 208x208.
     */
    private static Bitmap bitmap_relieve(Context context, Bitmap image) {
        int color_stroke = new Acciones(context).color_stroke_portada();
        int pixeles_foto = (new Tamanos(context)).get_pixeles();
        Bitmap image_definitiva = Bitmap.createBitmap(image.getWidth() + pixeles_foto * 2, image.getHeight() + pixeles_foto * 2, image.getConfig());
        Canvas canvas = new Canvas(image_definitiva);
        canvas.drawColor(color_stroke);
        canvas.drawBitmap(image, pixeles_foto, pixeles_foto, null);
        return image_definitiva;
    }


}
