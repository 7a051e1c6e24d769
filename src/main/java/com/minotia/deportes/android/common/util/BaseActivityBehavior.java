package com.minotia.deportes.android.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.github.droidfu.imageloader.ImageLoader;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.TwitterWebViewActivity;
import com.minotia.deportes.android.common.activity.VideoPlayerActivity;
import com.minotia.deportes.android.common.application.TdaApp;
import com.minotia.deportes.android.fotos.activity.GalleryActivity;
import com.minotia.deportes.android.fotos.activity.GalleryListActivity;
import com.minotia.deportes.android.futbol.activity.FutbolActivity;
import com.minotia.deportes.android.futbol.calendario.activity.CalendarioActivity;
import com.minotia.deportes.android.futbol.calendario.activity.JornadaActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.EstadisticasActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaAscensoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaDescensoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGeneralActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGoleoEquipoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGoleoIndividualActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGruposActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.DetallePartidoActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.PartidosListActivity;
import com.minotia.deportes.android.futbol.resultados.activity.ResultadosActivity;
import com.minotia.deportes.android.interaccion.activity.BaseInteractionTypeActivity;
import com.minotia.deportes.android.interaccion.activity.InteractionActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleActivity;
import com.minotia.deportes.android.videos.activity.VideosActivity;

import java.io.File;
import java.util.List;

/**
 * Proporciona las acciones para las actividades (eventos onCreate, onResume,
 * etc ...) y operaciones relacionadas con la navegacion entre las actividades
 * contenidas en la aplicaci\u00F3n.
 */
public class BaseActivityBehavior {
    
    /** Logger. */
    private static final String LOG_TAG = BaseActivityBehavior.class.getName();
    
    /* ################################################### */
    /* ############### ACTIVITY ACTIONS ################## */
    /* ################################################### */
        
    public static void executeOnCreateActions(final Activity activity) {
        //DO NOTHING
        Log.d(LOG_TAG, "OnCreate ...");
        
    }
    
    public static void executeOnResumeActions(final Activity activity) {
        Log.d(LOG_TAG, "OnResume ...");
        // Etapa 1 - Iniciar tiempo de permanencia en app
        BaseActivityBehavior.getTdAppCtx(activity).getTimer().start();
        // The timer starts before the tracker session, so each resume opens a new measured
        // interval. onPause stops the timer first and closes the session last.
        BaseActivityBehavior.getTdAppCtx(activity).getTrackerDataService().startNewSession(activity);

        // Etapa 2 - validar tama\u00F1o de cache de imagenes
        executeImageCacheMaintenance(activity);
    }
    
    public static void executeOnPauseActions(final Activity activity) {
        Log.d(LOG_TAG, "OnPause ...");
        // Etapa 1 - Verificar si se debe enviar track de timming
        BaseActivityBehavior.getTdAppCtx(activity).getTimer().stop();
        // Order matters. The timer is stopped before deciding, so the duration covers up to this
        // pause, and the timing event goes out before the tracker session is closed below.
        executeConditionalTimmingTrack(activity);
        BaseActivityBehavior.getTdAppCtx(activity).getTrackerDataService().stopSession(activity);
    }
    
    public static void executeOnStopActions(final Activity activity) {        
        Log.d(LOG_TAG, "OnStop ...");
    }
    
    public static void executeOnDestroyActions(final Activity activity) {
        Log.d(LOG_TAG, "OnDestroy ...");
    }
    
    public static void executeOnLowMemoryActions(final Activity activity) {
        Log.d(LOG_TAG, "OnLowMemory ...");
        // The image cache is dropped whenever the system reports low memory.
        clearImageLoaderCache();
    }
    
