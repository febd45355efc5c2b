/*
 * Hands out a fixed starting order of puzzle pieces and rotates through six hard-coded orders for
 * each board size and each mode. inicio_serie reads the saved order number and calls one of eight
 * private fillers, which stores the matching array in the number field. It then saves the next
 * order number and returns that field. The fillers only assign number, so inicio_serie has to call
 * one of them before it returns the field. One saved counter is shared by both modes and all four
 * sizes, so a game of either kind moves the next game of the other kind on by one.
 */
package com.norlara.slidergame;

import android.content.Context;
import android.content.SharedPreferences;

class OrdenPiezas 
{
	
	// Array de un juego de piezas
	private int number[];

	/**
	 * Devuelve un juego de piezas de la serie asignada y avanza la serie guardada.
	 * @param context contexto para leer las preferencias
	 * @param piezas_slider numero de piezas del puzzle (9, 16, 25 o 36)
	 * @param aux_actividad 3 para slider, cualquier otro valor para circular
	 * @return orden de las piezas
	 */
	int[] inicio_serie(Context context, int piezas_slider, int aux_actividad)
	{
		// numero maximo de juegos por serie. Si cambio el numero de juegos, debo cambiar esto.
		int num_juegos = 6;
		// la siguiente serie vuelve a 1 cuando se alcanza el ultimo juego
		int inicio = 1;
		SharedPreferences preferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// A missing key gives 1, so the first game after the preferences are cleared uses order 1.
		int serie = preferencias.getInt("serie_slider", 1);

		// esta es la de slider
		if(aux_actividad == 3)
		{
			// Sizes other than 9, 16, 25 or 36 match no case, so number is not assigned in this
			// call. The method then returns whatever the field held before, null on a new
			// instance, and the counter still advances.
			switch(piezas_slider)
			{
				case 9 : slider9(serie);
				break;
				case 16 : slider16(serie);
				break;
				case 25 : slider25(serie);
				break;
				case 36 : slider36(serie);
				break;
			}
		}
		// la circular
		else
		{
			// Any aux_actividad other than 3 lands here, so 0, 4 and negative values all pick the
			// circular orders.
			switch(piezas_slider)
			{
				case 9 : circular9(serie);
				break;
				case 16 : circular16(serie);
				break;
				case 25 : circular25(serie);
				break;
				case 36 : circular36(serie);
				break;
			}
		}
		// Wraps the counter: a stored 3 saves 4, and a stored 6 saves 1 because 6 < 6 fails. A
		// stored value above 6 also resets to 1, but in that call no table matches, so number is
		// left unchanged.
		if(serie < num_juegos) inicio = serie+1;
		
		// actualiza serie_slider
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putInt("serie_slider", inicio);
    	// apply() queues the write to disk without waiting, but the preferences object already
    	// returns the new value to the next read.
    	editor.apply();

		// Each matched call builds a new array, so an array handed out earlier is not changed by a
		// later call.
		return number;
	}
	
/*
	SLIDER
*/	
	// *** SLIDER ***
	private void slider9(int serie)
	{
		// Every 9-piece slider order ends in 8, the highest index, so the last position always
		// keeps its own piece. The 16, 25 and 36 slider orders likewise end in 15, 24 and 35.
		switch(serie)
		{
			case 1 :
				number = new int []{6,4,0,1,3,2,7,5,8};
			break;
			
			case 2 :
				number = new int []{5,4,7,0,3,6,1,2,8};
			break;
				
			case 3 :
				number = new int []{6,5,4,3,2,7,0,1,8};
			break;
				
			case 4 :
				number = new int []{2,1,0,7,4,5,6,3,8};
			break;
				
			case 5 :
				number = new int []{1,6,2,4,7,0,3,5,8};
			break;
				
			case 6 :
				number = new int []{3,2,5,0,7,4,1,6,8};
			break;
				
		}
				
	}
	
	
	// *** SLIDER ***
	private void slider16(int serie)
	{
		// The groups of four are only spacing; the array is one flat list of 16 entries read by
		// index.
		switch(serie)
		{
			case 1 :
				number = new int []{14,7,11,12, 8,1,13,4, 2,9,0,10, 3,5,6,15};
			break;
				
			case 2 :
				number = new int []{12,4,11,2, 5,13,8,0, 10,7,6,1, 14,3,9,15};
			break;
				
			case 3 :
				number = new int []{5,13,0,3, 6,2,14,7, 4,9,12,1, 8,10,11,15};
			break;
				
			case 4 :
				number = new int []{4,13,10,14, 7,6,8,1, 12,5,9,3, 2,0,11,15};
			break;
				
			case 5 :
				number = new int []{8,14,13,11, 7,5,1,12, 2,6,4,10, 3,9,0,15};
			break;
				
			case 6 :
				number = new int []{1,8,5,13, 11,14,7,0, 3,2,4,12, 6,9,10,15};
			break;
		}
				
	}
	
