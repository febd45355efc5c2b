/*
 * Builds two screens inside the activity: a settings list in layoutConfig and a piece-count picker
 * in layoutReset. The constructor reads five 0/1 toggles from the "MisPreferencias" shared
 * preferences. Each toggle button's click handler flips its field, redraws its check icon and
 * writes the value back through Acciones.edit_put; most handlers also copy the value onto the
 * matching Slider1 field. Every handler casts the Context to both Activity and Slider1, so the
 * class only works when built from a Slider1. Slider1.abierta is shared state that lets the save
 * and play buttons block other actions while it holds 2222 or 4444.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Holds in-memory copies of the toggles so that the click handlers can flip them without reading
 * the preferences again.
 */
class VentanaConfigSlider {
	
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Each toggle is kept as 0 or 1, and the value picks the btn_check_0 or btn_check_1 icon.
	 */
	private int num_sonido;
  private int num_relieve;
  private int num_mostrar_numeros;
  private int num_un_toque;
  private int num_cronometro;


	/**
	 * Reads the values once. Sound, relief and chronometer default to 1, while numbers and
	 * one-touch default to 0 when the key is absent.
	 */
	VentanaConfigSlider(Context context){
		this.context=context;
    prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    num_sonido = prefs.getInt("num_sonido", 1);
    num_relieve = prefs.getInt("num_relieve", 1);
    num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
    num_un_toque = prefs.getInt("num_un_toque", 0);
    num_cronometro = prefs.getInt("num_cronometro", 1);
	}
	
