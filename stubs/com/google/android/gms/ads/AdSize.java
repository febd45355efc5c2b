// Sustituto del SDK de anuncios de Google (com.google.android.gms.ads), que no se puede obtener aquí:
// el tamaño de la banda del banner, con la altura de un banner estándar (50 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private static final int ALTURA_BANNER_DP = 50;

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int anchura_dp) {
        return new AdSize();
    }

    public int getHeightInPixels(Context context) {
        return Math.round(ALTURA_BANNER_DP * context.getResources().getDisplayMetrics().density);
    }
}
