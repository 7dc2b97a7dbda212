/*
 * Plain holder for a user's score, level and star count.
 */
package net.jalmevex.cat.profile.tracking.data;

public class TrackingHighscoreData {
	public int		score;
	public int		level;
	public int		stars;
	public String	user;
}