	void creaConfig(){
		String[]texto;
		int num_botones=6;
		
		RelativeLayout layoutConfig=((Activity) context).findViewById(R.id.layoutConfig);
		((Slider1) context).set_visible(1,1);
    Tamanos t=new Tamanos(context);
    Acciones acciones= new Acciones(context);
		int pix=t.get_pix();
    int pix2=t.get_pix2();
		int num_color_fondo=acciones.get_num_color_fondo();
		int color_fondo_boton=0;
		int color_boton;
		
		int mostrar_fondo=acciones.get_mostrar_fondo();
    // The background colour is only used when mostrar_fondo is 0 and num_color_fondo is not -5.
    // Otherwise color_fondo_boton stays 0 (fully transparent ARGB) and the stroke comes from
    // R.color.stroke_fondo.
    if(mostrar_fondo==0 && num_color_fondo != -5) {
      color_fondo_boton = Fondo.setColor_fondo_config(num_color_fondo, mostrar_fondo);
      color_boton=acciones.color_stroke_portada();
    } else {
      color_boton=context.getResources().getColor(R.color.stroke_fondo);
    }

    layoutConfig.setBackgroundColor(color_fondo_boton);
				
		// Label order must match the switch cases below: 0 sound, 1 chronometer, 2 movement
		// (num_un_toque), 3 relief, 4 numbers, 5 background.
		texto=new String []{	
			context.getResources().getString(R.string.sonido),						
			context.getResources().getString(R.string.mostrar_crono),
      context.getResources().getString(R.string.movimiento),
      context.getResources().getString(R.string.relieve),
      context.getResources().getString(R.string.numeros),
 			context.getResources().getString(R.string.fondo)};
		
		Button[] boton=new Button[num_botones];
		RelativeLayout.LayoutParams[] parametrosBoton=new RelativeLayout.LayoutParams[num_botones];

		int size_fuente=t.size_fuente();
    final int tamano_botones=t.get_tamano_botones();
    int pixeles=t.get_pixeles();
		for(int i=0;i<num_botones;i++){
			int idBoton;
							
			// Each row is 14% of pix2 tall, and row i starts i*(row height - pixeles) down, so
			// neighbouring rows overlap by pixeles. With pix2=1000 and pixeles=2 the rows start at
			// 0, 138, 276. The negative side margins push the row borders past both edges.
			parametrosBoton[i] = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix2 * 14/100);
			parametrosBoton[i].topMargin=pix2 * 14/100 * i-pixeles*i;
			parametrosBoton[i].leftMargin=-pixeles;
			parametrosBoton[i].rightMargin=-pixeles;			
			idBoton=i;


			boton[i]=new Button(context);						
			
			
			// The id equals the loop index, and the click handler switches on that id to know
			// which setting was pressed.
			boton[i].setId(idBoton);
			boton[i].setText(texto[i]);
			boton[i].setTextSize(size_fuente);
			
			boton[i].setTextColor(Color.WHITE);
			boton[i].setGravity(Gravity.CENTER_VERTICAL);
			boton[i].setPadding(pix*4/100,0,pix*4/100,0);	
			boton[i].setBackground(acciones.devuelve_state_config(pixeles, color_boton, color_fondo_boton, 0));
									
      layoutConfig.addView(boton[i], parametrosBoton[i]);

			
			// Each lambda captures its own button so that only that row's icon is redrawn.
			final Button finalBoton = boton[i];
      // These are snapshots taken while the screen is built, and every button shares them because
      // the fields don't change during the loop.
      final int mostrar_inicial=num_mostrar_numeros;
      final int relieve_inicial=num_relieve;

			boton[i].setOnClickListener(v -> {
									
        switch (v.getId()) {
          case 0:
            // This flips 0 and 1; any other stored value becomes 1 only if it was 0, so for
            // example 2 becomes 0.
            if (num_sonido == 0)
              num_sonido = 1;
            else
              num_sonido = 0;
            poner_icono("btn_check_" + num_sonido, finalBoton, tamano_botones);

            acciones.edit_put("num_sonido", num_sonido);
            ((Slider1) context).num_sonido = num_sonido;
            break;
          case 1:
            if (num_cronometro == 0)
              num_cronometro = 1;
            else
              num_cronometro = 0;
            // The chronometer visibility is applied at once through Crono; unlike the other
            // toggles, no Slider1 field is set here.
            new Crono().visibilidad(context, num_cronometro);
            poner_icono("btn_check_" + num_cronometro, finalBoton, tamano_botones);

            acciones.edit_put("num_cronometro", num_cronometro);
            break;
          case 2:
            if (num_un_toque == 0)
              num_un_toque = 1;
            else
              num_un_toque = 0;
            poner_icono("btn_check_" + num_un_toque, finalBoton, tamano_botones);

            acciones.edit_put("num_un_toque", num_un_toque);
            ((Slider1) context).num_un_toque = num_un_toque;
            break;
          case 3:
            if (num_relieve == 0)
              num_relieve = 1;
            else
              num_relieve = 0;
            poner_icono("btn_check_" + num_relieve, finalBoton, tamano_botones);

            acciones.edit_put("num_relieve", num_relieve);
            ((Slider1) context).num_relieve = num_relieve;
            break;
          case 4:
            if (num_mostrar_numeros == 0)
              num_mostrar_numeros = 1;
            else
              num_mostrar_numeros = 0;
            ((Slider1) context).num_mostrar_numeros = num_mostrar_numeros;
             poner_icono("btn_check_" + num_mostrar_numeros, finalBoton, tamano_botones);

            acciones.edit_put("num_mostrar_numeros", num_mostrar_numeros);
            break;
          // The colour button leaves the settings screen, clears es_config and abierta, and opens
          // the colour chooser with mode 3 and the activity's altura.
          case 5:
            ((Slider1) context).set_visible(0,1);
            ((Slider1) context).set_visible(1,0);

            ((Slider1) context).es_config = 0;
            ((Slider1) context).abierta = 0;

            new Colores().config_color(context,3,((Slider1) context).altura);
            break;
        }

        // cambiado becomes 1 only when numbers or relief differ from their values at screen
        // creation. Toggling one of them twice brings it back to 0, and the sound, chronometer and
        // movement toggles never affect it.
        if(mostrar_inicial==num_mostrar_numeros&&relieve_inicial==num_relieve)
          ((Slider1) context).cambiado=0;
        else
          ((Slider1) context).cambiado=1;
      });
						
		}

    // The initial icons are set after the loop so that each row shows the loaded value before any
    // click.
    poner_icono("btn_check_" + num_sonido,boton[0],tamano_botones);
    poner_icono("btn_check_" + num_cronometro,boton[1],tamano_botones);
    poner_icono("btn_check_" + num_un_toque,boton[2],tamano_botones);
    poner_icono("btn_check_" + num_relieve,boton[3],tamano_botones);
    poner_icono("btn_check_" + num_mostrar_numeros,boton[4],tamano_botones);
    poner_icono("btn_colores",boton[5],tamano_botones);

