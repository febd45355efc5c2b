/*
 * Holds one list item's data: one constructor sets titulo, the image name and rowid, the other
 * sets the image name with es_copa and es_media, and any field the chosen constructor skips stays
 * 0 or null.
 */
package com.norlara.slidergame;

class Titular
{
	private int rowid, es_media, es_copa;
	private String titulo;
	private final String nombre_central;
		
	Titular(String tit, String nombre_imagen, int aux_rowid)
	{
		this.titulo = tit;
		this.nombre_central = nombre_imagen;
		this.rowid = aux_rowid;
	}

	Titular(String nombre_imagen, int es_copa, int es_media) {
		this.es_copa = es_copa;
		this.es_media = es_media;
		this.nombre_central = nombre_imagen;
	}

	String getTitulo()
	{
		return titulo;
	}
	
	String getNombre_central()
	{
		return nombre_central;
	}
	
	int getRowid()
	{
		return this.rowid;
	}

	int getEs_copa() {
		return es_copa;
	}

	int getEs_media() {
		return es_media;
	}
}
