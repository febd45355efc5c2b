package com.norlara.slidergame;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Start screen with two image buttons that open Seleccion in one of two modes, plus a menu button.
 */
public class Portada extends Activity
{
	int pix, pix2, orientacion, es_config, set_color;
	Tamanos tamanos;
	
	/**
	 * request code for requesting external storage permission.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portada);

        tamanos = new Tamanos(this);
        Acciones acciones = new Acciones(this);
        acciones.set_colores();
        
        pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;
		
		orientacion = tamanos.get_orientacion();
		int num_color_fondo = acciones.get_num_color_fondo();
		int mostrar_fondo = acciones.get_mostrar_fondo();
		
		// setea el fondo del layout
		Fondo fondo = new Fondo();
		fondo.setFondo(this, mostrar_fondo);
		
		// color del borde de las imagenes de los botones
		int stroke_color = acciones.color_stroke_portada();

        //layout raiz
        RelativeLayout layoutContenedor = findViewById(R.id.layoutContenedor);

		// layout del los botones
		RelativeLayout layout_botones = new RelativeLayout(this);
		
        Button[] botones = new Button[2];
		ImageView[] imagen_boton = new ImageView[2];

		for(int i=0; i < 2; i++)
		{
			// generador de las imagenes de los botones
			imagen_boton[i] = new ImageView(this);
			layout_botones.addView(imagen_boton[i]);

			// genera los botones
			botones[i] = new Button(this);
			botones[i].setBackgroundResource(R.drawable.marco_button);
			// The id is read in the click listener to choose the mode, so ids 0 and 1 must stay in
			// step with the switch below.
			botones[i].setId(i);
			layout_botones.addView(botones[i]);
		}
		
		
		int tam, tam1, ancho_layout_botones, alto_layout_botones;

		// Sizes derive from the screen's shorter direction. Example: height 1000 gives tam 60,
		// tam1 400 and a 400 by 880 container. Two 400 buttons then sit at opposite ends with an
		// 80 pixel gap.
		if(orientacion == 1)
		{
			tam = (pix2 * 6) / 100;
			alto_layout_botones = (pix2 * 88) / 100;
			tam1 = (pix2 * 40) / 100;
			ancho_layout_botones = tam1;
		}
		else
		{
			tam = (pix * 6) / 100;
			ancho_layout_botones = (pix * 88) / 100;
			tam1 = (pix * 40) / 100;
			alto_layout_botones = tam1;
		}

		for(int i=0; i < 2; i++)
		{
			// imagenes de los botones
			imagen_boton[i].setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tam1, tam1);
			// Each view gets its own params object because setLayoutParams keeps the instance it
			// is given.
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(tam1, tam1);
			if(orientacion == 1)
			{
				if(i == 1)
				{
					// The second image and button are pinned to the far edge; the first stays at
					// the top or left.
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				}
			}
			else
			{
				if (i == 1) 
				{
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				}
			}
			imagen_boton[i].setLayoutParams(lp);
			botones[i].setLayoutParams(lp1);

			// acciones de los botones
			botones[i].setOnClickListener(v ->
			{
				int valor;
				switch(v.getId())
				{
					case 0: valor = 3;
						break;
					case 1: valor = 4;
						break;
					// Only reached if button ids other than 0 and 1 are assigned.
					default: valor = 0;
				}

				// inicia activity Seleccion y cierra artivity Portada
				Intent intencion = new Intent(this, Seleccion.class);
				intencion.putExtra("valor_activity", valor);
				startActivity(intencion);
        		finish();
			});
		}
		// imagenes de los botones
		imagen_boton[0].setImageBitmap(bitmap_relieve(stroke_color, "icono_portada_0", tam1, tam1));
		imagen_boton[1].setImageBitmap(bitmap_relieve(stroke_color, "icono_portada_1", tam1, tam1));
		acciones.palabra(imagen_boton[0], R.string.deslizar);
		acciones.palabra(imagen_boton[1], R.string.girar);
		
		// setea y centra layout_botones
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ancho_layout_botones, alto_layout_botones);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // agrega layout_botones
		layoutContenedor.addView(layout_botones, lp);

		// boton menu
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(tam, tam);
		// Both margins use screen width in either orientation.
		lp1.leftMargin = (pix*2) / 100;
		lp1.topMargin = pix / 100;
		ImageView boton_menu = new ImageView(this);
		layoutContenedor.addView(boton_menu, lp1);

		// acciones de boton_menu
		boton_menu.setOnClickListener(v ->
		{
			// Hides the main layout before the config window is built.
			set_visible(0, 0);
			VentanaConfigInicio configInicio = new VentanaConfigInicio(this);
			configInicio.creaConfig();
		});

		// imagen boton_menu
		set_color = acciones.getColor_fondo_boton();
		acciones.imageMenu(boton_menu, "icon_menu");
		acciones.palabra(boton_menu, R.string.menu);
		boton_menu.setBackground(acciones.devuelve_state(0, set_color));
		
		// pregunta si android 6 
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// pregunta si android es anterior a android 13
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
			{
				// Asked only on API 23 to 32. Below 23 the permission is granted at install, and
				// from 33 this permission is not granted to apps.
				permisos();
			}
		}

        IsMultiWindows isMultiWindows = new IsMultiWindows();
		// android multiwindows
        if(isMultiWindows.get_es_multi(this))
        {
        	// setea el color de las barras en funcion de mostrar_fondo
        	// primero muestra las barras
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	isMultiWindows.set_color_barra(this, mostrar_fondo, num_color_fondo);
        }
    }
    
    
    /**
     * Pide permiso para escribir en la memoria externa
     */
    public void permisos()
    {
    	// comprueba si tiene permiso para escribir en la memoria externa.
		if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
		{
			// pide permiso
			requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		}
    }
 
    
    /**
     * Genera el bitmap de un drawable escalado y rodeado de un borde
     *
     * @param (color borde, nombre, ancho_bitmap, alto_bitmap)
     */
    private Bitmap bitmap_relieve(int stroke_color, String nombre, int tam, int tam1)
    {
		// recupera el id en funcion de nombre (nombre del archivo sin .png/.jpg/...)
		int id = getResources().getIdentifier(nombre, "drawable", getPackageName());
        
        // escala el bitmap a 'tam x tam1' pixeles, true = aplica filtro
		Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), id);
        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, tam, tam1, true);
        
        
        int pixeles = tamanos.get_pixeles();
        // genera bitmap base
        Bitmap myBitmaprelieve = Bitmap.createBitmap((tempBitmap.getWidth() + (pixeles * 2)), (tempBitmap.getHeight() + (pixeles * 2)), tempBitmap.getConfig());
        Canvas tempCanvas = new Canvas(myBitmaprelieve);
        
        // Fills the whole bitmap with the border color. The image drawn at offset pixeles then
        // leaves a frame of that width showing around it.
        tempCanvas.drawColor(stroke_color);
        tempCanvas.drawBitmap(tempBitmap, pixeles, pixeles, null);

        return myBitmaprelieve;
    }
    
    
    /** manejador de animaciones del layout, direcciones entrada = 0 o salida = 1
     */
    void set_visible(int entrada_salida, int es_config)
    {
    	// Kept so onBackPressed can tell whether a config panel is open; 0 means none.
    	this.es_config = es_config;
    	Animaciones animaciones = new Animaciones();
    	animaciones.anim_layout(this, entrada_salida, es_config);
	}

	@Override
	protected void onStart() {
	  	super.onStart();
	}


	@Override
	protected void onPause() 
	{
		super.onPause();
	}


	@Override
	protected void onStop()
	{
        super.onStop();
    }


	@Override
    public void onResume() 
    {
        super.onResume();
    }


    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Clearing drawable callbacks through the tree lets the views and this activity be
        // released after destruction.
        unbindDrawables(findViewById(R.id.layout1));
        System.gc();
    }
    
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null) 
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) 
        {
        	ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < (viewGroup).getChildCount(); i++)
            {
                unbindDrawables(viewGroup.getChildAt(i));
            }
            // AdapterView subclasses throw on removeAllViews, so the exception is caught to let
            // the walk finish.
            try 
            {
                ((ViewGroup) view).removeAllViews(); 
            }
            catch(Exception e){}
            
        }
    }

	@Override
	public void onBackPressed()
	{
    	// With a panel open, Back animates the panel out and the main layout back in instead of
    	// leaving.
    	if(es_config != 0)
    	{
			set_visible(0, es_config);
    		set_visible(1, 0);
    	}
		else
		{
			// Otherwise goes to the home screen and closes this screen.
			Intent intent = new Intent(Intent.ACTION_MAIN);
	    	intent.addCategory(Intent.CATEGORY_HOME);
	    	startActivity(intent);
	    	finish();
		}
    }

	/** vuelve a pantalla completa al salir del modo multiventana
	 */
	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode)
	{
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		// Restores fullscreen only when leaving multi-window; entering it keeps the flag cleared
		// at creation.
		if (!isInMultiWindowMode) {
			// Se acaba de restaurar la aplicación y estamos en el modo de pantalla completa
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
