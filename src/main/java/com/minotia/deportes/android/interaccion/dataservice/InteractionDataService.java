/*
 * Interface with no methods, implemented by InteractionDataServiceImpl.
 */
package com.minotia.deportes.android.interaccion.dataservice;

public interface InteractionDataService {
}
