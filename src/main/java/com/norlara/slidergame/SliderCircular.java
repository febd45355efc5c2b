/*
 * Runs a picture puzzle: the image is cut into a square grid of pieces, and each move turns a 2x2
 * block of pieces a quarter turn until every piece is back in its home cell. onCreate sizes the
 * board and cuts the bitmap into one ImageView per cell. It takes the starting arrangement from a
 * new series, a saved database row or the saved instance state. A tap then runs through
 * colocacion_1 (which block), mover_mThumbIds (snapshot and overlay), animacion (rotate tags and
 * drawables) and comprobar_final (count, timer, win). Each cell view keeps its home index as its
 * id and the index of the piece it shows as its tag, and that id/tag pair is the state that is
 * checked, saved and restored.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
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

public class SliderCircular extends Activity {

	/**
	 * One view per cell, indexed by home position: the id is the index and the tag is the index of
	 * the piece currently shown there.
	 */
	ImageView[] principal;
	/**
	 * Holds a code for the open overlay (2222, 3333, 4444 or 5555) or 0 when none is open;
	 * onBackPressed removes the view whose id equals this code, and the menu button does nothing
	 * while it is 3333.
	 */
	public int abierta;
	ImageView img_fondo,boton_mostrar,boton_menu;
	RelativeLayout grind_layout;	
	/**
	 * mThumbIds holds the piece drawables as displayed, possibly with relief or numbers drawn on;
	 * copia keeps the plain cut pieces so cambiar can always rebuild from them.
	 */
	private Drawable[] mThumbIds, copia;
	/**
	 * number is the arrangement: entry z is the piece index shown in cell z. posicion is the block
	 * picked by the last tap: four cell indices followed by the block index.
	 */
	int[] number,posicion;
	Drawable pieza_actual;
	int pix,pix2,anchura,altura, columnas, anchura_pieza, altura_pieza, valor_division_bitmap;
	Bitmap original, resizedBitmap, bitmap;	
	/**
	 * ciclo is 1 while a rotation animation runs and blocks new touches; cambiado must be 1 for
	 * cambiar to do anything.
	 */
	int ciclo,num_imagen_ayuda,cambiado,num_piezas,cambio_orientacion,es_config,orientacion;
	int x, y,mejor_tiempo,rowid,es_foto,para_cargar,version_tabla,tokes=0,altura_banner, num_color_fondo;
	String nombre_imagen,nombre_imagen_corto;
	int num_sonido,num_relieve,posicion_color,mostrar_fondo,num_mostrar_numeros;
	private AdView adView;
	/**
	 * Elapsed time kept as an offset added to elapsedRealtime when setting the chronometer base,
	 * so it is the negated number of elapsed milliseconds.
	 */
	long timeWhenStopped = 0;
	Chronometer mChronometer;
	Crono crono;
	TextView text_toques;
	Sonido sonido;
	SharedPreferences prefs;
	Point[] x_y;
	boolean terminado=false,iniciado=false;
	int valor_colocadas=0;
	String MY_AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.slider);	
		
		Tamanos tamano=new Tamanos(SliderCircular.this);
		Acciones acciones = new Acciones(SliderCircular.this);
		// Piece count, sound, relief and number display all come from stored preferences, with a
		// 4x4 board, sound and relief on and numbers off as defaults.
		prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);				
		pix = getResources().getDisplayMetrics().widthPixels;
        pix2 = getResources().getDisplayMetrics().heightPixels;
        num_piezas=prefs.getInt("num_piezas",16);
        num_sonido=prefs.getInt("num_sonido",1);
        num_relieve=prefs.getInt("num_relieve",1);
        num_mostrar_numeros=prefs.getInt("num_mostrar_numeros",0);
        version_tabla=2;
		Bundle bundle = this.getIntent().getExtras();				
		if (bundle != null) {	
			nombre_imagen=bundle.getString("nombre_imagen");
			es_foto=bundle.getInt("es_foto",0);	
			para_cargar=bundle.getInt("para_cargar",0);							
			
		}			
				
		// A non-null bundle means the activity is being recreated, for example after rotation; the
		// saved arrangement in number replaces any series built below because cambio_orientacion
		// comes back as 1.
		if(savedInstanceState!=null){
			rowid=savedInstanceState.getInt("rowid");
			para_cargar=savedInstanceState.getInt("para_cargar");
			iniciado=savedInstanceState.getBoolean("iniciado");
			terminado=savedInstanceState.getBoolean("terminado");
			cambio_orientacion=savedInstanceState.getInt("cambio_orientacion");
			number= savedInstanceState.getIntArray("aux_relacion_fichas"); 
			timeWhenStopped=savedInstanceState.getLong("timeWhenStopped");				
			tokes=savedInstanceState.getInt("tokes");
			valor_colocadas=savedInstanceState.getInt("valor_colocadas");				
			// mejor_tiempo is only saved once the game is finished, so it is only read back in
			// that case.
			if(terminado)mejor_tiempo=savedInstanceState.getInt("mejor_tiempo");					
		}
		
		orientacion=getResources().getConfiguration().orientation;
		mostrar_fondo=acciones.get_mostrar_fondo();
    	posicion_color=acciones.get_posicion_color();
    	num_color_fondo=acciones.get_num_color_fondo();    	
    	if(mostrar_fondo!=0){
    		Fondo fondo=new Fondo();
    		fondo.setFondo(this,mostrar_fondo);	
    	}
			   
	    // In multi-window mode the window leaves fullscreen and the extra bar height is added to
	    // altura_banner, so the board is sized to leave room for both.
	    IsMultiWindows is = new IsMultiWindows();
		int altura_barra=0;
		if(is.get_es_multi(this)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	
			altura_barra=is.get_altura_barra(this);
		}
			
	
	    // Gather the desired ad dimensions.
		adView = new AdView(this);		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
	    float adWidth = (int)(widthPixels / density); // convert pixels to dp
	    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);  
  
	    adView.setAdUnitId(MY_AD_UNIT_ID);
	    adView.setAdSize(adSize);
	    
		LinearLayout rg = findViewById(R.id.mainLayout);
		
		rg.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();				
		adView.loadAd(adRequest);	
	    					
		// altura_banner must be known before cargarimagen runs, because the board height limit
		// subtracts it.
		altura_banner=adSize.getHeightInPixels(this)+altura_barra;		
			    			
		principal = new ImageView[num_piezas];
		mThumbIds = new Drawable[num_piezas];	
		copia=new Drawable[num_piezas];
					
		// The board is square, so 16 pieces gives 4 columns and 4 rows; both values drive the
		// piece size and the block lookup tables.
		columnas = (int) Math.sqrt(num_piezas);
		valor_division_bitmap = (int) Math.sqrt(num_piezas);
								
		Matrix matrix = new Matrix();
						
		// cargarimagen fills original, anchura_pieza, altura_pieza and grind_layout, which the
		// cutting loop below needs.
		cargarimagen();
	    String[] imagen_corta=nombre_imagen.split("/");	
	    // The last path segment is used as the short image name, for example a photo path ending
	    // in foto.jpg gives foto.jpg; it keys the solved flag and the saved name for photos.
	    nombre_imagen_corto=imagen_corta[imagen_corta.length -1];
	
		boton_menu = findViewById(R.id.botonConfig);
		boton_menu.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {							
				// The menu button is ignored while overlay 3333 is open; otherwise the board is
				// hidden and either the reset window (finished game) or the config window opens.
				if(abierta==3333) return;			
				else {
				es_config=1;
				set_visible(0,0);							
				VentanaConfigCircular ventana = new VentanaConfigCircular(SliderCircular.this);				
				if(terminado) ventana.crea_reset(pix, pix2);
				else{
				ventana.creaConfig();
				}
			}			
			}
		});	
		
		boton_mostrar = findViewById(R.id.botonMostrar);
		boton_mostrar.setImageResource(R.drawable.lupa);						
		acciones.palabra(boton_mostrar, R.string.ver);
		boton_mostrar.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Toggles between showing and hiding the full reference image; onBackPressed also
				// closes it when num_imagen_ayuda is 1.
				if(num_imagen_ayuda==0)num_imagen_ayuda=1;
				else{
					num_imagen_ayuda=0;	
				}
				acciones.imagen_ayuda_slider(SliderCircular.this,num_imagen_ayuda,nombre_imagen,es_foto,anchura,altura);			
			}
		});
		
		mChronometer=findViewById(R.id.chronometer1); 
		mChronometer.setGravity(Gravity.CENTER);
		mChronometer.setTextSize(tamano.size_fuente());
				
		text_toques=findViewById(R.id.textToques);	
		text_toques.setGravity(Gravity.CENTER);
		text_toques.setTextSize(tamano.size_fuente()); 			
		text_toques.setText(String.valueOf(tokes));  
		
		int num_cronometro=prefs.getInt("num_cronometro",1); 
		crono=new Crono();
		crono.visibilidad(SliderCircular.this,num_cronometro);		
		OrdenPiezas orden = new OrdenPiezas();
		
		// A new or loaded game sets up number here; after rotation number was already restored, so
		// only the chronometer base is rebuilt from the stored offset.
		if(cambio_orientacion==0){	
					if(para_cargar==1){
						cargar();	
					}
				else{		
				 number=orden.inicio_serie(SliderCircular.this,num_piezas,4);		
				}
		}
				//para los cambios en la orientacion
			else 	{				
				mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);											
			}
		
		// CortarBitmap gives the top-left corner of each cell; the same point is used both to crop
		// the bitmap and as the view margins, so view z sits exactly where piece z was cut from.
		x_y = new Point[num_piezas];	
		CortarBitmap cortarBitmap = new CortarBitmap(anchura_pieza,altura_pieza);						
		x_y=cortarBitmap.inicio(num_piezas);
		
		for(int z = 0; z < mThumbIds.length; z++) {						
			x = x_y[z].x;			
			y = x_y[z].y;				
								
			resizedBitmap = Bitmap.createBitmap(original, x, y, anchura_pieza, altura_pieza, matrix, true);
			Drawable pintar = new BitmapDrawable(getResources(), resizedBitmap);	
			pieza_actual=pintar;
			copia[z]=pintar;
			mThumbIds[z] = pintar;
				
			RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(anchura_pieza, altura_pieza);
			parameter.topMargin = y;
			parameter.leftMargin = x; 			
			principal[z] = new ImageView(SliderCircular.this);			
			principal[z].setId(z);			
			principal[z].setTag(number[z]);
			principal[z].setLayoutParams(parameter);
			grind_layout.addView(principal[z]);
		
			principal[z].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {				
				 
					switch (event.getAction()) {
					   case MotionEvent.ACTION_DOWN:	
							
							// Returning false while finished or while a rotation animates drops
							// the whole gesture, so no highlight and no second rotation can start.
							if(terminado||ciclo==1) return false;								
							colocacion_1(view.getId());									
							// The block index in posicion[4] becomes a block column and row;
							// multiplying by the piece size gives the pixel corner of the 2x2
							// highlight, which is two pieces wide and tall.
							int x_imagen =getX_imagen(posicion[4]);					
							int y_imagen =getY_imagen(posicion[4]);								
							int x_grande =x_imagen * anchura_pieza;
							int y_grande =y_imagen * altura_pieza;					
							RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(anchura_pieza*2, altura_pieza*2);
							parameter.topMargin = y_grande;
							parameter.leftMargin = x_grande;							
							img_fondo = new ImageView(SliderCircular.this);
							grind_layout.addView(img_fondo,parameter);
										
							img_fondo.setBackgroundResource(R.drawable.borde_color);						
							break;					
					
						case MotionEvent.ACTION_UP:
							
							// Coordinates are relative to the touched piece; lifting the finger
							// outside that piece cancels the move and only removes the highlight,
							// while lifting inside starts the rotation.
							float x = event.getX();
							float y = event.getY();								 		    	   
							if (x < 0 || y < 0 || x > anchura_pieza || y > altura_pieza) {							
							  
								   grind_layout.removeView(img_fondo);							   
							   }	
							else {
							 mover_mThumbIds();
							}
						break;						
					}
// Returning true keeps this view receiving the rest of the gesture, including ACTION_UP.
return true;						
}
});
}
		