	// *** SLIDER ***
	private void slider25(int serie)
	{
		// The line breaks and groups of five are formatting only; each case is a single flat array
		// of 25 entries.
		switch(serie)
		{
			case 1 :
				number = new int []{5,16,13,4,8, 12,22,18,3,7, 
									10,14,21,19,2, 0,20,1,11,9, 
									15,17,6,23,24};
			break;
				
			case 2 :
				number = new int []{13,5,19,4,9, 17,6,1,18,14, 
									10,21,15,8,3, 20,0,2,22,23, 
									16,11,12,7,24};
			break;
				
			case 3 :
				number = new int []{7,17,1,19,4, 6,5,22,18,9, 
									13,10,21,8,14, 0,12,3,23,2, 
									20,15,16,11,24};
			break;
				
			case 4 :
				number = new int []{5,16,17,18,19, 7,12,1,22,4, 
									6,21,8,23,9, 10,15,3,14,2, 
									13,0,20,11,24};
			break;
				
			case 5 :
				number = new int []{14,5,18,16,19, 7,23,12,6,17, 
									22,0,2,11,4, 8,13,9,21,15, 
									3,20,1,10,24};
			break;
				
			case 6 :
				number = new int []{21,14,13,7,17, 12,2,16,6,18, 
									5,0,1,11,4, 23,3,22,15,10, 
									19,9,8,20,24};
			break;
		}
				
	}
	
	// *** SLIDER ***
	private void slider36(int serie)
	{
		// A serie outside 1 to 6 matches nothing here, so number keeps the array from an earlier
		// call.
		switch(serie)
		{
			case 1 : 
				number = new int []{6,2,16,3,9,8, 
									12,0,14,10,7,4, 
									18,13,20,5,22,17, 
									24,1,15,21,28,11, 
									19,31,26,27,23,29, 
									30,32,25,33,34,35 };
			break;
				
			case 2 : 
				number = new int []{1,6,16,8,33,4, 
									34,12,20,9,5,10, 
									13,18,2,22,15,11, 
									30,24,7,14,27,17, 
									25,3,31,21,29,23, 
									0,19,26,32,28,35 };
			break;
				
			case 3 : 
				number = new int []{12,6,8,9,4,5, 
									1,7,13,32,10,11, 
									18,19,14,16,22,2, 
									24,0,31,34,3,17, 
									25,30,20,26,29,15, 
									33,27,21,28,23,35 };
			break;
				
			case 4 : 
				number = new int []{18,6,9,14,4,5, 
									12,16,2,15,10,11, 
									30,7,33,32,27,17, 
									19,20,24,22,29,23, 
									25,13,26,1,28,34, 
									31,21,0,8,3,35 };
			break;
				
			case 5 : 
				number = new int []{12,7,16,18,6,9, 
									19,30,0,25,33,2, 
									31,8,15,4,10,14, 
									21,32,34,27,29,5, 
									24,13,22,28,23,11, 
									26,20,3,1,17,35 };
			break;
				
			case 6 : 
				number = new int []{31,21,19,30,7,25, 
									24,15,32,8,12,16, 
									13,0,4,27,29,18, 
									1,26,20,9,23,6, 
									3,34,22,28,33,2, 
									17,11,5,14,10,35 };
			break;
				
		}
					
	}
	
	
	
/*
	CIRCULAR
*/

	// *** CIRCULAR ***
	private void circular9(int serie)
	{
		// Unlike the slider orders, the circular ones do not keep the highest index last: order 1
		// here ends in 0, and order 4 ends in 2.
		switch(serie)
		{
			case 1 : 
				number = new int []{6,1,5,4,7,8,2,3,0};
			break;
			case 2 : 
				number = new int []{3,7,5,2,6,0,4,8,1};
			break;
			case 3 : 
				number = new int []{2,7,4,8,6,3,1,0,5};
			break;
			case 4 : 
				number = new int []{8,6,7,1,0,4,3,5,2};
			break;
			case 5 : 
				number = new int []{3,1,5,6,0,4,2,7,8};
			break;
			case 6 : 
				number = new int []{6,1,3,2,7,5,8,0,4};
			break;
		}
			
	}
	

