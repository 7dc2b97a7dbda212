package net.jalmevex.cat.profile;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Toggles a button's visibility from login events; all other events are ignored.
 */
public class FacebookButtonObserver implements FacebookObserver {

    private boolean inverted = false;
    private final Actor button;

    public FacebookButtonObserver(Actor button) {
        this.button = button;
    }

    /**
     * One-way switch with no reset, and it only takes effect on the next event.
     */
    public void setInverted() {
        inverted = true;
    }

    // By default the button is shown only while logged out; inverted shows it only while logged in.
    @Override
    public void notify(FacebookManager subject, FacebookEvent event) {
        switch (event) {
            case LOGGED_IN:
                button.setVisible(inverted);
                break;
            case LOGGED_OUT:
                button.setVisible(!inverted);
                break;
        }
    }

}
