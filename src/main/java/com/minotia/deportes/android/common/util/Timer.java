package com.minotia.deportes.android.common.util;

/**
 * Keeps two accumulations: the last duration is cleared by reset, the total never is. By these
 * contracts isStarted and isStoped are never both true, and both are false after reset.
 */
public interface Timer
{
	
	/**
	 * Inicia el conteo del timer
	 */
	public void start();
	
	/**
	 * Detiene el conteo del timer
	 */
	public void stop();
	
	/**
	 * Resetea el contador del timer.
	 * El método isStarted debe devolver false al ejecutar este método.
	 */
	public void reset();
	
	/**
	 * Devuelve el tiempo acumulado en milisegundos desde el inicio del timer hasta el último
	 * llamado al método stop o desde el último llamado al método reset o desde
	 * la creación del timer. Esto es, todas las iteraciones que ha realizado el
	 * timer desde su creación o desde su último reset.
	 * 
	 * @return tiempo acumulado en milisegundos
	 */
	public long getLastDuration();
	
	/**
	 * Devuelve el tiempo acumulado en segundos desde el inicio del timer hasta el último
	 * llamado al método stop o desde el último llamado al método reset o desde
	 * la creación del timer. Esto es, todas las iteraciones que ha realizado el
	 * timer desde su creación o desde su último reset.
	 * 
	 * @return tiempo acumulado en segundos
	 */
	public long getLastDurationInSecs();
	
	/**
	 * Devuelve el tiempo acumulado en milisegundos desde la creación del timer.
	 * Tiempo total desde la creación del timer, los llamados al método reset no lo afectan.
	 * 
	 * @return tiempo acumulado en milisegundos
	 */
	public long getTotalDuration();
	
	/**
	 * Devuelve el tiempo acumulado en segundos desde la creación del timer.
	 * Tiempo total desde la creación del timer, los llamados al método reset no lo afectan.
	 * 
	 * @return tiempo acumulado en segundos
	 */
	public long getTotalDurationInSecs();

	/**
	 * Devuelve true si el timer ha sido iniciado con el método start, false lo contrario.
	 * El valor es false si después de iniciado se llamó al método stop o al método reset.
	 * 
	 * @return true: si se inicio el timer con el método start y después no se ha invocado
	 * el método stop o el método reset; false: ninguna de las condiciones anteriores.
	 */
	public boolean isStarted();
	
	/**
	 * Devuelve true si el timer ha sido iniciado con el método start y después se ha detenido
	 * con el método stop; y no se ha llamado al método reset. false lo contrario.
	 * 
	 * 
	 * @return true: si se inicio el timer con el método start y después solo se ha invocado
	 * el método stop; false: ninguna de las condiciones anteriores.
	 */
	public boolean isStoped();
	
}