for (int contador = 0; contador < mThumbIds.length; contador++){		
		// Each cell now shows the piece chosen by the arrangement; cambiar relies on these being
		// the same objects stored in mThumbIds.
		principal[contador].setImageDrawable(mThumbIds[number[contador]]);		
		}
		
				sonido = new Sonido();
				sonido.crear_soundPool(SliderCircular.this);
								
				// Forces one pass of cambiar so the stored relief and number settings are applied
				// to the starting board.
				cambiado=1;
				cambiar();
				setColor_menu();
				colorFuente();
				}


@Override
 protected void onActivityResult(int requestCode, int resultCode,
         Intent data) {
	Colores colores= new Colores();
	colores.activityResult(SliderCircular.this,requestCode,resultCode,data,4);	
}

/**
 * Stores the config flag before running the layout animation, so onBackPressed can later tell
 * whether a config screen is up.
 */
void set_visible(int valor,int es_config){			
	this.es_config=es_config;
	Animaciones anima= new Animaciones();
	anima.anim_layout(SliderCircular.this,valor,es_config);		
}

public void setColor_menu(){ 

	Acciones acciones= new Acciones(SliderCircular.this);
	int color=acciones.getColor_fondo_boton();
	acciones.imageMenu(boton_menu,"icon_menu");
	acciones.palabra(boton_menu, R.string.menu);
	boton_mostrar.setBackground(acciones.devuelve_state(0,color));
	boton_menu.setBackground(acciones.devuelve_state(0,color));	
}

