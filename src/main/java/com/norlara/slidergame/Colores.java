/*
 * Builds and shows a full-screen popup for choosing a level's background. The popup offers a color
 * strip, a light button, a dark button, a button that cycles through numbered background images,
 * and a gallery picker. Each choice is saved through Acciones under posicion_color,
 * num_color_fondo and mostrar_fondo, copied into this object's fields, and pushed into the hosting
 * activity. That activity is a Slider1 when auxActividad is 3 and a SliderCircular otherwise, and
 * it is found by casting the context. The gallery flow runs openGallery, then pickImage, then
 * activityResult, which stores the photo as the background and opens the popup again. Dismissing
 * the popup hands the menu button back to the activity's setColor_menu.
 */
package com.norlara.slidergame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class Colores {

    /**
     * This request code tags the gallery pick, so the result returns to the activity's
     * onActivityResult with code 1.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * This is set by config_color, and every other method reads it. For that reason config_color
     * must run before openGallery, set_colores or the menu helpers.
     */
    private Context context;

    int pix, pix2, orientacion;
    private Button bt_color_claro, bt_color_oscuro, bt_fondo, bt_selec;
    int anchura_layout_color, altura_layout_color, margen, valor_top;
    /**
     * These three mirror the saved preferences. Value 1 means a cycled background image and 2
     * means a gallery photo. Otherwise the position decides: -5 means dark and anything else means
     * light.
     */
    private int mostrar_fondo;
    private int num_color_fondo;
    private int posicion_color;


    /**
     * A valorProcedencia of 1 applies the saved colors to the level at once, which is used when
     * the popup reopens after a gallery pick. A value of 0 only shows the popup.
     */
    public void config_color(final Context context, final int auxActividad, final int valorProcedencia) {
        this.context = context;
        Acciones acciones = new Acciones(context);
        ImageView image, botonConfig;
        int layoutParamsWidth, layoutParamsHeight, anchuraImagenColores;

        //OBTENGO DIMENSIÓN DE LA PANTALLA
        Tamanos obtenerTamanos = new Tamanos(context);
        pix = obtenerTamanos.get_pix();
        pix2 = obtenerTamanos.get_pix2();
        orientacion = obtenerTamanos.get_orientacion();

        //AJUSTO TAMAÑO LAYOUT
        if (orientacion == 1) {
            layoutParamsWidth = pix * 22 / 100;
            layoutParamsHeight = pix2 * 10 / 100;
            margen = pix * 6 / 100;
            anchuraImagenColores = pix * 14 / 100;
        } else {
            layoutParamsWidth = pix * 14 / 100;
            layoutParamsHeight = pix * 10 / 100;
            margen = pix2 * 6 / 100;
            anchuraImagenColores = pix2 * 14 / 100;
        }
        anchura_layout_color = anchuraImagenColores + (margen * 2) + (layoutParamsWidth * 2);
        // This is one dp converted to pixels. It pulls the panel up by 1% of pix2, and it adds a 1
        // dp margin above and below the height taken from the activity.
        int aux = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        valor_top = (pix2) / 100 - aux;
        //LA ALTURA DEL LAYOUT ES LA ALTURA DE LA IMAGEN + MARGENES(1DP)
        if (auxActividad==3)altura_layout_color = ((Slider1) context).altura + aux * 2;
        else altura_layout_color = ((SliderCircular) context).altura + aux * 2;

        LayoutInflater layoutInflater;
        View layout;
        RelativeLayout.LayoutParams params;
        final RelativeLayout.LayoutParams paramsOscuro, paramsClaro, paramsFondo, paramsGaleria;

        SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        RelativeLayout pLayout = new RelativeLayout(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.popup_colores, pLayout);
        // The popup covers the whole pix by pix2 area and is shown at 0,0, so it sits on top of
        // the activity.
        final PopupWindow pw = new PopupWindow(layout, pix, pix2);
        pw.setAnimationStyle(R.style.animationNameMj);

        //Ajusto tamaño layout
        RelativeLayout layoutColores = layout.findViewById(R.id.layoutColores);
        RelativeLayout.LayoutParams paramsColores = new RelativeLayout.LayoutParams(anchura_layout_color, altura_layout_color);
        paramsColores.topMargin = valor_top;
        layoutColores.setLayoutParams(paramsColores);

        layoutColores.setBackgroundColor(Color.TRANSPARENT);

        //imagen de los colores
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView imageColores = new ImageView(context);
        imageColores.setLayoutParams(params);
        int imagen = context.getResources().getIdentifier("colores", "drawable", context.getPackageName());
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imagen);
        // The color strip is scaled to exactly the strip width and the panel height. That way,
        // touch coordinates on the wrap-content ImageView map one to one onto bitmap pixels.
        final Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, anchuraImagenColores, altura_layout_color, true);
        imageColores.setImageBitmap(bitmap2);
        layoutColores.addView(imageColores);


        //AjUSTO POSICIONÓN POR DEFECTO
        posicion_color = acciones.get_posicion_color();
        mostrar_fondo = acciones.get_mostrar_fondo();
        num_color_fondo = acciones.get_num_color_fondo();
        // The fields are loaded from preferences first, because selec_set_color_nivel pushes these
        // fields into the activity.
        if(valorProcedencia==1)selec_set_color_nivel(auxActividad);

        //CAMBIO EL ICONO CONFIG POR EL DE CERRAR Y EL BACKGROUND DEL BOTÓN
        setColor_menu_cerrar();

        //CLICK EN LA IMAGEN DEL COLOR
        imageColores.setOnTouchListener((v, m) -> {
            if (m.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) m.getX();
                int y = (int) m.getY();
                // The ARGB value of the touched pixel becomes the new background color and is
                // saved right away. The position and mostrar_fondo are left as they were.
                final int touchedRGB = bitmap2.getPixel(x, y);
                acciones.edit_put("num_color_fondo", touchedRGB);
                num_color_fondo=touchedRGB;
                //SETEO EL NUEVO COLOR AL NIVEL
                selec_set_color_nivel(auxActividad);
            }
            return true;
        });

        //CLICK EN BOTÓN IZQUIERDO
        botonConfig = ((Activity) context).findViewById(R.id.botonConfig);
        image = layout.findViewById(R.id.imageView1);
        // The close icon copies the layout parameters of the activity's config button, so it
        // overlays that button exactly.
        image.setLayoutParams(botonConfig.getLayoutParams());
        image.setOnClickListener(view -> pw.dismiss());

        bt_color_oscuro = layout.findViewById(R.id.oscuro);
        bt_color_claro = layout.findViewById(R.id.claro);
        bt_fondo = layout.findViewById(R.id.botonFondo);
        bt_selec = layout.findViewById(R.id.boton_img_galeria);


        paramsOscuro = new RelativeLayout.LayoutParams(layoutParamsWidth, layoutParamsHeight);
        paramsClaro = new RelativeLayout.LayoutParams(layoutParamsWidth, layoutParamsHeight);
        paramsFondo = new RelativeLayout.LayoutParams(layoutParamsWidth, layoutParamsHeight);
        paramsGaleria = new RelativeLayout.LayoutParams(layoutParamsWidth, layoutParamsHeight);

        // The dark, light and background buttons stack top, center and bottom just right of the
        // strip. The gallery button sits in the bottom-right corner.
        paramsOscuro.leftMargin=margen + anchuraImagenColores;
        paramsClaro.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsClaro.leftMargin=margen + anchuraImagenColores;
        paramsFondo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsFondo.leftMargin=anchuraImagenColores+margen;
        paramsGaleria.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsGaleria.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        bt_color_claro.setLayoutParams(paramsClaro);
        bt_color_oscuro.setLayoutParams(paramsOscuro);
        bt_fondo.setLayoutParams(paramsFondo);

        //claro
        bt_color_claro.setOnClickListener(view -> {
            // The light and dark choices store -2 or -5 as both the position and the color number,
            // and they turn off the background image.
            set_colores(0,-2,-2, 1);
            new Fondo().setFondo(context, 0);
            selec_set_color_nivel(auxActividad);
        });

        //oscuro
        bt_color_oscuro.setOnClickListener(view -> {
            set_colores(0,-5,-5, 1);
            new Fondo().setFondo(context, 0);
            selec_set_color_nivel(auxActividad);
        });

        //fondo
        bt_fondo.setOnClickListener(view -> {
            SharedPreferences.Editor edit = prefs.edit();
            // The background image number cycles from 1 to 96. It starts from 4 when nothing is
            // stored, so the first press gives 5, and 96 wraps to 1.
            int numaux=prefs.getInt("num_imagen_fondo", 4);
                if(numaux+1<=96)++numaux;
                else numaux=1;
            edit.putInt("num_imagen_fondo", numaux);
            edit.apply();
            set_colores( 1, -5, -5, 1);
            new Fondo().setFondo(context, 1);
            selec_set_color_nivel(auxActividad);
        });

        //selector imagen de la galería
            bt_selec.setVisibility(View.VISIBLE);
            bt_selec.setLayoutParams(paramsGaleria);
            // The current colors are applied before the popup closes and the picker opens. After a
            // pick, activityResult opens a fresh popup.
            bt_selec.setOnClickListener(view -> {
                selec_set_color_nivel(auxActividad);
                pw.dismiss();
                openGallery();
            });

        //SI LA IMAGEN BOTONFONDO ESTÁ ACTIVADA LO MUESTRO
        if (mostrar_fondo != 0) {
            // The selected button is restored without saving anything again, because the last
            // argument is 0.
            set_colores( mostrar_fondo, -5, -5, 0);
        } else if(posicion_color==-5){
            set_colores( 0, num_color_fondo, -5, 0);
        }
        else{
            set_colores( 0, num_color_fondo, -2, 0);
        }

        //CLICK EN TECLA ATRÁS
        pw.setFocusable(true);
        pw.getContentView().setFocusableInTouchMode(true);
        pw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
        pw.getContentView().setOnKeyListener((v, keyCode, event) -> {
            // Only the first key-down of Back closes the popup. Returning true consumes it, so the
            // activity does not also handle Back.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                pw.dismiss();
                return true;
            }
            return false;
        });

        // Closing the popup in any way, whether by the close icon, Back, or a gallery pick, gives
        // the menu button back to the activity.
        pw.setOnDismissListener(() -> setColor_menu(auxActividad));
    }


    /**
     * Between API 23 and 32 the picker opens only if the write-storage permission is granted.
     * Otherwise nothing happens. Creating the directory depends only on the first-run flag, not on
     * the permission.
     */
    public void openGallery() {
        SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        boolean permiso = false;
        int sdkInt=Build.VERSION.SDK_INT;
        int primeraVez=prefs.getInt("primer_inicio",0);

        //ENTRE API 23 Y 32 SOLO ABRO LA GALERÍA SI HAY PERMISO DE ESCRITURA
        if (sdkInt < Build.VERSION_CODES.M || sdkInt >= Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            permiso = true;

        // The flag is stored before the directory is created, so this branch runs once per
        // install.
        if(primeraVez==0){
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("primer_inicio",1);
            edit.apply();
            //SI ES LA 1ERA VEZ CREO EL DIRECTORIO
            new CrearDirectorio().crear_directorio(context);
        }

        if (permiso)pickImage();
    }

    /**
     * ACTION_GET_CONTENT with the openable category limits choices to images that can be read as a
     * stream. The activity that owns the context receives the result.
     */
    void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
    }

    //ENVIO LA IMAGEN QUE HAYA SELECCIONADO EN LA GALERÍA
    public void activityResult(Context context, int requestCode, int resultCode,
                               Intent results, int auxActividad){

        String path;
        if (resultCode == Activity.RESULT_OK) {
            Uri fullPhotoUri = results.getData();
            // A content URI with no authority is rejected with a dialog and no change. A null URI
            // goes on to the path lookup.
            if(fullPhotoUri!=null&&fullPhotoUri.getAuthority()==null){
                FotoFondo fotoFondo=new FotoFondo(context);
                fotoFondo.ventana_dialogo((String) context.getResources().getText(R.string.sin_foto));
            }
            else{
                FotoFondo fotoFondo=new FotoFondo(context);
                path = fotoFondo.getPath(context, fullPhotoUri);

                Uri imageUri = results.getData();

                // When no file path can be resolved, the image is read through the URI instead.
                if(path==null||path.equals("")){
                    fotoFondo.getBitmapFromUri(imageUri);
                }
                Acciones acciones = new Acciones(context);
                // These three values mark the gallery photo as the active background. The saved
                // values are written before the background is redrawn, and then the popup is
                // rebuilt so it shows the new choice.
                acciones.edit_put("posicion_color", -5);
                acciones.edit_put("num_color_fondo", -5);
                acciones.edit_put("mostrar_fondo", 2);
                acciones.set_colores();
                fotoFondo.decodeFile(path);
                new Fondo().setFondo(context, 2);

                //RECARGO EL CONFIG COLOR
                new Colores().config_color(context, auxActividad, 1);
            }
        }
        else{
            //RECARGO EL CONFIG COLOR SI LA ACCIÓN ES BOTÓN ATRÁS
            new Colores().config_color(context, auxActividad, 0);
        }
    }
    //PONGO EL ICONO DE CERRAR Y EL BACKGROUND DEL BOTÓN CONFIG
    public void setColor_menu_cerrar() {
        // Turns the activity's config button into a close button, with a back icon, a "close"
        // label and a background drawn from the current button color.
        Acciones acciones = new Acciones(context);
        int color = acciones.getColor_fondo_boton();
        ImageView imageConfig = ((Activity)context).findViewById(R.id.botonConfig);
        acciones.imageMenu(imageConfig,"icon_back_color");
        acciones.palabra(imageConfig, R.string.cerrar);

        //CAMBIO EL BACKGROUND DEL BOTÓN
        Drawable drawableConfig = acciones.devuelve_state(0, color);
        imageConfig.setBackground(drawableConfig);
    }
    /**
     * The cast means auxActividad must match the real type of the context, with 3 for Slider1.
     */
    public void setColor_menu(int auxActividad) {
        //CAMBIO EL COLOR DEL ICONO CANDADO Y EL BACKGROUND Y EL COLOR DE LOS TEXTOS
        if(auxActividad==3){((Slider1)context).setColor_menu();}
        else {((SliderCircular)context).setColor_menu();}
    }

    /**
     * With valorPut 1, the choice is also saved to preferences. Exactly one of the four buttons
     * gets its _1 (selected) background. The order of precedence is: background 1 selects the
     * background button, 2 selects the gallery button, then position -5 selects dark, and anything
     * else selects light.
     */
    private void set_colores( int valor_fondo, int valor_color, int valor_posicion, int valorPut) {
        if(valorPut==1){
            Acciones acciones = new Acciones(context);
            acciones.edit_put("posicion_color", valor_posicion);
            acciones.edit_put("num_color_fondo", valor_color);
            acciones.edit_put("mostrar_fondo", valor_fondo);
        }

        if (valor_fondo == 1) {
            bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_0);
            bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_0);
            bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_1);
            bt_selec.setBackgroundResource(R.drawable.bt_selector_color_3_0);
        } else if (valor_fondo == 2) {
            bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_0);
            bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_0);
            bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_0);
            bt_selec.setBackgroundResource(R.drawable.bt_selector_color_3_1);
        } else if(valor_posicion==-5){
            bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_1);
            bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_0);
            bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_0);
            bt_selec.setBackgroundResource(R.drawable.bt_selector_color_3_0);
        } else {
            bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_0);
            bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_1);
            bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_0);
            bt_selec.setBackgroundResource(R.drawable.bt_selector_color_3_0);
        }
        // The fields are updated last, so later pushes to the activity carry the values shown
        // here.
        mostrar_fondo=valor_fondo;
        num_color_fondo=valor_color;
        posicion_color=valor_posicion;
    }

    /**
     * Acciones.set_colores runs first, and then the fields are copied into the activity, followed
     * by a refresh of its font colors and the close button.
     */
    private void selec_set_color_nivel(int auxActividad) {
        Acciones acciones = new Acciones(context);
        acciones.set_colores();
        if (auxActividad==3) set_color_Slider_1();
        else set_color_slider_circular();
    }

    //SETEO EL NUEVO COLOR AL NIVEL SLIDER 1
    private void set_color_Slider_1() {
        ((Slider1) context).posicion_color = posicion_color;
        ((Slider1) context).mostrar_fondo = mostrar_fondo;
        ((Slider1) context).num_color_fondo = num_color_fondo;

        //CAMBIO EL COLOR DE LOS TEXTOS Y EL BACKGROUND DEL BOTÓN
        setColor_menu_cerrar();
        ((Slider1)context).colorFuente();
    }
    //SETEO EL NUEVO COLOR AL NIVEL SLIDER CIRCULAR
    private void set_color_slider_circular(){
        ((SliderCircular) context).posicion_color = posicion_color;
        ((SliderCircular) context).mostrar_fondo = mostrar_fondo;
        ((SliderCircular) context).num_color_fondo = num_color_fondo;

        //CAMBIO EL COLOR DE LOS TEXTOS Y EL BACKGROUND DEL BOTÓN
        setColor_menu_cerrar();
        ((SliderCircular)context).colorFuente();
    }
}
