/*
 * Shows the detail of the currently selected news item and lets the user comment on it or share it
 * by Twitter, Facebook or email. Each sharing step starts a FacebookTask or TwitterTask with a
 * numeric method code and a broadcast action. The task's result comes back as a broadcast, and the
 * receiver checks the task's method code to choose the next step. The receiver is registered in
 * onResume and unregistered in onPause, and pending tasks are cancelled in onPause, so a sharing
 * flow does not continue while the activity is paused. Login and publish dialogs report back
 * through the listener fields at the end of the class instead of broadcasts.
 */
package com.minotia.deportes.android.noticias.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.dataservice.UrlShorteningDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.common.widgets.CommentDialog;
import com.minotia.deportes.android.common.widgets.TwitterDialog;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.task.FacebookTask;
import com.minotia.deportes.android.noticias.task.TwitterTask;
import com.minotia.deportes.android.noticias.viewholder.NoticiasDetalleViewHolder;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataService;

/**
 * Clase de tipo Activity que se encarga de cargar el layout de Detalles de Noticias
 */
public class NoticiasDetalleActivity extends BaseActivity {

    private final static String LOG_TAG = NoticiasDetalleActivity.class.getName();

    private NoticiasDetalleViewHolder noticiasDetalleViewHolder;
    /**
     * Read from the application context in onCreate; it may be null, in which case onResume
     * finishes the activity before anything is shown.
     */
    private NewsDto currentNews;
    private TwitterDataService twitterDataService;
    private UrlShorteningDataService urlShorteningDataService;
    private FacebookDataService facebookDataService;
    private CommentsDataService commentsDataService;

    /**
     * Built once in onCreate, bound to the news item that was current at creation time.
     */
    private CommentDialog commentsDialog;
    /**
     * Shared by every sharing step: each execute method replaces it with a new indeterminate
     * dialog, and the broadcast handlers and onPause dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * The two task fields always hold the most recently started task of each kind; the broadcast
     * handlers read results from these fields, so the field must still point at the task that sent
     * the broadcast.
     */
    private FacebookTask facebookTask;
    private TwitterTask twitterTask;

    /**
     * Both actions are prefixed with the class name; they are handed to each task as the action to
     * broadcast and are also the only actions in the receiver's intent filter.
     */
    public static final String ACTION_TWITTER =
            NoticiasDetalleActivity.class.getName() + "_ACTION_TWITTER";
    public static final String ACTION_FACEBOOK =
            NoticiasDetalleActivity.class.getName() + "_ACTION_FACEBOOK";

    /**
     * {@inheritDoc}
     * <p/>
     * En este metodo se inicializan los componentes de la Activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias_detalle);

        //Se inicializan los servicios necesarios para esta  activity.
        twitterDataService = BaseActivityBehavior.getTdAppCtx(this).getTwitterDataService();
        facebookDataService = BaseActivityBehavior.getTdAppCtx(this).getFacebookDataService();
        urlShorteningDataService = BaseActivityBehavior.getTdAppCtx(this).getUrlShorteningDataService();
        commentsDataService = BaseActivityBehavior.getTdAppCtx(this).getCommentsDataService();

        noticiasDetalleViewHolder = new NoticiasDetalleViewHolder(this);
        // Taken from shared application state rather than from the launching Intent, so this
        // activity depends on the selected news being set elsewhere before it starts.
        currentNews = BaseActivityBehavior.getTdAppCtx(this).getCurrentSelectedNew();

        //Se inicializa el dialogo de comentarios
        commentsDialog = new CommentDialog(this, currentNews, commentsDataService);

    }

    /**
     * {@inheritDoc}
     * <p/>
     * Cierra la actividad si no hay noticia actual; si la hay, muestra su detalle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentNews == null) {
            Log.d(LOG_TAG, "La noticia actual es nula, cerrando actividad...");
            // When this branch runs, the receiver is never registered; the later unregister in
            // onPause then throws IllegalArgumentException, which registerBroadcastReceivers
            // swallows.
            finish();
        } else {
            Log.d(LOG_TAG, "Detalle de la noticia - noticia actual: " + currentNews);
            //este metodo permitira llenar o mostrar el detalle de la noticia en la activity.
            noticiasDetalleViewHolder
                    .populate(currentNews, changeFontSizeClickListener, shareCommentClickListener);

            // Registered on every resume and paired with the unregister in onPause, so a result
            // can only be handled while the activity is in the foreground.
            registerBroadcastReceivers(true);

            if (facebookTask != null) {
                facebookTask.isCancelled();
            }
            if (twitterTask != null) {
                twitterTask.isCancelled();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Tasks are cancelled before the receiver is removed, so in-flight sharing steps are
        // abandoned when the activity leaves the foreground.
        this.cancelAllPendingTasks();
        this.registerBroadcastReceivers(false);
        // No broadcast can reach this activity after the unregister above, so the progress dialog
        // is dismissed here or it would stay on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        //cancelar actividades pendientes del dialogo de comentarios.
        if (this.isFinishing()) {
            if (commentsDialog.getCommentDialogViewHolder() != null) {
                commentsDialog.getCommentDialogViewHolder().cancelAllPendingTasks();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Procesa el resultado de la tarea de Facebook
     */
    private void facebookBroadcastReceiverActions() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Log.d(LOG_TAG, "Regresando de la tarea de Facebook");

