/*
 * Runs the SDK login page. On show it binds its buttons, restores the saved account id, password
 * and auto-login checkbox, and hides third-party buttons that are disabled. It may also replay the
 * last login method after a two-second countdown the user can cancel. Password, guest, Facebook
 * and Google login each gather input on the UI side, call AccountApi on AppUtils' executor and
 * post a LoginResponseHandler back through the page's Handler, tagged 1 to 4. The replay maps the
 * same numbers back to those buttons. Persistent state lives in AppUtils saved values, and the
 * static autoLoginShowing flag is shared between the replay task and the auto-login dialog.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendedex.sdk.r.R;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor hands the dialog, progress dialog, handler and page map to BasePage, whose
 * getters and switchPage are used throughout. The class implements both GoogleCalls callbacks so
 * that signIn(getActivity(), this) reports back here.
 */
class LoginController extends BasePage implements GoogleCalls.FriendsCallback, GoogleCalls.GoogleAccountCallback {

    private static final Logger logger = LoggerFactory.getLogger(LoginController.class);

    public LoginController(int layoutId, Activity activity, SdkDialog dialog, ProgressDialog progressDialog, Handler handler,
            Map<String, BasePage> pages) {
        super(activity, layoutId, dialog, progressDialog, handler, pages);

    }

    /**
     * These are evaluated once per instance, so later changes to the AppUtils flags or helpers are
     * not picked up by this object. The Facebook and Google buttons need both their feature flag
     * and a non-null helper to be shown.
     */
    private boolean fbLoginEnabled = AppUtils.facebookEnabled && AppUtils.getFacebookCalls() != null;
    private boolean gplusLoginEnabled = AppUtils.gplusEnabled && AppUtils.getGoogleCalls() != null;
    private boolean guestLoginEnabled = AppUtils.guestEnabled;

