/*
 * Tracks one level's running score and combo. Each hit adds points multiplied by the current
 * combo, and the result is returned as text for display. setNewTurn is called between turns and
 * drops the combo when no hit happened since the previous call.
 */
package net.jalmevex.cat.map.highscore;

public class HighscoreHandler {

    private int score = 0;
    /**
     * Kept as a float so that sugar hits can add fractions; only its rounded-up value multiplies
     * the points.
     */
    private float combostreak = 0f;
    private int stars = 1;
    private boolean hitOnLastRound = false;

    public HighscoreHandler() {
    }


    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }

    public int getScore() {
        return score;
    }

    /**
     * A turn with a hit only clears the flag, so the combo carries into the next turn; a turn
     * without a hit resets it to zero.
     */
    public void setNewTurn() {
        if(hitOnLastRound) {
            hitOnLastRound = false;
        } else {
            combostreak = 0f;
        }
    }

    // Sugar hits grow the combo by a tenth, regular hits by one; points scale with the rounded-up combo.
    public String increaseScore(boolean isSugarObject) {
        int scoreToIncrease;
        if(!isSugarObject) {
            combostreak++;
            scoreToIncrease = 200;
        } else {
            combostreak = combostreak + 0.1f;
            scoreToIncrease = 50;
        }
        // Example: a combo of 2 followed by a sugar hit gives 2.1, which rounds up to 3, for 50 *
        // 3 = 150 points. A first regular hit from 0 gives combo 1 and 200 points.
        scoreToIncrease = scoreToIncrease * Math.max(1, (int) Math.ceil(combostreak));
        score = score + scoreToIncrease;
        hitOnLastRound = true;
        return String.valueOf(scoreToIncrease);
    }

}
