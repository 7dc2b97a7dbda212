/*
 * Tracks the player's hearts, the refill countdown, boosters, highscores, ad-free expiry and
 * current level, and broadcasts each change to section observers through the inherited notify.
 * Profile events drive loading and saving: PROFILE_LOADED pulls the stored values in, and
 * SAVING_PROFILE and SAVING_HIGHSCORE push them back. Starting a level spends a heart and starts
 * the countdown. The per-frame update then refills hearts once a full countdown interval has
 * passed. On desktop, hearts are never spent or refilled; those calls only save the profile and
 * send UPDATE_HEART.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.UI.BoosterCollection;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.BoosterManager.Booster;
import net.jalmevex.cat.map.UI.BoosterObserver.BoosterEvent;
import net.jalmevex.cat.map.highscore.ScoreCollection;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.ProfileObserver;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingHeartsNotice;
import net.jalmevex.cat.profile.tracking.TrackingHighscore;
import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;
import net.jalmevex.cat.profile.tracking.data.TrackingSingleCountData;
import net.jalmevex.cat.section.SectionObserver.SectionEvent;

public class SectionManager extends SectionSubject implements ProfileObserver {
	private static final String TAG = SectionManager.class.getSimpleName();
	public static int MAX_HEARTS = 7;
	public static int TURN_REFILL = 5;
	public static long COUNTDOWN_TIME = 1000 * 60 * 15;
	private final FatFlatCat game;
	private int heartCount = MAX_HEARTS;
	private boolean init;
	private float stateTime;
	private boolean sectionChanged;
	/**
	 * Five characters of capacity fit the "MM:SS" text built by getCountdownFormated, and reusing
	 * the builder avoids a new one each call.
	 */
	private com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder(5);
	private SectionConfig sectionConfig;
	private Integer currentLevel = 0;
	/**
	 * Time in milliseconds at which the current refill interval started; null means no countdown,
	 * which the code keeps whenever hearts are full.
	 */
	private Long heartCountDown;
	private ScoreCollection scoreCollection = new ScoreCollection();
	private BoosterCollection boosterCollection = new BoosterCollection();
	private Long adFreeDate = null;

	public SectionManager(FatFlatCat game) {
		this.game = game;
	}

	public ScoreCollection getScoreCollection() {
		return scoreCollection;
	}

	@Override public void onNotify(ProfileManager profileManager, ProfileEvent event, ScoreEntry entry) {
		switch (event) {
			case PROFILE_LOADED:
				// loadSection runs first because it sets sectionConfig, which getAllSections,
				// increaseLevel and loadSection's own clamping read.
				Integer levelNumber = profileManager.getProperty("currentMapNumber", Integer.class);
				loadSection(levelNumber);
				ScoreCollection scoreCollection = profileManager.getProperty("highscores", ScoreCollection.class);
				BoosterCollection boosterCollection = profileManager.getProperty("boosters", BoosterCollection.class);
				Integer hearts = profileManager.getProperty("hearts", Integer.class);
				Long adfreedate = profileManager.getProperty("adfreedate", Long.class);
				if (hearts != null) {
					this.heartCount = hearts;
				}
				// A stored countdown is only restored while hearts are below the maximum, so a
				// full profile keeps heartCountDown null.
				if (!hasMaxLives()) {
					heartCountDown = profileManager.getProperty("heartcountdown", Long.class);
				}
				if (scoreCollection != null) {
					this.scoreCollection = scoreCollection;
				}
				if (boosterCollection != null) {
					this.boosterCollection = boosterCollection;
				}
				if (adfreedate != null) {
					this.adFreeDate = adfreedate;
					notify(this, null, SectionEvent.BOOSTER_ADFREE);
				}

				break;
			case SAVING_PROFILE:
				profileManager.setProperty("hearts", heartCount);
				profileManager.setProperty("heartcountdown", getCountdown());
				profileManager.setProperty("boosters", this.boosterCollection);
				profileManager.setProperty("adfreedate", adFreeDate);
				break;
			case SAVING_HIGHSCORE:
				this.scoreCollection.update(entry);
				profileManager.setProperty("highscores", this.scoreCollection);
				if (ProfileManager.getInstance().getFacebookManager().isConnected()) {
					TrackingHighscoreData data = new TrackingHighscoreData();
					data.level = entry.getLevel();
					data.score = entry.getScore();
					data.stars = entry.getStars();
					data.user = ProfileManager.getInstance().getCacheManager().getUserId();
					FacebookTaskQueue.getInstance().postTask(new TrackingHighscore(data));
				}
				// Observers receive the entry the collection holds for that level after update,
				// not the submitted entry; the case then falls through to default, which does
				// nothing.
				notify(this, this.scoreCollection.get(entry.getLevel()), SectionEvent.HIGHSCORE_UPDATE);
			default:
				break;
		}
	}

	/**
	 * Called only from loadLevel after a heart has been spent, so boosters are consumed only when
	 * a level actually starts.
	 */
	private void removeBooster(Array<Booster> selectedBooster) {
		for (Booster booster : selectedBooster) {
			boosterCollection.remove(booster);
		}
		notify(this, null, SectionEvent.BOOSTER_UPDATE);
	}

	public void addBooster(Booster booster, int count) {
		boosterCollection.add(booster, count);
		notify(this, null, SectionEvent.BOOSTER_UPDATE);
		ProfileManager.getInstance().saveProfile();
	}

	public void update(float delta) {
		// The first call sends UPDATE_HEART once so observers can show the loaded heart count.
		if (!init) {
			notify(this, null, SectionEvent.UPDATE_HEART);
			init = true;
		}

		if (hasCountdown() && !game.isDesktop()) {
			stateTime += delta;

			// stateTime gathers frame deltas so the clock check and UPDATE_COUNTDOWN happen about
			// once per second rather than every frame.
			if (stateTime > 1) {
				long countdownDelta = TimeUtils.millis() - heartCountDown;
				if (countdownDelta > COUNTDOWN_TIME) {
					// Both operands are long, so the division truncates before Math.ceil, e.g. 31
					// minutes elapsed gives 1860000 / 900000 = 2 hearts; refillLife then restarts
					// the countdown from now.
					int lives = (int) Math.ceil(countdownDelta / COUNTDOWN_TIME);
					refillLife(lives, true);
				}
				notify(this, null, SectionEvent.UPDATE_COUNTDOWN);
				stateTime = 0;
			}
		}
	}

	public String getCountdownFormated() {
		if (!hasCountdown()) {
			return FatFlatCat.assets.getI18NBundle().get("life_full");
		}
		// Remaining time of the current interval, e.g. 125000 ms elapsed gives 900000 - 125000 =
		// 775000 ms, which formats as "12:55".
		long delta = COUNTDOWN_TIME - (TimeUtils.millis() - heartCountDown);
		long second = (delta / 1000) % 60;
		long minute = (delta / (60 * 1000)) % 60;

		stringBuilder.setLength(0);
		if (minute < 10) {
			stringBuilder.append(0);
		}
		stringBuilder.append(minute);
		stringBuilder.append(":");
		if (second < 10) {
			stringBuilder.append(0);
		}
		stringBuilder.append(second);

		return stringBuilder.substring(0);
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public ArrayList<Section> getAllSections() {
		return sectionConfig.getSections();
	}

	/**
	 * A null level becomes 0. A level above the configured maximum is clamped down to it, while a
	 * level with no matching section is only logged and still becomes the current level.
	 */
	public void loadSection(Integer levelNumber) {
		if (levelNumber == null) {
			levelNumber = 0;
		}
		this.sectionConfig = SectionFactory.getSectionConfig();
		Section section = this.sectionConfig.findSection(levelNumber);

		if (section == null) {
			Gdx.app.debug(TAG, "Section not found by level number: " + levelNumber);
		}
		currentLevel = Math.min(getSectionConfig().getMaxLevel(), levelNumber);
		sectionChanged = true;

	}

	public Long getCountdown() {
		return heartCountDown;
	}

	public boolean hasCountdown() {
		return heartCountDown != null;
	}

	public boolean hasLives() {
		return heartCount > 0;
	}

	public boolean hasMaxLives() {
		return heartCount >= MAX_HEARTS;
	}

	/**
	 * Returns false only when no heart is left. In that case it asks BoosterManager to promote the
	 * HEARTS booster, and nothing is spent, saved or removed.
	 */
	public boolean loadLevel(Array<Booster> selectedBooster) {
		boolean result = true;

		if (game.isDesktop()) {
			notifyLiveChanges();
		} else {
			if (heartCount > 0) {
				heartCount--;

				// An already running countdown is left alone, so spending a second heart does not
				// push back the next refill.
				if (heartCountDown == null) {
					heartCountDown = TimeUtils.millis();
				}

				if (selectedBooster != null) {
					removeBooster(selectedBooster);
				}
				notifyLiveChanges();
			} else {
				BoosterManager.getInstance().notify(Booster.HEARTS, 0, BoosterEvent.PROMOTE_BOOSTER);
				result = false;
			}
		}
		return result;
	}

	public void checkAdFree() {
		if (!isAdFree()) {
			notify(this, null, SectionEvent.BOOSTER_ADFREE_ENDED);
		}
	}

	/**
	 * Sets the expiry to now plus whole days in milliseconds, e.g. 7 days adds 604800000 ms, then
	 * saves and tells observers.
	 */
	public void setAdFree(long days) {
		adFreeDate = System.currentTimeMillis() + (1000L * 60 * 60 * 24 * days);
		ProfileManager.getInstance().saveProfile(getCurrentLevel());

		notify(this, null, SectionEvent.BOOSTER_ADFREE);
	}

	/**
	 * Requires adFreeDate to be set, since a null value cannot be unboxed into the Date.
	 */
	public String getAdFreeFormated() {
		return new SimpleDateFormat(FatFlatCat.assets.getI18NBundle().get("date_format")).format(new Date(adFreeDate));
	}

	public boolean isAdFree() {
		return adFreeDate != null && adFreeDate > TimeUtils.millis();
	}

	private void notifyLiveChanges() {
		ProfileManager.getInstance().saveProfile(getCurrentLevel());
		notify(this, null, SectionEvent.UPDATE_HEART);
	}

	/**
	 * Adds lives but never past MAX_HEARTS. With track set, only the hearts actually gained are
	 * reported, e.g. 6 hearts plus 3 gives 7 and reports 1. The countdown restarts from now while
	 * hearts are still short, and is cleared once they are full.
	 */
	public void refillLife(int lives, boolean track) {
		if (game.isDesktop()) {
			notifyLiveChanges();
		} else {
			int oldCount = heartCount;
			heartCount = Math.min(MAX_HEARTS, heartCount + lives);

			if (track) {
				FacebookTaskQueue.getInstance().postTask(new TrackingHeartsNotice(new TrackingSingleCountData(heartCount - oldCount)));
			}

			if (!hasMaxLives()) {
				heartCountDown = TimeUtils.millis();
			} else {
				heartCountDown = null;
			}
			notifyLiveChanges();
		}
	}

	/**
	 * Adds a single heart. Unlike refillLife, it leaves a running countdown untouched unless the
	 * maximum is reached.
	 */
	public void restoreLife() {
		if (game.isDesktop()) {
			notifyLiveChanges();
		} else {
			heartCount = Math.min(MAX_HEARTS, heartCount + 1);

			if (hasMaxLives()) {
				heartCountDown = null;
			}
			notifyLiveChanges();
		}
	}

	public void increaseLevel() {
		currentLevel = Math.min(currentLevel + 1, getSectionConfig().getMaxLevel());
	}

	/**
	 * Unlike loadSection and increaseLevel, this setter does not clamp the level to the configured
	 * maximum.
	 */
	public void setCurrentLevel(int level) {
		this.currentLevel = level;
	}

	public boolean isSectionChanged() {
		return sectionChanged;
	}

	public void setSectionChanged(boolean sectionChanged) {
		this.sectionChanged = sectionChanged;
	}

	public int getHeartCount() {
		return heartCount;
	}

	public BoosterCollection getBoosterCollection() {
		return boosterCollection;
	}

	public SectionConfig getSectionConfig() {
		return sectionConfig;
	}

	public FatFlatCat getGame() {
		return game;
	}
}
