/*
 * Wraps the gdx-facebook library for the game. It signs in with read or publish permissions, sends
 * Graph API requests for scores, the user id and invitations, and broadcasts results to observers
 * as FacebookEvent values through onNotify. A connected flag, persisted in the "facebook"
 * preference, records whether the player has linked an account, and it gates score posting and
 * picture lookups. After the first sign-in, follow-up work goes through FacebookTaskQueue.
 * Callback results come back through setUserId, setFriendsProgress and notifyHighscoreChanged,
 * which store them and notify observers.
 */
package net.jalmevex.cat.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookAccessToken;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGameRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.GameRequestResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.profile.FacebookObserver.FacebookEvent;
import net.jalmevex.cat.profile.callback.ProgressCallback;
import net.jalmevex.cat.profile.callback.UserIdCallback;
import net.jalmevex.cat.profile.callback.WriteCallback;
import net.jalmevex.cat.profile.facebook.FacebookFriendsHighscoreCollection;
import net.jalmevex.cat.profile.facebook.FacebookFriendsProgressCollection;
import net.jalmevex.cat.profile.facebook.FacebookPictureManager;
import net.jalmevex.cat.profile.facebook.FacebookPlayerEntry;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;
import net.jalmevex.cat.profile.tracking.TrackingFacebookNotice;
import net.jalmevex.cat.profile.tracking.data.TrackingFacebookData;
import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;

public class FacebookManager extends FacebookSubject {

    private static final String TAG = FacebookManager.class.getSimpleName();
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Whether the player has linked an account. It is read from preferences at construction and
     * written back on sign-in and sign-out, independent of the library's live session, which
     * isSignedIn reports.
     */
    private boolean connected;
    private Array<String> permissionRead;
    private Array<String> permissionWrite;
    private final GDXFacebook gdxFacebook;
    private String userId;
    /**
     * Stays null until setFriendsProgress runs, which getNameById has to handle.
     */
    private FacebookFriendsProgressCollection facebookFriendsProgressCollection;
    /**
     * Created once here and refilled in place by notifyHighscoreChanged, so callers of the getter
     * keep the same object.
     */
    private FacebookFriendsHighscoreCollection facebookFriendsHighscoreCollection;

    public FacebookManager() {
        permissionRead = new Array<>();
        permissionRead.add("email");
        permissionRead.add("user_friends");
        permissionRead.add("public_profile");

        permissionWrite = new Array<>();
        permissionWrite.add("publish_actions");
        this.facebookFriendsHighscoreCollection = new FacebookFriendsHighscoreCollection();
        GDXFacebookConfig config = new GDXFacebookConfig();
        config.APP_ID = APP_ID;
        gdxFacebook = GDXFacebookSystem.install(config);
        // A missing preference falls back to "false". Any stored text other than "true", ignoring
        // case, also parses as false.
        this.connected = Boolean.valueOf(FatFlatCat.getPreference("facebook", "false"));
    }

    public void getProgress(final boolean firstConnect) {
        // Reads the app's scores node. ProgressCallback handles the response and receives
        // firstConnect to tell a first connection apart.
        final GDXFacebookGraphRequest gdxFacebookGraphRequest = new GDXFacebookGraphRequest().setNode(APP_ID + "/scores").useCurrentAccessToken();
        gdxFacebook.graph(gdxFacebookGraphRequest, new ProgressCallback(this, firstConnect));
    }


    public void gameRequest() {
        final GDXFacebookGameRequest gameRequest = new GDXFacebookGameRequest();
        // The APP_NON_USERS filter offers only friends who do not use the app yet as recipients.
        gameRequest.setFilters(GDXFacebookGameRequest.Filters.APP_NON_USERS);
        gameRequest.setTitle(FatFlatCat.assets.getI18NBundle().get("facebook_invite_title"));
        gameRequest.setMessage(FatFlatCat.assets.getI18NBundle().get("facebook_invite_message"));

        gdxFacebook.gameRequest(gameRequest, new GDXFacebookCallback<GameRequestResult>() {
            @Override
            public void onSuccess(GameRequestResult result) {
                Gdx.app.debug(TAG, "success " + result.getRecipients().toString());
                System.out.println(result.getRequestId());
                System.out.println(result.getRecipients());
                // Only success notifies observers. Error, failure and cancel are logged and
                // nothing else.
                onNotify(FacebookManager.this, FacebookEvent.INVITE_FRIENDS_SUCCESS);
            }

            @Override
            public void onError(GDXFacebookError error) {
                Gdx.app.debug(TAG, "error");
            }

            @Override
            public void onFail(Throwable exception) {
                Gdx.app.debug(TAG, "fails");
            }

            @Override
            public void onCancel() {
                Gdx.app.debug(TAG, "cancel");
            }
        });
    }

