// Sustituto del SDK de anuncios de Google (com.google.android.gms.ads), que no se puede obtener aquí:
// una petición de anuncio vacía.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
