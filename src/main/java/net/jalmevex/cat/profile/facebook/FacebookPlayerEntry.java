package net.jalmevex.cat.profile.facebook;

/**
 * A Facebook friend: id, name and the level reached (the score posted on Facebook).
 */
public class FacebookPlayerEntry {

    /**
     * The Facebook user id; the picture download uses it.
     */
    private String id;
    private String name;
    /**
     * Holds the level reached rather than points within a level.
     */
    private int score;

    public FacebookPlayerEntry() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
