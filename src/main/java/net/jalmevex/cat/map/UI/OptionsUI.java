/*
 * Provides a single, lazily created options bar with back, options, exit and info buttons in one
 * row. Each click plays a sound; back, options and exit then send OPTIONS_REMOVED,
 * OPTIONS_SHOW_WINDOW or OPTIONS_EXIT to the registered observers, while info opens a
 * CreditsDialog on the bar's stage. Only back also takes the bar off the stage, and the single
 * instance is kept, so it can be added again later.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;

public class OptionsUI extends Window
{
    public static OptionsUI instance;
    private final ImageButton fullscreenButton;
    private final ImageButton optionsButton;
    /**
     * Registration order is notification order, and adding the same observer twice makes it
     * receive each event twice.
     */
    private Array<OptionsUIObserver> observers = new Array<OptionsUIObserver>();

    public static OptionsUI getInstance()
    {
        if(instance == null)
        {
            instance = new OptionsUI();
        }

        return instance;
    }

    public void addObserver(final OptionsUIObserver observer)
    {
        observers.add(observer);
    }

    public void removeObserver(OptionsUIObserver observer)
    {
        // Passing true makes the removal compare by reference, not equals, and only the first
        // matching entry goes.
        observers.removeValue(observer, true);
    }

    public void notify(OptionsUI optionsUI, final OptionsUIObserver.OptionsUIEvent event)
    {
        for (OptionsUIObserver observer : observers)
        {
            observer.onNotify(optionsUI, event);
        }
    }

    /**
     * The constructor is private, so instances come only from getInstance, which stores the first
     * one in the public static field.
     */
    private OptionsUI()
    {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "options-ui");

        ImageButton backButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "back-button");
        backButton.getImageCell().size(192);
        backButton.padLeft(30).padRight(30);
        backButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioManager.getInstance().playBackSound();

                // Observers are told before remove runs, so they still see the bar on its stage.
                OptionsUI.this.notify(OptionsUI.this, OptionsUIObserver.OptionsUIEvent.OPTIONS_REMOVED);

                // remove only detaches the window from its parent; instance still points to it, so
                // getInstance returns this same bar afterwards.
                remove();
            }
        });

        ImageButton exitButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "exit-button");
        exitButton.getImageCell().size(192);
        exitButton.padLeft(30).padRight(30);
        exitButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioManager.getInstance().playBackSound();

                // Exit only notifies; the bar stays on the stage, and what happens next is up to
                // the observers.
                OptionsUI.this.notify(OptionsUI.this, OptionsUIObserver.OptionsUIEvent.OPTIONS_EXIT);
            }
        });

        ImageButton infoButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "help-button");
        infoButton.getImageCell().size(192);
        infoButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioManager.getInstance().playButtonSound();

                CreditsDialog creditsDialog = new CreditsDialog();
                // The dialog opens on the stage that currently holds this bar.
                creditsDialog.show(getStage());
            }
        });

        fullscreenButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "fullscreen-button");
        fullscreenButton.getImageCell().size(192);
        fullscreenButton.padLeft(30).padRight(30);

        optionsButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "options-button");
        optionsButton.getImageCell().size(192);
        optionsButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioManager.getInstance().playButtonSound();

                OptionsUI.this.notify(OptionsUI.this, OptionsUIObserver.OptionsUIEvent.OPTIONS_SHOW_WINDOW);
            }
        });

        add(backButton).align(Align.left);
        add(optionsButton).align(Align.left);
        add(exitButton).align(Align.left);
        // Expanding this last cell takes up the spare width, so the info button sits at the right
        // end while the others pack to the left.
        add(infoButton).align(Align.right).expandX();
        row();
    }
}
