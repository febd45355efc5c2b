package com.norlara.slidergame;

import android.view.View;
import android.widget.Button;

public final class VentanaConfigSliderClickListener implements View.OnClickListener {
    public VentanaConfigSliderClickListener(VentanaConfigSlider ventana, Button[] buttons, int index, com.norlara.slidergame.Acciones acciones, int value1, int value2) {
        this.ventana = ventana;
        this.buttons = buttons;
        this.index = index;
        this.acciones = acciones;
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public final void onClick(View view) {
        this.ventana._lambda$creaConfig$0$VentanaConfigSlider(this.buttons, this.index, this.acciones, this.value1, this.value2, view);
    }

    public final VentanaConfigSlider ventana;
    public final Button[] buttons;
    public final int index;
    public final Acciones acciones;
    public final int value1;
    public final int value2;
}
