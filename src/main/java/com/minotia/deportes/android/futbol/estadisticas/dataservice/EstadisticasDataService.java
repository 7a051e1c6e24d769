/*
 * Interface with no methods, implemented by EstadisticasDataServiceImpl.
 */
package com.minotia.deportes.android.futbol.estadisticas.dataservice;

public interface EstadisticasDataService {
}
