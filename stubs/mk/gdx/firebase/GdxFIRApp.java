/*
 * Stand-in for the gdx-fireapp library, which no registry serves here. The game configures
 * Firebase only on Android and iOS, so on a desktop this is never configured.
 */
package mk.gdx.firebase;

public class GdxFIRApp {

    private static GdxFIRApp instance;

    public static GdxFIRApp instance() {
        if (instance == null) {
            instance = new GdxFIRApp();
        }
        return instance;
    }

    /**
     * Nothing to set up without the Firebase services.
     */
    public void configure() {
    }
}
