package net.jalmevex.cat.component;

/**
 * List all methods we need even if many will do nothing and only be placeholders.
 */
public interface Component {

    public enum MESSAGE {
        CURRENT_POSITION,
        LOAD_ANIMATIONS,
        CURRENT_STATE,
        CHANGE_COLOR,   // entity changed color
        DESTROY,
        MUZZLE,         // makes a dog muzzled
        CAT_BOXED,      // cat moved into cat box
        CAT_UNBOX,      // cat finished state, should be visible again now
        CAT_IN_RADIUS,
        CAT_OUT_OF_RADIUS,
        PLAYER_WAS_SHOT,
        CAT_IS_CHILD,   // cat is still in cat box while state LOVE
        CAT_SPAWN,      // should start spawn process
        LEVEL_FINISHED,
        LEVEL_UNFINISHED
    }

    /**
     * Separator between a message type and its payloads. A payload containing it would split into
     * extra parts.
     */
    static public final String MESSAGE_TOKEN = ":::::";

    public void receiveMessage(final String message);

    /**
     * Releases resources held by the component.
     */
    public void dispose();

}