public void colorFuente(){
	Acciones acciones=new Acciones(SliderCircular.this);
	acciones.colorFondo_puzzle(num_color_fondo,posicion_color,mostrar_fondo);	
	int color=acciones.color_texto();
	text_toques.setTextColor(color);
	mChronometer.setTextColor(color);	  		
	IsMultiWindows is =new IsMultiWindows();
    if(is.get_es_multi(this))is.set_color_barra(this,mostrar_fondo,num_color_fondo);	
   
				}

/**
 * Rebuilds the displayed piece images for the current relief and number settings. Each view is
 * matched to the mThumbIds entry it shows by object identity; that entry is rebuilt from the plain
 * copy in copia and set back on the view, so later passes still find the match. Returns at once
 * unless cambiado is 1, and clears it so repeated calls do nothing.
 */
public void cambiar() {	
		//Numeros o relieve
	if(cambiado==0)return;
	cambiado=0;
	Bitmap bitmapOverlap=null;
	Bitmap bitmap=null;
	// Relief only: the relief image is scaled to one piece and drawn over the plain piece.
	if (num_relieve==1&&num_mostrar_numeros==0) {
	
for (int posicion = 0; posicion < copia.length; posicion++){
	for (int posicion2 = 0; posicion2 < copia.length; posicion2++){		
		if (principal[posicion].getDrawable() == mThumbIds[posicion2] ){
			
			Bitmap bitmap1 = ((BitmapDrawable) copia[posicion2]).getBitmap();
			
			int resId = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());
			try(InputStream relieve = getResources().openRawResource(resId)){
				bitmap = BitmapFactory.decodeStream(relieve);
			}catch(IOException ex){}
			bitmapOverlap = Bitmap.createScaledBitmap(bitmap, anchura_pieza, altura_pieza, true);			
			
			Bitmap bitmap3 = Bitmap.createBitmap(bitmap1.getWidth(),bitmap1.getHeight(), bitmap1.getConfig());			
			Canvas canvas = new Canvas(bitmap3);
			canvas.drawBitmap(bitmap1, new Matrix(), null);
			canvas.drawBitmap(bitmapOverlap, new Matrix(), null);			
			
			Drawable resulting = new BitmapDrawable(getResources(), bitmap3);
			pieza_actual=resulting;			
			mThumbIds[posicion2]=resulting;
			
			principal[posicion].setImageDrawable(mThumbIds[posicion2]);
			// Setting posicion2 to 60 stops the inner scan after the first match for the piece
			// counts the lookup tables cover (up to 36).
			posicion2=60;				
		}
	}
}	
}//relieve
	
else if(num_relieve==0&&num_mostrar_numeros==0){
for (int posicion = 0; posicion < copia.length; posicion++){
	for (int posicion2 = 0; posicion2 < copia.length; posicion2++){
		if (principal[posicion].getDrawable() == mThumbIds[posicion2] ){					
			mThumbIds[posicion2]=copia[posicion2];														
			principal[posicion].setImageDrawable(mThumbIds[posicion2]);
			posicion2=60;				
		}
	}
}
}//else
else if(num_relieve==1&&num_mostrar_numeros==1){ 
	
	// The text is 20dp, the outline 2dp and the inset 20/5 = 4dp, each converted to pixels for
	// this screen.
	int valor_text=20;		
	int tam_text = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,valor_text, getResources().getDisplayMetrics());
	int border_text = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, getResources().getDisplayMetrics());		
	int m_left =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,valor_text/5, getResources().getDisplayMetrics());
	
	for (int posicion = 0; posicion < copia.length; posicion++){
		for (int posicion2 = 0; posicion2 < copia.length; posicion2++){

			if (principal[posicion].getDrawable() == mThumbIds[posicion2] ){
														
				Bitmap bitmap1 = ((BitmapDrawable) copia[posicion2]).getBitmap();
				
				int resId = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());
				try(InputStream relieve = getResources().openRawResource(resId)){
					bitmap = BitmapFactory.decodeStream(relieve);
				}catch(IOException ex){}
				bitmapOverlap = Bitmap.createScaledBitmap(bitmap, anchura_pieza, altura_pieza, true);			
				
				Bitmap bitmap3 = Bitmap.createBitmap(bitmap1.getWidth(),bitmap1.getHeight(), bitmap1.getConfig());			
				Canvas canvas = new Canvas(bitmap3);
				canvas.drawBitmap(bitmap1, new Matrix(), null);
				canvas.drawBitmap(bitmapOverlap, new Matrix(), null);	

				Drawable resulting = new BitmapDrawable(getResources(), bitmap3);
				pieza_actual=resulting;			
				mThumbIds[posicion2]=resulting;		
				
				Bitmap b=((BitmapDrawable)mThumbIds[posicion2]).getBitmap();					
				Bitmap bmOverlay = Bitmap.createBitmap(anchura_pieza,altura_pieza, b.getConfig());				
				Canvas canvas4 = new Canvas(bmOverlay);
				canvas4.drawBitmap(b, 0, 0, null);		
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setColor(Color.WHITE);
				paint2.setTextSize(tam_text);   		 
				paint2.setStyle(Paint.Style.FILL);	
				Rect bounds = new Rect();				
				// The label is the piece index plus one, so on a solved board the cells read 1 to
				// num_piezas in order.
				paint2.getTextBounds(String.valueOf(posicion2+1), 0, String.valueOf(posicion2+1).length(), bounds);				
				Paint paint= new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setTextSize(tam_text);
				paint.setStrokeWidth(border_text);
				paint.setColor(0xff333333);			
				paint.getTextBounds(String.valueOf(posicion+1), 0, String.valueOf(posicion+1).length(), bounds);				
				// The label is drawn twice at the same place, a dark stroke first and then a white
				// fill over it, which gives outlined digits that stay readable on any image.
				canvas4.drawText(String.valueOf(posicion2+1),m_left,bounds.height()+(m_left),paint);
				canvas4.drawText(String.valueOf(posicion2+1),m_left,bounds.height()+(m_left),paint2);	
				Drawable resulting2 = new BitmapDrawable(getResources(), bmOverlay);				
				pieza_actual=resulting2;
				mThumbIds[posicion2]=resulting2;				

				principal[posicion].setImageDrawable(mThumbIds[posicion2]);	
				posicion2=60;
			}		
		}
	}
}	