    public void saveScoreOnFacebook() {
        if (isConnected()) {
            // Posting needs publish permission, so a write sign-in is requested every time.
            // Nothing happens at all while the account is not connected.
            signInWrite(new GDXFacebookCallback<SignInResult>() {
                @Override
                public void onSuccess(SignInResult result) {
                    final GDXFacebookGraphRequest gdxFacebookGraphRequest = new GDXFacebookGraphRequest().setNode("me/scores").useCurrentAccessToken();
                    gdxFacebookGraphRequest.setMethod("POST");
                    // The posted score is the profile's currentMapNumber property converted to
                    // text, not the points from HighscoreHandler.
                    gdxFacebookGraphRequest.putField("score", String.valueOf(ProfileManager.getInstance().getProperty("currentMapNumber", Integer.class)));
                    // The request is sent from the application thread through postRunnable instead
                    // of directly inside the sign-in callback.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.debug("gdx-facebook", "should send writtting now!");
                            gdxFacebook.graph(gdxFacebookGraphRequest, new WriteCallback());
                        }
                    });
                }

                @Override
                public void onError(GDXFacebookError error) {
                    Gdx.app.debug("gdx-facebook", "sign in error " + error.getErrorMessage());
                }

                @Override
                public void onFail(Throwable exception) {
                    // A failure here is logged like an error, and the score is not sent.
                    Gdx.app.debug("gdx-facebook", "sign in fail " + exception);
                }

                @Override
                public void onCancel() {
                    Gdx.app.debug("gdx-facebook", "sign in cancel");
                }
            });
        }
    }

    public void notifyProgressChanged() {
        onNotify(this, FacebookEvent.PROGRESS_CHANGED);
    }

    /**
     * The collection is filled on the calling thread, while HIGHSCORE_LOADED is posted to the
     * application thread and so reaches observers later.
     */
    public void notifyHighscoreChanged(final Array<TrackingHighscoreData> players, final int level) {
        facebookFriendsHighscoreCollection.setHighscore(players, level);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                onNotify(FacebookManager.this, FacebookEvent.HIGHSCORE_LOADED);
            }
        });
    }

    public void startConnect() {
        onNotify(this, FacebookEvent.CONNECT_START);
    }

    public void notifyInviteFriend() {
        onNotify(this, FacebookEvent.INVITE_FRIENDS);
    }

    public void notifyConnected() {
        onNotify(this, FacebookEvent.CONNECT_FINISH);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSignedIn() {
        return gdxFacebook.isSignedIn();
    }

    public void signOut() {
        gdxFacebook.signOut(false);
        // Clearing the flag and the preference makes saveScoreOnFacebook and both
        // getFacebookPicture methods do nothing until the next successful read sign-in.
        connected = false;
        FatFlatCat.savePreferences("facebook", "false");
        onNotify(this, FacebookEvent.LOGGED_OUT);
    }

    public void signInWrite(GDXFacebookCallback<SignInResult> callback) {
        gdxFacebook.signIn(SignInMode.PUBLISH, permissionWrite, callback);
    }

    /**
     * reportError only controls whether an error or failure emits SIGN_IN_FAIL. A cancel always
     * emits SIGN_IN_CANCEL.
     */
    public void signInRead(final boolean reportError) {
        gdxFacebook.signIn(SignInMode.READ, permissionRead, new GDXFacebookCallback<SignInResult>() {
            @Override
            public void onSuccess(SignInResult result) {
                // Only a sign-in while not yet connected persists the flag and queues loading the
                // user id plus a tracking notice. Every success emits LOGGED_IN immediately,
                // before those queued tasks run.
                if (!isConnected()) {
                    connected = true;
                    FatFlatCat.savePreferences("facebook", "true");
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.GET_USER_ID);
                            FacebookTaskQueue.getInstance().postTask(new TrackingFacebookNotice(new TrackingFacebookData(true)));
                        }
                    });
                }
                onNotify(FacebookManager.this, FacebookEvent.LOGGED_IN);
            }

            @Override
            public void onError(GDXFacebookError error) {
                if (reportError) {
                    onNotify(FacebookManager.this, FacebookEvent.SIGN_IN_FAIL);
                }
            }

            @Override
            public void onFail(Throwable exception) {
                // A failure is handled like an error.
                if (reportError) {
                    onNotify(FacebookManager.this, FacebookEvent.SIGN_IN_FAIL);
                }
            }

            @Override
            public void onCancel() {
                onNotify(FacebookManager.this, FacebookEvent.SIGN_IN_CANCEL);
            }
        });

    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Observers learn about the new id only through this event, for example after loadUserId's
        // callback.
        onNotify(this, FacebookEvent.USER_ID_CHANGED);
    }

    public void userPictureChanged() {
        onNotify(this, FacebookEvent.USER_PICTURE_CHANGED);
    }

    // Returns null while the picture is not cached yet; loading it is queued instead.
    public TextureRegionDrawable getFacebookPicture(String userId) {
        TextureRegionDrawable texture = null;
        if (isConnected()) {
            if (FacebookPictureManager.getInstance().hasPicture(userId)) {
                // Each call builds a new mipmapped Texture from the cached file, matching the
                // MipMapLinearNearest filter set next.
                Texture ready = new Texture(FacebookPictureManager.getInstance().getPath(userId), true);
                ready.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
                texture = new TextureRegionDrawable(new TextureRegion(ready));
            } else {
                FacebookPlayerEntry facebookPlayerEntry = new FacebookPlayerEntry();
                facebookPlayerEntry.setId(userId);
                FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.LOAD_PICTURE, facebookPlayerEntry);
            }
        }
        return texture;
    }


    /**
     * The player's own picture comes from a fixed local file. When that file is missing, loading
     * is queued under the id cached by ProfileManager, not under the userId field.
     */
    public TextureRegionDrawable getFacebookPicture() {
        TextureRegionDrawable texture = null;
        if (isConnected()) {
            FileHandle fileHandle = Gdx.files.local("userdata/fbplayer.jpg");
            if (fileHandle.exists()) {
                Texture ready = new Texture(fileHandle, true);
                ready.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
                texture = new TextureRegionDrawable(new TextureRegion(ready));
            } else {
                FacebookPlayerEntry facebookPlayerEntry = new FacebookPlayerEntry();
                facebookPlayerEntry.setId(ProfileManager.getInstance().getCacheManager().getUserId());
                FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.LOAD_PICTURE, facebookPlayerEntry);
            }
        }
        return texture;
    }

    public void setFriendsProgress(Array<FacebookPlayerEntry> progressCollection) {
        FacebookFriendsProgressCollection facebookFriendsProgressCollection = new FacebookFriendsProgressCollection();
        facebookFriendsProgressCollection.setEntryArray(progressCollection);
        // The friends' progress is marked to expire 300000 ms, which is five minutes, after it
        // arrives.
        facebookFriendsProgressCollection.setExpiresAt(System.currentTimeMillis() + 300000L);
        this.facebookFriendsProgressCollection = facebookFriendsProgressCollection;
        onNotify(this, FacebookEvent.FRIENDS_PROGRESS_LOADED);
    }

    public FacebookFriendsProgressCollection getFacebookFriendsProgressCollection() {
        return facebookFriendsProgressCollection;
    }

    /**
     * Returns "Anonymous" until friends' progress has loaded. After that the collection resolves
     * the name.
     */
    public String getNameById(String id) {
        if (facebookFriendsProgressCollection == null) {
            return "Anonymous";
        }

        return facebookFriendsProgressCollection.getNameById(id);
    }

    public void loadUserId() {
        GDXFacebookGraphRequest gdxFacebookGraphRequest = new GDXFacebookGraphRequest().setNode("me").useCurrentAccessToken();
        gdxFacebookGraphRequest.setMethod("GET");
        // Requesting only the id field limits the response to that single value, which
        // UserIdCallback reads.
        gdxFacebookGraphRequest.putField("fields", "id");
        // The callback stores the id through setUserId, which notifies the observers.
        gdxFacebook.graph(gdxFacebookGraphRequest, new UserIdCallback(this));
    }


    public String getUserId() {
        return userId;
    }

    public GDXFacebookAccessToken getAccessToken() {
        return gdxFacebook.getAccessToken();
    }

    public FacebookFriendsHighscoreCollection getFacebookHighscoreCollection() {
        return facebookFriendsHighscoreCollection;
    }
}
