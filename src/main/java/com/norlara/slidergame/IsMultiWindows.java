package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

// comprobaciones del modo multiventana que usan todas las pantallas
class IsMultiWindows {

    // indica si la actividad se ejecuta en modo multiventana (desde android 7)
    boolean get_es_multi(Context context) {
        // The cast assumes context is an Activity. Below Android 7 the && stops early, so
        // isInMultiWindowMode, which needs API 24, is never called.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ((Activity) context).isInMultiWindowMode();
    }

    // altura en pixeles de la barra de estado, 0 si no la hay
    int get_altura_barra(Activity activity) {
        // getIdentifier returns 0 when the platform has no dimen with this name, so 0 is the "no
        // bar" result.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    // colorea las barras de estado y de navegacion con el color del fondo actual
    void set_color_barra(Activity activity, int mostrar_fondo, int num_color_fondo) {
        // Before Lollipop the bars keep their system colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        int color = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar backgrounds, and the two colours
        // below would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }
}