		// The bottom bar is 94% of pix wide and one button tall. It holds back on the left, save
		// in the centre and restart on the right.
		RelativeLayout.LayoutParams parametrosLinear = new RelativeLayout.LayoutParams(pix*94/100, tamano_botones);
		parametrosLinear.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		parametrosLinear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		parametrosLinear.bottomMargin=t.get_margin_botom();
		RelativeLayout layoutBotones=new RelativeLayout(context);
		layoutConfig. addView(layoutBotones, parametrosLinear);
				
		
		RelativeLayout.LayoutParams parametrosAtras = new RelativeLayout.LayoutParams(tamano_botones,tamano_botones);
		ImageView botAtras =new ImageView(context);
		botAtras.setImageResource(R.drawable.icon_back_1);
		acciones.palabra(botAtras, R.string.atras);
		botAtras.setBackground(acciones.devuelve_state_config(0, color_boton, color_fondo_boton, 0));
		layoutBotones.addView(botAtras,parametrosAtras);
		
		botAtras.setOnClickListener(v -> {
			
			// While abierta is 2222, back only removes the layoutConfig child whose id is 2222 and
			// resets abierta. Otherwise it leaves the settings screen and calls cambiar.
			if(((Slider1) context).abierta==2222)
				{
				layoutConfig.removeView(layoutConfig.findViewById(((Slider1) context).abierta));
				((Slider1) context).abierta=0;
				return;
				}
			
			((Slider1) context).es_config=0;
			((Slider1) context).set_visible(0,1);
			((Slider1) context).set_visible(1,0);
			
			((Slider1) context).cambiar();
			
		});
		
		
		
		RelativeLayout.LayoutParams paramsOk = new RelativeLayout.LayoutParams(tamano_botones,tamano_botones);
		paramsOk.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		ImageView ok =new ImageView(context);
		ok.setImageResource(R.drawable.ic_menu_save_0);
		acciones.palabra(ok, R.string.guardar);
		ok.setBackground(acciones.devuelve_state_config(0, color_boton, color_fondo_boton, 0));
		layoutBotones.addView(ok, paramsOk);

