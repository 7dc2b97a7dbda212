/*
 * Callback for preview dialog events delivered through PreviewDialogSubject.
 */
package net.jalmevex.cat.map.UI;

public interface PreviewDialogObserver {

    void onNotify(PreviewDialogEvent event);

    public enum PreviewDialogEvent {
        SHOW, HIDE, SHOW_INGAME
    }
}