    @Override
    public void show() {
        super.show();

        // The checkbox and settings ids are bound together with the login buttons, so their taps
        // also go through onClick and handleViewClick.
        final int[] ids = new int[] { R.id.login_btn, R.id.register_btn, R.id.register_btn, R.id.guest_login,
                R.id.fb_login, R.id.auto_login, R.id.setting, R.id.gplus_login };
        for (int id : ids) {
            bindClick(id);
        }
        logger.info("login onCreate 1");
        // A missing auto_login value means first use: true is stored and the box starts checked.
        // Otherwise any case of "true" checks it and every other stored value leaves it unchecked.
        String savedAutoLogin = AppUtils.getSavedValue("auto_login", null);
        boolean autoLoginChecked = false;
        if (savedAutoLogin == null) {
            AppUtils.saveValue("auto_login", String.valueOf(true));
            autoLoginChecked = true;
        } else {
            autoLoginChecked = "true".equalsIgnoreCase(savedAutoLogin);
        }
        logger.info("login onCreate 2");
        ((EditText) ViewUtils.findView(getDialog(), R.id.username_edit)).setText(AppUtils
                .getSavedValue("accountid", ""));
        ((EditText) ViewUtils.findView(getDialog(), R.id.password_edit)).setText(AppUtils.getSavedValue(
                "password", ""));
        ((CheckBox) ViewUtils.findView(getDialog(), R.id.auto_login)).setChecked(autoLoginChecked);

        ViewUtils.findView(getDialog(), R.id.fb_login).setVisibility(fbLoginEnabled ? View.VISIBLE : View.GONE);
        ViewUtils.findView(getDialog(), R.id.gplus_login).setVisibility(gplusLoginEnabled ? View.VISIBLE : View.GONE);
        ViewUtils.findView(getDialog(), R.id.guest_login).setVisibility(guestLoginEnabled ? View.VISIBLE : View.GONE);
        logger.info("login onCreate 3");
        // AtomicInteger serves as a final holder that the delayed Runnable can read. A missing key
        // yields "0", and a non-numeric value is logged and leaves 0, which turns replay off.
        final AtomicInteger status = new AtomicInteger(0);
        try {
            status.set(Integer.parseInt(AppUtils.getSavedValue("AUTO_LOGIN_STATUS", "0")));
        } catch (Exception e) {
            logger.warn("Exception", e);
        }
        logger.debug("auto login status autoLoginChecked:{} status:{} AppUtils.isAutoLogin():{}", autoLoginChecked,
                status.get(), AppUtils.isLoginFlag());
        // Replay needs all three conditions: box checked, a stored method (status > 0) and the
        // login flag. Clearing the flag at once means each setting of the flag allows one replay.
        if (autoLoginChecked && (status.get() > 0) && AppUtils.isLoginFlag()) {
            autoLoginShowing = true;
            AppUtils.clearLoginFlag();
            autoLoginDialog = createAutoLoginDialog();
            logger.info("autoadialog ........{}", autoLoginDialog.isShowing());
            autoLoginDialog.show();
            logger.info("autoadialog ........{}", autoLoginDialog.isShowing());
            // After a short delay, repeat the last used login method unless the user cancelled
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // autoLoginShowing is false if the user pressed the dialog's cancel button or
                    // back during the 2000 ms wait, which skips the replay. Status 1, 2, 3 and 4
                    // select the password, guest, Facebook and Google buttons, the same numbers
                    // those flows pass to LoginResponseHandler; status 3, for example, acts like a
                    // tap on fb_login. Any other positive value leaves clickId at 0: the dialog
                    // still closes, but nothing is clicked.
                    if (autoLoginShowing) {
                        int clickId = 0;
                        switch (status.get()) {
                        case 1:
                            clickId = R.id.login_btn;
                            break;
                        case 2:
                            clickId = R.id.guest_login;
                            break;
                        case 3:
                            clickId = R.id.fb_login;
                            break;
                        case 4:
                            clickId = R.id.gplus_login;
                            break;
                        }
                        if (autoLoginDialog.isShowing()) {
                            autoLoginDialog.cancel();

                        }
                        if (clickId > 0) {
                            handleViewClick(clickId);
                        }
                    }
                }
            }, 2000);
        }

    }

    @Override
    public void onClick(View v) {

        // The base handler runs first, then the id is dispatched. handleViewClick is also called
        // directly by the auto-login replay, with no View involved.
        super.onClick(v);

        handleViewClick(v.getId());

    }

    /**
     * Static, so all LoginController instances share it. It is set when the auto-login dialog
     * opens, cleared by that dialog's cancel button or back key, and read by the delayed replay
     * task.
     */
    private static boolean autoLoginShowing = false;

    /**
     * Ids outside the handled set do nothing. Blocking server calls run on AppUtils.getExecutor(),
     * and their results come back through getHandler(), so toasts and dialogs are driven from the
     * handler's thread.
     */
    public void handleViewClick(int viewId) {
        logger.debug("view id:{}", viewId);
        if (viewId == R.id.register_btn) {
            switchPage(SignUpPage.class.getName());
        } else if (viewId == R.id.fb_login) {

            // fb_login_do_auto defaults to true; once a Facebook sign-in sets it to false, it
            // stops forcing auto_login on.
            final boolean doAuto = "true".equalsIgnoreCase(AppUtils.getSavedValue("fb_login_do_auto",
                    "true"));
            AppUtils.getFacebookCalls().login(getActivity(), Arrays.asList("email", "public_profile", "user_friends"),
                    new FacebookCalls.LoginCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            onLoginResult((LoginResult) data);
                        }

                        // Backend sign-in and friend loading start one after the other but run
                        // independently, so neither waits for the other to finish.
                        public void onLoginResult(LoginResult loginResult) {
                            logger.info("facebook result:{}", loginResult);
                            loginWithFacebookUser(doAuto);

                            AppUtils.getFacebookCalls().loadFriend(AppUtils.getFriendsCallback());
                        }

                        // Cancel only logs, because this branch has not shown the progress dialog
                        // yet; loginWithFacebookUser shows it later.
                        @Override
                        public void onCancel() {
                            logger.info("facebook onCancel");

                        }

                        @Override
                        public void onError(FacebookException error) {
                            logger.warn("facebook Exception", error);
                            Toast.makeText(getDialog().getContext(), R.string.CODE_FB_LOGIN_FAIL, Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

        } else if (viewId == R.id.login_btn) {
            final String username = ((EditText) ViewUtils.findView(getDialog(), R.id.username_edit))
                    .getEditableText().toString();
            // Blank checks run before the progress dialog is shown, and any progress dialog
            // already up is closed so the page stays usable. The username is checked first, so
            // with both fields empty only one toast appears.
            if (!TextValidator.isNotBlank(username)) {
                Toast.makeText(getDialog().getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
                if (getProgressDialog().isShowing()) {
                    getProgressDialog().cancel();
                }
                return;

            }
            final String password = ((EditText) ViewUtils.findView(getDialog(), R.id.password_edit))
                    .getEditableText().toString();
            if (!TextValidator.isNotBlank(password)) {
                Toast.makeText(getDialog().getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
                if (getProgressDialog().isShowing()) {
                    getProgressDialog().cancel();
                }
                return;
            }

            if (!getProgressDialog().isShowing()) {
                getProgressDialog().show();
            }

            // signIn runs on the executor. saveCredentials gets the raw response, whatever it
            // contains, before the result handler is posted with tag 1.
            AppUtils.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    if (logger.isDebugEnabled()) {
                        logger.debug("$Runnable.run() - start");
                    }

                    JsonObject resp = AccountApi.signIn(username, password);
                    saveCredentials(username, password, resp);

                    getHandler().post(new LoginResponseHandler(resp, 1));
                    if (logger.isDebugEnabled()) {
                        logger.debug("$Runnable.run() - end");
                    }
                }

            });

        } else if (viewId == R.id.guest_login) {
            boolean alreadyHas = false;
            // A saved guest id is reused so the same anonymous account signs in again; the device
            // uid is used only when none is saved. alreadyHas records which case applied, and it
            // changes how the response is handled.
            String guestId = AppUtils.getSavedValue("guest_login", "");
            if (!"".equals(guestId)) {
                alreadyHas = true;
            } else {
                guestId = AppUtils.getDeviceUid();
            }

            // An empty saved value together with a null or empty device uid stops here without
            // calling the server.
            if (guestId == null || "".equals(guestId)) {
                Toast.makeText(getDialog().getContext(), R.string.guest_login_error, Toast.LENGTH_LONG).show();
                return;
            }
            // The id is stored before the request, so it is kept even if the sign-in then fails.
            AppUtils.saveValue("guest_login", guestId);

            if (!getProgressDialog().isShowing()) {
                getProgressDialog().show();
            }
            final String guestKey = guestId;
            final boolean alreadyHasGuest = alreadyHas;
            AppUtils.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    if (logger.isDebugEnabled()) {
                        logger.debug("$Runnable.run() - start");
                    }
                    JsonObject retAccount = AccountApi.anonymousLogin(guestKey);
                    // Only a returning guest goes through the checks below. A first-time guest
                    // skips them, gets auto_login forced to true and goes straight to
                    // LoginResponseHandler with tag 2.
                    if (alreadyHasGuest) {
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("$Runnable.run() - start");
                                }
                                if (getProgressDialog().isShowing()) {
                                    getProgressDialog().cancel();
                                }

                                // The checks run in order. A null response or a missing code is a
                                // network failure, and code 1000 leads to the bind prompt. Any
                                // other code shows codeValue looked up through AppUtils.findString
                                // with the number appended, as in "text(1002)", or unknown_fail
                                // when codeValue is absent.
                                if (retAccount == null) {

                                    Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG)
                                            .show();
                                } else if (!retAccount.has("code")) {
                                    Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG)
                                            .show();
                                } else if (retAccount.has("code") && retAccount.get("code").getAsInt() == 1000) {
                                    // Offer binding the guest account, continuing into the game after a countdown
                                    final AtomicInteger count = new AtomicInteger(10);
                                    final Dialog bindDialog = createAccountBindDialog(retAccount);
                                    bindDialog.show();
                                    Runnable runnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            if (bindDialog.isShowing()) {
                                                if (count.get() > 0) {

                                                    try {

                                                        ((TextView) ViewUtils.findView(bindDialog,
                                                                R.id.right_text)).setText(count.get() + "s");
                                                        count.decrementAndGet();
                                                        getHandler().postDelayed(this, 1000);
                                                    } catch (Exception e) {
                                                        logger.warn("Exception", e);
                                                    }
                                                } else {
                                                    bindDialog.cancel();

                                                    // Run directly rather than posted, because this tick
                                                    // already runs on the handler.
                                                    new LoginResponseHandler(retAccount, 2).run();
                                                }
                                            }

                                        }
                                    };
                                    getHandler().post(runnable);
                                } else if (!retAccount.has("codeValue")) {
                                    Toast.makeText(getDialog().getContext(), R.string.unknown_fail, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    Toast.makeText(
                                            getDialog().getContext(),
                                            AppUtils.findString(retAccount.get("codeValue").getAsString()) + "("
                                                    + retAccount.get("code").getAsInt() + ")", Toast.LENGTH_LONG)
                                            .show();
                                }
                                if (logger.isDebugEnabled()) {
                                    logger.debug("$Runnable.run() - end");
                                }

                            }
                        });

                    } else {
                        // A first guest login turns auto-login on regardless of the checkbox,
                        // overwriting a stored false.
                        AppUtils.saveValue("auto_login", String.valueOf(true));
                        getHandler().post(new LoginResponseHandler(retAccount, 2));
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("$Runnable.run() - end");
                    }

                }

            });

        } else if (viewId == R.id.auto_login) {
            // Stores the box's new state as "true" or "false", which show() reads the next time
            // the page opens.
            boolean autoLogin = ((CheckBox) ViewUtils.findView(getDialog(), viewId)).isChecked();
            logger.debug("auto login is:{}", autoLogin);
            AppUtils.saveValue("auto_login", String.valueOf(autoLogin));
        } else if (viewId == R.id.setting) {
            switchPage(LoginOptionsView.class.getName());
        } else if (viewId == R.id.gplus_login) {
            // The result comes back through postGoogleAccount on this object; with no Google
            // helper the tap is ignored.
            if (AppUtils.getGoogleCalls() != null) {

                AppUtils.getGoogleCalls().signIn(getActivity(), this);
            }
        }
    }

    /**
     * The progress dialog is shown through the handler, whichever thread calls this. The profile
     * is then fetched with loadMe, and the backend call runs on the executor.
     */
    private void loginWithFacebookUser(final boolean doAuto) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                getProgressDialog().show();
            }
        });
        AppUtils.getFacebookCalls().loadMe(new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(final JSONObject object, GraphResponse response) {
                logger.info("facebook user:{}", object);
                // A null profile ends the attempt with network_fail and closes the progress
                // dialog.
                if (object == null) {
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
                            getProgressDialog().cancel();
                        }
                    });
                    return;
                }

                AppUtils.getExecutor().execute(new Runnable() {

                    public void run() {
                        try {
                            if (logger.isDebugEnabled()) {
                                logger.debug("$Runnable.run() - start");
                            }
                            // A missing id or name makes JSONObject.getString throw, and a null
                            // current access token throws on getToken. Both are caught below and
                            // shown as network_fail.
                            JsonObject resp = AccountApi.facebookSignIn(object.getString("id"),
                                    object.getString("name"), AccessToken.getCurrentAccessToken().getToken());
                            // Runs once facebookSignIn returns, whatever the response says. The
                            // first Facebook sign-in flips fb_login_do_auto to false and forces
                            // auto_login to true; later ones leave auto_login as the user set it.
                            if (doAuto) {
                                AppUtils.saveValue("fb_login_do_auto", String.valueOf(false));
                                AppUtils.saveValue("auto_login", String.valueOf(true));
                            }
                            getHandler().post(new LoginResponseHandler(resp, 3));
                            if (logger.isDebugEnabled()) {
                                logger.debug("$Runnable.run() - end");
                            }
                        } catch (Exception e) {
                            logger.warn("Exception", e);
                            getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG)
                                            .show();
                                    getProgressDialog().cancel();
                                }
                            });

                        }
                    }

                });
            }
        });
    }

    private Dialog autoLoginDialog;

    /**
     * Only builds the dialog. show() keeps it in autoLoginDialog so that the delayed task can
     * cancel it.
     */
    private Dialog createAutoLoginDialog() {
        Dialog dialog = new AutoLoginDialog(getActivity(), R.style.dialogTheme);
        logger.info("autoadialog created ........");
        return dialog;
    }

    /**
     * Modal countdown shown while auto-login waits. Outside taps and the default cancel are
     * disabled, so only its own cancel button and the back key close it, and both clear
     * autoLoginShowing to stop the replay.
     */
    private class AutoLoginDialog extends Dialog {

        public AutoLoginDialog(Context context, int theme) {
            super(context, theme);

            View view = null;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // AppUtils.getIconFlag() chooses between two layouts, and both are expected to hold
            // the cannel_auto_login view wired below.
            int layoutId = AppUtils.getIconFlag() ? R.layout.dssdk_auto_login : R.layout.sdk_auto_login;
            view = inflater.inflate(layoutId, null);
            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            ViewUtils.findView(this, R.id.cannel_auto_login).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoLoginDialog.this.cancel();
                    autoLoginShowing = false;
                }
            });

        }

        /**
         * cancel, dismiss and show each log and swallow any exception from the base Dialog call,
         * so the delayed task and click handlers carry on.
         */
        @Override
        public void cancel() {
            try {
                super.cancel();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }

        @Override
        public void dismiss() {
            try {
                logger.info("autoadialog dismiss........{}", isShowing());
                super.dismiss();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }

        @Override
        public void show() {
            try {
                logger.info("autoadialog x........{}", isShowing());
                super.show();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back is handled here because setCancelable(false) is in effect; it has the same
            // effect as the cancel button.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cancel();
                autoLoginShowing = false;
                return true;
            }
            return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * Null or empty lists are ignored. Each friend becomes an object with id, name and the Google
     * third_party value. On the executor the list is serialized with Gson, stored under
     * FRIEND_STATUS_<unid>_<type> and uploaded against the signed-in Google account id. Any
     * failure there, including a null account, is only logged.
     */
    @Override
    public void postFriends(List<GoogleCalls.GoogleAccount> data) {
        if (data != null && data.size() != 0) {
            List<JsonObject> friends = new ArrayList<JsonObject>();
            for (GoogleCalls.GoogleAccount googleFriend : data) {
                JsonObject friend = new JsonObject();
                friend.addProperty("id", googleFriend.getId());
                friend.addProperty("name", googleFriend.getDisplayName());
                friend.addProperty("third_party", ThirdPartyType.GOOGLE.getValue());
                friends.add(friend);
            }

            AppUtils.getExecutor().execute(new Runnable() {

                public void run() {
                    try {
                        String userfriends = new Gson().toJson(friends);
                        AppUtils.saveValue(
                                "FRIEND_STATUS_" + AppUtils.getUnid() + "_"
                                        + ThirdPartyType.GOOGLE.getValue(), userfriends);
                        AccountApi.uploadFriends(AppUtils.getGoogleCalls().getAccount().getId(), userfriends);
                    } catch (Exception e) {
                        logger.warn("Exception", e);
                    }
                }
            });
        }

    }

    @Override
    public void postGoogleAccount(final GoogleCalls.GoogleAccount account) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                getProgressDialog().show();
            }
        });

        // A null account posts LoginResponseHandler with a null response and tag 4 instead of
        // calling the server.
        if (account == null) {
            getHandler().post(new LoginResponseHandler(null, 4));
            return;
        }

        AppUtils.getExecutor().execute(new Runnable() {

            public void run() {
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("$Runnable.run() - start");
                    }
                    // Follows the same first-time rule as Facebook, kept under
                    // gplus_login_do_auto. The device uid is sent along with the account id, name
                    // and email.
                    final boolean doAuto = "true".equalsIgnoreCase(AppUtils.getSavedValue(
                            "gplus_login_do_auto", "true"));
                    JsonObject resp = AccountApi.googlePlusSignIn(account.getId(), account.getDisplayName(),
                            account.getEmail(), AppUtils.getDeviceUid());

                    if (doAuto) {
                        AppUtils.saveValue("gplus_login_do_auto", String.valueOf(false));
                        AppUtils.saveValue("auto_login", String.valueOf(true));
                    }
                    getHandler().post(new LoginResponseHandler(resp, 4));
                    if (logger.isDebugEnabled()) {
                        logger.debug("$Runnable.run() - end");
                    }
                } catch (Exception e) {
                    logger.warn("Exception", e);
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
                            getProgressDialog().cancel();
                        }
                    });

                }
            }

        });

    }

    /**
     * The positive button continues into the game as a guest with tag 2, and the negative button
     * switches to GuestBindingPage. Both cancel the dialog first, which also stops the countdown
     * in handleViewClick because it only ticks while this dialog is showing.
     */
    private Dialog createAccountBindDialog(final JsonObject retAccount) {
        final MessageDialog msgDialog = new MessageDialog(getActivity());
        msgDialog.setTitle(R.string.login_alt_title);
        msgDialog.setMessage(R.string.tip_guest_bind);
        msgDialog.setPositiveButton(R.string.tip_guest_gotogame, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.cancel();
                new LoginResponseHandler(retAccount, 2).run();
            }
        });
        msgDialog.setNegativeButton(R.string.login_label_binding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.cancel();
                switchPage(GuestBindingPage.class.getName());
            }
        });

        return msgDialog;
    }

    @Override
    protected void onHide() {
        // Drops the Google connection whenever the page is hidden; with no Google helper nothing
        // happens.
        if (AppUtils.getGoogleCalls() != null) {
            AppUtils.getGoogleCalls().disconnect();
        }
    }

}