		ok.setOnClickListener(v -> {
			
			// Save works as a toggle. The first press sets abierta to 2222 and opens the save
			// window with mode 3, and a second press removes the view with id 2222 instead.
			if(((Slider1) context).abierta==2222)
				{
				layoutConfig.removeView(layoutConfig.findViewById(((Slider1) context).abierta));
				((Slider1) context).abierta=0;
				return;
				}
			
			((Slider1) context).abierta=2222;
			
			
			new VentanaGuardar(context).ventana_guardar_config(3);
			
		});

		
		RelativeLayout.LayoutParams parametrosReiniciar = new RelativeLayout.LayoutParams(tamano_botones,tamano_botones);
		parametrosReiniciar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		ImageView reiniciar=new ImageView(context);
		reiniciar.setImageResource(R.drawable.icon_replay_1);
		acciones.palabra(reiniciar, R.string.repetir);
		reiniciar.setBackground(acciones.devuelve_state_config(0, color_boton, color_fondo_boton, 0));
		layoutBotones.addView(reiniciar,parametrosReiniciar);
		reiniciar.setOnClickListener(v -> {
			
			// Restart does nothing while abierta is 2222. Otherwise it opens the piece-count
			// screen through crea_reset and then calls cambiar.
			if(((Slider1) context).abierta==2222)
				{
				return;
				}
			
			((Slider1) context).abierta=0;
			((Slider1) context).set_visible(0,1);
      crea_reset(pix,pix2);
			((Slider1) context).cambiar();
			
		});
	}

  /**
   * getIdentifier resolves the drawable by name at run time. The bounds must be set because
   * setCompoundDrawables draws with the drawable's own bounds, which places a tamano_botones
   * square at the right of the text.
   */
  private void poner_icono(String nombreBoton,Button finalBoton,int tamano_botones){
    int idImagen;
    Drawable imagen;
    idImagen = context.getResources().getIdentifier(nombreBoton, "drawable", context.getPackageName());
    imagen = ContextCompat.getDrawable(context,idImagen);
    if (imagen != null) {
      imagen.setBounds(0,0,tamano_botones,tamano_botones);}
    finalBoton.setCompoundDrawables(null, null, imagen, null);
  }

  /**
   * Builds the piece-count row, made of a label, a SeekBar and the current count, plus a back/play
   * bar in layoutReset. The chosen count is only stored when play is pressed.
   */
  void crea_reset(final int pix, final int pix2){
    int[] num_piezas;
    RelativeLayout layoutReset = ((Activity) context).findViewById(R.id.layoutReset);
    ((Slider1) context).set_visible(1, 2);

    // A one-element array lets both the SeekBar listener and the play lambda change the same
    // count; it defaults to 16.
    num_piezas = new int[]{prefs.getInt("num_piezas", 16)};
    Tamanos t = new Tamanos(context);
    final Acciones acciones = new Acciones(context);
    int num_color_fondo = acciones.get_num_color_fondo();
    int color_fondo_boton;
    int color_boton;


    int mostrar_fondo = acciones.get_mostrar_fondo();
    // This follows the same colour rule as creaConfig, written as nested branches: colours are
    // used only when mostrar_fondo is 0 and num_color_fondo is not -5.
    if (mostrar_fondo == 0) {
      if (num_color_fondo != -5) {
        color_fondo_boton = Fondo.setColor_fondo_config(num_color_fondo, 0);
        color_boton = acciones.color_stroke_portada();
      } else {
        color_fondo_boton = 0;
        color_boton = context.getResources().getColor(R.color.stroke_fondo);
      }
    } else {
      color_fondo_boton = 0;
      color_boton = context.getResources().getColor(R.color.stroke_fondo);
    }


    layoutReset.setBackgroundColor(color_fondo_boton);
    final int tamano_botones = t.get_tamano_botones();
    int pixeles = t.get_pixeles();
    // The row is 24% of pix2 tall. Its negative side margins push the row border past both edges,
    // as the settings rows do.
    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix2 * 24/100);
    RelativeLayout layoutPiezas = new RelativeLayout(context);
    layoutReset.addView(layoutPiezas, layout);
    layoutPiezas.setBackground(acciones.devuelve_state_config(pixeles, color_boton, color_fondo_boton, 0));
    layoutPiezas.setPadding(pix * 4/100, 0, pix * 6/100, 0);
    layout.leftMargin = -pixeles;
    layout.rightMargin = -pixeles;

    int size_fuente = t.size_fuente();
    RelativeLayout.LayoutParams parametrosTexto = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    parametrosTexto.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

    RelativeLayout.LayoutParams parametrosNumero = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    parametrosNumero.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    parametrosNumero.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    final TextView numPiezas = new TextView(context);


    TextView piezas = new TextView(context);
    layoutPiezas.addView(numPiezas, parametrosNumero);
    layoutPiezas.addView(piezas, parametrosTexto);
    piezas.setTextColor(Color.WHITE);
    piezas.setText(context.getResources().getString(R.string.tarjetas2));

    piezas.setTextSize(size_fuente);

    numPiezas.setTextColor(Color.WHITE);
    numPiezas.setTextSize(size_fuente);
    numPiezas.setText(String.valueOf(num_piezas[0]));

    SeekBar seekBar = new SeekBar(context);
    RelativeLayout.LayoutParams parametrosBarra = new RelativeLayout.LayoutParams(pix * 60/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
    parametrosBarra.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
    layoutPiezas.addView(seekBar, parametrosBarra);
    Resources res = context.getResources();

    seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_progress_horizontal_holo_light));

    seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light));

    // Converts 16 dp to pixels, and adding 0.5 rounds to the nearest pixel. At density 2.0 this
    // gives (int)32.5 = 32.
    int tamaño= (int) (16 * res.getDisplayMetrics().density + 0.5f);
    seekBar.setPadding(tamaño, 0, tamaño, 0);
    seekBar.setMax(100);

    // Puts the thumb in the middle of the band for the stored count: 9→12, 16→37, 25→62, 36→87.
    // Any other count leaves progress at 0, and the label still shows the stored number. The
    // listener is attached only afterwards, so this call doesn't change num_piezas.
    switch (num_piezas[0]) {
      case 9:
        seekBar.setProgress(12);
        break;
      case 16:
        seekBar.setProgress(37);
        break;
      case 25:
        seekBar.setProgress(62);
        break;
      case 36:
        seekBar.setProgress(87);
        break;
    }


    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar barra, int progreso, boolean desde_usuario) {
        // Splits 0–100 into four bands of 25: 0–24→9, 25–49→16, 50–74→25, 75–100→36. For example,
        // progress 60 gives 25. User moves and code moves are treated the same.
        num_piezas[0] = progreso;
        if (num_piezas[0] >= 0 && num_piezas[0] < 25) {
          num_piezas[0] = 9;
        } else if (num_piezas[0] > 24 && num_piezas[0] < 50) {
          num_piezas[0] = 16;
        } else if (num_piezas[0] > 49 && num_piezas[0] < 75) {
          num_piezas[0] = 25;
        } else if (num_piezas[0] > 74) {
          num_piezas[0] = 36;
        }

        numPiezas.setText(String.valueOf(num_piezas[0]));
      }

      @Override
      public void onStartTrackingTouch(SeekBar barra) {}

      @Override
      public void onStopTrackingTouch(SeekBar barra) {}
    });


    RelativeLayout.LayoutParams parametrosLinear = new RelativeLayout.LayoutParams(pix * 94/100, tamano_botones);
    parametrosLinear.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    parametrosLinear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    parametrosLinear.bottomMargin = t.get_margin_botom();
    RelativeLayout layoutBotonesReset = new RelativeLayout(context);
    layoutReset.addView(layoutBotonesReset, parametrosLinear);

    RelativeLayout.LayoutParams botAtras = new RelativeLayout.LayoutParams(tamano_botones, tamano_botones);
    ImageView botonAtras = new ImageView(context);
    botonAtras.setBackground(acciones.devuelve_state_config(0, color_boton, color_fondo_boton, 0));
    botonAtras.setImageResource(R.drawable.icon_back_1);
    acciones.palabra(botonAtras, R.string.atras);
    layoutBotonesReset.addView(botonAtras, botAtras);
    // Back closes the reset screen without saving the slider's count.
    botonAtras.setOnClickListener(v -> {
      ((Slider1) context).abierta = 0;
      ((Slider1) context).es_config = 0;
      ((Slider1) context).set_visible(0, 2);
      ((Slider1) context).set_visible(1, 0);
    });

    RelativeLayout.LayoutParams botJugar = new RelativeLayout.LayoutParams(tamano_botones, tamano_botones);
    botJugar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    ImageView botonJugar = new ImageView(context);

    botonJugar.setBackground(acciones.devuelve_state_config(0, color_boton, color_fondo_boton, 0));

    botonJugar.setImageResource(R.drawable.play);
    acciones.palabra(botonJugar, R.string.jugar);
    layoutBotonesReset.addView(botonJugar, botJugar);
    botonJugar.setOnClickListener(v -> {
      // While abierta is 4444, play is ignored, so a second tap can't open the load window again.
      if (((Slider1) context).abierta == 4444) return;
      acciones.edit_put("num_piezas", num_piezas[0]); // numero para CONFIG

      String nombre_imagen = ((Slider1) context).nombre_imagen;
      int es_foto = ((Slider1) context).es_foto;
      int rowid = ((Slider1) context).rowid;

      // When para_cargar is 1, play opens the delete/load window for the saved row rowid and sets
      // abierta to 4444. Otherwise it starts a new game through acciones.reset with mode 3.
      if (((Slider1) context).para_cargar == 1) {
        new VentanaGuardar(context).ventana_eliminar_save(rowid, nombre_imagen, es_foto, 3); // CARGAR JUGADA
        ((Slider1) context).abierta = 4444;
      } else
        acciones.reset(nombre_imagen, es_foto, 0, 3, 0);
    });
  }
	
}
