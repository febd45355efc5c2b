/*
 * Shows the end-of-game bar at the bottom of layoutContenedor. The bar fades in and holds an ok
 * image, a replay button and, when es_menor is 1, a trophy button that opens the scores. A
 * valor_activity of 3 takes the image name and photo flag from Slider1; any other value takes them
 * from SliderCircular. Afterwards the chronometer is set to show the stopped time and recoloured.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class VentanaFinal {
	
	
	void ventana_final(final Context context, final int es_menor, final int valor_activity, final long timeWhenStopped){
		
		
		RelativeLayout.LayoutParams paramsLayoutFinal=null,paramsImagenFinal = null,paramsReset = null,paramsCopa = null;
		int posicionColorFondo,color_fondo_boton,tamano,mostrar_fondo;
		
		String nombre_imagen = "";
		int es_foto=0;

		Tamanos t=new Tamanos(context);
		final Acciones acciones= new Acciones(context);
		int pix=t.get_pix();
		int resto=pix;
    int pix2=t.get_pix2();
		posicionColorFondo=acciones.get_posicion_color();
				
		mostrar_fondo=acciones.get_mostrar_fondo();

    // In orientation 1 the sizes use pix2 instead of pix, and each button is 7% of that value. For
    // example, 1080 gives 75.
    if(t.get_orientacion() == 1)
      resto=pix2;

    tamano=resto*7/100;
		
		RelativeLayout layoutContenedor = ((Activity) context).findViewById(R.id.layoutContenedor);
			
		RelativeLayout layoutFinal=new RelativeLayout(context);		

		paramsLayoutFinal = new RelativeLayout.LayoutParams(pix*96/100, tamano);
    paramsLayoutFinal.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
    paramsLayoutFinal.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
    paramsLayoutFinal.bottomMargin=t.get_margin_botom();
    layoutContenedor.addView(layoutFinal, paramsLayoutFinal);
		final Animation fadefinal = AnimationUtils.loadAnimation(context, R.anim.fade_puzzle);
		layoutFinal.startAnimation(fadefinal);
		
		if(valor_activity==3){
			nombre_imagen = ((Slider1) context).nombre_imagen;
			es_foto = ((Slider1) context).es_foto;
			}
		else{
      nombre_imagen = ((SliderCircular) context).nombre_imagen;
			es_foto = ((SliderCircular) context).es_foto;
			}
		
		
		// The trophy is centred in the bar and passes valor_activity and 1 to the score screen.
		if(es_menor == 1){
    
			paramsCopa = new RelativeLayout.LayoutParams(tamano, tamano);
			paramsCopa.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
      Button copa=new Button(context);
			layoutFinal.addView(copa, paramsCopa);
			copa.setBackgroundResource(R.drawable.bt_copa);
			acciones.palabra(copa, R.string.marcas);

			copa.setOnClickListener(v -> {
        
            	new PuntuacionSlider(context).creaPuntuacion(valor_activity,1);                			
    
      });
		
    }
		
		paramsImagenFinal = new RelativeLayout.LayoutParams(tamano, tamano);
					
		ImageView imagenFinal=new ImageView(context);
		layoutFinal.addView(imagenFinal,paramsImagenFinal);
		
		String nombre_replay="";
		
		// A posicionColorFondo of -2 picks the "_2" variants of both the ok and replay icons.
		if(posicionColorFondo==-2){
			imagenFinal.setImageResource(R.drawable.ok_2);
			
			nombre_replay="icon_replay_2";
		}
		else{
			imagenFinal.setImageResource(R.drawable.ok);
			
			nombre_replay="icon_replay_1";
		}
		
		color_fondo_boton=acciones.getColor_fondo_boton();


		paramsReset = new RelativeLayout.LayoutParams(tamano, tamano);
		paramsReset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);


    ImageView imagenReset=new ImageView(context);

		acciones.imageMenu(imagenReset, nombre_replay);	
		acciones.palabra(imagenReset, R.string.repetir);

		imagenReset.setBackground(acciones.devuelve_state(0, color_fondo_boton));
	
		
		// Final copies are needed because the replay lambda captures these values.
		final String nombreFinal=nombre_imagen;
		final int esFotoFinal=es_foto;
		imagenReset.setOnClickListener(v -> acciones.reset(nombreFinal,esFotoFinal,0,valor_activity,0));
			
		layoutFinal.addView(imagenReset,paramsReset);


    Chronometer chronometer;
    chronometer =  ((Activity) context).findViewById(R.id.chronometer1);

    // The base is now plus timeWhenStopped, so the chronometer shows the negated offset. A value
    // of -90000 shows 01:30.
    chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);

    // One text colour is used when a background colour other than -5 is shown (mostrar_fondo 0),
    // and the other colour in every other case.
    if(posicionColorFondo!=-5&&mostrar_fondo==0){chronometer.setTextColor(0xFF5B8800);}
    else{chronometer.setTextColor(0xFF99FF00);}

	}

	
}
