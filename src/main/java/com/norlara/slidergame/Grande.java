package com.norlara.slidergame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// Anuncio a pantalla completa entre partidas. El servicio de anuncios no esta en esta version:
// no muestra nada, pasa los datos recibidos al juego que toca (como Acciones.reset) y se cierra.
public class Grande extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        if (intent.getIntExtra("valor_activity", 3) == 3) {
            intent.setClass(this, Slider1.class);
        } else {
            intent.setClass(this, SliderCircular.class);
        }
        startActivity(intent);
        finish();
    }
}