else if(num_relieve==0&&num_mostrar_numeros==1){ 
	
	int valor_text=20;		
	int tam_text =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,valor_text, getResources().getDisplayMetrics());
	int border_text =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, getResources().getDisplayMetrics());		
	int m_left =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,valor_text/5, getResources().getDisplayMetrics());
	
	for (int posicion = 0; posicion < copia.length; posicion++){
		for (int posicion2 = 0; posicion2 < copia.length; posicion2++){

			if (principal[posicion].getDrawable() == mThumbIds[posicion2] ){					
			
				Bitmap bitmap1 = ((BitmapDrawable) copia[posicion2]).getBitmap();			
				Bitmap bmOverlay = Bitmap.createBitmap(anchura_pieza,altura_pieza, bitmap1.getConfig());				
				Canvas canvas4 = new Canvas(bmOverlay);
				canvas4.drawBitmap(bitmap1, 0, 0, null);	
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				Rect bounds = new Rect();
				paint2.setColor(Color.WHITE);
				paint2.setTextSize(tam_text);   		 
				paint2.setStyle(Paint.Style.FILL);
				
				paint2.getTextBounds(String.valueOf(posicion2+1), 0, String.valueOf(posicion2+1).length(), bounds);	
				Paint paint=new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setTextSize(tam_text);
				paint.setStrokeWidth(border_text);
				paint.setColor(0xff333333);	
				
				
				
				paint.getTextBounds(String.valueOf(posicion+1), 0, String.valueOf(posicion+1).length(), bounds);					
				canvas4.drawText(String.valueOf(posicion2+1),m_left,bounds.height()+(m_left),paint);
				canvas4.drawText(String.valueOf(posicion2+1),m_left,bounds.height()+(m_left),paint2);	
			
				Drawable resulting2 = new BitmapDrawable(getResources(), bmOverlay);				
				pieza_actual=resulting2;
				mThumbIds[posicion2]=resulting2;									
				principal[posicion].setImageDrawable(mThumbIds[posicion2]);	
				posicion2=60;
			}		
		}
	}
}	

// Frees the last relief bitmap decoded and its scaled copy once all composites have been drawn.
if(bitmapOverlap!=null)bitmapOverlap.recycle();
if(bitmap!=null)bitmap.recycle();	
}
	
/**
 * Loads the picture, from a drawable named by nombre_imagen or from a file path when es_foto is
 * set, and sizes the square board to fit the screen above the banner. The piece size is rounded
 * down to an even number, and the board is shrunk to an exact multiple of it, so the cuts have no
 * leftover pixels. Example in portrait with 1080x2200 pixels and a 150 pixel banner: 98% of 1080
 * is 1058, under the limit 2200 - (242 + 150) = 1808; 1058 / 4 = 264, which is even, so the board
 * is 1056.
 */
public void cargarimagen(){

	if(es_foto==0){
		original = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier( nombre_imagen, "drawable",  getPackageName() ));					
	
	}
	else{	
		original = BitmapFactory.decodeFile(nombre_imagen);
	}
	
	   CrearLayout imagen=new CrearLayout(SliderCircular.this,pix,pix2);	   		
	   
	   if(orientacion==Configuration.ORIENTATION_LANDSCAPE){
		   // In landscape the start height is the screen height minus 6% of the height and 7% of
		   // the width; the loop lowers it to the limit when it is larger, so the result is the
		   // smaller of the two.
		   altura=(pix2-((pix2*6)/100));
		   altura-=(pix*7)/100;
		   int limite=pix2-(altura_banner+((pix2*4)/100));
		   anchura=altura;
		   while(altura>limite){altura--;anchura=altura;}
		   imagen.setBotones_h(anchura,altura);
		   imagen.setTextos_h(anchura,altura);	
		}
	   else {	   
		   altura=((pix*98)/100);
		   anchura=altura;
		   int limite=pix2-((pix2*11)/100+altura_banner);		   
		   while(altura>limite){altura--;anchura=altura;}		  
		   imagen.setBotones_v(altura); 
		   imagen.setTextos_v(altura);	
		}
						
		anchura_pieza = anchura / valor_division_bitmap;		
		altura_pieza = altura / valor_division_bitmap;		
		// Odd piece sizes are lowered by one, for example 265 becomes 264, and anchura and altura
		// are then rebuilt from the piece size.
		if(altura_pieza%2 != 0)altura_pieza-=1;
		if(anchura_pieza%2 != 0)anchura_pieza-=1;
		anchura=anchura_pieza*valor_division_bitmap;
		altura=altura_pieza*valor_division_bitmap;		
		
		original=Bitmap.createScaledBitmap(original, anchura, altura, true);		
		grind_layout = findViewById(R.id.grindLayout);		
		RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(anchura, altura);
		parameter.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		int borde_layout_marco =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics());		
		RelativeLayout layoutMarco = findViewById(R.id.layoutMarco);	
		// The frame is one dp larger on each side and starts one dp higher than the board, so it
		// shows as a border around it.
		RelativeLayout.LayoutParams paramMarco = new RelativeLayout.LayoutParams(anchura+(borde_layout_marco*2), altura+(borde_layout_marco*2));
		paramMarco.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramMarco.topMargin=(pix2/100)-borde_layout_marco;
		parameter.topMargin=(pix2/100);		
			
		grind_layout.setLayoutParams(parameter);//RelativeLayout
		layoutMarco.setLayoutParams(paramMarco);		
}

