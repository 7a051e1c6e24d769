/*
 * Interface with no methods, implemented by CalendarioDataServiceImpl.
 */
package com.minotia.deportes.android.futbol.calendario.dataservice;

public interface CalendarioDataService {
}