        // Only method code 0 (retrieve user name) is started for Facebook in this class; any other
        // code is ignored.
        switch (facebookTask.getMethod()) {
            case 0:
                Log.d(LOG_TAG, "facebookTaskBroadcastReceiver - Regresando desde getUserName()");
                String userName = null;
                try {
                    userName = facebookTask.getUserName();
                    Log.d(LOG_TAG, "Usuario de facebook recuperado: " + userName);

                    // A non-empty user name means the session is usable and the post dialog opens;
                    // otherwise the login dialog runs, and its onComplete restarts step 0.
                    if (!StringUtil.isEmptyOrNull(userName)) {
                        this.executePostOnFacebook();
                    } else {
                        this.executeLoginOnFacebook();
                    }

                } catch (DataServiceException e) {
                    Log.e(LOG_TAG, "Error de comunicacion con facebook", e);
                    AndroidUtil.showDialog(this, R.string.lbl_dialog_data_access_error);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Metodo para ejecutar obtener el usuario de Facebook
     */
    private void executeGetUserNameOnFacebook() {
        String replacedStrMessage = NoticiasDetalleHelper
                .complementWithFacebookWord(this, R.string.lbl_dialog_social_retrieveing_info);
        progressDialog = ProgressDialog.show(this, "", replacedStrMessage, true);

        // Cancelling first keeps at most one task in flight and makes sure the field below refers
        // to the task whose broadcast will arrive.
        this.cancelAllPendingTasks();
        facebookTask = new FacebookTask(this, facebookDataService,
                ACTION_FACEBOOK, 0);
        facebookTask.execute();
    }

    /**
     * Metodo para ejecutar login en Facebook
     */
    private void executeLoginOnFacebook() {
        try {
            // The result arrives in facebookLoginDialogListener, whose onComplete saves the token
            // and retries the user-name step.
            facebookDataService.login(this, facebookLoginDialogListener);

        } catch (DataServiceException e) {
            Log.e(LOG_TAG, "Error de comunicacion con facebook", e);
            AndroidUtil.showDialog(this, R.string.lbl_dialog_data_access_error);
        }
    }

    /**
     * Metodo para publicar un post en Facebook
     */
    private void executePostOnFacebook() {

        try {
            // Arguments are the news URL, thumbnail, title, a fixed caption string, the
            // description and an empty string. The outcome is reported to
            // facebookPublishDialogListener, not by broadcast.
            this.facebookDataService.postLink(this,
                    currentNews.getUrlNoticia(),
                    currentNews.getUrlThumbnail(),
                    currentNews.getTitulo(),
                    this.getString(R.string.lbl_facebook_share_link_caption),
                    currentNews.getDescripcion(),
                    "",
                    facebookPublishDialogListener);

        } catch (DataServiceException e) {
            Log.e(LOG_TAG, "Error de comunicacion " + "con facebook", e);
            AndroidUtil.showDialog(this, R.string.lbl_dialog_data_access_error);
        }
    }

    /**
     * Procesa el resultado de la tarea de Twitter
     */
    private void twitterTaskBroadcastActions() {
        Log.d(LOG_TAG, "Regresando de la tarea de Twitter");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            // Twitter flow by method code: 0 gets the user name, 1 gets a request token, 2
            // authorizes with the verifier, and 3 posts the tweet. For example, with no stored
            // login the order is 0, 1, dialog, 2, 0, then 3.
            switch (twitterTask.getMethod()) {
                case 0:
                    Log.d(LOG_TAG, "twitterTaskBroadcastReceiver - Regresando desde getUserName()");
                    String userName = twitterTask.getUserName();
                    Log.d(LOG_TAG, "twitterTaskBroadcastReceiver - Usuario recuperado: " + userName);

                    if (!StringUtil.isEmptyOrNull(userName)) {
                        this.executePostOnTwitter();
                    } else {
                        // An empty or null user name means there is no authorized account yet, so
                        // the flow moves to the request-token step.
                        this.executeRetrieveRequestTokenOnTwitter();
                    }
                    break;

                case 1:
                    Log.d(LOG_TAG,
                            "twitterTaskBroadcastReceiver - Regresando desde retrieveRequestToken()");
                    String requestToken = twitterTask.getRequestToken();
                    Log.d(LOG_TAG,
                            "twitterTaskBroadcastReceiver - requestToken recuperado: " + requestToken);
                    // The login dialog receives the request token and callback; the verifier it
                    // yields comes back in twitterDialogListener.onComplete.
                    TwitterDialog twitterDialog = new TwitterDialog(this,
                            requestToken,
                            NoticiasDetalleHelper.TWITTER_CALLBACK,
                            twitterDialogListener);
                    twitterDialog.show();
                    break;

                case 2:
                    Log.d(LOG_TAG, "twitterTaskBroadcastReceiver - Regresando desde authorize()");
                    twitterTask.isAuthorizeSuccess();

                    // Stores the service's access token under the two preference keys, then reruns
                    // step 0. With the new token, step 0 is expected to find a user name and move
                    // on to posting.
                    AndroidUtil.saveOauthTokenOnAppPrefs(this,
                            twitterDataService.getAccessToken(),
                            NoticiasDetalleHelper.PREF_KEY_TWITTER_TOKEN_TOKEN,
                            NoticiasDetalleHelper.PREF_KEY_TWITTER_TOKEN_SECRET);
                    this.executeGetUserNameOnTwitter();

                    break;

                case 3:
                    Log.d(LOG_TAG, "twitterTaskBroadcastReceiver - Regresando desde tweet()");
                    boolean tweetSuccess = twitterTask.isTweetSuccess();
                    Log.d(LOG_TAG, "twitterTaskBroadcastReceiver - Tweet success: " + tweetSuccess);
                    // Only a successful tweet shows a dialog; a false result is only logged.
                    if (tweetSuccess) {
                        AndroidUtil.showDialog(this, R.string.lbl_dialog_social_sent_success);
                    }
                    break;

                default:
                    break;
            }

        } catch (DataServiceException e) {
            Log.e(LOG_TAG, "Error de comunicacion con twitter", e);
            AndroidUtil.showDialog(this, R.string.lbl_dialog_data_access_error);
        }
    }

    /**
     * Metodo para ejecutar y obtener el nombre de usuario de Twitter
     */
    private void executeGetUserNameOnTwitter() {
        String replacedMessage = NoticiasDetalleHelper
                .complementWithTwitterWord(this, R.string.lbl_dialog_social_retrieveing_info);
        progressDialog = ProgressDialog.show(this, "", replacedMessage, true);

        this.cancelAllPendingTasks();
        // Method code 0 makes the task retrieve the user name.
        twitterTask =
                new TwitterTask(this, twitterDataService, ACTION_TWITTER, 0);
        twitterTask.execute();
    }

    /**
     * Metodo para ejecutar obtencion del request token en la API de Twitter
     */
    private void executeRetrieveRequestTokenOnTwitter() {
        String replacedMessage = NoticiasDetalleHelper
                .complementWithTwitterWord(this, R.string.lbl_dialog_social_redirecting_to_login);
        progressDialog = ProgressDialog.show(this, "", replacedMessage, true);

        this.cancelAllPendingTasks();
        // Method code 1 makes the task retrieve a request token.
        twitterTask = new TwitterTask(this,
                twitterDataService,
                ACTION_TWITTER,
                1);
        twitterTask.execute();

    }

    /**
     * Metodo para postear un mensaje en Twitter
     */
    private void executePostOnTwitter() {

        String replacedMessage =
                NoticiasDetalleHelper.complementWithTwitterWord(this, R.string.lbl_dialog_social_posting);

        progressDialog = ProgressDialog.show(this, "", replacedMessage, true);

        this.cancelAllPendingTasks();
        Log.d(LOG_TAG, "Ejecutando tarea de post en twitter - Texto a postear: ");
        // Method code 3 uses the constructor that also takes the URL-shortening service and the
        // news item, which the task needs to build the tweet.
        twitterTask = new TwitterTask(this,
                twitterDataService,
                urlShorteningDataService,
                ACTION_TWITTER,
                3,
                currentNews);
        twitterTask.execute();

    }

    /**
     * Metodo para ejecutar autorización de Twitter
     *
     * @param oauthVerifier OAuth verifier
     */
    private void executeAuthorizeOnTwitter(String oauthVerifier) {
        String replacedMessage = NoticiasDetalleHelper
                .complementWithTwitterWord(this, R.string.lbl_dialog_social_retrieveing_info);
        progressDialog = ProgressDialog.show(this, "", replacedMessage, true);

        this.cancelAllPendingTasks();
        // Method code 2 passes the OAuth verifier returned by the login dialog.
        twitterTask = new TwitterTask(this,
                twitterDataService,
                ACTION_TWITTER,
                2, oauthVerifier);
        twitterTask.execute();
    }

    /**
     * Metodo para registrar intents para ejecutar broadcasts intents
     *
     * @param register Activa el registro de broadcast o no
     */
    private void registerBroadcastReceivers(boolean register) {
        if (register) {
            // One receiver handles both actions and tells them apart in onReceive.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_FACEBOOK);
            intentFilter.addAction(ACTION_TWITTER);
            registerReceiver(broadcastReceiver, intentFilter);
        } else {
            try {
                // Throws IllegalArgumentException when the receiver is not registered, for example
                // after onResume finished early on a null news item; that case is ignored.
                unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // El receiver no estaba registrado
            }
        }
    }

    /**
     * Cancel all pending tasks
     */
    private void cancelAllPendingTasks() {
        // Each task is cancelled only if it exists and is not already cancelled; cancel(true)
        // allows its running thread to be interrupted.
        if (facebookTask != null && !facebookTask.isCancelled()) {
            facebookTask.cancel(true);
        }
        if (twitterTask != null && !twitterTask.isCancelled()) {
            twitterTask.cancel(true);
        }
    }

    /**
     * Broadcast receiver
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the intent action; other actions cannot arrive because the filter
            // contains only these two.
            if (ACTION_FACEBOOK.equals(intent.getAction())) {
                facebookBroadcastReceiverActions();
            } else if (ACTION_TWITTER.equals(intent.getAction())) {
                twitterTaskBroadcastActions();
            }
        }

    };

    /**
     * Cambia el tamaño de la fuente del titulo, descripcion, y cuerpo de la Nota.
     */
    private View.OnClickListener changeFontSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Receives the clicked view so the helper can work out which font change to apply to
            // the held views.
            NoticiasDetalleHelper.changeFontSize(v, noticiasDetalleViewHolder);
        }
    };

    /**
     * Abre el dialogo de comentarios o el menu de opciones para compartir.
     */
    private View.OnClickListener shareCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same listener serves both buttons and is told apart by view id; clicks from any
            // other view do nothing.
            if (v.getId() == R.id.imgComentar) {
                commentsDialog.show();
            } else if (v.getId() == R.id.imgCompartir) {
                AndroidUtil.showListDialog(NoticiasDetalleActivity.this,
                        R.array.str_array_share_options,
                        R.string.lbl_compartir, menuCompartirClickListener);
            }
        }
    };

    /**
     * Comparte a traves de Compartir Facebook, Twitter, y envia por e-mail el link de la noticia
     * seleccionada.
     */
    private DialogInterface.OnClickListener menuCompartirClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The item index is mapped back to its label from the same string array, and
                    // the option is chosen by comparing that text with the option labels. Array
                    // entries must therefore match those strings exactly, and any unmatched entry
                    // does nothing.
                    String[] shares = getResources().getStringArray(R.array.str_array_share_options);

                    if (shares[which].equals(getString(R.string.lbl_twitter_option))) {

                        executeGetUserNameOnTwitter();

                    } else if (shares[which].equals(getString(R.string.lbl_facebook_option))) {
                        executeGetUserNameOnFacebook();
                    } else if (shares[which].equals(getString(R.string.lbl_email_option))) {
                        NoticiasDetalleHelper.shareByEmail(NoticiasDetalleActivity.this, currentNews);
                    } else if (shares[which].equals(getString(R.string.lbl_dialog_cancel_button))) {
                        // User canceled message
                    }
                }
            };

    /**
     * Listener del dialogo de login de Facebook
     */
    private Facebook.DialogListener facebookLoginDialogListener = new Facebook.DialogListener() {

        // Login errors are only logged; the user sees no dialog and the sharing flow stops.
        @Override
        public void onFacebookError(FacebookError facebookError) {
            Log.e(LOG_TAG,
                    "facebookLoginDialogListener.onFacebookError: "
                            + facebookError.getMessage(),
                    facebookError.getCause()
            );
        }

        @Override
        public void onError(DialogError dialogError) {
            Log.e(LOG_TAG, "facebookLoginDialogListener.onError" + dialogError.getMessage(),
                    dialogError.getCause());
        }

        @Override
        public void onComplete(Bundle values) {
            Log.d(LOG_TAG, "");
            Log.d(LOG_TAG,
                    "facebookLoginDialogListener.onComplete: Guardando token y recuperando usuario " +
                            "...");
            // The token and expiry from the login result are saved before step 0 runs again, so
            // the retried user-name lookup can use them.
            NoticiasDetalleHelper.saveAccessTokenAndExpires(NoticiasDetalleActivity.this, values);
            executeGetUserNameOnFacebook();
        }

        @Override
        public void onCancel() {
            Log.d(LOG_TAG, "facebookLoginDialogListener.onCancel");
        }
    };

    /**
     * Listener del dialogo para publicar información en Facebook
     */
    private Facebook.DialogListener facebookPublishDialogListener = new Facebook.DialogListener() {

        // Publish errors are only logged; no message is shown to the user.
        @Override
        public void onFacebookError(FacebookError facebookError) {

            Log.e(LOG_TAG,
                    "facebookPublishDialogListener.onFacebookError: "
                            + facebookError.getMessage(),
                    facebookError.getCause()
            );
        }

        @Override
        public void onError(DialogError dialogError) {
            Log.e(LOG_TAG, "facebookPublishDialogListener.onError" + dialogError.getMessage(),
                    dialogError.getCause());
        }

        @Override
        public void onComplete(Bundle values) {
            Log.d(LOG_TAG, "facebookPublishDialogListener.onComplete, values: " + values.toString());
            // Success is judged only by a non-empty post_id in the result; without one, nothing is
            // shown.
            String postId = values.getString("post_id");
            if (!StringUtil.isEmptyOrNull(postId)) {
                AndroidUtil.showDialog(NoticiasDetalleActivity.this, R.string.lbl_dialog_social_sent_success);
            }
        }

        @Override
        public void onCancel() {
            Log.d(LOG_TAG, "Facebook.DialogListener.onCancel");
        }
    };

    // ///////////////////////////
    // Twitter validation methods
    // ///////////////////////////

    /**
     * Listener del dialogo de autorizacion de Twitter
     */
    private TwitterDialog.DialogListener twitterDialogListener = new TwitterDialog.DialogListener() {

        @Override
        public void onError(DataServiceException dse) {
            Log.e(LOG_TAG, "twitterDialogListener: Error de comunicacion " + "con twitter", dse);
            AndroidUtil.showDialog(NoticiasDetalleActivity.this,
                    R.string.lbl_dialog_data_access_error);
        }

        @Override
        public void onComplete(Bundle values) {
            Log.d(LOG_TAG, "twitterDialogListener: Dialogo colmpleto");
            String oauthVerifier =
                    values.getString("oauth_verifier");
            // An empty or missing verifier ends the Twitter flow silently, with no authorize step.
            if (!StringUtil.isEmptyOrNull(oauthVerifier)) {
                executeAuthorizeOnTwitter(oauthVerifier);
            }
        }

        @Override
        public void onCancel() {
        }
    };

}