/**
 * Runs after each completed rotation. The first move starts the chronometer, and every move adds a
 * tap. The code then counts cells whose id equals their tag, and the puzzle is solved only when
 * all num_piezas cells match.
 */
public void comprobar_final(){
	 if(!iniciado){   
		 crono.cronometro_reStar(SliderCircular.this,timeWhenStopped);	
		 iniciado=true;
	 }
	 tokes++;	 
	 text_toques.setText(String.valueOf(tokes));
	 valor_colocadas=0;
	 for (int posicion = 0; posicion < num_piezas; posicion++) {		
			if(principal[posicion].getId()== (Integer)	principal[posicion].getTag() ) {
				valor_colocadas+=1;									
			}
	 }
			if(valor_colocadas==num_piezas) {				
		        sonido.reproducir_final(num_sonido);	
		        Cargar cargar=new Cargar(SliderCircular.this);
		        timeWhenStopped=crono.cronometro_stop(SliderCircular.this);		        
		        // Because the stored time is negated milliseconds, dividing by 1000 and flipping
		        // the sign gives whole seconds, for example -83500 becomes 83.
		        long auxtime=timeWhenStopped/1000;
		         auxtime*=-1;	    
		         // A finished game that came from a saved row deletes that row and stops counting
		         // as loaded.
		         if(para_cargar==1) {
		         	cargar.eliminar_registro(rowid,4);
		         	para_cargar=0;
		         };	
				
				SharedPreferences preferencias=getSharedPreferences("HechosCircular",Context.MODE_PRIVATE);
	            Editor editor = preferencias.edit();
				// Marks this image at this piece count as solved, for example under the key
				// foto.jpg_16.
				editor.putInt(nombre_imagen_corto+"_"+num_piezas,1);		            
	            editor.apply();
			
				int valor_cargar=cargar.setValores(num_piezas,auxtime,tokes,4);
			
				// A time below the value returned by setValores, or a return of 0, counts as a
				// best time and is passed to the final window.
				if(auxtime<valor_cargar||valor_cargar==0){mejor_tiempo=1;}
				
				terminado=true;
				
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(500); // duracion vibracion
				}			
					
			// The banner is torn down before the results window opens.
			if(adView!=null) {		
				adView.removeAllViews();
		        adView.destroy();
		    }
			
			crono.visibilidad(SliderCircular.this,1);			
				
			VentanaFinal resultados = new VentanaFinal();
			resultados.ventana_final(SliderCircular.this,mejor_tiempo,4,timeWhenStopped);				
}
else {
			sonido.reproducir_mover(num_sonido);
}	
}   	

