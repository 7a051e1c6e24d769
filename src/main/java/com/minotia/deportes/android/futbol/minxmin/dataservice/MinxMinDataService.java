/*
 * Interface with no methods, implemented by MinxMinDataServiceImpl.
 */
package com.minotia.deportes.android.futbol.minxmin.dataservice;

public interface MinxMinDataService {
}