    /**
     * Verifica si se debe hacer el envio del track de permanencia en la aplicaci\u00F3n.
     * 
     * @param activity - Actividad que invoca este metodo.
     */
    public static void executeConditionalTimmingTrack(final Activity activity) {
        // The count comes from the top running task only, which during onPause is normally this
        // app's task.
        final int taskSize = BaseActivityBehavior.getRunningTaskActivityCount(activity);
        Log.d(LOG_TAG, "executeConditionalTimmingTrack: TaskSize: " + taskSize);
        // Timing is sent in only two cases. First, the activity is finishing and is the only one
        // running in the top task, meaning the user backs out of the app. Second, it is not
        // finishing and the top task's top activity belongs to another package, meaning another
        // app came to the front. Moving between this app's own activities sends nothing. Example:
        // pressing back with taskSize 1 sends; pressing back with taskSize 3 does not.
        if (activity.isFinishing() && taskSize == 1) {
            Log.d(LOG_TAG, "executeConditionalTimmingTrack: Activity is finishing & taskSize = 1");
            //La activity esta finalizando y es el último elemento en el stack
            BaseActivityBehavior.executeTimmingTrack(activity);
        } else if (!activity.isFinishing() && !BaseActivityBehavior
                .isAppGoingToFgAfterOnPauseNotFinishing(activity)) {
            Log.d(LOG_TAG, 
                    "executeConditionalTimmingTrack: Activity is not finishing & topActivity belongs to other app");
            // Nueva actividad fuera de la aplicacion
            BaseActivityBehavior.executeTimmingTrack(activity);
        }
    }

    /**
     * Dispara el evento de timming cuando la actividad actual es la ultima en el stack de tareas
     * de android.
     * 
     * @param activity - La actividad actual.
     */
    public static void executeTimmingTrack(final Activity activity) {
        // Obtener la duracion de la vida de la actividad y procesarla
        final Timer timer = BaseActivityBehavior.getTdAppCtx(activity).getTimer();
        // The timer is stopped again because this public method can be called outside onPause.
        // When called from onPause it has just been stopped.
        timer.stop();
        final long durationInSecs = timer.getLastDurationInSecs();
        
        // Enviar el evento de timmming
        if (durationInSecs > 0 && durationInSecs < 3600) {
            BaseActivityBehavior.getTdAppCtx(activity).getTrackerDataService()
                    .trackTimmingEvent(durationInSecs);
            
            timer.reset();
        }
    }
    
    /* ################################################### */
    /* ################### GENERAL MENU ################## */
    /* ################################################### */

    public static boolean inflateGeneralMenu(final Activity activity, final Menu menu) {
        
        // Hacer el inflado del menu xml
        MenuInflater mnuInflater = activity.getMenuInflater();
        mnuInflater.inflate(R.menu.general_menu, menu);
        
        // Habilitar solo los items correctos en el menu
        MenuItem itmToDisable = null;
        
        //Verificamos si es la version US (Ojo al parche)
        boolean usVersion = Boolean.parseBoolean(activity.getResources().getString(R.string.us_version));
        // parseBoolean is true only for "true" in any letter case. Any other text in us_version
        // leaves the videos item visible. When the flag is true, the item is both hidden and
        // disabled.
        if (usVersion) {
            final MenuItem itemVideos = menu.findItem(R.id.mnu_item_goto_videos);
            itemVideos.setVisible(false);
            itemVideos.setEnabled(false);
        }

        // Menu NOTICIAS
        if (activity.getClass().equals(NoticiasActivity.class)
                || activity.getClass().equals(NoticiasDetalleActivity.class)
                || activity.getClass().equals(TwitterWebViewActivity.class)) {
            // The item for the section already on screen is disabled so it cannot relaunch that
            // section. Activities are matched by exact class, so a subclass of a listed activity
            // gets no item disabled.
            itmToDisable = menu.findItem(R.id.mnu_item_goto_noticias);
            
        // Menu FUTBOL
        } else if (activity.getClass().equals(FutbolActivity.class)
                || activity.getClass().equals(MinxMinActivity.class)
                || activity.getClass().equals(DetallePartidoActivity.class)
                || activity.getClass().equals(PartidosListActivity.class)
                || activity.getClass().equals(CalendarioActivity.class)
                || activity.getClass().equals(JornadaActivity.class)
                || activity.getClass().equals(ResultadosActivity.class)
                || activity.getClass().equals(EstadisticasActivity.class)
                || activity.getClass().equals(TablaAscensoActivity.class)
                || activity.getClass().equals(TablaDescensoActivity.class)
                || activity.getClass().equals(TablaGeneralActivity.class)
                || activity.getClass().equals(TablaGoleoEquipoActivity.class)
                || activity.getClass().equals(TablaGoleoIndividualActivity.class)
                || activity.getClass().equals(TablaGruposActivity.class)) {
            itmToDisable = menu.findItem(R.id.mnu_item_goto_futbol);
            
        // Menu VIDEOS
        } else if (activity.getClass().equals(VideosActivity.class)
                || activity.getClass().equals(VideoPlayerActivity.class)) {
            itmToDisable = menu.findItem(R.id.mnu_item_goto_videos);
            
        // Menu FOTOS
        } else if (activity.getClass().equals(GalleryListActivity.class)
                || activity.getClass().equals(GalleryActivity.class)) {
            itmToDisable = menu.findItem(R.id.mnu_item_goto_fotos);
            
        // Menu INTERACCION
        } else if (activity.getClass().equals(InteractionActivity.class) 
                || activity.getClass().getSuperclass()
                        .equals(BaseInteractionTypeActivity.class)) {
            // Interaction types are recognised by their direct superclass only. A class two levels
            // below BaseInteractionTypeActivity does not match.
            itmToDisable = menu.findItem(R.id.mnu_item_goto_interaction);
        } 
        if (itmToDisable != null) {
            itmToDisable.setEnabled(false);
        }

        // Always returns true so that the menu is displayed.
        return true;
    }
    