// posicion: the four pieces of the 2x2 block to rotate, then the block index
public void colocacion_1(int imagen){
//FILA 3
	if(columnas==3){	
		switch (imagen){ 
		case 0: posicion = new int[]{0,1,3,4,0};break;
		case 1: posicion = new int[]{0,1,3,4,0};break;
		case 2: posicion = new int[]{1,2,4,5,1};break;
		case 3: posicion = new int[]{0,1,3,4,0};break;
		case 4: posicion = new int[]{1,2,4,5,1};break;
		case 5: posicion = new int[]{1,2,4,5,1};break;			
		case 6: posicion = new int[]{3,4,6,7,2};break;
		case 7: posicion = new int[]{4,5,7,8,3};break;
		case 8: posicion = new int[]{4,5,7,8,3};break;
		default: posicion = new int[]{0,0,0,0,0};break;
		}
}
//FILA 4
	else if(columnas==4){	
		switch (imagen){ 
		case 0: posicion = new int[]{0,1,4,5,0};break;
		case 1: posicion = new int[]{1,2,5,6,1};break;
		case 2: posicion = new int[]{1,2,5,6,1};break;
		case 3: posicion = new int[]{2,3,6,7,2};break;
		case 4: posicion = new int[]{4,5,8,9,3};break;
		case 5: posicion = new int[]{5,6,9,10,4};break;
		case 6: posicion = new int[]{5,6,9,10,4};break;
		case 7: posicion = new int[]{6,7,10,11,5};break;
		case 8: posicion = new int[]{4,5,8,9,3};break;
		case 9: posicion = new int[]{5,6,9,10,4};break;
		case 10: posicion = new int[]{5,6,9,10,4};break;
		case 11: posicion = new int[]{6,7,10,11,5};break;
		case 12: posicion = new int[]{8,9,12,13,6};break;
		case 13: posicion = new int[]{9,10,13,14,7};break;
		case 14: posicion = new int[]{9,10,13,14,7};break;
		case 15: posicion = new int[]{10,11,14,15,8};break;
		default: posicion = new int[]{0,0,0,0,0};break;
		}		
}
	else if(columnas==5){	
		switch (imagen){
		
		case 0: posicion = new int[]{0,1,5,6,0};break;
		case 1: posicion = new int[]{1,2,6,7,1};break;
		case 2: posicion = new int[]{2,3,7,8,2};break;
		case 3: posicion = new int[]{3,4,8,9,3};break;
		case 4: posicion = new int[]{3,4,8,9,3};break;
		case 5: posicion = new int[]{5,6,10,11,4};break;
		case 6: posicion = new int[]{6,7,11,12,5};break;
		case 7: posicion = new int[]{7,8,12,13,6};break;
		case 8: posicion = new int[]{8,9,13,14,7};break;
		case 9: posicion = new int[]{8,9,13,14,7};break;
		case 10: posicion = new int[]{10,11,15,16,8};break;
		case 11: posicion = new int[]{11,12,16,17,9};break;
		case 12: posicion = new int[]{12,13,17,18,10};break;
	
		case 13: posicion = new int[]{13,14,18,19,11};break;
        case 14: posicion = new int[]{13,14,18,19,11};break;
		
		case 15: posicion = new int[]{15,16,20,21,12};break;           
        case 16: posicion = new int[]{16,17,21,22,13};break;
        case 17: posicion = new int[]{17,18,22,23,14};break;
		
		case 18: posicion = new int[]{18,19,23,24,15};break; 
        case 19: posicion = new int[]{18,19,23,24,15};break;
		
		case 20: posicion = new int[]{15,16,20,21,12};break;
		case 21: posicion = new int[]{16,17,21,22,13};break;
		case 22: posicion = new int[]{17,18,22,23,14};break; 
		
		case 23: posicion = new int[]{18,19,23,24,15};break; 
        case 24: posicion = new int[]{18,19,23,24,15};break;
        default: posicion = new int[]{0,0,0,0,0};break;
		}
}
	else
	{		
		switch (imagen){			     
		case 0: posicion = new int[]{0,1,6,7,0};break;
		case 1: posicion = new int[]{1,2,7,8,1};break;
		case 2: posicion = new int[]{2,3,8,9,2};break;
		case 3: posicion = new int[]{3,4,9,10,3};break;
		case 4: posicion = new int[]{4,5,10,11,4};break; 
		case 5: posicion = new int[]{4,5,10,11,4};break;
		case 6: posicion = new int[]{6,7,12,13,5};break; 
		case 7: posicion = new int[]{7,8,13,14,6};break;
		case 8: posicion = new int[]{8,9,14,15,7};break; 
		case 9: posicion = new int[]{9,10,15,16,8};break;
		case 10: posicion = new int[]{10,11,16,17,9};break; 
		case 11: posicion = new int[]{10,11,16,17,9};break;
		case 12: posicion = new int[]{12,13,18,19,10};break; 
		case 13: posicion = new int[]{13,14,19,20,11};break;
		case 14: posicion = new int[]{14,15,20,21,12};break;
		case 15: posicion = new int[]{15,16,21,22,13};break;
		case 16: posicion = new int[]{16,17,22,23,14};break; 		
		case 17: posicion = new int[]{16,17,22,23,14};break;
		case 18: posicion = new int[]{18,19,24,25,15};break; 
		case 19: posicion = new int[]{19,20,25,26,16};break;
		case 20: posicion = new int[]{20,21,26,27,17};break; 
		case 21: posicion = new int[]{21,22,27,28,18};break;
		case 22: posicion = new int[]{22,23,28,29,19};break; 
		case 23: posicion = new int[]{22,23,28,29,19};break;
		case 24: posicion = new int[]{24,25,30,31,20};break;
		case 25: posicion = new int[]{25,26,31,32,21};break; 
		case 26: posicion = new int[]{26,27,32,33,22};break;
		case 27: posicion = new int[]{27,28,33,34,23};break; 
		case 28: posicion = new int[]{28,29,34,35,24};break;
		case 29: posicion = new int[]{28,29,34,35,24};break;
		case 30: posicion = new int[]{24,25,30,31,20};break;
		case 31: posicion = new int[]{25,26,31,32,21};break; 
		case 32: posicion = new int[]{26,27,32,33,22};break;
		case 33: posicion = new int[]{27,28,33,34,23};break; 
		case 34: posicion = new int[]{28,29,34,35,24};break;
		case 35: posicion = new int[]{28,29,34,35,24};break;
		default: posicion = new int[]{0,0,0,0,0};break;
		}		
	}
}

/**
 * Turns a block index into its column in the block grid; with 4 columns block 6 gives 0. The table
 * size follows columnas, so the index must be a block index from colocacion_1.
 */
public int getX_imagen(int imagen){			
	int[] x = null;	
	if(columnas==3) x=new int[]{0,1,0,1};	
	else if(columnas==4) x=new int[]{0,1,2,0,1,2,0,1,2};
	else if(columnas==5) x=new int[]{0,1,2,3,0,1,2,3,0,1,2,3,0,1,2,3};
	else 				 x=new int[]{0,1,2,3,4,0,1,2,3,4,0,1,2,3,4,0,1,2,3,4,0,1,2,3,4};
	return x[imagen];

}

/**
 * Turns a block index into its row in the block grid; with 4 columns block 6 gives 2, so its pixel
 * corner is (0, 2 * altura_pieza).
 */
public int getY_imagen(int imagen){			
	int[] y = null;
	if(columnas==3) y=new int[]{0,0,1,1};
	else if(columnas==4) y= new int[]{0,0,0,1,1,1,2,2,2};
	else if(columnas==5) y= new int[]{0,0,0,0,1,1,1,1,2,2,2,2,3,3,3,3};
	else y=new int[]{0,0,0,0,0,1,1,1,1,1,2,2,2,2,2,3,3,3,3,3,4,4,4,4,4};
	return y[imagen];
}

/**
 * Starts a move. ciclo is set first so touches are ignored until the animation ends. The board is
 * measured and laid out at its exact size before the drawing cache is captured, so block corners
 * computed from piece sizes land on the right pixels of the snapshot. The 2x2 crop goes into the
 * highlight view, and the four real pieces are hidden, so only the overlay is seen turning.
 */
