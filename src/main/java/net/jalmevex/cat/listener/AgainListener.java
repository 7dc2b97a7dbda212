/*
 * Click handler for a replay button on the game screen: it plays the button sound, looks up the
 * map screen and switches to it when the player has no lives left. It then asks the map screen's
 * section manager to load a level with a null argument, and only if that returns true swaps the
 * shop music for looping game music and shows the game screen again.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.screen.GameScreen;
import net.jalmevex.cat.screen.MapScreen;

public class AgainListener extends ClickListener {

    private final GameScreen screen;

    public AgainListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_BUTTON);
        MapScreen mapScreen = (MapScreen) screen.getGame().getScreenType(FatFlatCat.ScreenType.MapScreen);
        if (!mapScreen.getSectionManager().hasLives()) {
            screen.getGame().setScreen(mapScreen);
        }

        if (mapScreen.getSectionManager().loadLevel(null)) {
            screen.notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_SHOP);
            screen.notify(AudioObserver.AudioCommand.MUSIC_PLAY_LOOP, AudioObserver.AudioTypeEvent.MUSIC_GAME);
            screen.show();
        }
    }
}
