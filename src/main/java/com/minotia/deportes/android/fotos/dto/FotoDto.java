/*
 * Holds one photo's media data and its publication date.
 */
package com.minotia.deportes.android.fotos.dto;

import com.minotia.deportes.android.noticias.dto.MediaItemDto;

import java.util.Date;

public class FotoDto {
	
	private MediaItemDto datosFoto;
	
	private Date fechaPub;
	
	public FotoDto() {		
	}

	/**
	 * Creates and keeps an empty MediaItemDto on first access, so callers can fill it in place and
	 * never get null.
	 */
	public MediaItemDto getDatosFoto() {
		if(this.datosFoto==null) {
			this.datosFoto = new MediaItemDto();
		}
		return this.datosFoto;
	}

	/**
	 * An unset date becomes the time of the first call and stays fixed after that, so two reads
	 * return the same Date.
	 */
	public Date getFechaPub() {
		if(this.fechaPub==null) {
			this.fechaPub = new Date();
		}
		return this.fechaPub;
	}

	public void setDatosFoto(MediaItemDto datosFoto) {
		this.datosFoto = datosFoto;
	}

	public void setFechaPub(Date fechaPub) {
		this.fechaPub = fechaPub;
	}

	@Override
	public String toString() {
		return "FotoDto [datosFoto=" + datosFoto + ", fechaPub=" + fechaPub
				+ "]";
	}

}//end of class