    /**
     * Reacciona ante la seleccion de un item dentro del menu generico de la
     * aplicacion mediante el manejo de cada uno de los elementos que lo conforman.
     * @param activity - la actividad actual.
     * @param item - el item seleccionado.
     * @return boolean.
     */
    public static boolean onGeneralMenuItemSelected(final Activity activity, final MenuItem item) {
        Intent intntActivityToGo = null;
        
        // SECCION NOTICIAS
        if (item.getItemId() == R.id.mnu_item_goto_noticias) {
            intntActivityToGo = new Intent(activity,
                    NoticiasActivity.class);
            
        // SECCION FUTBOL
        } else if (item.getItemId() == R.id.mnu_item_goto_futbol) {
            intntActivityToGo = new Intent(activity,
                    FutbolActivity.class);
        
        // SECCION VIDEOS
        } else if (item.getItemId() == R.id.mnu_item_goto_videos) {
            intntActivityToGo = new Intent(activity,
                    VideosActivity.class);
        
        // SECCION FOTOS
        } else if (item.getItemId() == R.id.mnu_item_goto_fotos) {
            intntActivityToGo = new Intent(activity,
                    GalleryListActivity.class);

        // SECCION INTERACCION
        } else if (item.getItemId() == R.id.mnu_item_goto_interaction) {
            intntActivityToGo = new Intent(activity,
                InteractionActivity.class);
        
        // OPCION SALIR
        } else if (item.getItemId() == R.id.mnu_item_exit) {
            // Exit opens the home screen instead of finishing. The app's activities stay in their
            // task, and this one is only paused.
            intntActivityToGo = new Intent(Intent.ACTION_MAIN);
            intntActivityToGo.addCategory(Intent.CATEGORY_HOME);
        }
        // No intent flags are set here, so how the back stack grows depends on each target
        // activity's launch mode.
        activity.startActivity(intntActivityToGo);
        return true;
    }

    /* ################################################### */
    /* ######### DEFAULT COMMON ALERT DIALOGS ########### */
    /* ################################################### */
     