	// *** CIRCULAR ***
	private void circular16(int serie)
	{
		// The numbers are written in one unbroken line, but the array is the same flat 16-entry
		// form as in slider16.
		switch(serie)
		{
			case 1 : 
				number = new int []{9,5,8,1,14,4,2,6,13,12,0,3,10,15,11,7};
			break;
			case 2 : 
				number = new int []{4,0,3,7,2,1,10,6,13,12,9,14,15,8,11,5};
			break;
			case 3 : 
				number = new int []{8,4,9,5,14,12,0,2,13,3,1,7,10,15,11,6};
			break;
			case 4 : 
				number = new int []{3,14,12,9,13,0,8,5,10,11,4,2,15,1,6,7};
			break;
			case 5 : 
				number = new int []{4,11,0,12,15,1,13,9,6,14,3,8,10,5,7,2};
			break;
			case 6 : 
				number = new int []{15,4,3,1,14,6,13,0,10,11,12,9,5,7,2,8};
			break;
		}
			
	}
	
	
	// *** CIRCULAR ***
	private void circular25(int serie)
	{
		// Both 25-piece variants share the counter value, so order 2 here and order 2 in slider25
		// are used by the same game number.
		switch(serie)
		{
			case 1 : 
				number = new int []{19,12,18,13,8,9,23,16,10,11,
									0,4,20,1,2,3,7,21,22,14,
									24,5,17,15,6};
			break;
			case 2 : 
				number = new int []{5,11,23,22,13,6,1,7,17,8,
									10,12,9,4,0,20,15,3,18,2,
									21,16,24,14,19};
			break;
			case 3 : 
				number = new int []{6,18,5,22,13,7,9,24,11,23,
									15,20,10,17,1,16,14,0,3,8,
									21,4,12,2,19};
			break;
			case 4 : 
				number = new int []{7,6,24,9,22,15,20,18,17,13,
									16,12,2,11,5,4,21,10,8,23,
									14,3,19,0,1};
			break;
			case 5 : 
				number = new int []{15,12,20,2,11,18,10,24,5,9,
									14,4,16,21,8,13,17,23,3,6,
									19,0,1,7,22};
			break;
			case 6 : 
				number = new int []{18,4,12,8,2,10,23,19,16,14,
									17,13,9,11,5,0,20,21,24,6,
									1,7,3,22,15};
			break;
		}
			
	}
	
	
	// *** CIRCULAR ***
	private void circular36(int serie)
	{
		// Orders 5 and 6 happen to end in 35 while the other four do not, so no fixed last piece
		// can be assumed for the circular 36-piece game.
		switch(serie)
		{
			case 1 : 
				number = new int []{14,6,12,3,26,11,
									7,1,25,16,8,9,
									32,19,13,31,28,15,
									24,35,30,5,2,10,
									20,27,18,4,0,34,
									21,33,23,22,29,17 };
			break;
			case 2 : 
				number = new int []{32,19,25,8,11,3,
									27,12,7,28,26,30,
									13,22,9,14,35,17,
									33,4,24,10,16,6,
									18,0,31,29,15,5,
									20,21,23,1,2,34};
			break;
			case 3 : 
				number = new int []{24,19,7,25,11,8,
									13,33,22,10,3,30,
									0,15,6,12,35,29,
									31,32,28,9,17,26,
									18,27,1,23,34,2,
									20,21,16,4,5,14};
			break;
			case 4 : 
				number = new int []{33,25,11,31,7,10,
									6,24,27,12,34,8,
									26,32,13,20,30,15,
									19,0,28,3,29,35,
									16,18,9,22,2,23,
									21,1,4,14,17,5};
			break;
			case 5 : 
				number = new int []{24,25,27,6,32,8,
									3,26,12,31,33,34,
									16,19,11,7,10,2,
									28,29,9,13,20,30,
									1,21,5,4,15,17,
									18,14,22,0,23,35};
			break;
			case 6 : 
				number = new int []{11,19,20,16,6,32,
									3,28,27,24,13,8,
									21,33,2,26,30,31,
									22,0,29,7,34,25,
									5,1,23,15,12,17,
									18,14,4,10,9,35};
			break;
	}
	}
	
}
