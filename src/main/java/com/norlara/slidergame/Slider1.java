package com.norlara.slidergame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for the sliding puzzle. The board has num_piezas slots, one per ImageView, and the
 * piece with index num_piezas - 1 is the blank. The view id is the slot and the tag is the piece
 * in that slot, so the puzzle is solved when every id equals its tag.
 */
public class Slider1 extends Activity
{
	   RelativeLayout grind_layout;
	   SharedPreferences prefs;
	   public int abierta;					//tiene el valor de la capa contenedora de la ventana mas reciente abierta
	   public int finaliza;					//valor a 1 cuando se ha movido una ficha y hay que comprobar el final
	   public int columnas;					//numero de columnas de piezas
	   public int num_sonido;				//si se oyen sonidos = 1, si silenciados = 0
	   private AdView mAdView;		//el objeto que muestra el banner
	   String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";		//el id del bloque de anuncios del banner
	   boolean terminado = false;			//para indicar si el juego a terminado
	   boolean iniciado = false;			//para indicar si el juego esta iniciado

   	   Point[] x_y;							//para guardar el punto x,y des puzzle cortado
	   int imagen_ayuda;					//toma valor de 1 o 0 segun se oculta o se muestra la imagen ayuda
	   int para_cargar;						//tiene valor 0 o 1 segun se carga el juego o se inicia uno nuevo
	   int rowid;							//el id, numero de fila en la tabla
	   int num_piezas;						//toma los valores 9, 16, 25, 36 segun sea el numero de piezas del puzzle
	   private Drawable[] mThumbIds;		//guarda los datos de las piezas del puzzle
	   private Drawable[] copia;			//guarda los datos de las piezas del puzzle
	   int pix;  							//anchura de la pantalla
	   int pix2;  							//altura de la pantalla
	   int altura_pieza, anchura_pieza;		//altura_pieza es la altura de la pieza, anchura_pieza es la anchura de la pieza
	   int anchura, altura;					//ancho y alto del bitmap principal
	   int orientacion;						//vale 2 si la pantalla esta en horizontal
	   int es_foto;							//es == 0 si se trata de una imagen de drawable, es foto == 1 si es una imagen de galeria/foto
	   int valor_division_bitmap;	//la raiz cuadrada del numero de piezas del puzzle, (se puede simplificar en un int columnas)

	   Chronometer mChronometer;		//el cronometro
	   Crono crono;
	   int num_mostrar_numeros, num_relieve, num_un_toque;	//si son 0 estan desactivados, si son 1 estan activados
	   int mejor_tiempo;					//su valor es uno cuando ha batido sus mejores marcas
	   int valor_colocadas;					//el valor actual de las piezas colocadas
	   int tokes;							//el valor actual de movimientos

	   ImageView[] principal;				//los ImageView de las piezas

	   int es_config;						//toma el valor 1 cuando se abre el layout de configuracion
	   String nombre_imagen;				//el nombre de la imagen
	   String nombre_imagen_corto;			//el nombre de la imagen que ya no contiene el path largo de ella
	   Bitmap resizedBitmap;
	   Bitmap original;

	   ImageView boton_menu;
	   ImageView boton_mostrar;

	   int cambio_orientacion;				//si se rota el dispositivo toma el valor 1
	   long timeWhenStopped; 				//el valor de deteccion del reloj para salvarlo en la tabla
	   int mostrar_fondo, posicion_color, num_color_fondo;			//para indicar si se usa imagen de fondo o es de color y cual de ellos
	   TextView text_toques;
	   int x, y;					//para salvar los valores de cada sector del bitmap
       int[] number; 									//guarda el orden de la posicion de las piezas
	   int version_tabla;

	   int cambiado; 		//a 1 cuando hay que aplicar el cambio de las piezas a color o pintadas con numeros

	   Sonido sonido;

