package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

public class Crono {

    // devuelve el tiempo que se lleva en el cronómetro del
    //  juego y lo detiene
    public long cronometro_stop(Context context) {
        Chronometer cronometer = ((Activity) context).findViewById(R.id.chronometer1);
        if(cronometer == null) {return 0;}

        cronometer.stop();

        return (cronometer.getBase() - SystemClock.elapsedRealtime());
    }

    // establece el tiempo en el cronómetro del juego y sigue corriendo
    public void cronometro_reStar(Context context, long cronometro) {
        Chronometer cronometer = ((Activity) context).findViewById(R.id.chronometer1);
        if(cronometer == null) {return;}

        cronometer.setBase(SystemClock.elapsedRealtime() + cronometro);
        cronometer.start();
    }

    // establece la visibilidad del cronómetro y del texto de toques
    public void visibilidad(Context context, int valor_mostrar) {
        Activity activity = (Activity) context;
        Chronometer cronometer = activity.findViewById(R.id.chronometer1);
        TextView textView = activity.findViewById(R.id.textToques);

        if(valor_mostrar == 0) {
            cronometer.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        else {
            cronometer.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