     /**
      * Muestra un dialogo con un mensaje que indica que ha ocurrido un error
      * al intentar acceder a informacion desde la aplicacion.
      * 
      * @param activity - La actividad que llama al metodo.
      */
     public static void showDefaultDataAccessErrorDialog(final Activity activity) {
         // Pressing OK closes the calling activity as well as the dialog.
         final DialogInterface.OnClickListener onOKButtonClick = new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 activity.finish();
             }
         };

         final int messageId = R.string.lbl_dialog_data_access_error;
         final int okButtonLabelId = R.string.lbl_dialog_ok_button;

         AndroidUtil.showDialog(activity, messageId, okButtonLabelId, onOKButtonClick);
     }
     
     /**
      * Muestra un dialogo con un mensaje de error generico.
      * 
      * @param activity - La actividad que llama al metodo.
      */
     public static void showGenericErrorDialog(final Activity activity) {
         // As in the data access dialog, OK closes the calling activity, not just the dialog.
         final DialogInterface.OnClickListener onOKButtonClick = new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 activity.finish();
             }
         };

         final int messageId = R.string.msg_error_generic;
         final int okButtonLabelId = R.string.lbl_dialog_ok_button;

         AndroidUtil.showDialog(activity, messageId, okButtonLabelId, onOKButtonClick);
     }

    /* ################################################### */
    /* ######################## MISC ##################### */
    /* ################################################### */
     
    /**
     * Limpia el cache de imagenes mantenido mediante el {@link ImageLoader}. 
     */
    public static void clearImageLoaderCache() {
        Log.i(LOG_TAG, "Limpiando cache de imagenes ...");
        ImageLoader.clearCache();
        Log.i(LOG_TAG, "Cache de imagenes limpio ...");
    }
    
    /**
     * Permite obtener una referencia al contexto de la aplicacion a partir del
     * contexto de la actividad o desde cualquier otro componente contenido en
     * la misma.
     * 
     * @param context
     *                El contexto de la actividad.
     * @return El contexto de la aplicacion.
     */
    public static TdaApp getTdAppCtx(final Context context) {
        // The cast assumes the application class is TdaApp; any other application class throws
        // ClassCastException.
        return (TdaApp) context.getApplicationContext();
    }
     
    /**
     * Analiza el estado del dispositivo despues de un onPause, si el usuario esta yendo nuevamente
     * a la aplicacion, o esta yendo a otra aplicacion en background. Este metodo solo aplica en 
     * los casos que la actividad en la que se invoca no est\u00E1 finalizando. 
     * 
     * 
     * @param currentActiviy
     *            La actividad actual.
     * @return boolean
     */
    public static boolean isAppGoingToFgAfterOnPauseNotFinishing(final Activity currentActiviy) {
        boolean isAppInFg = false;
        try {
            //Obtiene el object ActivityManager
            final ActivityManager actyMngr = (ActivityManager) currentActiviy
                    .getSystemService(Context.ACTIVITY_SERVICE);
            
            // Only the most recent task is requested. Its top activity is what the user sees after
            // this pause.
            final List<ActivityManager.RunningTaskInfo> taskInfo = actyMngr
                    .getRunningTasks(1);

            if (taskInfo != null && taskInfo.size() != 0) {
                Log.d(LOG_TAG, "isAppGoingToFgAfterOnPauseNotFinishing: taskInfo size: " + taskInfo.size());
                Log.d(LOG_TAG, "isAppGoingToFgAfterOnPauseNotFinishing: taskInfo activity count:" 
                        + taskInfo.get(0).numRunning);
                final ComponentName componentInfo = taskInfo.get(0).topActivity;
                Log.d(LOG_TAG, "isAppGoingToFgAfterOnPauseNotFinishing: CURRENT Activity :" 
                        + componentInfo.getClassName());

                Log.d(LOG_TAG,
                        "isAppGoingToFgAfterOnPauseNotFinishing: Paquete de la actividad actual: "
                                + componentInfo.getPackageName());

                Log.d(LOG_TAG,
                        "isAppGoingToFgAfterOnPauseNotFinishing: Paquete de la aplicacion: "
                                + currentActiviy.getApplicationContext().getPackageName());

                // This uses startsWith, not equals. Any package whose name begins with this app's
                // package counts as the same app; for example "com.x.app.extra" matches
                // "com.x.app".
                isAppInFg = componentInfo.getPackageName()
                        .startsWith(currentActiviy.getApplicationContext().getPackageName());
            } else {
                Log.d(LOG_TAG, "isAppGoingToFgAfterOnPauseNotFinishing: taskInfo is null or size is 0");
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as a SecurityException from getRunningTasks, is logged and
            // yields false. The caller treats false as leaving the app, so the timing track is
            // sent.
            Log.e(LOG_TAG, "Error al comprobar aplicacion en foreground", e);
        }
        return isAppInFg;
    }
    
    /**
     * Obtiene el numero de activities en la parte superior del stack de actividades.
     * @param activity
     *      Un contexto.
     * @return int
     *      número de actividades en el stack.
     */
    public static int getRunningTaskActivityCount(final Activity activity) {

        final ActivityManager acManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        int activityCount = 0;
        final List<ActivityManager.RunningTaskInfo> taskInfo = acManager.getRunningTasks(1);
        
        if (taskInfo != null && taskInfo.get(0) != null) {
            Log.d(LOG_TAG, "getRunningTaskActivityCount(): taskInfo activity count:"
                    + taskInfo.get(0).numRunning);
            if (taskInfo.get(0).topActivity != null) {
                Log.d(LOG_TAG, "getRunningTaskActivityCount(): taskInfo top activity package name:"
                        + taskInfo.get(0).topActivity.getPackageName());
            } 
            // numRunning counts the activities running in that one task, not across all of the
            // app's tasks.
            activityCount = taskInfo.get(0).numRunning;
        }
        
        return activityCount;
    }
    
    /**
     * Verifica el estado del directorio de cache de imagenes del {@link ImageLoader}.
     * 
     * @param activity
     *            - El activity que llama al metodo.
     */
    public static void executeImageCacheMaintenance(final Activity activity) {
        // Log informativo
        String cacheEnabled = null;
        String cacheDir = null;
        // getImageCache() is checked for null on every use. When it is null, only the log line
        // runs and no maintenance happens.
        if (ImageLoader.getImageCache() != null) {
            cacheEnabled = String.valueOf(ImageLoader.getImageCache().isDiskCacheEnabled());
            cacheDir = ImageLoader.getImageCache().getDiskCacheDirectory();
        }

        Log.d(LOG_TAG, "Directorio de cache de imagenes"
                + " - Cache en disco habilitado: " + cacheEnabled
                + ", Directorio de cache: " + cacheDir);

        // Verificar cache de imagenes
        if (ImageLoader.getImageCache() != null
                && ImageLoader.getImageCache().getDiskCacheDirectory() != null) {
            final File imgCacheDir = new File(
                    ImageLoader.getImageCache().getDiskCacheDirectory());
            Log.d(LOG_TAG, "CacheDir exists=" + imgCacheDir.exists());

            // Cache de imagenes borrado por el servicio de limpieza del
            // dispositivo
            if (!imgCacheDir.exists()) {
                // The directory was removed from outside while the app was paused. Enabling the
                // disk cache again is what recreates it.
                ImageLoader.getImageCache().enableDiskCache(activity, 1);
                Log.d(LOG_TAG, "Img Cache Dir fu\ufffd borrado, ha sido creado "
                        + "nuevamente: CacheDir exists=" + imgCacheDir.exists());

            } else { // El cache en disco sigue existiendo, verificar su tama\u00F1o.
                final long imgCacheDirSize = IoUtil.getDirSize(imgCacheDir);
                Log.d(LOG_TAG, "Img Cache Dir - Size=" + imgCacheDirSize);
                // max_cache_dir_size is compared in bytes against the total size of the directory.
                // Going over the limit wipes the whole cache instead of trimming it down to the
                // limit.
                if (imgCacheDirSize > activity.getResources().getInteger(R.integer.max_cache_dir_size)) {
                    ImageLoader.clearCache();
                    
                    Log.d(LOG_TAG, "Img Cache Dir - Se ha exedido el maximo permitido de "
                            + activity.getResources().getInteger(R.integer.max_cache_dir_size)
                            + " bytes, se a borrado todo el contenido.");

                }
            }
        }
    }
    
}
