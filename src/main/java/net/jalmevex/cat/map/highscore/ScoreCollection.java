/*
 * Keeps the best stars and score per level. update merges an entry into the stored entry with the
 * same level, raising stars and score independently to whichever is higher, or appends it when the
 * level is new. get looks an entry up by level.
 */
package net.jalmevex.cat.map.highscore;

import com.badlogic.gdx.utils.Array;

public class ScoreCollection {


    Array<ScoreEntry> highscores = new Array<ScoreEntry>();

    public Array<ScoreEntry> getAll() {
        return highscores;
    }

    public ScoreEntry get(int level) {
        for (ScoreEntry scoreEntry : highscores) {
            if (scoreEntry.getLevel() == level) {
                return scoreEntry;
            }
        }
        // An unknown level yields a fresh entry that is not stored; it only joins the list once it
        // is passed to update.
        ScoreEntry scoreEntry = new ScoreEntry();
        scoreEntry.setLevel(level);
        return scoreEntry;
    }

    public void update(ScoreEntry scoreEntry) {
        for (ScoreEntry highScore : highscores) {
            if (highScore.getLevel() == scoreEntry.getLevel()) {
                if (highScore.getStars() < scoreEntry.getStars()) {
                    highScore.setStars(scoreEntry.getStars());
                }
                if (highScore.getScore() < scoreEntry.getScore()) {
                    highScore.setScore(scoreEntry.getScore());
                }
                // Only the first entry with a matching level is merged, and the passed object
                // itself is then discarded rather than stored.
                return;
            }
        }
        highscores.add(scoreEntry);
    }
}
