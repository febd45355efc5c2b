/*
 * Wraps one SoundPool holding three loaded effects; crear_soundPool must run before any
 * reproducir_ call or liberar, since they all use the pool it creates.
 */
package com.norlara.slidergame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

class Sonido {

    private SoundPool soundPool;
    private int mueve, acoplar, termina;

    void crear_soundPool(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Up to five effects may play at once; older platform versions use the legacy
            // constructor on the music stream.
            soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);
        }

        mueve = soundPool.load(context, R.raw.tap, 1);
        acoplar = soundPool.load(context, R.raw.acoplar_puzzle, 1);
        termina = soundPool.load(context, R.raw.final_puzzle, 1);
    }

    /**
     * Any non-zero flag plays the sound; 0 keeps it silent.
     */
    void reproducir_mover(int sonidos_si_no) {
        //reproducir sonidos
        if (sonidos_si_no != 0) {
            play(mueve);
        }
    }

    public void reproducir_acoplar(int sonidos_si_no) {
        //reproducir sonidos
        if (sonidos_si_no != 0) {
            play(acoplar);
        }
    }

    void reproducir_final(int sonidos_si_no) { //sonidos

        if (sonidos_si_no != 0) {
            play(termina);
        }
    }

    void liberar() {
        soundPool.release();
    }

    /**
     * Full volume on both channels, priority 1, no loop, normal rate.
     */
    private void play(int id) {
        soundPool.play(id, 1,1,1,0,1);
    }

}
