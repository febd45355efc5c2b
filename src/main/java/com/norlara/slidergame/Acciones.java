/*
 * Reads the colour settings from the "MisPreferencias" store into static fields, then derives
 * darker shades, borders, text and tint colours and pressed/idle button drawables from them, and
 * applies them to views, the puzzle frame and the help image of the running activity. set_colores
 * must run before the static color_layout_1 or the instance colour methods, because they all read
 * the shared static fields num_color_fondo, posicion_color and mostrar_fondo, which are common to
 * every instance. The values -5 (the default when a key is unset) and -2 pick fixed colours; any
 * other value is taken as an ARGB colour and darkened in HSV. reset also keeps a restart counter
 * in the same store to choose which activity to launch next.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

class Acciones {
    /**
     * Static, so a set_colores call through any instance changes what every other instance and the
     * static helpers see.
     */
    private static int num_color_fondo;
    private static int posicion_color;
    private static int mostrar_fondo;
    /**
     * reset, imagen_ayuda_slider's callers and colorFondo_puzzle cast this to Activity, so it must
     * be one for those calls.
     */
    private final Context context;

    public Acciones(Context context) {
        this.context = context;
    }

    /**
     * Missing keys give -5 for the two colour fields and 0 for mostrar_fondo.
     */
    public void set_colores() {
        SharedPreferences preferences = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        num_color_fondo = preferences.getInt("num_color_fondo", -5);
        posicion_color = preferences.getInt("posicion_color", -5);
        mostrar_fondo = preferences.getInt("mostrar_fondo", 0);
    }

    public int get_num_color_fondo() {
        return num_color_fondo;
    }

    public int get_mostrar_fondo() {
        return mostrar_fondo;
    }

    public int get_posicion_color() {
        return posicion_color;
    }

    /**
     * Starts the next screen, passes the game parameters as extras and finishes the current
     * activity; "valor_ads" counts calls so that every fifth one opens Grande instead of the game.
     */
    void reset(String nombre_imagen, int tipo_imagen, int para_cargar, int tipo_juego, int rowid) {
        SharedPreferences shared = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        int cuentaAds = shared.getInt("valor_ads", 0);
        Intent intent;
        // Trace from 0: calls one to four store 1, 2, 3, 4 and open a game; the fifth sees 4 > 3,
        // stores 0 and opens Grande.
        if (cuentaAds > 3) {
            cuentaAds = 0;
            intent = new Intent(context, Grande.class);
        } else {
            cuentaAds++;
            // Game type 3 opens Slider1; every other type opens SliderCircular.
            if (tipo_juego == 3) {
                intent = new Intent(context, Slider1.class);
            } else {
                intent = new Intent(context, SliderCircular.class);
            }
        }
        // Stored before starting the activity so the next reset reads the new count.
        editor.putInt("valor_ads", cuentaAds);
        editor.apply();
        intent.putExtra("valor_activity", tipo_juego);
        intent.putExtra("para_cargar", para_cargar);
        intent.putExtra("rowid", rowid);
        intent.putExtra("es_foto", tipo_imagen);
        intent.putExtra("nombre_imagen", nombre_imagen);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Writes one int asynchronously; the static colour fields keep their old values until
     * set_colores runs again.
     */
    void edit_put(String key, int valor) {
        SharedPreferences preferences = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, valor);
        editor.apply();
    }

    /**
     * Type 1 keeps 30% of the brightness, any other type 16%; saturation drops to 80% and hue is
     * kept. Example: brightness 1.0 becomes 0.3 or 0.16. The -2 test comes first, so it wins even
     * when mostrar_fondo is non-zero.
     */
    public static int color_layout_1(int tipo) {
        float valor = (tipo == 1) ? 0.3F : 0.16F;
        int color_mas_oscuro;
        float[] hsv = new float[3];
        if (num_color_fondo == -2) {
            color_mas_oscuro = -15127231;
        } else {
            if (num_color_fondo == -5 || mostrar_fondo != 0) {
                color_mas_oscuro = -14737633;
            } else {
                Color.colorToHSV(Acciones.num_color_fondo, hsv);
                hsv[1] = hsv[1] * 0.8f;
                hsv[2] = hsv[2] * valor;
                // Multiplying by 1 leaves the hue unchanged.
                hsv[0] = hsv[0] * 1f;
                color_mas_oscuro = Color.HSVToColor(hsv);
            }
        }
        return color_mas_oscuro;
    }

    /**
     * Unlike color_layout_1, mostrar_fondo and -5 are tested before -2 here. A custom colour keeps
     * 80% saturation and half its brightness, e.g. 0.8 becomes 0.4.
     */
    public int color_stroke_portada() {
        int color_mas_oscuro;
        float[] hsv = new float[3];
        if (mostrar_fondo != 0 || num_color_fondo == -5) {
            color_mas_oscuro = -6710887;
        } else if (num_color_fondo == -2) {
            color_mas_oscuro = -13475698;
        } else {
            Color.colorToHSV(Acciones.num_color_fondo, hsv);
            hsv[1] *= 0.8f;
            hsv[2] *= 0.5f;
            hsv[0] *= 1f;
            color_mas_oscuro = Color.HSVToColor(hsv);
        }
        return color_mas_oscuro;
    }

    /**
     * Idle state is transparent with a border of the given width; pressed state is filled with the
     * same colour.
     */
    public StateListDrawable devuelve_state(int total_pixeles, int color) {

        GradientDrawable gd_default = new GradientDrawable();
        gd_default.setColor(Color.TRANSPARENT);
        gd_default.setStroke(total_pixeles, color);

        GradientDrawable gd_pressed = new GradientDrawable();
        gd_pressed.setColor(color);

        StateListDrawable state_list = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so pressed must be added before
        // enabled or an enabled pressed view would show the idle look.
        state_list.addState(new int[]{android.R.attr.state_pressed}, gd_pressed);
        state_list.addState(new int[]{android.R.attr.state_enabled}, gd_default);
        return state_list;
    }

    /**
     * valor 1 ANDs the alpha byte with 0xDD (opaque 0xFF becomes 0xDD), valor 2 clears alpha so
     * the fill is invisible, any other value keeps the colour; both states share a fixed border
     * colour.
     */
    public StateListDrawable devuelve_state_config(int pixeles, int color_stroke, int color_fondo, int valor) {
        if (valor == 1) {
            color_fondo = color_fondo & 0xDDFFFFFF;
        } else if (valor == 2) {
            color_fondo = color_fondo & 0x00FFFFFF;
        }

        GradientDrawable gd_default = new GradientDrawable();
        gd_default.setStroke(pixeles, -10132123);
        gd_default.setColor(color_fondo);

        GradientDrawable gd_pressed = new GradientDrawable();
        gd_pressed.setColor(color_stroke);
        gd_pressed.setStroke(pixeles, -10132123);
        StateListDrawable state_list = new StateListDrawable();
        state_list.addState(new int[]{android.R.attr.state_pressed}, gd_pressed);
        state_list.addState(new int[]{android.R.attr.state_enabled}, gd_default);
        return state_list;
    }

    /**
     * A custom colour uses color_stroke_portada; when posicion_color is -2 the mask cuts the alpha
     * byte, so an opaque colour ends with alpha 0x50.
     */
    public int getColor_fondo_boton() {
        int color_mas_oscuro;
        if (num_color_fondo == -5 || mostrar_fondo != 0) {
            color_mas_oscuro = -1868981863;
        } else if (num_color_fondo == -2) {
            color_mas_oscuro = 1613914254;
        } else {
            color_mas_oscuro = color_stroke_portada();
            if (posicion_color == -2) {
                color_mas_oscuro = (0x50ffffff) & color_mas_oscuro;
            }
        }
        return color_mas_oscuro;
    }

    /**
     * Looks the drawable up by name and tints it with SRC_IN, which keeps the image's alpha but
     * replaces every visible pixel with one colour. The default tint is replaced only when
     * mostrar_fondo is 0 and posicion_color is not -5.
     */
    public void imageMenu(ImageView view, String nombre_imagen) {
        int id = context.getResources().getIdentifier(nombre_imagen, "drawable", context.getPackageName());
        Drawable drawable = ContextCompat.getDrawable(context, id);
        int color = -1118482;
        if (mostrar_fondo == 0 && posicion_color != -5) {
            color = (num_color_fondo == -2) ? -13475698 : color_mas_oscuro();
        }
        if (drawable != null) {
            // Clearing first drops any earlier filter before the new one is set.
            drawable.setColorFilter(null);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        view.setImageDrawable(drawable);
    }

    // pone una palabra sobre la imagen de un boton que solo se conoce por su imagen
    public void palabra(View view, int texto) {
        final String palabra = context.getString(texto);
        // Text drawable that fits the word to whatever bounds it is given.
        Drawable letras = new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect r = getBounds();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(r.height() / 3f);
                // First a third of the height, then shrunk so the word spans at most 90% of the
                // width. Example: height 90, width 100, word measuring 150 at size 30 gives
                // 30*100*0.9/150 = 18, and min(30, 18) = 18.
                paint.setTextSize(Math.min(r.height() / 3f, paint.getTextSize() * r.width() * 0.9f / paint.measureText(palabra)));
                // ascent is negative and descent positive, so this baseline centres the glyphs
                // vertically.
                float y = r.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
                // A black stroke a sixth of the text size is drawn first and the white fill on
                // top, leaving a dark outline around white letters.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(paint.getTextSize() / 6);
                paint.setColor(Color.BLACK);
                canvas.drawText(palabra, r.exactCenterX(), y, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawText(palabra, r.exactCenterX(), y, paint);
            }

            // Alpha and colour filter requests are ignored; the text always draws black and white.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        // An ImageView gets the word layered over its current image, any other view over its
        // background; each call adds another layer.
        if (view instanceof ImageView) {
            ImageView imagen = (ImageView) view;
            imagen.setImageDrawable(new LayerDrawable(new Drawable[]{imagen.getDrawable(), letras}));
        } else {
            view.setBackground(new LayerDrawable(new Drawable[]{view.getBackground(), letras}));
        }
    }

    /**
     * Same condition as imageMenu: with it, a custom colour keeps 60% saturation and 30%
     * brightness; otherwise white.
     */
    public int color_texto() {
        int color_mas_oscuro;
        if (posicion_color != -5 && mostrar_fondo == 0) {
            float[] hsv = new float[3];
            if (num_color_fondo == -2) {
                color_mas_oscuro = -14334877;
            } else {
                Color.colorToHSV(num_color_fondo, hsv);
                hsv[1] = hsv[1] * 0.6f;
                hsv[2] = hsv[2] * 0.3f;
                hsv[0] = hsv[0] * 1f;
                color_mas_oscuro = Color.HSVToColor(hsv);
            }
        } else {
            color_mas_oscuro = Color.WHITE;
        }
        return color_mas_oscuro;
    }

    /**
     * Same shade as the custom branch of color_stroke_portada, but with no check for -2 or -5.
     */
    private int color_mas_oscuro() {
        float[] hsv = new float[3];
        Color.colorToHSV(Acciones.num_color_fondo, hsv);
        hsv[1] *= 0.8f;
        hsv[2] *= 0.5f;
        hsv[0] *= 1f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Takes the colour as an argument instead of reading the static fields; -5 and -2 map to fixed
     * colours, others keep half their brightness.
     */
    public static int color_stroke(int color) {
        int resultado;
        if (color == -5) {
            resultado = -6710887;
        } else if (color == -2) {
            resultado = -14334877;
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[1] = hsv[1] * 0.8f;
            hsv[2] = hsv[2] * 0.5f;
            hsv[0] = hsv[0] * 1f;
            resultado = Color.HSVToColor(hsv);
        }
        return resultado;
    }

    /**
     * Keeps 80% saturation and 20% brightness, e.g. 1.0 becomes 0.2.
     */
    private static int fondo_con_color(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] * 0.8f;
        hsv[2] = hsv[2] * 0.2f;
        hsv[0] = hsv[0] * 1f;
        int color_mas_oscuro = Color.HSVToColor(hsv);
        return color_mas_oscuro;
    }

    /**
     * Value 1 shows the help image in the frame and hides the grid; any other value empties the
     * frame and shows the grid again.
     */
    public void imagen_ayuda_slider(Context context, int mostrar_imagen, String nombre_imagen, int es_foto, int anchura, int altura) {
        RelativeLayout layoutGrind = ((Activity) context).findViewById(R.id.grindLayout);
        RelativeLayout layoutMarco = ((Activity) context).findViewById(R.id.layoutMarco);
        if (mostrar_imagen == 1) {
            mostrar_imagen_ayuda(context, layoutMarco, nombre_imagen, es_foto, anchura, altura);
            layoutGrind.setVisibility(View.GONE);
        } else {
            layoutMarco.removeAllViews();
            layoutGrind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ImageView is added before decoding, so when decoding returns null it stays in the frame
     * with no image. es_foto 0 loads a drawable by name, any other value treats nombre_imagen as a
     * file path.
     */
    private void mostrar_imagen_ayuda(Context context, RelativeLayout layoutMarco, String nombre_imagen, int es_foto, int anchura, int altura) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(anchura, altura);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView miImagen = new ImageView(context);
        miImagen.setLayoutParams(layoutParams);
        miImagen.setAdjustViewBounds(true);
        miImagen.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutMarco.addView(miImagen);
        int id = context.getResources().getIdentifier(nombre_imagen, "drawable", context.getPackageName());

        Resources resources = context.getResources();
        Bitmap originalBitmap = (es_foto == 0) ? BitmapFactory.decodeResource(resources, id) : BitmapFactory.decodeFile(nombre_imagen);
        if (originalBitmap == null) return;
        // The bitmap is square at anchura on each side; FIT_XY then stretches it to the anchura by
        // altura view.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, anchura, anchura, true);

        // White behind the image shows through its transparent parts.
        miImagen.setBackgroundColor(0xFFFFFFFF);
        miImagen.setImageBitmap(scaledBitmap);
    }


    /**
     * Branches are tried in order: mostrar non-zero, colour -2, colour -5, posicion -5, then any
     * other colour. The frame border width comes from Tamanos.get_pixeles.
     */
    public void colorFondo_puzzle(int color, int posicion, int mostrar) {
        int pix = new Tamanos(context).get_pixeles();
        GradientDrawable gradientDrawable = new GradientDrawable();
        RelativeLayout grindLayout = ((Activity) context).findViewById(R.id.grindLayout);
        RelativeLayout layoutMarco = ((Activity) context).findViewById(R.id.layoutMarco);
        RelativeLayout layout1 = ((Activity) context).findViewById(R.id.layout1);
        float[] hsv = new float[3];
        if (mostrar != 0) {
            gradientDrawable.setStroke(pix, -6710887);
            gradientDrawable.setColor(Color.TRANSPARENT);
            layoutMarco.setBackground(gradientDrawable);
            grindLayout.setBackgroundColor(0xCC333333);
        } else if (color == -2) {
            gradientDrawable.setStroke(pix, -10978142);
            gradientDrawable.setColor(Color.TRANSPARENT);
            layoutMarco.setBackground(gradientDrawable);
            layout1.setBackgroundResource(R.drawable.fondo_claro);
            grindLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (color == -5) {
            layout1.setBackgroundColor(-14737633);
            grindLayout.setBackgroundColor(-13421773);
            gradientDrawable.setStroke(pix, -6710887);
            gradientDrawable.setColor(Color.TRANSPARENT);
            layoutMarco.setBackground(gradientDrawable);
        } else if (posicion == -5) {
            Color.colorToHSV(color, hsv);
            hsv[1] = hsv[1] * 0.6f;
            hsv[2] = hsv[2] * 0.3f;
            hsv[0] = hsv[0] * 1f;
            int color_mas_oscuro = Color.HSVToColor(hsv);
            layout1.setBackgroundColor(color_mas_oscuro);
            Color.colorToHSV(color, hsv);
            hsv[1] = hsv[1] * 0.7f;
            hsv[2] = hsv[2] * 0.7f;
            hsv[0] = hsv[0] * 1f;
            gradientDrawable.setStroke(pix, Color.HSVToColor(hsv));
            gradientDrawable.setColor(Color.TRANSPARENT);
            layoutMarco.setBackground(gradientDrawable);
            grindLayout.setBackgroundColor(color_mas_oscuro);
        } else {
            // The border uses the same half-brightness shade as color_stroke; the grid background
            // is left as it was.
            Color.colorToHSV(color, hsv);
            hsv[1] = hsv[1] * 0.8f;
            hsv[2] = hsv[2] * 0.5f;
            hsv[0] = hsv[0] * 1f;
            int color_mas_oscuro = Color.HSVToColor(hsv);
            gradientDrawable.setStroke(pix, color_mas_oscuro);
            gradientDrawable.setColor(Color.TRANSPARENT);
            layoutMarco.setBackground(gradientDrawable);
            layout1.setBackgroundResource(R.drawable.fondo_claro);
        }
    }

}
