package com.norlara.slidergame;

import android.view.View;
import android.widget.RelativeLayout;

public final class SeleccionClickListener implements View.OnClickListener {
    public SeleccionClickListener(Seleccion seleccion, RelativeLayout layout, RelativeLayout layout1, int rowid, int num_activity, String nombre_imagen) {
        this.seleccion = seleccion;
        this.layout = layout;
        this.layout1 = layout1;
        this.rowid = rowid;
        this.num_activity = num_activity;
        this.nombre_imagen = nombre_imagen;
    }

    @Override
    public final void onClick(View view) {
        this.seleccion._lambda$ventana_opciones$7$Seleccion(this.layout, this.layout1, this.rowid, this.num_activity, this.nombre_imagen, view);
    }

    public final Seleccion seleccion;
    public final RelativeLayout layout;
    public final RelativeLayout layout1;
    public final int rowid;
    public final int num_activity;
    public final String nombre_imagen;
}
