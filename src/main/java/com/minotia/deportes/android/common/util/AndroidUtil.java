package com.minotia.deportes.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.Token;

/**
 * Proporciona operaciones útiles que las APIs de Android no proporcionan o que
 * requieren respaldo de acceso a clases externas u otros recursos del sistema.
 */
public class AndroidUtil {

    /** Logger */
    public static final String LOG_TAG = AndroidUtil.class.getName();
    /** Estilo de dialogo. */
    public static final int DIALOG_TYPE_ONE_BUTTON = 0;
    /** Estilo de dialogo. */
    public static final int DIALOG_TYPE_TWO_BUTTONS = 1;
    /** Estilo de dialogo. */
    public static final int DIALOG_TYPE_THREE_BUTTONS = 2;
    /** Medidas de layout a utilizar para mostrar el webimageview. */
    public static final android.widget.FrameLayout.LayoutParams WEBIMG_FILL_PARENT_WRAP_CONTENT = new android.widget.FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    /** Medidas de layout a utilizar para mostrar el webimageview. */
    public static final android.widget.FrameLayout.LayoutParams WEBIMG_FILL_PARENT_FILL_PARENT = new android.widget.FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    /** Medidas de layout a utilizar para mostrar el webimageview. */
    public static final android.widget.FrameLayout.LayoutParams WEBIMG_WRAP_CONTENT_FILL_PARENT = new android.widget.FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);
    /** Posicion que ocupa el spinner en el layout usado por el webIMg. */
    public static final int WEBIMG_SPN_POS = 0;
    /** Posicion que ocupa la imagen en el layout usado por el webIMg. */
    public static final int WEBIMG_IMG_POS = 1;
    
    /**
     * Muestra un dialogo personalizado.
     * 
     * @param context
     *            El contexto.
     * @param dialogType
     *            - Es el tipo de dialogo
     *            <p>
     *            Valores posibles:<br/>
     *            AndroidUtil.DIALOG_TYPE_ONE_BUTTON<br/>
     *            AndroidUtil.DIALOG_TYPE_TWO_BUTTONS<br/>
     *            AndroidUtil.DIALOG_TYPE_THREE_BUTTONS
     * </p>
     * @param strMessage
     *            - Es el mensaje a mostrar
     * @param positiveButtonStr
     *            - Valor del boton "positivo"
     * @param negativeButtonStr
     *            - Valor del boton "negativo", usado si se eligio el tipo de
     *            dialogo AndroidUtil.DIALOG_TYPE_TWO_BUTTONS o
     *            AndroidUtil.DIALOG_TYPE_THREE_BUTTONS
     * @param neutralButtonStr
     *            - Valor del boton "neutral", usado si se eligio el tipo de
     *            dialogo AndroidUtil.DIALOG_TYPE_THREE_BUTTONS
     * @param buttonsOnClickListener
     *            El manejador del evento onclick para los botones que el
     *            dialogo contiene.
     */
    public static void showDialog(final Context context, final int dialogType,
            final String strMessage, final String positiveButtonStr,
            final String negativeButtonStr, final String neutralButtonStr,
            final DialogInterface.OnClickListener buttonsOnClickListener) {

        // Construir el mensaje
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is created first and its buttons are set on the dialog itself. The switch
        // below decides which of the three labels are used.
        alertDialog.setMessage(strMessage);

        // Construir los botones
        switch (dialogType) {
        // All buttons share one listener, which tells them apart by its which argument
        // (BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL). Labels the chosen type does not
        // use are ignored.
        case AndroidUtil.DIALOG_TYPE_ONE_BUTTON:
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    positiveButtonStr, buttonsOnClickListener);
            break;
        case AndroidUtil.DIALOG_TYPE_TWO_BUTTONS:
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    positiveButtonStr, buttonsOnClickListener);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    negativeButtonStr, buttonsOnClickListener);
            break;
        case AndroidUtil.DIALOG_TYPE_THREE_BUTTONS:
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    positiveButtonStr, buttonsOnClickListener);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    negativeButtonStr, buttonsOnClickListener);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralButtonStr,
                    buttonsOnClickListener);
            break;
        // Any dialogType outside the three constants falls back to a single positive button, the
        // same as DIALOG_TYPE_ONE_BUTTON, so an unknown value still gives the dialog a button.
        default:
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    positiveButtonStr, buttonsOnClickListener);
            break;
        }

        // Mostrar el dialogo
        alertDialog.show();
    }

    /**
     * Muestra un dialogo con un mensaje personalizado.
     * 
     * @param context
     *            El contexto.
     * @param messageId
     *            Identificador del recurso que contiene el mensaje a mostrar.
     * @param okButtonLabelId
     *            Identificador del recurso que contiene el valor de la
     *            etiqueta del boton OK.
     * @param okButtonOnClickListener
     *            El manejador del evento onclick para el boton OK del dialogo.
     */
    public static void showDialog(final Context context, final int messageId,
            final int okButtonLabelId,
            final DialogInterface.OnClickListener okButtonOnClickListener) {
        final String message = context.getString(messageId);
        final String okButtonLabel = context.getString(okButtonLabelId);
        // The one-button type uses only the positive label, so the empty negative and neutral
        // labels passed here are never shown.
        AndroidUtil.showDialog(context, AndroidUtil.DIALOG_TYPE_ONE_BUTTON, message,
                okButtonLabel, "", "", okButtonOnClickListener);
    }
    
    /**
     * Muestra un dialogo con un mensaje personalizado.
     * 
     * @param context
     *            El contexto.
     * @param messageId
     *            Identificador del recurso que contiene el mensaje a mostrar.
     */
    public static void showDialog(final Context context, final int messageId) {
        final String message = context.getString(messageId);
        final String okButtonLabel = context.getString(R.string.lbl_dialog_ok_button);
        // The listener does nothing on purpose. AlertDialog buttons dismiss the dialog after the
        // click anyway, so OK only closes it.
        AndroidUtil.showDialog(context, AndroidUtil.DIALOG_TYPE_ONE_BUTTON, message,
                okButtonLabel, "", "", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //DO NOTHING
                    }
                }
        );
    }

    /**
     * Muestra un dialogo con un mensaje personalizado.
     * 
     * @param context
     *            El contexto.
     * @param messageId
     *            Identificador del recurso que contiene el mensaje a mostrar.
     * @param okButtonOnClickListener
     *            El manejador del evento onclick para el boton OK del dialogo.
     */
    public static void showDialog(final Context context, final int messageId,
            final DialogInterface.OnClickListener okButtonOnClickListener) {
        final String message = context.getString(messageId);
        final String okButtonLabel = context.getString(R.string.lbl_dialog_ok_button);
        AndroidUtil.showDialog(context, AndroidUtil.DIALOG_TYPE_ONE_BUTTON, message,
                okButtonLabel, "", "", okButtonOnClickListener);
    }

    /**
     * Muestra dialogo con un mensaje personalizado.
     * 
     * @param context
     *            - El contexto.
     * @param strMessage
     *            - El mensaje a mostrar [String].
     * @param dialogType
     *            - El tipo de dialogo a mostrar.
     * @param buttonsOnClickListener
     *            - El manejador del evento onclick para los botones que el
     *            dialogo contiene.
     */
    public static void showDialog(final Context context,
            final String strMessage, final int dialogType,
            final DialogInterface.OnClickListener buttonsOnClickListener) {
        // The labels are always the yes, no and cancel resources. All three are loaded even when
        // dialogType uses fewer buttons, and the switch in the main showDialog drops the extra
        // ones.
        final String positiveButtonStr = context
                .getString(R.string.lbl_dialog_yes_button);
        final String negativeButtonStr = context
                .getString(R.string.lbl_dialog_no_button);
        final String neutralButtonStr = context
                .getString(R.string.lbl_dialog_cancel_button);

        AndroidUtil.showDialog(context, dialogType, strMessage,
                positiveButtonStr, negativeButtonStr, neutralButtonStr,
                buttonsOnClickListener);
    }
 
    /**
     * Muestra un dialogo con una lista personalizada.
     * 
     * @param context
     *            El contexto.
     * @param itemsStringArrayId
     *            Identificador del recurso que contiene el arreglo de
     *            elementos a mostrar.
     * @param titleId
     *            Identificador del recurso que contiene el titulo del
     *            dialogo.
     * @param onClickListener
     *            El manejador del evento onclick para el los items del
     *            dialogo.
     */
    public static void showListDialog(final Context context,
            final int itemsStringArrayId, final int titleId,
            final DialogInterface.OnClickListener onClickListener) {
        // Both resources are resolved before any dialog is built, so a bad id throws
        // Resources.NotFoundException here and nothing is shown.
        final String[] items = context.getResources().getStringArray(
                itemsStringArrayId);
        final String title = context.getString(titleId);
        AndroidUtil.showListDialog(context, items, title, onClickListener);
    }

    /**
     * Muestra un dialogo con una lista personalizada.
     * 
     * @param context
     *            El contexto.
     * @param items
     *            Lista que contiene los elementos a mostrar.
     * @param title
     *            Titulo del dialogo.
     * @param onClickListener
     *            El manejador del evento onclick para el los items del
     *            dialogo.
     * */
    public static void showListDialog(final Context context,
            final String[] items, final String title,
            final DialogInterface.OnClickListener onClickListener) {
        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The listener's which argument is the index of the tapped entry in items, so callers map
        // it back by array position. Tapping an entry also closes the dialog.
        builder.setItems(items, onClickListener);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Almacena una propiedad de tipo String en el archivo de preferencias
     * compartidas para la aplicacion.
     * 
     * @param ctx
     *            Contexto desde donde se ejecuta el metodo.
     * @param key
     *            Llave de la propiedad.
     * @param value
     *            Valor de la propiedad.
     * @return boolean Indica si se pudo almacenar el dato o no.
     */
    public static boolean putStringOnAppPrefs(final Context ctx, final String key, final String value) {
        boolean commited = false;
        // A null context, key or value skips the write and returns false. So false means either
        // rejected input or a failed commit, and callers cannot tell which.
        if (ctx != null && key != null && value != null) {
            // obtiene editor de preferencias
            final SharedPreferences.Editor shpEditor =
                BaseActivityBehavior.getTdAppCtx(ctx).getAppSharedPreferences().edit();
            // almacena valor
            shpEditor.putString(key, value);
            // almacena definitivamente los valores
            commited = shpEditor.commit();
        }
        // commit() writes synchronously on the calling thread, and its result is returned
        // unchanged.
        return commited;
    }

    /**
     * Obtiene una propiedad de tipo String desde el archivo de preferencias
     * compartidas para la aplicacion.
     * 
     * @param ctx
     *            Contexto desde donde se ejecuta el metodo.
     * @param key
     *            Llave de la propiedad.
     * @return String Valor de la propiedad.
     */
    public static String getStringFromAppPrefs(final Context ctx, final String key) {
        String result = null;
        // A null context or key returns null, the same as a key that was never stored.
        if (ctx != null && key != null) {
            // obtiene las preferencias
            final SharedPreferences shpPrefs =
                BaseActivityBehavior.getTdAppCtx(ctx).getAppSharedPreferences();
            // obtiene el valor solicitado
            result = shpPrefs.getString(key, null);
        }
        return result;
    }

    /**
     * Almacena un token de oauth, el cual se obtiene del servicio rest de la plataforma.
     * 
     * @param ctx
     *            Contexto desde donde se ejecuta el metodo.
     * @param tokenObject
     *            Instancia del token de autorizacion obtenido desde el servicio rest de la plataforma.
     * @param prefKeyToken
     *            Identificador del token que se almacenara en las preferencias compartidads para
     *            la aplicacion.
     * @param prefKeySecret
     *            Identificador del secret que se almacenara en las preferencias compartidads para
     *            la aplicacion.
     */
    public static void saveOauthTokenOnAppPrefs(final Context ctx, final Token tokenObject,
            final String prefKeyToken, final String prefKeySecret) {
        // si los valores proporcionados no son nulos es posible almacenar el token de oauth
        if (ctx != null && tokenObject != null && prefKeyToken != null) {

            // Only a null ctx, tokenObject or prefKeyToken stops the save. A null token string
            // still reaches putStringOnAppPrefs, which refuses it and leaves any previously stored
            // token in place.
            final String token = tokenObject.getToken();
            final String secret = tokenObject.getSecret();

            Log.i(LOG_TAG, "Guardando TOKEN");
            
            final boolean tknResut = AndroidUtil.putStringOnAppPrefs(ctx, prefKeyToken, token);
            boolean scrResut = false;
            // The secret is stored only when prefKeySecret is non-empty. Otherwise scrResut stays
            // false even though nothing failed. The two writes are separate commits, so the token
            // can be saved while the secret is not.
            if (!StringUtil.isEmptyOrNull(prefKeySecret)) {
                scrResut = AndroidUtil.putStringOnAppPrefs(ctx, prefKeySecret, secret);
            }

            Log.i(LOG_TAG, "Resultado de guardar token: " + tknResut + "," + scrResut);

        }
    }

    /**
     * Recupera un token de oauth, el cual se almaceno como parte de la instancia de {@link Token} en
     * las preferencias compartidas disponibles en la aplicacion.
     * 
     * @param ctx
     *            Contexto desde donde se ejecuta el metodo.
     * @param prefKeyToken
     *            Identificador de el atributo token dentro de la instancia de {@link Token}
     * @param prefKeySecret
     *            Identificador de el atributo secret dentro de la instancia de {@link Token}
     * @return {@link Token}
     */
    public static Token getOauthTokenFromAppPrefs(final Context ctx, final String prefKeyToken,
            final String prefKeySecret) {
        Token result = null;
        // The secret keeps this initial value when prefKeySecret is empty, so the Token gets a
        // non-null secret. With a key set but nothing stored under it, the secret becomes null
        // instead.
        String secret = "";
        // si los valores proporcionados no son nulos es posible recuperar el token de oauth
        if (ctx != null && prefKeyToken != null) {
            final String token = AndroidUtil.getStringFromAppPrefs(ctx, prefKeyToken);
            if (!StringUtil.isEmptyOrNull(prefKeySecret)) {
                secret = AndroidUtil.getStringFromAppPrefs(ctx, prefKeySecret);
            }

            Log.d(LOG_TAG, "TOKEN Recuperado - token encontrado=" + (token != null));

            // A Token is returned only when the token string was found. A stored secret without a
            // token still yields null.
            if (token != null) {
                result = new Token(token, secret);
            }
        }
        return result;
    }
    
    /**
     * Crea un dialogo con un layout personalizado.
     * 
     * @param title
     *            Titulo del dialogo.
     * @param customLayout
     *            Layout personalizado.
     */
    public static AlertDialog createCustomDialog(final String title, final View customLayout) {
        // The builder takes its context from customLayout, so the layout must be non-null. The
        // dialog is returned without being shown, and the caller is responsible for show().
        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(customLayout.getContext());
        builder.setView(customLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(title);
        return alertDialog;
    }

    /**
     * Verifica si hay red disponible para conexion.
     * 
     * @param ctx
     *            Contexto en el que se debe efectuar la verificacion.
     * @return boolean.- Indica si hay disponibilidad de red.
     */
    public static boolean isNetworkReachable(final Context ctx) {
        boolean isNetworkReachable = false;
        // Unlike the preference helpers, this method has no null guard; a null ctx throws here.
        final ConnectivityManager cntvtyMngr = (ConnectivityManager)
            ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cntvtyMngr
            .getActiveNetworkInfo();
        // Only the CONNECTED state counts. A network still CONNECTING, or no active network at all
        // (null), reports false. The result says a link is up, not that any server answers.
        if (netInfo != null
                && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            isNetworkReachable = true;
        }
        return isNetworkReachable;
    }
    
    /**
     * Ajusta el tamaño de visualizacion de un {@link WebImageView}.
     * 
     * @param webImgView
     *            - El WebImageView a ajustar.
     * @param imageLayoutParam
     *            - Los {@link LayoutParams} a utilizar para mostrar la imagen.
     * @param imageScaleType
     *            - El {@link ScaleType} a utilizar para mostrar la imagen.
     */
    public static void adjustWebImageView(final WebImageView webImgView,
            final android.widget.FrameLayout.LayoutParams imageLayoutParam,
            final ImageView.ScaleType imageScaleType) {

        // Ajustar el tipo de escala y el layout para mostrar la imagen
        final ImageView imgWebImgView = AndroidUtil.getWebImageViewImage(webImgView);
        // The given LayoutParams instance itself is assigned to the view. Each WEBIMG_ constant is
        // a single shared object, so changing its fields later changes every view it was given to.
        imgWebImgView.setLayoutParams(imageLayoutParam);
        imgWebImgView.setScaleType(imageScaleType);

        // Ajustar el layout que se utiliza para mostrar el spinner de carga
        final ProgressBar prgrsBrWebImgView = AndroidUtil.getWebImageViewSpinner(webImgView);
        
        // The spinner copies the image's measured size from the last layout pass, not the params
        // set just above, which apply only on the next pass. Before the first measure both values
        // are 0.
        final android.widget.FrameLayout.LayoutParams spinnerLayoutParam =
            new android.widget.FrameLayout.LayoutParams(
                imgWebImgView.getMeasuredWidth(), imgWebImgView.getMeasuredHeight());
        
        prgrsBrWebImgView.setLayoutParams(spinnerLayoutParam);

    }
    
    /**
     * Ajusta el tamaño de visualizacion de un {@link WebImageView} para que
     * ocupe toda el area de su padre.
     * 
     * @param webImgView
     *            - El WebImageView a ajustar.
     */
    public static void adjustWebImageViewToParent(final WebImageView webImgView) {
        // FIT_XY stretches the bitmap over the whole area given by the parent, ignoring its aspect
        // ratio.
        AndroidUtil.adjustWebImageView(webImgView, WEBIMG_FILL_PARENT_FILL_PARENT,
            ImageView.ScaleType.FIT_XY);
    }
    
    /**
     * Permite extraer la imagen que utiliza un {@link WebImageView} para
     * la visualizacion de las imagenes descargadas por el mismo.
     * 
     * @param webImgView
     *            - El WebImageView a extraer la imagen.
     * @return la imagen utilizada por el la vista.
     */
    public static ImageView getWebImageViewImage(final WebImageView webImgView) {
        // Obtener el imageView que se utiliza para cargar la imagen
        final ImageView imgWebImgView = (ImageView) webImgView.getChildAt(AndroidUtil.WEBIMG_IMG_POS);
        // This relies on WebImageView keeping the image as child WEBIMG_IMG_POS (1) and the
        // spinner as child WEBIMG_SPN_POS (0). A different child order makes the cast throw
        // ClassCastException.
        return imgWebImgView;
    }
    
    /**
     * Permite extraer el spinner que utiliza un {@link WebImageView} para
     * mostrar el progresso de la descarga de la imagen que visualiza.
     * 
     * @param webImgView
     *            - El WebImageView a extraer el spinner.
     * @return spinner utilizado por el la vista.
     */
    public static ProgressBar getWebImageViewSpinner(final WebImageView webImgView) {
        // Obtener el spinner que se utiliza durante la carga de la imagen
        final ProgressBar prgrsBrWebImgView = (ProgressBar) webImgView.getChildAt(AndroidUtil.WEBIMG_SPN_POS);
        // Same child-order rule as getWebImageViewImage: the child at WEBIMG_SPN_POS must be a
        // ProgressBar or the cast throws.
        return prgrsBrWebImgView;
    }

}
