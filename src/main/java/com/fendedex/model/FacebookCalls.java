/*
 * Wraps the Facebook SDK for login, app invites, likes, sharing and Graph queries. The constructor
 * initializes the SDK and creates one CallbackManager that the login manager and every dialog
 * register against. For that reason the host Activity must forward its onActivityResult here, or
 * those callbacks never fire. Most methods first check for a current, unexpired access token and
 * report failure through the caller's callback when there is none. Several failures that occur
 * before any dialog opens are delivered on the AppUtils executor, while dialog results come back
 * through the CallbackManager.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookCalls {

    private static final Logger logger = LoggerFactory.getLogger(FacebookCalls.class);

    /**
     * Shared by the login, invite, like and share flows; their results only reach the callbacks
     * once onActivityResult passes activity results into it.
     */
    private CallbackManager callbackManager;

    public FacebookCalls(Context context) {
        // sdkInitialize runs before the CallbackManager or any other SDK object is created here.
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Registers the callback on the LoginManager singleton on each call and then starts the
     * read-permission login; the outcome arrives later through onActivityResult.
     */
    public void login(final Activity activity, Collection<String> readPermissions, final LoginCallback callback) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, callback);
        loginManager.logInWithReadPermissions(activity, readPermissions);
    }

    public void appInvites(final Activity activity, final String url, final String previewImageUrl, final AppInviteCallback callback) {
        logger.info("appInvites:{}", AppInviteDialog.canShow());
        // When the invite dialog cannot be shown, false is posted to the executor, so in that case
        // the callback is never invoked from inside this call.
        if (!AppInviteDialog.canShow()) {
            AppUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.status(false);
                }
            });
            return;
        }
        AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(url).setPreviewImageUrl(previewImageUrl).build();
        AppInviteDialog dialog = new AppInviteDialog(activity);
        // The raw FacebookCallback receives an Object, so onSuccess casts it to
        // AppInviteDialog.Result before its data is logged.
        dialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {
                onInviteResult((AppInviteDialog.Result) result);
            }

            public void onInviteResult(AppInviteDialog.Result result) {
                logger.info("invite result:{}", result.getData());
                logger.info("invite result:{}", result.getData().keySet());
                callback.status(true);
            }

            @Override
            public void onCancel() {
                callback.status(false);
            }

            @Override
            public void onError(FacebookException error) {
                callback.status(false);
                logger.warn("error", error);
            }
        });
        dialog.show(content);
    }

    /**
     * Must be called from the host Activity's onActivityResult with the same arguments; without
     * it, no login, invite, like or share callback completes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.info("facebook onActivityResult");
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logOut() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
    }


    /**
     * With a valid token, this requests the current user's profile asynchronously. Otherwise it
     * calls the callback at once on the calling thread with a null object and a null response, so
     * callers must handle nulls.
     */
    public void loadMe(GraphRequest.GraphJSONObjectCallback callback) {
        logger.info("facebook load my data");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            logger.info("facebook start to load me");
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
            request.executeAsync();
        } else {
            logger.warn("facebook token error");
            callback.onCompleted(null, null);
        }
    }

    /**
     * True only when a token exists and has not expired.
     */
    public boolean isTokenLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Uses the same token check as loadMe; on failure the callback receives null for both the
     * array and the response.
     */
    public void loadFriend(GraphRequest.GraphJSONArrayCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), callback);
            request.executeAsync();
        } else {
            callback.onCompleted(null, null);
        }
    }

    /**
     * Collects every page of /me/likes into one object shaped {"data": [...]} and delivers it from
     * the executor. Without a valid token, the callback gets null instead.
     */
    public void queryLikedStatus(final ArgCallback<JsonObject> callback) {

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            AppUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    logger.warn("user not login");
                    callback.callback(null);
                }
            });
            return;
        }
        AppUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final JsonObject root = new JsonObject();
                final JsonArray data = new JsonArray();
                root.add("data", data);
                // Holds the paging cursor that the blocking request's callback writes. The
                // AtomicReference lets the anonymous callback set it, and a null value ends the
                // loop.
                final AtomicReference<String> after = new AtomicReference<>();
                // page through /me/likes until no further cursor is returned
                do {
                    Bundle param = new Bundle();
                    if (after.get() != null) {
                        param.putString("after", after.get());
                    }
                    // This extra request carries no paging parameters and only logs its raw
                    // response. It is sent asynchronously on every pass of the loop, and its
                    // result never reaches data.
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/likes", null, HttpMethod.GET, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            logger.info("queryLikedStatus test:{}", response.getRawResponse());
                        }
                    }).executeAsync();
                    logger.debug("queryLikedStatus: start");
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/likes", param, HttpMethod.GET, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            try {
                                logger.debug("queryLikedStatus: loop:{}", response.getJSONObject());
                                // An error response ends paging, and the pages already gathered
                                // are still returned.
                                if (response == null || response.getError() != null) {
                                    after.set(null);
                                    return;
                                }
                                if (response.getJSONObject().has("data")) {
                                    JSONObject body = response.getJSONObject();
                                    JsonArray array = new Gson().fromJson(body.getJSONArray("data").toString(), JsonArray.class);
                                    data.addAll(array);
                                    // An empty page stops the loop; otherwise the "after" cursor
                                    // from paging.cursors becomes the next request's parameter.
                                    // For example, a first page of 25 items with cursor "X" adds
                                    // 25 entries and repeats with after=X, and a later empty page
                                    // ends the loop.
                                    if (array.size() == 0) {
                                        after.set(null);
                                    } else {
                                        JSONObject paging = body.getJSONObject("paging");
                                        after.set(paging.getJSONObject("cursors").getString("after"));
                                    }
                                } else {
                                    after.set(null);
                                }
                            } catch (Exception e) {
                                // Any parsing failure, such as a page without "paging", ends the
                                // loop instead of escaping the worker thread.
                                logger.warn("Exception", e);
                                after.set(null);
                            }
                        }
                    }).executeAndWait();
                } while (after.get() != null);
                callback.callback(root);
            }
        });
    }

    /**
     * Fetches the name, picture and link of the given Graph object id and passes them on as a Gson
     * JsonObject. A missing token reports null on the executor, and a failed request reports null
     * from the request callback.
     */
    public void queryObjectId(final String id, final ArgCallback<JsonObject> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            AppUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    logger.warn("user not login");
                    callback.callback(null);
                }
            });
            return;
        }
        // The id is sent as a query parameter to the root path "/", and fields limits the reply to
        // those three values.
        Bundle param = new Bundle();
        param.putString("id", id);
        param.putString("fields", "name,picture,link");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/", param, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response == null || response.getError() != null) {
                    logger.info("queryObjectId error:{}", response.getError());
                    callback.callback(null);
                    return;
                }
                callback.callback(new Gson().fromJson(response.getJSONObject().toString(), JsonObject.class));
            }
        }).executeAsync();

    }

    /**
     * Opens the Like dialog for an object and reports whether it ended up liked. A null objectId
     * returns early, and says nothing when the callback is also null.
     */
    public void likePage(final Activity activity, final String objectId, final LikeView.ObjectType objectType, final LikeCallback callback) {
        logger.debug("share is started....");
        if (objectId == null) {
            if (callback != null) {
                callback.status(false);
                logger.warn("likePage fail for url null!");
            }
            return;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            logger.warn("likePage fail for accessToken null!");
            callback.status(false);
            return;
        }
        LikeDialog dialog = new LikeDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback() {

            @Override
            public void onSuccess(Object result) {
                onLikeResult((LikeDialog.Result) result);
            }

            public void onLikeResult(LikeDialog.Result result) {
                // status stays false unless the result bundle holds object_is_liked as true; a
                // missing key or a bad result is logged and also reports false.
                boolean status = false;
                try {
                    logger.info("like page data:{}", result.getData());
                    status = result.getData().getBoolean("object_is_liked");
                } catch (Exception e) {
                    logger.warn("Exception", e);
                }
                callback.status(status);
            }

            @Override
            public void onCancel() {
                callback.status(false);
            }

            @Override
            public void onError(FacebookException error) {
                logger.warn("share error", error);
                callback.status(false);
            }
        });
        // The object type is passed to the builder as its enum constant name.
        LikeContent content = new LikeContent.Builder().setObjectId(objectId).setObjectType(objectType.name()).build();
        boolean canShow = dialog.canShow(content);
        logger.info("likePage show status:{}", canShow);
        if (canShow) {
            dialog.show(content);
        } else {
            // When the dialog cannot show this content, false is posted to the executor.
            AppUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.status(false);
                }
            });
        }
    }

    /**
     * Shows the share dialog for the given content. It reports true on a completed share, and
     * false on cancel, error, a missing token or an unsupported content type.
     */
    public void share(Activity activity, ShareContent<?, ?> content, final ShareCallback callback) {
        logger.debug("share is started....");
        if (content == null) {
            if (callback != null) {
                callback.status(false);
                logger.warn("share fail for shareContent null!");
            }
            return;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            logger.warn("share fail for accessToken null!");
            callback.status(false);
            return;
        }
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback() {

            @Override
            public void onSuccess(Object result) {
                onShareResult((Sharer.Result) result);
            }

            public void onShareResult(Sharer.Result result) {
                callback.status(true);
            }

            @Override
            public void onCancel() {
                callback.status(false);
            }

            @Override
            public void onError(FacebookException e) {
                logger.warn("share error", e);
                callback.status(false);
            }
        });

        // Support is checked by the content's concrete class, so an unsupported type reports false
        // at once on the calling thread.
        if (ShareDialog.canShow(content.getClass())) {
            logger.debug("share dialog is start to Show");
            dialog.show(content);
        } else {
            callback.status(false);
            logger.warn("share can not show type:{}!", callback.getClass());
        }
    }

    public interface ShareCallback {
        void status(boolean status);
    }

    public interface LikeCallback {
        void status(boolean status);
    }

    /**
     * Lets login callers pass a FacebookCallback under a named type; it adds no methods.
     */
    public interface LoginCallback extends FacebookCallback {
    }

    public interface AppInviteCallback {
        void status(boolean status);
    }
}