public void mover_mThumbIds() {
	ciclo=1;
	grind_layout.setDrawingCacheEnabled(true);
	grind_layout.measure(MeasureSpec.makeMeasureSpec(anchura,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(altura, MeasureSpec.EXACTLY));
	grind_layout.layout(0, 0, grind_layout.getMeasuredWidth(),grind_layout.getMeasuredHeight());
	
	grind_layout.buildDrawingCache(true);
	bitmap = Bitmap.createBitmap(grind_layout.getDrawingCache());	
	grind_layout.setDrawingCacheEnabled(false);

    int x_imagen =getX_imagen(posicion[4]);		
	int y_imagen =getY_imagen(posicion[4]);		
	int x_grande =x_imagen * anchura_pieza;
	int y_grande =y_imagen * altura_pieza;	
	
	Bitmap	nueva_imagen=Bitmap.createBitmap(bitmap,x_grande,y_grande,anchura_pieza*2,altura_pieza*2);			
	RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(anchura_pieza*2, altura_pieza*2);
	parameter.topMargin = y_grande;
	parameter.leftMargin = x_grande;	
    img_fondo.setLayoutParams(parameter);	 
	img_fondo.setImageBitmap(nueva_imagen);	
    for (int i=0; i <4; i++) 
    	principal[posicion[i]].setVisibility(View.INVISIBLE);   
	animacion();
}

/**
 * Plays the rotation on the overlay; fill-after keeps the turned image on screen until the end
 * callback removes the overlay and the real pieces are shown again.
 */
public void animacion(){
	Animation anim ;
	anim= AnimationUtils.loadAnimation(this, R.anim.rotate_de);		
	img_fondo.startAnimation(anim);		
	anim.setFillAfter(true);	
	anim.setAnimationListener(new AnimationListener() {
	
	public void onAnimationStart(Animation animation) {                
			 }
	
	public void onAnimationRepeat(Animation animation) {                
			 }
		
	public void onAnimationEnd(Animation animation) {
			img_fondo.setAnimation(null);		
			grind_layout.removeView(img_fondo);
			
		// With the block laid out as 0 1 over 2 3, each cell takes the piece from the cell before
		// it in a clockwise cycle: 0 gets 2, 1 gets 0, 2 gets 3 and 3 gets 1. That is a clockwise
		// quarter turn of tags and drawables together.
		Object[] etiquetas = {					
				principal[posicion[2]].getTag(),
				principal[posicion[0]].getTag(),
				principal[posicion[3]].getTag(),
				principal[posicion[1]].getTag(),				
		};
		Drawable[] drawables = {			
				principal[posicion[2]].getDrawable(),
				principal[posicion[0]].getDrawable(),
				principal[posicion[3]].getDrawable(),
				principal[posicion[1]].getDrawable(),				
		};
			
		for(int id = 0; id < etiquetas.length; id++) {				
				principal[posicion[id]].setTag(etiquetas[id]);
				principal[posicion[id]].setImageDrawable(drawables[id]);
				principal[posicion[id]].setVisibility(View.VISIBLE);
			}
				
			// ciclo is cleared before comprobar_final so the next tap is accepted unless that call
			// finishes the game.
			ciclo=0;
		
		comprobar_final();
	}
});		
}

@Override
protected void onPause() {
	super.onPause();
	// onPause and onStop both store the current offset while a game is running, so the time can be
	// restored on resume or after recreation.
	if(iniciado&&!terminado) timeWhenStopped=crono.cronometro_stop(SliderCircular.this);
}
@Override
protected void onStop(){
	super.onStop();
	if(iniciado&&!terminado) timeWhenStopped=crono.cronometro_stop(SliderCircular.this);
}

@Override
public void onResume(){
	super.onResume();
	// The chronometer restarts from the stored offset only for a game that has started and not
	// finished.
	if(iniciado&&!terminado) crono.cronometro_reStar(SliderCircular.this,timeWhenStopped);	
}

@Override
protected void onDestroy() {	  
    super.onDestroy();                
    if(adView!=null) {
        adView.removeAllViews();
        adView.destroy();
    }
    
    sonido.liberar();
    // Clears background callbacks and removes child views over the whole tree, so views and their
    // drawables do not keep references to this activity.
    unbindDrawables(findViewById(R.id.layout1));
	System.gc();
}

/**
 * Walks the view tree depth first, detaching each background callback and then emptying every
 * ViewGroup once its children are done.
 */
private void unbindDrawables(View view) {
    if (view.getBackground() != null) {
    view.getBackground().setCallback(null);
    }
    if (view instanceof ViewGroup) {
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
    unbindDrawables(((ViewGroup) view).getChildAt(i));
    }
    try{
    	((ViewGroup) view).removeAllViews();
    	}catch(Exception ex){}
    }
  }

/**
 * Loads a saved game by the rowid from the intent extras: the serie column gives the arrangement
 * and tiempo the chronometer offset. If several rows match, the last one read wins. With no row,
 * number stays empty.
 */
public void cargar(){
	Bundle bundle = this.getIntent().getExtras();
	if (bundle != null) {				
		rowid=bundle.getInt("rowid",0);
	}
	String serie=null;
	UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this,"DBPuntuacion",null,version_tabla);
	SQLiteDatabase db = usdbh.getWritableDatabase();

	if(db != null) {		    	
		Cursor c = db.query("Partidas4", new String[] {"relieve", "serie","tiempo"}, "rowid=?", new String[]{String.valueOf(rowid)}, null,null, null);			
		if (c.moveToFirst()) {
		     do {		    		
		    serie = c.getString(1);
		    timeWhenStopped=c.getLong(2);		         
		     } while(c.moveToNext());		                   
		}		         
		c.close();		    
		db.close();		        
		}		     		      
		String[] partes = new String[0]; 
		if(serie != null){
			// The brackets are stripped before splitting, so text such as [2, 0, 3] or 2,0,3, is
			// accepted; split drops the trailing empty field left by a final comma.
			serie=serie.replaceAll("\\[", "");
			serie=serie.replaceAll("]", "");
			partes=serie.split(",");
		}
		number=new int[partes.length];
	    for(int i=0; i < partes.length; ++i){
			try {
				// A part that is not a number leaves 0 in that cell.
				number[i] = Integer.parseInt(partes[i]);
			} catch (NumberFormatException e) {}
		}				
	mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
	
	prefs = getSharedPreferences("PrefeTokes",Context.MODE_PRIVATE);
	// The tap count is kept in a separate preferences file under the row id plus _4, for example
	// 7_4 for row 7.
	tokes=prefs.getInt(rowid+"_4",0);	
	text_toques.setText(String.valueOf(tokes));
	}

