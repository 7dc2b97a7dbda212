/*
 * Contract for FacebookManager's observers: a single notify call carrying the manager and one of
 * the events below that it broadcasts.
 */
package net.jalmevex.cat.profile;

public interface FacebookObserver {

    void notify(FacebookManager subject, FacebookEvent event);

    public enum FacebookEvent {
        LOGGED_IN,
        LOGGED_OUT,
        FRIENDS_PROGRESS_LOADED,
        USER_PICTURE_CHANGED,
        SIGN_IN_FAIL,
        SIGN_IN_CANCEL,
        CONNECT_START,
        CONNECT_FINISH,
        USER_ID_CHANGED,
        PROGRESS_CHANGED,
        HIGHSCORE_LOADED,
        INVITE_FRIENDS,
        INVITE_FRIENDS_SUCCESS,
    }

}
