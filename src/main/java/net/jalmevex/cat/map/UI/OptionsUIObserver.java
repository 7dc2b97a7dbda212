package net.jalmevex.cat.map.UI;

/**
 * Receives events from the options ui
 */
public interface OptionsUIObserver
{
    /**
     * OPTIONS_CHANGE_FULLSCREEN is never sent from OptionsUI itself.
     */
    enum OptionsUIEvent { OPTIONS_REMOVED, OPTIONS_EXIT, OPTIONS_CHANGE_FULLSCREEN, OPTIONS_SHOW_WINDOW }

    void onNotify(final OptionsUI optionsUI, final OptionsUIEvent event);
}
