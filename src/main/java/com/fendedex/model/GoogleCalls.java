/*
 * Wraps a Google Play Games client and a separate Google Sign-In client for one Android activity.
 * connect() starts the games client, and its outcome reaches onConnected or onConnectionFailed,
 * which report to the stored signInCallback. signIn() launches the account picker. Screens are
 * launched with request codes 9001 to 9004, and their results only come back if the host forwards
 * onActivityResult to handleActivityResult, which resumes the connection, delivers the account or
 * fires the close callbacks. Achievement updates delete their stored log entry through AppUtils
 * when the status is STATUS_OK, and each onConnected replays the entries still stored.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.achievement.Achievements.UpdateAchievementResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GoogleCalls implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnInvitationReceivedListener{
    private static final Logger logger = LoggerFactory.getLogger(GoogleCalls.class);
    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    // Client used to interact with Google APIs.
    private GoogleApiClient client;

    /**
     * Set by showAchievements and run when a result with request code 9002 reaches
     * handleActivityResult; each call replaces the previous one.
     */
    private VoidCallback achievementsCallback;
    /**
     * Set by showLeaderboard and run when request code 9003 comes back through
     * handleActivityResult.
     */
    private VoidCallback leaderboardCallback;
    // Are we currently resolving a connection failure?
    private boolean resolving = false;
    /**
     * Only connect() assigns this. Until then showLeaderboard returns early, and
     * onConnectionFailed has no activity to launch a resolution screen from.
     */
    private Activity activity;

    /**
     * 收集google+相关用户信息
     * */
    private GoogleAccount account;

    /**
     * Replaced on every signIn call; handleActivityResult gives it the account, or null when the
     * request-9004 result fails.
     */
    private GoogleAccountCallback accountCallback;

    /**
     * Built on the first signIn with email requested, then reused; signOut only touches it while
     * it is connected.
     */
    private GoogleApiClient signInClient;

    /**
     * Set by connect(). It gets true from onConnected and false when a failure has no resolution,
     * the user cancels the resolution screen, or an exception is caught.
     */
    private ArgCallback<Boolean> signInCallback;

    /**
     * Builds the games client with this object as both its connection listener and its failure
     * listener. It neither connects nor keeps the activity, so connect() has to run before
     * anything that needs a connection.
     */
    public GoogleCalls(Activity activity){
           client = new GoogleApiClient.Builder(activity)
           .addApi(Games.API).addScope(Games.SCOPE_GAMES)
           .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
           .build();
    }

    /**
     * Gson writes this under the keys id, displayName and email, which is the same form
     * toGoogleAccount reads back.
     */
    public static class GoogleAccount{
        @SerializedName("id")
        private String accountId;

        @SerializedName("displayName")
        private String displayName;

        @SerializedName("email")
        private String email;

        public GoogleAccount(GoogleSignInAccount account){
            this.accountId = account.getId();
            this.displayName = account.getDisplayName();
            this.email = account.getEmail();
        }

        /**
         * The email comes in separately and may be null, which is what the one-argument
         * constructor passes.
         */
        public GoogleAccount(Person person,String email){
            this.accountId = person.getId();
            this.displayName = person.getDisplayName();
            this.email = email;
        }


        public GoogleAccount(Person person){
            this(person,null);
        }

        public String getEmail() {
            return email;
        }


        public String getId() {
            return accountId;
        }

        public String getDisplayName() {
            return displayName;
        }


        /**
         * Leaves all three fields null; toGoogleAccount fills in only the keys it finds.
         */
        public GoogleAccount() {
            super();
        }

        @Override
        public String toString() {
            return "GoogleAccount [id=" + accountId + ", displayName=" + displayName + ", email=" + email + "]";
        }

        /**
         * Parses the JSON object and copies id, displayName and email when present; a missing key
         * leaves its field null. For example {"id":"7"} yields id "7" with a null name and email.
         */
        public static GoogleAccount toGoogleAccount(String data){
            logger.debug("Google Account data:{}",data);
            JsonObject json = new Gson().fromJson(data, JsonObject.class);
            GoogleAccount account = new GoogleAccount();
            if(json.has("id")){
                account.accountId = json.get("id").getAsString();
            }

            if(json.has("displayName")){
                account.displayName = json.get("displayName").getAsString();
            }

            if(json.has("email")){
                account.email = json.get("email").getAsString();
            }

            logger.info("account obj:{}",account);
            return account;
        }
    }

    public static interface GoogleAccountCallback{
        public void postGoogleAccount(GoogleAccount account);
    }

    public static interface FriendsCallback{
        public void postFriends(List<GoogleAccount> friends);
    }

    /**
     * Sets the account callback, connects the sign-in client (building it once), then starts the
     * picker with request code 9004. The chosen account arrives later in handleActivityResult, not
     * here.
     */
    public void signIn(Activity activity,GoogleAccountCallback accountCallback){
        this.accountCallback = accountCallback;
        if(this.signInClient == null){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity)
                    .addApi(Auth.GOOGLE_SIGN_IN_API,gso).addOnConnectionFailedListener(this);

            this.signInClient =  builder.build();
        }
        // connect() returns at once; the sign-in intent is fetched straight after, without waiting
        // for the connection.
        this.signInClient.connect();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.signInClient);
        activity.startActivityForResult(signInIntent, 9004);
    }

    /**
     * Signs out of the sign-in client if it is connected, and clears the default games account if
     * the games client is connected. The callback always receives true synchronously, before
     * either request finishes and even when neither client was connected.
     */
    public void signOut(ArgCallback<Boolean> callback){
        if(signInClient != null && signInClient.isConnected()){
            Auth.GoogleSignInApi.signOut(this.signInClient).setResultCallback(new ResultCallback<Result>() {

                @Override
                public void onResult(@NonNull Result result) {
                    logSignOut((Status) result);
                }

                public void logSignOut(@NonNull Status status) {
                    logger.info("google signout");
                }
            });
        }
        if( client.isConnected() ) {
            // Clearing the default account makes the next connection ask for an account again; the
            // result handler then disconnects so the client is not left reconnected.
            client.clearDefaultAccountAndReconnect().setResultCallback(new ResultCallback<Result>() {

                @Override
                public void onResult(@NonNull Result result) {
                    handleDisconnectResult((Status)result);
                }

                public void handleDisconnectResult(@NonNull Status status) {
                    // 调用disconnect清除登陆状态
                    client.disconnect();
                }
            });
        }

        callback.callback(true);
    }


    /**
     * Sends the score without observing any result; use submitScoreImmediate to get a
     * SubmitScoreResult.
     */
    public void submitScore(String boardId,long value) {
        Games.Leaderboards.submitScore(client, boardId, value);
    }

    /**
     * The third argument is passed to the platform as the score tag.
     */
    public void submitScoreWithLocation(String boardId, long value, String tag) {
        Games.Leaderboards.submitScore(client, boardId, value, tag);
    }

    /**
     * The callback receives the SubmitScoreResult whatever its status, so the caller must check
     * the status itself; the callback must not be null.
     */
    public void submitScoreImmediate(String boardId, long value, ArgCallback<SubmitScoreResult> callback) {
        PendingResult<SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(client, boardId, value);
        pendingResult.setResultCallback(new ResultCallback<SubmitScoreResult>() {
                                            @Override
                                            public void onResult(SubmitScoreResult result) {
                                                handleSubmitScore(result);
                                            }

                                            public void handleSubmitScore(SubmitScoreResult result) {
                                                callback.callback(result);
                                            }

                                        }
        );
    }

    /**
     * Same as submitScoreImmediate, with the third argument sent as the score tag.
     */
    public void submitScoreImmediateWithLocation(String boardId, long value, String tag, ArgCallback<SubmitScoreResult> callback) {
        PendingResult<SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(client, boardId, value, tag);
        pendingResult.setResultCallback(new ResultCallback<SubmitScoreResult>() {
                                            @Override
                                            public void onResult(SubmitScoreResult result) {
                                                handleSubmitScore(result);
                                            }

                                            public void handleSubmitScore(SubmitScoreResult result) {
                                                callback.callback(result);
                                            }

                                        }
        );
    }

    /**
     * Fires the callback at once and returns if the games client is disconnected or connect()
     * never stored an activity. Otherwise it launches with request code 9003, and the callback
     * runs when that code returns, whatever the response code.
     */
    public void showLeaderboard(String boardId,VoidCallback callback){
        if (!client.isConnected() || activity == null) {
            if (callback != null) callback.callback();
            return;
        }
        this.leaderboardCallback = callback;
        Intent intent = Games.Leaderboards.getLeaderboardIntent(client,boardId);
        activity.startActivityForResult(intent, 9003);
    }

    public GoogleApiClient getClient() {
        return client;
    }

    /**
     * Stores the activity and callback first, because both connection listeners read them. If the
     * client is already connected, onConnected is called directly with a null hint, so the replay
     * and the true callback happen again. Exceptions are only logged, and the callback is not
     * called in that case.
     */
    public void connect(final Activity activity,ArgCallback<Boolean> callback) {
        try {

            this.activity = activity;
            this.signInCallback = callback;
            if(client.isConnected()){
                 this.onConnected(null);
            }else {
                client.connect();
            }
        }catch(Throwable t){logger.warn("Exception",t);}
    }

    /**
     * Loads achievements without forcing a server reload and passes them to the callback as a JSON
     * array string. If the status is not STATUS_OK, the callback gets "[]".
     */
    public void loadAchievements(final ArgCallback<String> callback){
        PendingResult<Achievements.LoadAchievementsResult> pendingResult = Games.Achievements.load(client,false);
        pendingResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {

            @Override
            public void onResult(Achievements.LoadAchievementsResult result) {
                handleLoadAchievements(result);
            }

            public void handleLoadAchievements(Achievements.LoadAchievementsResult loadAchievementResult) {
                JsonArray data = new JsonArray();
                if (loadAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    AchievementBuffer buffer = loadAchievementResult.getAchievements();
                    try {
                        int count = buffer.getCount();
                        for (int i = 0; i < count; i++) {
                            Achievement achievement = buffer.get(i);
                            logger.warn("ahievements_load:{} {} {}", achievement.getAchievementId(), achievement.getName(), achievement.getType());
                            JsonObject json = new JsonObject();
                            json.addProperty("achievementId",achievement.getAchievementId());
                            json.addProperty("name", achievement.getName());
                            json.addProperty("description", achievement.getDescription());
                            // Milliseconds become seconds by integer division, so 1999 ms gives 1.
                            json.addProperty("lastUpdated", achievement.getLastUpdatedTimestamp()/1000);
                            json.addProperty("state", achievement.getState());
                            json.addProperty("revealedImageUrl", achievement.getRevealedImageUrl());
                            json.addProperty("unlockedImageUrl", achievement.getUnlockedImageUrl());
                            json.addProperty("xpValue", achievement.getXpValue());
                            json.addProperty("type", achievement.getType());

                            // The value 1 is Achievement.TYPE_INCREMENTAL, and only incremental
                            // achievements carry step counts.
                            if (achievement.getType() == 1) {
                                json.addProperty("currentSteps", achievement.getCurrentSteps());
                                json.addProperty("totalSteps", achievement.getTotalSteps());
                                json.addProperty("formattedCurrentSteps", achievement.getFormattedCurrentSteps());
                                json.addProperty("formattedTotalSteps", achievement.getFormattedTotalSteps());
                            }
                            data.add(json);
                        }
                    }finally{
                        // Closing in finally releases the buffer even if reading an entry throws;
                        // the callback still runs with the entries gathered so far.
                        buffer.close();
                    }
                }

                callback.callback(data.toString());
            }

        });
    }

    /**
     * Unlike showLeaderboard, this uses the activity passed in and needs no prior connect(). The
     * callback runs at once when the client is disconnected or the launch throws; otherwise it
     * runs when request code 9002 returns.
     */
    public void showAchievements(Activity activity ,VoidCallback callback){
        try {
            if (client.isConnected()) {
                this.achievementsCallback = callback;
                Intent intent = Games.Achievements.getAchievementsIntent(client);
                activity.startActivityForResult(intent, 9002);
            } else {
                if (callback != null) callback.callback();
            }
        }catch(Exception e){
            logger.warn("Exception", e);
            if(callback != null) callback.callback();
        }
    }

    /**
     * logId names a stored pending action. Only a STATUS_OK result removes it, so an entry whose
     * update fails or returns no status stays stored and is replayed on the next onConnected. The
     * setSteps, unlock and increment methods below follow the same rule.
     */
    public void revealAchievement(String achievementId,final String logId){
        PendingResult<UpdateAchievementResult> pendingResult = Games.Achievements.revealImmediate(client, achievementId);

        pendingResult.setResultCallback(new ResultCallback<UpdateAchievementResult>() {
            @Override
            public void onResult(UpdateAchievementResult result) {
                handleRevealResult(result);
            }

            public void handleRevealResult(UpdateAchievementResult result) {
                if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
                ) {
                    AppUtils.removeAchievement(logId);
                }
            }
         });


    }



    /**
     * Sets the step count to an absolute value; a stored setSteps entry without "val" replays as 0
     * steps.
     */
    public void setAchievementSteps(String achievementId,int steps,final String logId){
        Games.Achievements.setStepsImmediate(client, achievementId, steps).setResultCallback(new ResultCallback<UpdateAchievementResult>() {

            @Override
            public void onResult(UpdateAchievementResult result) {
               handleSetStepsResult(result);
            }

            public void handleSetStepsResult(UpdateAchievementResult result) {
                if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
                ) {
                    AppUtils.removeAchievement(logId);
                }
            }

        });
    }


    /**
     * Unlocks the achievement and removes logId from storage only on STATUS_OK.
     */
    public void unlockAchievement(String achievementId,final String logId){
        PendingResult<UpdateAchievementResult> pendingResult
                = Games.Achievements.unlockImmediate(client, achievementId);

        pendingResult.setResultCallback(new ResultCallback<UpdateAchievementResult>() {

            @Override
            public void onResult(UpdateAchievementResult result) {
                 handleUnlockResult(result);
            }

            public void handleUnlockResult(UpdateAchievementResult result) {
                if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
                ) {
                    AppUtils.removeAchievement(logId);
                }

            }

        });
    }

    /**
     * Adds val to the current steps; a stored increment entry without "val" replays with 0.
     */
    public void incrementAchievement(String achievementId,int val,final String logId){
        Games.Achievements.incrementImmediate(client,achievementId,val).setResultCallback(
                new ResultCallback<UpdateAchievementResult>() {

                    @Override
                    public void onResult(UpdateAchievementResult result) {
                        handleIncrementResult(result);
                    }

                    public void handleIncrementResult(UpdateAchievementResult result) {

                        if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
                                ) {
                            AppUtils.removeAchievement(logId);
                        }
                    }

                }
        );
    }


    /**
     * The resolving flag stops a second resolution screen while one is showing;
     * handleActivityResult clears it when RC_SIGN_IN returns. The sign-in client also reports
     * failures here, because signIn registers this same listener.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        logger.debug("onConnectionFailed() called, result: {}", result);
        if (resolving) {
            logger.debug("onConnectionFailed() ignoring connection failure; already resolving.");
            return ;
        }

        try {
            if (result.hasResolution() ) {
                // Try to resolve it
                try {
                    result.startResolutionForResult(activity, RC_SIGN_IN);
                    // The flag is set only after the screen launched, so a failed launch goes to
                    // the catch instead, which reconnects and leaves it false.
                    resolving = true;
                } catch (IntentSender.SendIntentException e) {
                    logger.warn("Exception", e);
                    // Intent was cancelled or is not valid...  Connect again.
                    client.connect();
                    resolving = false;
                }
            } else {
                logger.warn("error have no resolution:{}", result);
                if (signInCallback != null) signInCallback.callback(false);
            }
        }catch(Throwable t){
            if (signInCallback != null) signInCallback.callback(false);
            logger.warn("Exception", t);
        }
    }

    /**
     * Stays null until a request-9004 result succeeds in handleActivityResult.
     */
    public GoogleAccount getAccount() {
        return this.account;
    }

    /**
     * Starts a background thread that reads the stored achievement actions and dispatches each one
     * by its case-insensitive "type" to the matching update method; unknown types are skipped. It
     * then reports true without waiting for the replay, and logs the current player.
     */
    @Override
    public void onConnected(final Bundle connectionHint) {

        logger.debug("onConnected() called. Sign in successful!");
        try {
            // Replays the stored achievement actions in the background
            new  Thread(){

                @Override
                public void run(){
                    try{
                        JsonArray array = AppUtils.getAchievementArray();
                        for(JsonElement item : array){
                            try {
                                JsonObject json = item.getAsJsonObject();
                                // log_id, type and achievementId are required. A missing key makes
                                // get() return null, and the resulting exception is caught for
                                // that entry alone, so the remaining entries still replay.
                                String logId = json.get("log_id").getAsString();
                                String action = json.get("type").getAsString();
                                String achievementId = json.get("achievementId").getAsString();
                                // For example
                                // {"log_id":"a1","type":"increment","achievementId":"x"} has no
                                // val and calls incrementAchievement("x", 0, "a1").
                                int val = 0;
                                if (json.has("val")) {
                                    val = json.get("val").getAsInt();
                                }
                                if ("increment".equalsIgnoreCase(action)) {
                                    incrementAchievement(achievementId, val, logId);
                                } else if ("reveal".equalsIgnoreCase(action)) {
                                    revealAchievement(achievementId, logId);
                                } else if ("unlock".equalsIgnoreCase(action)) {
                                    unlockAchievement(achievementId, logId);
                                } else if ("setSteps".equalsIgnoreCase(action)) {
                                    setAchievementSteps(achievementId, val, logId);
                                }
                            }catch(Exception e){logger.warn("Exception",e);}
                        }
                    }catch(Exception e){logger.warn("Exception",e);}
                }

            }.start();
            signInCallback.callback(true);
        }catch(Exception e){
            signInCallback.callback(false);
            logger.warn("Exception",e);
        }
        Player currentPlayer = Games.Players.getCurrentPlayer(client);
        logger.warn("getPlayer:{}",currentPlayer);
    }



    /**
     * The host activity must forward onActivityResult here. RC_SIGN_IN clears resolving and
     * reconnects on RESULT_OK, otherwise reports false. 9004 delivers the account. 9003 and 9002
     * fire their callbacks whatever the response code. Any Throwable is logged.
     */
    protected void handleActivityResult(int requestCode, int responseCode, Intent intent) {
        try {
            if (requestCode == RC_SIGN_IN) {
                logger.debug("onActivityResult with requestCode == RC_SIGN_IN, responseCode={}, intent={}", responseCode, intent);
                resolving = false;
                if (responseCode == Activity.RESULT_OK) {
                    // Ready to try to connect again.
                    client.connect();
                } else if (signInCallback != null) {
                    logger.warn("responseCode is not ok");
                    signInCallback.callback(false);
                }
                logger.warn("responseCode is not ok error...");
            }else if(requestCode == 9004){
                // A null or unsuccessful result gives accountCallback a null account.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                if(result != null && result.isSuccess()){
                    GoogleSignInAccount acct = result.getSignInAccount();

                    try{
                        account = new GoogleAccount(acct);

                        logger.info("googleAccount json_data:{}", new Gson().toJson(account));
                        // Saved as Gson JSON with the keys id, displayName and email, the same
                        // form toGoogleAccount parses.
                        AppUtils.saveValue("google_plus_account_save", new Gson().toJson(account));
                        accountCallback.postGoogleAccount(account);
                    }catch(Exception e){
                        accountCallback.postGoogleAccount(null);
                        logger.warn("Error for get Account",e);
                    }
                }else{
                    accountCallback.postGoogleAccount(null);
                }
            }else if(requestCode == 9003){
                if(leaderboardCallback != null){
                    leaderboardCallback.callback();
                }
            }else if(requestCode == 9002){
                if(achievementsCallback != null){
                    achievementsCallback.callback();
                }
            }
        }catch(Throwable t){
            logger.warn("Exception", t);
        }
    }

    /**
     * Disconnects only the games client, and does nothing when it is null or already disconnected.
     */
    public void disconnect(){
        try {
            if(client != null && client.isConnected()){
                client.disconnect();
            }
        }catch(Throwable t){
            logger.warn("throwable",t);
        }
    }

    /**
     * The reconnect ends in onConnected, which replays stored actions and calls signInCallback
     * again, or in onConnectionFailed.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Attempt to reconnect
        logger.debug("onConnectionSuspended() called. Trying to reconnect.");
        try{
            if(client != null){
                client.connect();
            }
        }catch(Throwable t){
            logger.warn("throwable",t);
        }
    }

    /**
     * Only logs the invitation.
     */
    @Override
    public void onInvitationReceived(Invitation invitation) {
        logger.info("invite income...");
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        logger.info("invite remove");
    }
}