	   static Drawable d;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.slider);

        Tamanos tamanos = new Tamanos(this);
        Acciones acciones=new Acciones(this);

        pix = tamanos.get_pix();
        pix2 = tamanos.get_pix2();
        orientacion = tamanos.get_orientacion();

        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        num_piezas = prefs.getInt("num_piezas", 16);  				//recibe los datos generales de configuracion
        num_sonido = prefs.getInt("num_sonido", 1);
        num_relieve = prefs.getInt("num_relieve", 1);
        num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
        num_un_toque = prefs.getInt("num_un_toque", 0);
        version_tabla = 2;

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
        	nombre_imagen = extras.getString("nombre_imagen");
        	es_foto = extras.getInt("es_foto", 0);
        	para_cargar = extras.getInt("para_cargar", 0);
        }

        if (savedInstanceState !=null) {
            rowid = savedInstanceState.getInt("rowid");
            para_cargar = savedInstanceState.getInt("para_cargar");
            iniciado = savedInstanceState.getBoolean("iniciado");
            terminado = savedInstanceState.getBoolean("terminado");
            cambio_orientacion = savedInstanceState.getInt("cambio_orientacion");
            // Comes from onSaveInstanceState, which stores the tag of each slot in slot order.
            // After a rotation this replaces both the shuffle and the loaded game.
            number = savedInstanceState.getIntArray("aux_relacion_fichas");
            timeWhenStopped = savedInstanceState.getLong("timeWhenStopped");
            tokes = savedInstanceState.getInt("tokes");
            valor_colocadas = savedInstanceState.getInt("valor_colocadas");
            // mejor_tiempo is written to the bundle only for a finished game, so it is read back
            // only in that case.
            if (terminado) {
            	mejor_tiempo = savedInstanceState.getInt("mejor_tiempo");
            }
        }

        mostrar_fondo = acciones.get_mostrar_fondo();
        posicion_color = acciones.get_posicion_color();
        num_color_fondo = acciones.get_num_color_fondo();
        if (mostrar_fondo != 0) {
        	Fondo aplicaFondo = new Fondo();
        	aplicaFondo.setFondo(this, mostrar_fondo);
        }

        // When es_foto is 0, nombre_imagen is a drawable resource name. Otherwise it is a file
        // path.
        if(es_foto == 0) original = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(nombre_imagen , "drawable", getPackageName()));
        else original = BitmapFactory.decodeFile(nombre_imagen);
		final IsMultiWindows multi_window = new IsMultiWindows();
		int altura_top = 0;
        // In multi-window the status bar is visible. Its height is added to the banner height so
        // that cargarimagen reserves room for both.
        if (multi_window.get_es_multi(this)) {  //si se trata de multiwindow
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	altura_top = multi_window.get_altura_barra(this);
    	}

        // Create a new AdView programmatically.
        mAdView = new AdView(this);
        //para banners automaticos
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics1 = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics1);  // needed to obtain density information
        float widthPixels = outMetrics1.widthPixels;  // needed to obtain density information
        float density1 = outMetrics1.density;
        // The adaptive banner wants its width in dp. For example, 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (widthPixels/density1);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        mAdView.setAdUnitId(MY_AD_UNIT_ID);
        mAdView.setAdSize(adSize);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.mainLayout);
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        adContainer.addView(mAdView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The AdView has no size until an ad loads, so the expected height is taken from adSize
        // and used to lay out the board now.
        int altura_banner = adSize.getHeightInPixels(this);
        altura_banner += altura_top;

    	principal = new ImageView[num_piezas];
    	mThumbIds = new Drawable[num_piezas];
    	copia = new Drawable[num_piezas];

		// The board is square, so 16 pieces give 4 columns. Only 9, 16, 25 and 36 reach a mover
		// method below.
		columnas = (int) Math.sqrt(num_piezas);   //numero de columnas del puzzle

		valor_division_bitmap = (int) Math.sqrt(num_piezas);
		Matrix matrix = new Matrix();

		// Must run after valor_division_bitmap is set and before the frame and the slicing. It
		// sets anchura, altura and the piece sizes, and it rescales original to the exact grid
		// size.
		this.cargarimagen(altura_banner);		//calcula las medidas y escala la imagen para que encaje el resto

		//opciones que generen los controles, el boton de menu y sus opciones
		String[] temp;
        String delimiter = "/";
        // Keeps the part after the last "/". A drawable name with no "/" is kept whole. This short
        // name keys the solved record and the saved name of a photo.
        temp = nombre_imagen.split(delimiter);
        nombre_imagen_corto = temp[temp.length-1];
		boton_menu = findViewById(R.id.botonConfig);		//el boton de menu del layout
		boton_menu.setOnClickListener(v ->
		{
			// While the container window (3333) is open, the menu button does nothing.
			if(abierta == 3333)	//3333 es contenedor, 2222 es configuracion, 5555 selecion de imagen (layout1), 4444 reseteo de juego
			{
				return;
			}

		// * Boton de apertura del menu
			es_config = 1;
			this.set_visible(0,0);
			final VentanaConfigSlider config = new VentanaConfigSlider(this);
			if(terminado)
			{
				config.crea_reset(pix,pix2);
			}
			else
			{
				config.creaConfig();
			}
        });

		//* Boton de visualizacion imagen ayuda
		boton_mostrar = findViewById(R.id.botonMostrar);
		boton_mostrar.setImageResource(R.drawable.lupa);
		acciones.palabra(boton_mostrar, R.string.ver);
		boton_mostrar.setOnClickListener(v ->
		{
			// Toggles the help image between shown (1) and hidden (0).
			if (imagen_ayuda == 0)
			{
				imagen_ayuda = 1;
			}
			else
			{
				imagen_ayuda = 0;
			}
			acciones.imagen_ayuda_slider(this, imagen_ayuda, nombre_imagen, es_foto, anchura, altura);
        });

		//layout marco
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		RelativeLayout layoutMarco = findViewById(R.id.layoutMarco);
		// The frame is 1 dp larger than the grid on every side. Its top margin is the grid's
		// pix2/100 minus that 1 dp.
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(anchura+px*2, altura+px*2);
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp3.topMargin =pix2/100-px;
		layoutMarco.setLayoutParams(lp3);

		//el cronometro
		mChronometer = findViewById(R.id.chronometer1);
        mChronometer.setGravity(Gravity.CENTER);
        mChronometer.setTextSize(tamanos.size_fuente());

		//el texto de los toques
		text_toques = findViewById(R.id.textToques);
		text_toques.setGravity(Gravity.CENTER);
		text_toques.setTextSize(tamanos.size_fuente());
		text_toques.setText(String.valueOf(tokes));

		int num_cronometro = prefs.getInt("num_cronometro", 1);
		crono = new Crono();
		crono.visibilidad(this, num_cronometro);

    //* LLama a cortar el bitmap y crear los ImageView del puzzle con onTouchListener
		MoverFichas moverFichas = new MoverFichas(this);
        OrdenPiezas ordenPiezas = new OrdenPiezas();

        // cambio_orientacion is 0 only on a fresh start, because onSaveInstanceState always stores
        // 1. After a rotation, number and timeWhenStopped already come from the bundle.
        if(cambio_orientacion == 0)
        {
	        // cargar uses mChronometer and text_toques, so it has to run after they are found
	        // above.
	        if (para_cargar == 1) {cargar();}
	        else {number = ordenPiezas.inicio_serie(this, num_piezas, 3);}
        }
        else
        {
        	// timeWhenStopped is the elapsed time as a negative millisecond offset. Adding it
        	// moves the base into the past, so -65000 shows 01:05.
        	mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        }

    	x_y = new Point[num_piezas];
    	CortarBitmap cortarBitmap = new CortarBitmap(anchura_pieza, altura_pieza);
    	x_y = cortarBitmap.inicio(num_piezas);
        // Slot i is laid out at the offset of slice i, so each slot's position on screen matches
        // its piece's place in the solved image.
        for(int i=0; i<mThumbIds.length; i++)		//lee cada posicion de mThumbIds y lo asigna al ImageView
		{
        	x = x_y[i].x;  			//guarda los valores x e y de cada sector del bitmap
        	y = x_y[i].y;
			resizedBitmap = Bitmap.createBitmap(original, x, y, anchura_pieza, altura_pieza, matrix, true); //recorta el sector de la imagen
			d = new BitmapDrawable(getResources(), resizedBitmap);  	//convierte resizedbitmap en objeto Drawable
			copia[i] = d;				//guarda la imagen antes de convertirla
			mThumbIds[i] = d;		//carga cada valor de la imagen en el array
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (anchura_pieza, altura_pieza);
			lp.topMargin = y;
			lp.leftMargin = x;
			principal[i] = new ImageView(this);
            principal[i].setId(i);
            // The tag records which piece occupies this slot. comprobar_final, salvar and
            // onSaveInstanceState all read it.
            principal[i].setTag(number[i]);
        	principal[i].setLayoutParams(lp);
        	grind_layout.addView(principal[i]);

        	principal[i].setOnTouchListener((v, event) ->
			{
        		// Returning false leaves the touch unconsumed once the game is solved.
        		if(terminado)
        		{
        			return false;
        		}

        		int id = v.getId();

				// Any other piece count leaves finaliza unchanged, so nothing moves.
				switch (num_piezas)
        		{
					case 9:
						finaliza = moverFichas.mover1(id, v, event);
        				break;
					case 16:
						finaliza = moverFichas.mover2(id, v, event);
						break;
					case 25:
						finaliza = moverFichas.mover3(id, v, event);
						break;
					case 36:
						finaliza = moverFichas.mover4(id, v, event);
						break;
					default:
						break;
				}

				// finaliza is 1 only when the mover actually moved a piece. comprobar_final resets
				// it to 0.
				if (finaliza == 1)
				{
					comprobar_final();
				}
				return true;
           });
		}

        // The slot holding the last piece gets no image and shows as the gap.
        int posicion_final = num_piezas - 1;	//coloca la posicion de  la imagen final ultima (la ocupada por un blanco)
        int i = 0;
        while (i < mThumbIds.length)	//reorganiza los ImageView con las piezas que tiene guardadas
        {
        	principal[i].setImageDrawable(mThumbIds[number[i]]);
        	if (number[i] == posicion_final){principal[i].setImageDrawable(null);principal[i].setId(i);}  //quita la imagen del ImageView final
        	i = i + 1;
        }
        if (original != null)
            original.recycle();
        if (resizedBitmap != null)
        	resizedBitmap.recycle();

        sonido = new Sonido();
        sonido.crear_soundPool(this);

        //activa o desactiva el cambio de las piezas de color a pintadas con numeros
        cambiado = 1;
        this.cambiar();

        setColor_menu();
        colorFuente();

        if (terminado)
        {	//si el juego ya estaba terminado muestra de nuevo la ventana final
        	mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        	crono.visibilidad(this, 1);
	    	VentanaFinal ventanafinal = new VentanaFinal();
	    	ventanafinal.ventana_final(this, mejor_tiempo, 3, timeWhenStopped);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		Colores colores = new Colores();
        colores.activityResult(this, requestCode, resultCode, data, 3);
    }

    void set_visible(int es, int es_config )
    { //es = 0 no visible, es = 1 visible
    	this.es_config = es_config;
    	Animaciones animacion = new Animaciones();
    	animacion.anim_layout(this, es, es_config);
    }

    public void setColor_menu()
    {
        Acciones acciones_en = new Acciones(this);
        int color_menu = acciones_en.getColor_fondo_boton();

        String icon_menu = "icon_menu";
        acciones_en.imageMenu(boton_menu,icon_menu);
        acciones_en.palabra(boton_menu, R.string.menu);
		boton_mostrar.setBackground(acciones_en.devuelve_state(0, color_menu));
		boton_menu.setBackground(acciones_en.devuelve_state(0, color_menu));

    }

	public void colorFuente() {
		// Color de la fuente
		Acciones acciones = new Acciones(this);
		acciones.colorFondo_puzzle(num_color_fondo, posicion_color, mostrar_fondo);

		int colorPicked = acciones.color_texto();

		text_toques.setTextColor(colorPicked);
		mChronometer.setTextColor(colorPicked);
        IsMultiWindows windows = new IsMultiWindows();
        if (windows.get_es_multi(this)) { //si se trata de multiwindow
            windows.set_color_barra(this,mostrar_fondo,num_color_fondo);
        }
    }

    public void cambiar()
    {
    	if(cambiado == 0)
    	{
    		return;
    	}
		cambiado = 0;
	    Bitmap imagen1 = null;
	    Bitmap imagen2 = null;

	    // The four branches cover every combination of relief (num_relieve) and numbers
	    // (num_mostrar_numeros). Each branch rebuilds the pieces from copia, so switching options
	    // never stacks overlays.
	    if ((num_relieve == 1) && (num_mostrar_numeros == 0))
	    {
			for (int i = 0; i < copia.length; i++)
			{
				for (int j = 0; j < copia.length; j++)
				{
					// The slot's current drawable is matched by reference. After mThumbIds[j] is
					// replaced, the slot is set to the new object, so the match still holds on the
					// next call. The gap slot holds null and never matches.
					if (principal[i].getDrawable() == mThumbIds[j])
					{
						// copia[j] is the plain slice from onCreate, so the relief is drawn on an
						// undecorated piece.
						BitmapDrawable drawable1 = (BitmapDrawable) copia[j];
						Bitmap imagen01 = drawable1.getBitmap();
						int id = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());
						try (InputStream relieve = getResources().openRawResource(id)) {
							imagen1 = BitmapFactory.decodeStream(relieve);  	//asigna a imagen1 esta imagen
						} catch (IOException ignored) {}
						imagen2 = Bitmap.createScaledBitmap(imagen1, anchura_pieza, altura_pieza, true);   //lo cambia de tamaño
						Bitmap imageOverlay1 = Bitmap.createBitmap(imagen01.getWidth(), imagen01.getHeight(), imagen01.getConfig());  //crear una bitmap nueva con las medidas la imagen 1
						Canvas canvas1 = new Canvas(imageOverlay1);
						canvas1.drawBitmap(imagen01, new Matrix(), null);
						canvas1.drawBitmap(imagen2, new Matrix(), null);
						d = new BitmapDrawable(getResources(), imageOverlay1);
						mThumbIds[j] = d;
						principal[i].setImageDrawable(mThumbIds[j]);
						// Ends the inner loop. Any value of 36 or more works, since there are at
						// most 36 pieces.
						j = 60;
					}
				}
			}
	    }

	    else if ((num_relieve == 0) && (num_mostrar_numeros == 0))
	    {
			for (int i = 0; i < copia.length; i++)
			{
				for (int j = 0; j < copia.length; j++)
				{
					if (principal[i].getDrawable() == mThumbIds[j])
					{
						// Puts back the plain slice when relief and numbers are both off.
						mThumbIds[j] = copia[j];
						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}
				}
			}
	    }

	    else if ((num_relieve == 1) && (num_mostrar_numeros == 1))
	    {
			int TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());    // tamaño en pixeles del numero a escribir dentro de cada pieza
			int TEXT_OUTLINE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			int TEXTX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			for (int i = 0; i < copia.length; i++)
			{
				for (int j = 0; j < copia.length; j++)
				{
					if (principal[i].getDrawable() == mThumbIds[j]) 	//pone el vector de color con el relieve
					{
						BitmapDrawable drawable1 = (BitmapDrawable) copia[j];
						Bitmap imagen01 = drawable1.getBitmap();
						int id = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());
						try (InputStream relieve = getResources().openRawResource(id)) {
							imagen1 = BitmapFactory.decodeStream(relieve);  	//asigna a imagen1 esta imagen
						} catch (IOException ignored) {}
						imagen2 = Bitmap.createScaledBitmap(imagen1, anchura_pieza, altura_pieza, true);   //lo cambia de tamaño
						Bitmap imageOverlay1 = Bitmap.createBitmap(imagen01.getWidth(), imagen01.getHeight(), imagen01.getConfig());  //crear una bitmap nueva con las medidas la imagen 1
						Canvas canvas1 = new Canvas(imageOverlay1);
						canvas1.drawBitmap(imagen01, new Matrix(), null);
						canvas1.drawBitmap(imagen2, new Matrix(), null);
						d = new BitmapDrawable(getResources(), imageOverlay1);
						mThumbIds[j] = d;
						BitmapDrawable drawable = (BitmapDrawable) mThumbIds[j]; //recupera la pieza con relieve
						Bitmap b = drawable.getBitmap();
						Bitmap overlay = Bitmap.createBitmap(anchura_pieza, altura_pieza, b.getConfig()); //crear una bitmap nueva con las medidas de la pieza
						Canvas canvas = new Canvas(overlay);
						canvas.drawBitmap(b, 0, 0, null);
						// create a new paint for our text
						Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
						textPaint.setColor(0xFFFFFFFF);   //blanco
						textPaint.setTextSize(TEXT_SIZE);
						textPaint.setStyle(Paint.Style.FILL);
						Rect bounds = new Rect();
						// The label is the piece number, 1-based: piece 0 shows "1".
						String textToDraw_blanco = String.valueOf(j+1);
						textPaint.getTextBounds(textToDraw_blanco, 0, textToDraw_blanco.length(), bounds);
						Paint textPaint2 = new Paint();
						textPaint2.setStyle(Paint.Style.STROKE);
						textPaint2.setTextSize(TEXT_SIZE);
						textPaint2.setStrokeWidth(TEXT_OUTLINE);
						textPaint2.setColor(0xFF333333);    //NEGRO
						// bounds ends up holding the size measured here. Its height sets the
						// baseline of both drawText calls below.
						String textToDraw_negro = String.valueOf(i+1);
						textPaint2.getTextBounds(textToDraw_negro, 0, textToDraw_negro.length(), bounds);
						// The outline goes first so that the white fill is painted over its inner
						// half.
						canvas.drawText(String.valueOf(j + 1), TEXTX, TEXTX + bounds.height(), textPaint2); 	//escribe el contorno del numero
						canvas.drawText(String.valueOf(j + 1), TEXTX, TEXTX + bounds.height(), textPaint); 	//escribe el numero
						d = new BitmapDrawable(getResources(), overlay);
						mThumbIds[j] = d;
						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}
				}
			}
		}

	    else if ((num_relieve == 0) && (num_mostrar_numeros == 1))
	    {
			int TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());    // tamaño en pixeles del numero a escribir dentro de cada pieza
			int TEXT_OUTLINE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			int TEXTX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			for (int i = 0; i < copia.length; i++)
			{
				for (int j = 0; j < copia.length; j++)
				{
					if (principal[i].getDrawable() == mThumbIds[j])	//recorre todas las posiciones de mThumbIds buscado cual es la imagen actual
					{
						BitmapDrawable drawable1 = (BitmapDrawable) copia[j]; //convierte esta  en bitmap
						Bitmap imagen01 = drawable1.getBitmap();
						Bitmap overlay = Bitmap.createBitmap(anchura_pieza, altura_pieza, imagen01.getConfig()); //crear una bitmap nueva con las medidas de la pieza
						Canvas canvas = new Canvas(overlay);
						canvas.drawBitmap(imagen01, 0, 0, null);
						// create a new paint for our text
						Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
						Rect bounds = new Rect();
						textPaint.setColor(0xFFFFFFFF);   //blanco
						textPaint.setTextSize(TEXT_SIZE);
						textPaint.setStyle(Paint.Style.FILL);
						String textToDraw_blanco = String.valueOf(j+1);
						textPaint.getTextBounds(textToDraw_blanco, 0, textToDraw_blanco.length(), bounds);
						Paint textPaint2 = new Paint();
                        textPaint2.setStyle(Paint.Style.STROKE);
						textPaint2.setTextSize(TEXT_SIZE);
						textPaint2.setStrokeWidth(TEXT_OUTLINE);
						textPaint2.setColor(0xFF333333);    //NEGRO
						String textToDraw_negro = String.valueOf(i+1);
						textPaint2.getTextBounds(textToDraw_negro, 0, textToDraw_negro.length(), bounds);
						canvas.drawText(String.valueOf(j + 1), TEXTX, TEXTX + bounds.height(), textPaint2); 	//escribe el contorno del numero
						canvas.drawText(String.valueOf(j + 1), TEXTX, TEXTX + bounds.height(), textPaint); 	//escribe el numero
						d = new BitmapDrawable(getResources(), overlay);
						mThumbIds[j] = d;
						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}
				}
			}
	    }

	    if(imagen1 != null){imagen1.recycle();}
	    if(imagen2 != null){imagen2.recycle();}

	}

   /**
    * Sizes the board. Landscape starts from pix2 minus 6% of pix2 and 7% of pix. Portrait starts
    * from 98% of pix. Both sides shrink together until the height fits below the banner, so the
    * board stays square. For example, with pix 1080, pix2 1920 and a 150 px banner, the portrait
    * limit is 1920 - (211 + 150) = 1559, so 1058 is kept.
    */
   public void cargarimagen(int altura_banner)
    { 		//carga la imagen y la acomoda con la anchura y altura finales
 		if (orientacion == 2)   //si es horizontal
		{
			int limite = pix2 - (altura_banner + pix2 * 6 / 100);
			int tamano = pix2 - pix2 * 6 / 100 - pix * 7 / 100;
			anchura = tamano;
			altura = tamano;
			while (altura > limite)	//el restante de la altura para poner lo botones de ayuda y menu
			{
				altura = altura - 1;
				anchura = altura;
			}
			CrearLayout botones = new CrearLayout(this, pix, pix2);
			botones.setBotones_h(anchura, altura);
			botones.setTextos_h(anchura, altura);
		}
		else     //si es vertical
		{
			int limite = pix2 - (pix2 * 11 / 100 + altura_banner);
            int tamano = pix * 98 / 100;
			altura = tamano;
			anchura = tamano;
			while (altura > limite)	//ajusta la imagen a la altura disponible
			{
				altura = altura - 1;
				anchura = anchura - 1;
			}
			CrearLayout botones = new CrearLayout(this, pix, pix2);
			botones.setBotones_v(altura);
			botones.setTextos_v(altura);

		}

		anchura_pieza = anchura / (valor_division_bitmap);		//anchura de cada sector del bitmap general
		altura_pieza = altura / (valor_division_bitmap);		//altura de cada sector del bitmap general

		// Odd piece sizes drop by one pixel.
		if (altura_pieza % 2 != 0) {altura_pieza = altura_pieza - 1;}  //evita medidas impares en las piezas
		if (anchura_pieza % 2 != 0) {anchura_pieza = anchura_pieza - 1;}

 		// Recomputes the board from the piece size so that it divides with nothing left over. For
 		// example, 1058 / 4 gives 264 and a 1056 board; 1058 / 5 gives 211, then 210 and a 1050
 		// board.
 		anchura = anchura_pieza * (valor_division_bitmap);
 		altura = altura_pieza * (valor_division_bitmap);

 		// original must exactly match the grid so that every slice taken at x_y lies inside it.
 		original = Bitmap.createScaledBitmap(original, anchura, altura, true);		//escala la imagen

 		grind_layout = findViewById(R.id.grindLayout);
 		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(anchura, altura);
 		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
 		lp4.topMargin =pix2/100;
 		grind_layout.setLayoutParams(lp4);
    }

    /**
     * Runs after each real move. It counts the move, checks for a solve and, when solved, records
     * the result and shows the final window.
     */
    public void comprobar_final()
    {
		finaliza = 0;  			//reinicia el indicador de movimiento
		
		// The clock starts on the first move, not when the board opens.
		if(iniciado == false)
		{
			crono.cronometro_reStar(this, timeWhenStopped);
			iniciado = true;
		}

		tokes = tokes + 1;
		text_toques.setText(String.valueOf(tokes));

		valor_colocadas = 0;
		// Checks slots 0 to num_piezas - 2. The last slot is left out, so the game is solved when
		// those num_piezas - 1 slots all hold their own piece.
		for (int j = 0; j <(mThumbIds.length - 1); j++)
		{
			if(principal[j].getId() == (int) principal[j].getTag())
			{
				valor_colocadas++;
			}
		}

		if(valor_colocadas != num_piezas - 1)
		{
			sonido.reproducir_acoplar(num_sonido);
			return;
		}
		else
		{
			sonido.reproducir_final(num_sonido);
		}

		// From here on nothing may read mThumbIds or copia. That includes cambiar.
		mThumbIds = null;
		copia = null;

		Cargar cargar = new Cargar(this);
		timeWhenStopped = crono.cronometro_stop(this);
		// Converts the negative millisecond offset to positive seconds: -65000 gives 65.
		long tiempo = (timeWhenStopped / 1000) * (-1);
		// A solved loaded game has its saved row deleted. para_cargar goes back to 0 so that a
		// later save inserts a new row.
		if(para_cargar == 1)
		{
			cargar.eliminar_registro(rowid, 3); //borrar el registro cargado
			para_cargar = 0;  //para que una partida nueva se salve en una fila nueva
		}
		SharedPreferences preferencia = getSharedPreferences("HechosSlider", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencia.edit();
		// Marks this image as solved at this size, for example "foto.jpg_16".
		String nombre_hecho = nombre_imagen_corto + "_" + num_piezas;
		editor.putInt(nombre_hecho, 1);
		editor.apply();
		// A time below the returned value is a best time, and so is a returned value of 0.
		int valor = cargar.setValores(num_piezas, tiempo, tokes, 3);
		if (tiempo < valor || valor == 0)
		{
			mejor_tiempo = 1;
		}
		terminado = true;
		// Get instance of Vibrator from current Context

	    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    if (v != null)
	    {
	    	// Vibrate for 500 milliseconds
	    	v.vibrate(500);
	    }

	    if (mAdView != null)
	    {
	        mAdView.removeAllViews();
	        mAdView.destroy();
	    }

	crono.visibilidad(this, 1);
	// Muestra la ventana final
	VentanaFinal ventanaFinal =new VentanaFinal();
	ventanaFinal.ventana_final(this, mejor_tiempo, 3, timeWhenStopped);
	}

	/**
	 * Reloads a saved game from the row given by the "rowid" extra. If several rows come back, the
	 * last one wins.
	 */
	public void cargar()
	{
		//recibe los datos de la partida salvada en la tabla de la base de datos
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			rowid = extras.getInt("rowid", 0);
		}
		String s = null;
		UsuariosSQLiteHelper usuariosdb = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);		//abre la base de datos
		SQLiteDatabase db = usuariosdb.getWritableDatabase();
		if (db != null)
		{
			Cursor c = db.query("Partidas3", new String [] {"relieve", "serie", "tiempo"}, "rowid=?", new String[] {String.valueOf(rowid)}, null, null, null);
			if (c.moveToFirst())
			{
				do
				{
					s = c.getString(1);
					timeWhenStopped = c.getLong(2);
				}
				while(c.moveToNext());
			}
			c.close();
			db.close();
		}

	 	String[] partes = new String[0];
		// The saved serie looks like "3,0,15,...,". Brackets are removed if present. split drops
		// the trailing empty entry, and an entry that fails to parse stays 0.
		if(s != null){partes = s.replaceAll("\\[","").replaceAll("]","").split(",");}
		number = new int[partes.length];		//array para guardar la posicion inicial de las imagenes, tambien coge los datos de la tabla de la base de datos
		for(int i=0; i<partes.length;i++)
		{  //recibe los datos de a y los pasa al array number
			try
			{
				this.number[i] = Integer.parseInt(partes[i]);
			}
			catch (NumberFormatException ignored)
			{}
		}

		mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);

		// This reassigns the field, so later reads of prefs go to PrefeTokes, not MisPreferencias.
		prefs = getSharedPreferences("PrefeTokes", Context.MODE_PRIVATE);
		// The key is the row id plus "_3", the same key salvar writes.
		tokes = prefs.getInt(String.valueOf(rowid) + "_3", 0);
		text_toques.setText(String.valueOf(tokes));

	}

	/**
	 * Saves the board as the slot tags in order, each followed by a comma. It also saves the time,
	 * the placed count and the date. The move count goes to PrefeTokes under the row id.
	 */
	public void salvar()
 	{
		String imagen;
		if (es_foto == 0) {imagen = nombre_imagen;}
		else {imagen = nombre_imagen_corto;}

        String serie;
		StringBuilder serieBuilder = new StringBuilder();
		for (ImageView img : principal)
		{
			serieBuilder.append(img.getTag()).append(",");
		}
		serie = serieBuilder.toString();

		Date fecha = Calendar.getInstance().getTime();
		final Locale locale  = this.getResources().getConfiguration().locale;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy  MM-dd  HH:mm", locale);  //obtengo la fecha y la paso al formato deseado
		String fecha_corta = formato.format(fecha);

		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);		//abre la base de datos
		SQLiteDatabase db = usdbh.getWritableDatabase();
		 if (db != null)
		 {
			 ContentValues nuevoRegistro = new ContentValues();
			 nuevoRegistro.put("piezas", num_piezas);
			 nuevoRegistro.put("relieve", num_relieve);
			 nuevoRegistro.put("nombre", imagen);
			 nuevoRegistro.put("serie", serie);
			 nuevoRegistro.put("tiempo", timeWhenStopped);
			 nuevoRegistro.put("fecha", fecha_corta);
			 nuevoRegistro.put("colocadas", valor_colocadas);

			// A game that was loaded or already saved overwrites its row. A new game inserts a row
			// and then reads the highest id back to learn its rowid.
			if(para_cargar == 1)		//si se ha cargado un registro anteriormente sobrescribe la partida salvada
			{
				db.update("Partidas3", nuevoRegistro, "id=" + rowid, null);
			}
			else
			{
				db.insert("Partidas3",null,nuevoRegistro);
				Cursor c = db.rawQuery("SELECT id FROM Partidas3 ORDER BY id DESC LIMIT 1", null);
				if (c.moveToFirst())
				{
					rowid = c.getInt(0);  //recoge el id de la fila nueva
					// Later saves of this game then update the same row.
					para_cargar = 1;
				}
				c.close();
			}
		    db.close();
			//Manda mensaje de partida salvada
			Toast.makeText(this, getResources().getString(R.string.salvado), Toast.LENGTH_LONG).show();
		 }

		// graba los toques de la partida
		SharedPreferences preferencia = getSharedPreferences("PrefeTokes",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencia.edit();
		editor.putInt(String.valueOf(rowid) + "_3",  tokes);
		editor.apply();
  }

    @Override
    protected void onPause() {  // evento se abandona el juego sin salir del todo
		super.onPause();
		// onPause and onStop both capture the clock offset, and only while a game is running.
		// onResume restarts the clock from that offset.
		if(iniciado == true && terminado == false)
		{
			timeWhenStopped = crono.cronometro_stop(this);
		}
	}
    @Override
    protected void onStop() {  // evento se abandona el juego sin salir del todo
        super.onStop();
        if(iniciado == true && terminado == false)
        {
        	timeWhenStopped = crono.cronometro_stop(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(iniciado == true && terminado == false)
        {
        	crono.cronometro_reStar(this, timeWhenStopped);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Destroy the AdView.
        if (mAdView != null)
        {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        sonido.liberar();
 	   unbindDrawables(findViewById(R.id.layout1));
	   System.gc();
   }

	  /**
	   * Walks the view tree from the given view. It drops each background's callback and removes
	   * all children so that the drawables no longer hold the views.
	   */
	  private void unbindDrawables(View view) {
		    if (view.getBackground() != null) {
		    	view.getBackground().setCallback(null);
		    }
		    if (view instanceof ViewGroup) {
		      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		        unbindDrawables(((ViewGroup) view).getChildAt(i));
		      }
		      try {((ViewGroup) view).removeAllViews();} catch (Exception ignored) {}
		    }
		  }


	//cierra la ventana abierta, la configuracion o vuelve a la seleccion de imagen
    public void onBackPressed()
    {
		// Back is handled in this order: help image, open window, config layout, finished game,
		// started game (asks to save), and otherwise leaves to Seleccion.
		if (imagen_ayuda == 1)
		{
			RelativeLayout rl = findViewById(R.id.layoutMarco);	//quita la imagen de ayuda
	    	rl.removeAllViews();
			grind_layout.setVisibility(View.VISIBLE);
			imagen_ayuda = 0;
			return;
		}

		if(abierta != 0)
		{
			if (abierta == 2222)
			{ //2222 es configuracion
				RelativeLayout rl = findViewById(R.id.layoutConfig);
				// Each window view has the same id as its code in abierta.
				View childView1 = rl.findViewById(abierta);
		    	rl.removeView(childView1);
				abierta = 0;
			}
			else if (abierta == 3333)
			{ //3333 es contenedor
				RelativeLayout rl = findViewById(R.id.layoutContenedor);
				View childView2 = rl.findViewById(abierta);
		    	rl.removeView(childView2);
		    	abierta = 0;
			}
			else if (abierta == 4444)
			{ //4444 es reseteo de juego
				RelativeLayout rl = findViewById(R.id.layoutReset);
				View childView3 = rl.findViewById(abierta);
		    	rl.removeView(childView3);
		    	abierta = 0;
			}
			else if (abierta == 5555)
			{ //5555 es seleccion de imagen
				RelativeLayout rl = findViewById(R.id.layout1);
				View childView4 = rl.findViewById(abierta);
		    	rl.removeView(childView4);
		    	abierta = 0;
			}
			return;
		}
    	if(es_config !=0)
    	{
			set_visible(0, es_config);	//quita el layout config
			set_visible(1, 0);	//pone el grid
			return;
    	}
    	else if(terminado)
    	{
    		 Intent intent = new Intent(this, Seleccion.class);
    		 intent.putExtra("valor_activity", 3);
             startActivity(intent);
             finish();
             return;

    }
	    else if(iniciado)		//pregunta si se guarda la partida
	    {
	    	VentanaGuardar ventanaGuardar = new VentanaGuardar(this);
			ventanaGuardar.ventana_guardar(3);
	    	return;
	    }
        Intent intent = new Intent(this, Seleccion.class);
        intent.putExtra("valor_activity", 3);
        startActivity(intent);
        finish();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Slots are saved by tag in slot order. onCreate reads them back as number.
		int[] aux_number = new int[num_piezas];
		for (int i = 0; i < num_piezas; i++) {
			aux_number[i] = (int) principal[i].getTag();
		}
		outState.putIntArray("aux_relacion_fichas", aux_number);
		// Marks the next onCreate as a recreation, which skips both the shuffle and cargar.
		outState.putInt("cambio_orientacion", 1);
		outState.putBoolean("terminado", terminado);
		outState.putBoolean("iniciado", iniciado);
		outState.putLong("timeWhenStopped", timeWhenStopped);
		outState.putInt("tokes", tokes);
		outState.putInt("rowid", rowid);
		outState.putInt("para_cargar", para_cargar);
		outState.putInt("valor_colocadas", valor_colocadas);
		if (terminado) {
			outState.putInt("mejor_tiempo", mejor_tiempo);
		}
	}

    @Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		// onCreate clears fullscreen in multi-window, so it is set again when multi-window ends.
		if (!isInMultiWindowMode) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

}
