package net.jalmevex.cat.map.highscore;

import net.jalmevex.cat.section.SectionPlayer;

/**
 * Best result of one level; stored in the profile under "highscores". The player marker only rides
 * along in section events and is never saved.
 */
public class ScoreEntry {
	private int level;
	private int score;
	private int stars;
	/**
	 * transient keeps the marker out of the saved profile, so after loading it is null until set
	 * again.
	 */
	private transient SectionPlayer player;

	public ScoreEntry() {
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public SectionPlayer getPlayer() {
		return player;
	}

	public void setPlayer(SectionPlayer player) {
		this.player = player;
	}
}
