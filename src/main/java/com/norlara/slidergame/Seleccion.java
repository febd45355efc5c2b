/*
 * Shows the puzzle picker: a strip of ten category buttons (index 0 the photo folder, 1 to 8
 * built-in image groups, 9 saved games) beside or above a RecyclerView listing the chosen
 * category's items. Each crear_* method clears the shared datos_item list, refills it and installs
 * a click handler that saves scroll offsets and the category, hands the choice to acciones.reset
 * and finishes the activity. Orientation decides the layout: portrait uses a vertical strip and
 * list, landscape a horizontal strip above a horizontal list. set_vertical or set_horizontal must
 * run before crear_imagenes and the list builders, because they create contenedor, recView and
 * layoutManager. The category, piece count and both scroll offsets persist in the
 * "MisPreferencias" preferences.
 */
package com.norlara.slidergame;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class Seleccion extends Activity {
	
	RelativeLayout contenedor_rv;
	RecyclerView recView;
	/**
	 * Backed by datos_item, which every crear_* method clears and refills before notifying this
	 * adapter.
	 */
	AdaptadorTitulares adaptador;
	ArrayList<Titular> datos_item;
	LinearLayoutManager layoutManager;
	
	/**
	 * True while the confirmation panel with id 222 is on screen; category taps are ignored and
	 * Back closes the panel.
	 */
	boolean abierta = false;
	
	ScrollView scroll;
	HorizontalScrollView scroll_h;
	LinearLayout contenedor;
	
	/**
	 * Schema version passed to every UsuariosSQLiteHelper built here, so all queries here open the
	 * same database version.
	 */
	static final int version_tabla = 2;
	
	/**
	 * Side of each square category thumbnail, and the strip's thickness.
	 */
	int anchura_scroll;
	/**
	 * Adapter position of the last tapped list item, used to index the per-item arrays in each
	 * click handler.
	 */
	int posicion_recView;
	int posicion_color;
	int mostrar_fondo;
	int num_color_fondo;
	int num_piezas;
	/**
	 * Piece count the list was last built for; cambiar_texto_fichas compares it with num_piezas to
	 * skip a needless rebuild.
	 */
	int aux_num_piezas;
	int orientacion;
	int ancho;
	int margenes;
	int valor_activity;
	/**
	 * valor_scroll_view1 is the strip's scroll position and valor_scroll_view2 the list's pixel
	 * offset, both restored from preferences.
	 */
	int valor_scroll_view1;
	int valor_scroll_view2;
	int pix;
	int pix2;
	/**
	 * Equal to pix and pix2 in portrait and swapped in landscape, so sizes computed from them
	 * follow the orientation.
	 */
	int aux_pix;
	int aux_pix2;
	/**
	 * Selected category: 0 photos, 1 to 8 image groups, 9 saved games; stored under "posicion".
	 */
	int posicion;
	int set_color;
	
	/**
	 * Set to 1 after the first user action, so later list rebuilds play the fade animation while
	 * the first build does not.
	 */
	int es_inicio;
	/**
	 * Nonzero while the configuration panel is shown; onBackPressed uses it to close that panel
	 * first.
	 */
	int es_config;
	
	Tamanos tamanos;
	Acciones acciones;
	Boolean permisos;
	
	SharedPreferences prefs;
	
	/**
	 * Button of the currently selected category, whose frame is swapped back when another category
	 * is picked.
	 */
	View view;
	
	TextView textView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tamanos = new Tamanos(this);
		pix = tamanos.get_pix();
		pix2 = tamanos.get_pix2();

		setContentView(R.layout.seleccion);

		prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		// Defaults are category 1 and 16 pieces when nothing has been stored yet.
		posicion = prefs.getInt("posicion", 1);
		num_piezas = prefs.getInt("num_piezas", 16);
		aux_num_piezas = num_piezas;
		valor_scroll_view1 = prefs.getInt("valor_scroll_view1",0);
		valor_scroll_view2 = prefs.getInt("valor_scroll_view2",0);

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Without extras valor_activity stays 0; its value picks the database table, photo
			// folder and achievement preference file used below.
			valor_activity = extras.getInt("valor_activity");
		}

		orientacion = tamanos.get_orientacion();

		// Builds the strip and list containers; everything that adds views or adapters below
		// depends on this running first.
		if(orientacion == Configuration.ORIENTATION_PORTRAIT){
			set_vertical();
		}
		else{
			set_horizontal();
		}

		//Cuadradito
		RelativeLayout.LayoutParams parametros_textPiezas = new RelativeLayout.LayoutParams(pix * 40/100, aux_pix2 * 6/100);
		parametros_textPiezas.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		parametros_textPiezas.rightMargin = margenes;
		textView = findViewById(R.id.textPiezas);
		textView.setLayoutParams(parametros_textPiezas);
		textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		String texto_textView = String.valueOf(num_piezas);
		textView.setText(texto_textView);

		// A fresh Tamanos supplies the font size applied to the piece counter.
		tamanos = new Tamanos(this);
		int medida = tamanos.size_fuente();
		textView.setTextSize(medida);

		RelativeLayout layoutContenedor = findViewById(R.id.layoutContenedor);
		// Square menu icon 6% of aux_pix2 on each side; aux_pix2 2000 gives 120.
		RelativeLayout.LayoutParams parametros_iconMenu = new RelativeLayout.LayoutParams(aux_pix2 * 6/100, aux_pix2 * 6/100);

		//Boton cofiguracion
		ImageView iconMenu = new ImageView(this);
		parametros_iconMenu.leftMargin = margenes;
		layoutContenedor.addView(iconMenu, parametros_iconMenu);
		int sonido = prefs.getInt("num_sonido",1);
		// A stored "num_sonido" of 0 turns off the click sound for the icon.
		if(sonido == 0)iconMenu.setSoundEffectsEnabled(false);
		// Opening the configuration marks es_inicio so the next rebuild animates, and hides the
		// main layout through set_visible(0,0).
		iconMenu.setOnClickListener(view -> {
			es_inicio = 1;
			set_visible(0,0);
			new VentanaConfig(Seleccion.this).creaConfig(pix,pix2,valor_activity);
		});
		acciones = new Acciones(this);
		num_color_fondo = acciones.get_num_color_fondo();
		mostrar_fondo = acciones.get_mostrar_fondo();
		posicion_color = acciones.get_posicion_color();
		
		Fondo fondo = new Fondo();
		fondo.setFondo(this,mostrar_fondo);
	        
		int color_texto = acciones.color_texto();
		int color_stroke = acciones.color_stroke_portada();
		set_color = acciones.getColor_fondo_boton();
		
		acciones.imageMenu(iconMenu, "icon_menu");
		acciones.palabra(iconMenu, R.string.menu);
		iconMenu.setBackground(acciones.devuelve_state(Color.TRANSPARENT, set_color));

		textView.setTextColor(color_texto);

		// Category buttons go into contenedor, which the orientation branch above created.
		crear_imagenes(color_stroke);
		
		datos_item = new ArrayList<>();
		adaptador = new AdaptadorTitulares(datos_item);
		recView.setAdapter(adaptador);

		// The storage permission is checked only on API 23 to 32; other versions treat it as
		// granted. When false, tapping the add-photo entry shows a toast.
		int sdk = Build.VERSION.SDK_INT;
		if(sdk  >= Build.VERSION_CODES.M && sdk < Build.VERSION_CODES.TIRAMISU){
			permisos = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
					PackageManager.PERMISSION_GRANTED);
		}
		else{
			permisos = true;
		}
		
		// Fills the list for the stored category, using the same dispatch as a category tap.
		if(posicion == 0){
			crear_fotos();
		}
		else if(posicion == 9){
			crear_guardados();
		}
		else{
			crear_imagenes2();
		}
		
		//Cuadradito nivel
		RelativeLayout.LayoutParams parametros_nivel = new RelativeLayout.LayoutParams(aux_pix2 * 12/100, aux_pix2 / 100);
		parametros_nivel.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		parametros_nivel.topMargin = aux_pix2 * 3/100;
		parametros_nivel.rightMargin = pix * 16/100;
		RelativeLayout layout_nivel = findViewById(R.id.layout1);

		int nivel = getResources().getIdentifier("nivel_0_"+valor_activity, "drawable", getPackageName());
		ImageView img = new ImageView(this);
		img.setBackgroundResource(nivel);
		
		layout_nivel.addView(img, parametros_nivel);

		IsMultiWindows is_multi = new IsMultiWindows();
		// In multi-window mode fullscreen is dropped and the bar is tinted to match the
		// background.
		if(is_multi.get_es_multi(Seleccion.this)){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			is_multi.set_color_barra(Seleccion.this, mostrar_fondo,num_color_fondo);
		}
	}

	/**
	 * Portrait sizes as shares of aux_pix: list 59%, margins 3%, strip 32%. With 1080 these are
	 * 637, 32 and 345.
	 */
	void set_vertical(){
		aux_pix = pix;
		aux_pix2 = pix2;
		int porc = 59;
		ancho = aux_pix * porc/100;
		margenes = aux_pix * 3/100;
		anchura_scroll = aux_pix * 32/100;

		//ScrollView que contiene el LinearLayout con los ImageView;
		contenedor = new LinearLayout(this);
		contenedor.setOrientation(LinearLayout.VERTICAL);
		// The strip is 92% of aux_pix2 tall and starts 6% down, below the header row of the same
		// 6% height.
		RelativeLayout.LayoutParams parametros_scroll = new RelativeLayout.LayoutParams(anchura_scroll, aux_pix2 * 92/100);
		parametros_scroll.topMargin = aux_pix2 * 6/100;
		parametros_scroll.leftMargin = margenes;
		scroll = new ScrollView(this);
		RelativeLayout layout_scroll = findViewById(R.id.layoutContenedor);
		layout_scroll.addView(scroll,parametros_scroll);
		scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		scroll.setFillViewport(false);
		scroll.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.addView(contenedor);
		// Posted so the scroll runs after layout, when the content has a size; an immediate
		// scrollTo would have nothing to move.
		scroll.post(() -> scroll.scrollTo(0, valor_scroll_view1));
		
		
		RelativeLayout.LayoutParams parametros_rv = new RelativeLayout.LayoutParams(ancho, aux_pix2 * 92/100);
		parametros_rv.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		parametros_rv.topMargin = aux_pix2 * 6/100;
		parametros_rv.rightMargin = margenes;
		contenedor_rv = findViewById(R.id.layoutRV);
		contenedor_rv.setLayoutParams(parametros_rv);
		recView = findViewById(R.id.RecView);
		// Only the portrait list gets this spacing decoration.
		recView.addItemDecoration(new VerticalSpaceItemDecoration(margenes));
		layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recView.setLayoutManager(layoutManager);
	}

	/**
	 * Adds a bottom gap below every item except the last. The adapter must be set before layout,
	 * or requireNonNull throws.
	 */
	public static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

		private final int verticalSpaceHeight;

		VerticalSpaceItemDecoration(int verticalSpaceHeight) {
			this.verticalSpaceHeight = verticalSpaceHeight;
		}

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			int valor = parent.getChildAdapterPosition(view);
			if (valor != Objects.requireNonNull(parent.getAdapter()).getItemCount()-1) {
				outRect.bottom = verticalSpaceHeight;
			}
		}
	}

	/**
	 * Landscape: the list takes 53% of aux_pix and the strip gets what remains after both margins,
	 * the 6% header and any multi-window bar height.
	 */
	void set_horizontal(){
		IsMultiWindows is_multi = new IsMultiWindows();

		int altura_barra = 0;
		if(is_multi.get_es_multi(Seleccion.this)){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			altura_barra = is_multi.get_altura_barra(Seleccion.this);
		}

		aux_pix =  pix2;
		aux_pix2 = pix;

		ancho = aux_pix * 53/100;
		margenes = aux_pix * 3/100;
		// Example with aux_pix 1080, aux_pix2 2000 and no bar: ancho 572, margenes 32, header 120,
		// so the strip is 1080 - (572 + 64 + 120) = 324.
		anchura_scroll = aux_pix - (ancho + (margenes * 2) + aux_pix2 * 6/100 + altura_barra);

		//ScrollView que contiene el LinearLayout con los ImageView;
		contenedor = new LinearLayout(this);
		contenedor.setOrientation(LinearLayout.HORIZONTAL);
		// The strip spans the width less both margins, centered below the header.
		RelativeLayout.LayoutParams parametros_scroll = new RelativeLayout.LayoutParams(aux_pix2  - (margenes * 2), anchura_scroll);
		parametros_scroll.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		parametros_scroll.topMargin = aux_pix2 * 6/100;
		parametros_scroll.leftMargin = margenes;
		scroll_h = new HorizontalScrollView(this);
		RelativeLayout layout_scroll = findViewById(R.id.layoutContenedor);
		layout_scroll.addView(scroll_h,parametros_scroll);
		scroll_h.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		scroll_h.setFillViewport(false);
		scroll_h.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		scroll_h.setVerticalScrollBarEnabled(false);
		scroll_h.setHorizontalScrollBarEnabled(false);
		scroll_h.addView(contenedor);
		// Posted for the same reason as in portrait: the scroll needs measured content.
		scroll_h.post(() -> scroll_h.scrollTo(valor_scroll_view1, 0));
				
		// The list is as wide as the strip, ancho tall, and anchored to the bottom.
		RelativeLayout.LayoutParams parametros_rv = new RelativeLayout.LayoutParams(aux_pix2  - (margenes * 2), ancho);
		parametros_rv.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		parametros_rv.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		parametros_rv.bottomMargin = margenes;
		contenedor_rv = findViewById(R.id.layoutRV);
		contenedor_rv.setLayoutParams(parametros_rv);

		recView = findViewById(R.id.RecView);
		
		layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		recView.setLayoutManager(layoutManager);
		
	}
	
	/**
	 * Records es_config so Back knows whether the configuration panel is open; Animaciones runs
	 * the show or hide animation.
	 */
	void set_visible(int num, int es_configs){
		this.es_config = es_configs;
		Animaciones anim = new Animaciones();
		anim.anim_layout(this, num,  es_configs);
	}
	
	/**
	 * The list is rebuilt because the copa and media lookups are keyed by num_piezas, then the new
	 * count is saved.
	 */
	public void cambiar_texto_fichas() {
		if(aux_num_piezas == num_piezas) return;
		String texto_textView = String.valueOf(num_piezas);
		textView.setText(texto_textView);
		aux_num_piezas = num_piezas;
		if(posicion == 0){
			crear_fotos();
		}
		else if(posicion == 9){
			crear_guardados();
		}
		else{
			crear_imagenes2();
		}
		new Acciones(this).edit_put("num_piezas",num_piezas);
	}
		
	/**
	 * Builds the ten category buttons, each an image with a clickable button layered over it in a
	 * FrameLayout.
	 */
	public void crear_imagenes(int color_stroke){
		int set = 0;
		// The save icon uses variant 1 only when posicion_color is not -5 and mostrar_fondo is 0,
		// otherwise variant 0.
		if(posicion_color != -5 && mostrar_fondo == 0)set = 1;
		
		SharedPreferences.Editor editor = prefs.edit();
		String prefijo = "img_";
		
		String [] str_aux = new String[10];	
	
		// Entries 1 to 8 name the first image of each twelve-image group (1, 13, ... 85), matching
		// the start numbers in crear_imagenes2.
		str_aux[0] = "ic_menu_camera";
		str_aux[1] = prefijo + 1;
		str_aux[2] = prefijo + 13;
		str_aux[3] = prefijo + 25;
		str_aux[4] = prefijo + 37;
		str_aux[5] = prefijo + 49;
		str_aux[6] = prefijo + 61;
		str_aux[7] = prefijo + 73;
		str_aux[8] = prefijo + 85;
		str_aux[9] = "ic_menu_save_" + set;
		
		final Button [] boton = new Button [10];
		
		// One shared selection frame is moved between buttons instead of creating one per button.
		final GradientDrawable gdSel = new GradientDrawable();
		int marco = tamanos.get_pixeles();
		gdSel.setStroke(marco, color_stroke);
		gdSel.setColor(Color.TRANSPARENT);
		int identificador;
		Bitmap bmp;
		Bitmap bmp2;
		
		for(int i = 0; i < 10; i++){
			FrameLayout frameLayout = new FrameLayout(this);
			// Padding goes on the side facing the next item: bottom in portrait, right in
			// landscape.
			if(orientacion == Configuration.ORIENTATION_PORTRAIT){
				frameLayout.setPadding(0,0,0,margenes);
			}
			else{
				frameLayout.setPadding(0,0,margenes,0);
			}
			contenedor.addView(frameLayout);
			ImageView img = new ImageView(this);
			frameLayout.addView(img);
			boton[i] = new Button(this);
			// The id doubles as the category index that the click handler reads.
			boton[i].setId(i);
			boton[i].setBackgroundResource(R.drawable.marco_button);
			// Marks the stored category as selected when the strip is first built.
			if(i == posicion) {
				boton[i].setBackground(gdSel);
				view = boton[i];
			}
			frameLayout.addView(boton[i]);
			
			identificador = getResources().getIdentifier(str_aux[i], "drawable", getPackageName());
			bmp = BitmapFactory.decodeResource(getResources(), identificador);
			// Thumbnails are scaled to a square of the strip's thickness.
			bmp2 = Bitmap.createScaledBitmap(bmp, anchura_scroll, anchura_scroll, true);
			img.setImageBitmap(bmp2);
			if(i == 0) acciones.palabra(img, R.string.fotos);
			else if(i == 9) acciones.palabra(img, R.string.partidas);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setAdjustViewBounds(true);

			final int indice = i;
			boton[i].setOnClickListener(v -> {
				// Taps are ignored while the confirmation panel is open or when the tapped button
				// is already selected.
				if(abierta)return;
				if((view != null) && (v.getId() == view.getId())) return;
				es_inicio = 1;
				v.setBackground(gdSel);
				
				// Resets the list offset so a newly chosen category starts at its beginning.
				valor_scroll_view2 = 0;
				
				if(v.getId() == 0){
					posicion = 0;
					crear_fotos();
				}
				else if(v.getId() == 9){
					posicion = 9;
					crear_guardados();
				}
				else{
					posicion = v.getId();
					crear_imagenes2();
				}

				// The old frame is restored only after the new one is set, and view is then moved
				// to the tapped button.
				if(view != null){
					view.setBackgroundResource(R.drawable.marco_button);
				}

				view = boton[indice];
				editor.putInt("posicion", posicion);
				editor.apply();
			});
		}
	}
	
	/**
	 * Lists the twelve images of the selected group. The start number is 12 × (posicion - 1) + 1,
	 * so posicion 4 lists img_37 to img_48; positions outside 2 to 8 fall back to 1.
	 */
	public void crear_imagenes2() {
		textView.setVisibility(View.VISIBLE);		
		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();
		ArrayList<String> cadenas = new ArrayList<>();
		
		String prefijo = "img_";
		
		int n = 1;
		switch (posicion) {
		case 2:
			n = 13;
			break;
		case 3:
			n = 25;
			break;
		case 4:
			n = 37;
			break;
		case 5:
			n = 49;
			break;
		case 6:
			n = 61;
			break;
		case 7:
			n = 73;
			break;
		case 8:
			n = 85;
			break;
		}

		int [] media = new int[12];
		int [] valores = new int[12];
		int [] copa = new int[12];

		for (int i = 0; i < 12; i++) {
			cadenas.add(prefijo + (n+i));
		}

		// Each item carries a copa flag from preferences and a media flag that is 1 when the
		// database lookup returns a nonzero value.
		for (int i = 0; i < 12; i++) {
			media[i] = 0;
			if(copa(cadenas.get(i))){
				copa[i] = 1;
			}
			else{
				copa[i] = 0;
			}
			valores[i] = media(cadenas.get(i));
			if(valores[i] != 0){
				media[i] = 1;
			}
			else{
				media[i] = 0;
			}
			datos_item.add(new Titular(cadenas.get(i), copa[i], media[i]));
		}

		// The second argument 0 marks a drawable name, where the photo and saved lists pass 1 for
		// file paths.
		adaptador.setOnClickListener(view -> {
			posicion_recView = recView.getChildLayoutPosition(view);

			if(orientacion == Configuration.ORIENTATION_PORTRAIT){
				setValores(1,scroll.getScrollY());
			}
			else{
				setValores(1,scroll_h.getScrollX());
			}

			acciones.reset(cadenas.get(posicion_recView),0,media[posicion_recView],valor_activity,valores[posicion_recView]);
			this.finish();
		});
		// Restores the saved list offset after the rebuild.
		setScroll2();

		if(es_inicio == 1){
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(anim);
		}

	}

	/**
	 * Lists the photo folder for this valor_activity. Entry 0 is the "foto" placeholder that opens
	 * FormatoFoto, and files whose path contains "fondo_smg.smg" are skipped.
	 */
	public void crear_fotos(){
		textView.setVisibility(View.VISIBLE);
		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();
		ArrayList<String> cadenas = new ArrayList<>();
		ArrayList<String> str = new ArrayList<>();
		int [] valores;

		String extension = null;
		if(valor_activity == 3) {
			extension = "/ms-slidergame_sl";
		}
	    else{
	    	extension = "/ms-slidergame_c";
	    }

		String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + extension;

	    File vistaDirectorio = new File(path);

	    File[] ficheros = vistaDirectorio.listFiles();
	    int leng;
	    int [] media;
		int [] copas;

	    // listFiles returns null when the folder is missing, leaving only the placeholder.
	    if(ficheros == null){
	    	leng = 1;
	    }
	    else{
	    	leng = ficheros.length + 1;
	    }

		for(int i=0; i < leng; i++){
			if(i == 0) {
				str.add("foto");
			}
			else if(!ficheros[i-1].getAbsolutePath().contains("fondo_smg.smg"))
				str.add(ficheros[i-1].getAbsolutePath());
		}

		// The first time any photo is listed, "num_nombre" is seeded with 100 if absent.
		if(str.size() > 1 && !prefs.contains("num_nombre")){
			prefs.edit().putInt("num_nombre", 100).apply();
		}

		media = new int[str.size()];
		valores = new int[str.size()];
		copas = new int[str.size()];

		// Lookups use only the last path segment while Titular gets the full path;
		// "/x/ms-slidergame_c/abc.smg" is looked up as "abc.smg".
		for(int i=0; i < str.size(); i++){
			String[] dato = str.get(i).split("/");
			cadenas.add(dato[dato.length-1]);
			if(copa(cadenas.get(i))){
				copas[i] = 1;
			}
			else{
				copas[i] = 0;
			}
			valores[i] = media(cadenas.get(i));
			if(valores[i] != 0){
				media[i] = 1;
			}
			else{
				media[i] = 0;
			}
			datos_item.add(new Titular(str.get(i), copas[i], media[i]));
		}

	    adaptador.setOnClickListener(view -> {
			posicion_recView = recView.getChildLayoutPosition(view);

			// Position 0 is the placeholder. Other entries must decode as a bitmap, or the tap is
			// ignored.
			if(posicion_recView == 0){
				if(permisos){
					Intent obtenerFoto = new Intent(this,FormatoFoto.class);
					obtenerFoto.putExtra("valor_activity",valor_activity);
					startActivity(obtenerFoto);
					finish();
				}
				else{
					ventana_dialogo((String) getResources().getText(R.string.no_permitido));
				}
			}
			else{
				Bitmap bitmap_foto = BitmapFactory.decodeFile(str.get(posicion_recView));
				if(bitmap_foto == null)return;
				if(orientacion == Configuration.ORIENTATION_PORTRAIT){
					setValores(1,scroll.getScrollY());
				}
				else{
					setValores(1,scroll_h.getScrollX());
				}

				acciones.reset(str.get(posicion_recView),1,media[posicion_recView],valor_activity,valores[posicion_recView]);
				this.finish();
			}
		});
		setScroll2();

		if(es_inicio == 1){
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(anim);
		}
	}
	
	
	/**
	 * Lists every row of the saved-games table for this valor_activity. The piece counter is
	 * hidden because each save carries its own count.
	 */
	public void crear_guardados(){
		textView.setVisibility(View.GONE);	
		ArrayList<String> str = new ArrayList<>();
		ArrayList<String> fechas = new ArrayList<>();
		ArrayList<Integer> colocadas = new ArrayList<>();
		ArrayList<Integer> piezas = new ArrayList<>();
		ArrayList<Integer> id = new ArrayList<>();
		int porcentaje;
		
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		if (db != null){
			String [] datos = new String [] {"rowid", "piezas", "nombre", "fecha", "colocadas"};
			String tabla = "Partidas" + valor_activity;
            Cursor c = db.query(tabla, datos, null, new String[] {}, null, null, null);
			if (c.moveToFirst()) {
				do {
					id.add(c.getInt(0));
                    piezas.add(c.getInt(1));
					str.add(c.getString(2));
					fechas.add(c.getString(3));
					colocadas.add(c.getInt(4));
                } while (c.moveToNext());
			}
			c.close();
			db.close();
		}

        int[] es_jpg = new int[str.size()];

		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();
	    String extension;
	    if(valor_activity == 3) extension = "/ms-slidergame_sl/";
	    else extension = "/ms-slidergame_c/";
		for(int i=0; i < str.size(); i++){
			// Names containing ".smg" are photo files and get the folder path prefixed; other
			// names are drawable resource names.
			if(str.get(i).contains(".smg")){
				es_jpg[i] = 1;
				str.set(i, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + extension + str.get(i));
			}
			else es_jpg[i] = 0;
			// Integer percentage of placed pieces: 6 placed of 16 gives 600 / 16 = 37, shown as
			// "date\n16 p    37 %".
			porcentaje = (colocadas.get(i) * 100)/piezas.get(i);
			fechas.set(i, fechas.get(i) + "\n" + piezas.get(i) + " p    " + porcentaje + " %");
        	datos_item.add(new Titular(fechas.get(i), str.get(i), id.get(i)));
		}
		// The image must still load before the game resumes, and the saved piece count is stored
		// before acciones.reset receives the row id.
		adaptador.setOnClickListener(view -> {
			posicion_recView = recView.getChildLayoutPosition(view);
			if(str.get(posicion_recView).contains(".smg")){
				if(BitmapFactory.decodeFile(str.get(posicion_recView)) == null)return;
			}
			else{
				int idd = getResources().getIdentifier(str.get(posicion_recView), "drawable", getPackageName());
				if(BitmapFactory.decodeResource(getResources(), idd) == null)return;
			}

			if(orientacion == Configuration.ORIENTATION_PORTRAIT){
				setValores(1,scroll.getScrollY());
			}
			else{
				setValores(1,scroll_h.getScrollX());
			}
			acciones.edit_put("num_piezas", piezas.get(posicion_recView));
			acciones.reset(str.get(posicion_recView),es_jpg[posicion_recView],1, valor_activity,id.get(posicion_recView));
			this.finish();

			});
		setScroll2();

		if(es_inicio == 1){
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(anim);
		}

	}
	
	/**
	 * Draws check_on, scaled to an ancho square, at the top-left of a copy of the bitmap. The
	 * input bitmap is recycled, so callers must use only the returned one.
	 */
	public Bitmap mostrar_copa (Bitmap bitmap){
		Bitmap mutableBitmap2 = null;

		int medida = ancho;
		int identificador = R.drawable.check_on;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), identificador);
		Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, medida, medida, true);
		
		mutableBitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		Canvas canvas = new Canvas(mutableBitmap2);
		canvas.drawBitmap(bitmap, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		
		bmp.recycle();
		bmp2.recycle();
		bitmap.recycle();
		
		return mutableBitmap2;	
	}

	/**
	 * Same overlay as mostrar_copa, using the "no_resuelto" drawable.
	 */
	public Bitmap mostrar_media (Bitmap bitmap){
		Bitmap mutableBitmap2 = null;

		int medida = ancho;
		int identificador = getResources().getIdentifier("no_resuelto", "drawable", getPackageName());
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), identificador);
		Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, medida, medida, true);
		
		mutableBitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		Canvas canvas = new Canvas(mutableBitmap2);
		canvas.drawBitmap(bitmap, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		
		bmp.recycle();
		bmp2.recycle();
		bitmap.recycle();
		
		return mutableBitmap2;	
	}

    /**
     * Returns 0 when no row matches name and current num_piezas in this activity's table;
     * otherwise the id of the last row in cursor order, since the count is overwritten.
     */
    public int media(String valor){
		int media = 0;
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
        SQLiteDatabase db = usdbh.getWritableDatabase();
		if (db != null){
			String [] datos = new String [] {"id"};
			String where = "nombre=? AND piezas=?";
			String [] parametros = new String[] {valor, String.valueOf(num_piezas)};
			String tabla = "Partidas" + valor_activity;
            Cursor c = db.query(tabla, datos, where, parametros, null, null, null);
			media = c.getCount();
			if(c.moveToLast()){
				media = c.getInt(0);
			}
            c.close();
            db.close();
		}
        return media;
    }
	
	/**
	 * True only when the key name + "_" + num_piezas, such as "img_13_16", holds 1 in HechosSlider
	 * (valor_activity 3) or HechosCircular.
	 */
	public boolean copa(String str){
		boolean resolver = false;
		
		int copa;
		String PREFERENCIA = null;
		if(valor_activity==3) PREFERENCIA = "HechosSlider";
		else PREFERENCIA = "HechosCircular";
		SharedPreferences prefs = getSharedPreferences(PREFERENCIA,Context.MODE_PRIVATE);
		
		copa = prefs.getInt(str + "_" + num_piezas, 0);
		if(copa == 1){
			resolver = true;
		}		
		else{
			resolver = false;
		}

		return resolver;
	}
	
	public void ventana_dialogo(String mensaje){
		Toast toast = Toast.makeText(this, mensaje, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Shows a single confirmation panel with id 222. While it is open, num -1 closes it and every
	 * other call is ignored. Si closes it and runs set_ventana_opciones with the same arguments;
	 * Cancelar only closes it.
	 */
	void ventana_opciones(int num, final int valor_c, String str){		
		int id;
		
		final RelativeLayout layout1 = findViewById(R.id.layout1);
		if(abierta){
			if(num == -1){
				RelativeLayout layout = findViewById(222);
				layout1.removeView(layout);
				abierta = false;
			}
			return;
		}
		
		abierta = true;
		id = 222;
				
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(id);
		int borde = tamanos.get_pixeles();
		int medida = tamanos.size_fuente();

		RelativeLayout.LayoutParams parametros_layout_2;
		// The panel is 80% of aux_pix wide and 31% of aux_pix2 tall, with the top margin taken
		// from pix2.
		parametros_layout_2 = new RelativeLayout.LayoutParams(aux_pix * 80/100, aux_pix2 * 31/100);
		parametros_layout_2.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);

		parametros_layout_2.topMargin = pix2 * 10/100;
		layout1.addView(layout, parametros_layout_2);
				
		//ImageView
		parametros_layout_2 = new RelativeLayout.LayoutParams(aux_pix2 * 7/100, aux_pix2 * 7/100);
		parametros_layout_2.leftMargin = aux_pix * 3/100;
		parametros_layout_2.topMargin = aux_pix * 3/100;
		final ImageView img = new ImageView(this);
		layout.addView(img, parametros_layout_2);
		
		//TextView
		parametros_layout_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, aux_pix2 * 21/100);
		parametros_layout_2.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
        final TextView textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(medida + 2);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView, parametros_layout_2);
       	
        //Botón Si
        RelativeLayout.LayoutParams parametros_si = new RelativeLayout.LayoutParams(aux_pix * 40/100 + borde, aux_pix2 * 10/100);
        parametros_si.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      
        final Button button2 = new Button(this);
        button2.setTextSize(medida);
        button2.setTextColor(Color.WHITE);
        button2.setText(getResources().getText(R.string.si));
        button2.setOnClickListener(view -> {
            layout1.removeView(layout);
            abierta = false;
            set_ventana_opciones(num,valor_c, str);
        });
        
        //Botón Cancelar
        RelativeLayout.LayoutParams parametros_cancelar = new RelativeLayout.LayoutParams(aux_pix * 40/100, aux_pix2 * 10/100);
        parametros_cancelar.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parametros_cancelar.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        
        final Button button = new Button(this);
        button.setTextSize(medida);
        button.setTextColor(Color.WHITE);
        button.setText(getResources().getText(R.string.cancelar));
        button.setOnClickListener(view -> {
            layout1.removeView(layout);
            abierta = false;
        });
		img.setBackgroundResource(R.drawable.ic_suggestions_delete);
		
		// num 2 uses the saved-game wording; every other value uses the general delete text.
		if(num == 1)textView.setText(getResources().getText(R.string.eliminar));
       	else if(num == 2) textView.setText(getResources().getText(R.string.eliminar_guardado));
       	else textView.setText(getResources().getText(R.string.eliminar));	
		
        int color = Fondo.setColor_fondo_config(num_color_fondo,mostrar_fondo);
        int color_stroke;
        // The cover stroke colour is used only with mostrar_fondo 0 and num_color_fondo not -5,
        // otherwise the stroke_fondo resource.
        if(mostrar_fondo == 0 && num_color_fondo != -5){
        	color_stroke = acciones.color_stroke_portada();
        }
        else{
        	color_stroke = getResources().getColor(R.color.stroke_fondo);
        }
        
		button2.setBackground(acciones.devuelve_state_config(borde, color_stroke, color,2));
		button.setBackground(acciones.devuelve_state_config(borde, color_stroke, color,2));
		layout.addView(button2, parametros_si);
		layout.addView(button, parametros_cancelar);  	
	
		layout.setBackground(acciones.devuelve_state_config(borde, color_stroke, color,1));	
	
	}
			
	/**
	 * num 1 deletes a photo and num 2 a saved record through Cargar, each rebuilding its list. Any
	 * other value deletes the file at str and restarts the activity, only if that file exists.
	 */
	void set_ventana_opciones(int num, int valor_c,String str){	
		File imagen;
		
		Cargar cargar = new Cargar(this);
		
		if(num == 1){
			cargar.eliminar_foto(str, valor_activity); 
			crear_fotos();
		}
		else if(num == 2){
			cargar.eliminar_registro(valor_c, valor_activity);
			crear_guardados();
		}
		else{
			imagen = new File(str);
			if (imagen.exists()){
				imagen.delete();
				startActivity(getIntent());
				this.finish();
			}
		}
	}

	/**
	 * guardar_scroll 1 keeps the list's current pixel offset and 0 clears it. The strip position
	 * and category are always saved.
	 */
	public void setValores(int guardar_scroll, int valor_list){
		if(guardar_scroll == 1){
			if(orientacion == Configuration.ORIENTATION_PORTRAIT){
				valor_scroll_view2 = recView.computeVerticalScrollOffset();
			}
			else{
				valor_scroll_view2 = recView.computeHorizontalScrollOffset();
			}
		}
		else{
			valor_scroll_view2 = 0;
		}
		acciones.edit_put("valor_scroll_view1",valor_list);
		acciones.edit_put("valor_scroll_view2",valor_scroll_view2);
		acciones.edit_put("posicion", posicion);
	}
	
	public void setScroll2(){
		// A stored offset of 300 becomes scrollToPositionWithOffset(0, -300), placing the first
		// item 300 pixels above the top.
		layoutManager.scrollToPositionWithOffset(0, valor_scroll_view2 * -1);
	}

	@Override
	public void onBackPressed() {
		// Checks in order: configuration panel, then confirmation panel, otherwise saves the strip
		// position, clears the list offset and returns to Portada.
		if(es_config != 0){
			// Rebuilds for any new piece count before the panel is hidden; the second set_visible
			// call resets es_config to 0.
			cambiar_texto_fichas();
			set_visible(0,es_config);
			set_visible(1,0);
		}
		else if(abierta) ventana_opciones(-1,0,"");
		else{
			if(orientacion == Configuration.ORIENTATION_PORTRAIT){
				setValores(0,scroll.getScrollY());
			}
			else{
				setValores(0,scroll_h.getScrollX());
			}
			Intent portada = new Intent(this,Portada.class);
			startActivity(portada);
			this.finish();	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches drawables from the whole tree before the views are dropped.
		unbindDrawables(findViewById(R.id.layout1));
		System.gc();
		
	}

	/**
	 * Clears each background's callback depth-first, then removes children. AdapterView subclasses
	 * throw on removeAllViews, which the empty catch absorbs.
	 */
	private void unbindDrawables(View view){
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try{
				((ViewGroup) view).removeAllViews();
			}catch(Exception e){ }
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		// Fullscreen is restored on leaving multi-window; entering it is handled only in onCreate.
		if(!isInMultiWindowMode){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