/**
 * Saves the current game as a row of Partidas4, writing piece count, relief, image name,
 * arrangement, time offset, date and pieces in place. Built-in images are saved by resource name
 * and photos by file name. After the first insert, the newest id is read back and para_cargar is
 * set, so later saves update that same row.
 */
public void salvar(){
	String serie=""; 
	String nombre_guardar;
	 if (es_foto==0) nombre_guardar=nombre_imagen;   
     else nombre_guardar=nombre_imagen_corto;
	
	// The arrangement is the cell tags in order, each followed by a comma, for example 2,0,3,1,
	// for four cells.
	for(ImageView auxID:principal){
	    serie=serie+auxID.getTag()+",";
}
	Date fechaActual = Calendar.getInstance().getTime();		
    Configuration config=getResources().getConfiguration();
	SimpleDateFormat fecha;
	String fecha_formateada;
	
	fecha = new SimpleDateFormat("yyyy  MM-dd  HH:mm", config.locale);    	
    fecha_formateada =fecha.format(fechaActual);

	UsuariosSQLiteHelper usdbh;
     
	ContentValues nuevoRegistro;
	usdbh = new UsuariosSQLiteHelper(this,"DBPuntuacion",null,version_tabla);
	SQLiteDatabase db = usdbh.getWritableDatabase();
	if(db != null) {		    	    		     	           	                	    		        
		nuevoRegistro = new ContentValues();	
	    nuevoRegistro.put("piezas",num_piezas );
	    nuevoRegistro.put("relieve",num_relieve);	            		                           		     
	    nuevoRegistro.put("nombre",nombre_guardar);
	    nuevoRegistro.put("serie",serie);	            		                    
	    nuevoRegistro.put("tiempo", timeWhenStopped);
	    nuevoRegistro.put("fecha",fecha_formateada);
	    nuevoRegistro.put("colocadas",valor_colocadas);
	    if(para_cargar==1)db.update("Partidas4",nuevoRegistro,"id="+rowid,null);
	    else { db.insert("Partidas4",null, nuevoRegistro);		             
		Cursor c = db.rawQuery("SELECT id FROM Partidas4 ORDER BY id DESC LIMIT 1", null);		           
		if(c.moveToFirst()){rowid=c.getInt(0);para_cargar=1;}
			       c.close();}			  
		db.close();
		Toast.makeText(this,getResources().getString(R.string.salvado), Toast.LENGTH_LONG).show();		           			      
	} 
	// Taps are written after the database step so the key uses the row id set by an insert,
	// matching what cargar reads.
	SharedPreferences.Editor editor = getSharedPreferences("PrefeTokes",Context.MODE_PRIVATE).edit();
 	editor.putInt(rowid+"_4",tokes);
 	editor.apply();
}


@Override
public void onBackPressed(){
	if(num_imagen_ayuda==1) {
		RelativeLayout layoutMarco = findViewById(R.id.layoutMarco);
		layoutMarco.removeAllViews();
		grind_layout.setVisibility(View.VISIBLE);
		num_imagen_ayuda=0;
			}
		else if(abierta!=0) {
			if(abierta==2222){
				RelativeLayout layout = findViewById(R.id.layoutConfig);
				View del = layout.findViewById(abierta);
				layout.removeView(del);	
				abierta =0;
			}
			else	if(abierta==3333){
				RelativeLayout layout = findViewById(R.id.layoutContenedor);
				View del = layout.findViewById(abierta);
				layout.removeView(del);	
				abierta =0;
			}
			else	if(abierta==4444){
				RelativeLayout layout = findViewById(R.id.layoutReset);
				View del = layout.findViewById(abierta);
				layout.removeView(del);	
				abierta =0;
			}
			else	if(abierta==5555){
				RelativeLayout layout = findViewById(R.id.layout1);
				View del = layout.findViewById(abierta);
				layout.removeView(del);	
				abierta =0;
			}
		}		
		else if(es_config!=0) {
			// Hides the config screen and then shows the board again, in that order.
			set_visible(0,es_config);
			set_visible(1,0);		
		}
		else {
			if(terminado){
				Intent intent = new Intent(SliderCircular.this, Seleccion.class);
				intent.putExtra("valor_activity", 4);
				startActivity(intent);
				finish();
			}
			else if(iniciado){								
				VentanaGuardar ventanaGuardar= new VentanaGuardar(SliderCircular.this);
				ventanaGuardar.ventana_guardar(4);
			}
			else {
				Intent intent = new Intent(SliderCircular.this, Seleccion.class);
				intent.putExtra("valor_activity", 4);
				startActivity(intent);
				finish();
			}
	}		
}

@Override
protected void onSaveInstanceState(Bundle savedInstanceState) {
   // Saves every cell tag as the arrangement, so a rebuilt activity shows the board as it was and
   // not as it first started. cambio_orientacion = 1 tells onCreate to use it.
   super.onSaveInstanceState(savedInstanceState);
   int num_cambios=num_piezas;
   int[] aux_relacion_fichas=new int[num_cambios];
for (int i=0; i<num_cambios; i++) {aux_relacion_fichas[i]=(Integer) principal[i].getTag();}	        
    savedInstanceState.putIntArray("aux_relacion_fichas",aux_relacion_fichas);              
    savedInstanceState.putInt("cambio_orientacion",1);
	savedInstanceState.putBoolean("terminado",terminado);
	savedInstanceState.putBoolean("iniciado",iniciado);
    savedInstanceState.putLong("timeWhenStopped", timeWhenStopped);   
    savedInstanceState.putInt("tokes",tokes);   
    savedInstanceState.putInt("rowid",rowid);   
    savedInstanceState.putInt("para_cargar",para_cargar);
    savedInstanceState.putInt("valor_colocadas",valor_colocadas);
    if(terminado) savedInstanceState.putInt("mejor_tiempo",mejor_tiempo); 
   
    
}

@Override
public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);		
	    // Fullscreen is restored only on leaving multi-window mode; onCreate clears it when
	    // starting in multi-window mode.
	    if(!isInMultiWindowMode)getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);			
}

}
