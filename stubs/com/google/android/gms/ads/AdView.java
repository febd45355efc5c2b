// Sustituto del SDK de anuncios de Google (com.google.android.gms.ads), que no se puede obtener aquí:
// una vista vacía que recibe las llamadas del juego y no sirve ningún anuncio.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, unlike the real AdView.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    // sin servicio de anuncios: la petición no carga nada
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
        removeAllViews();
    }
}
