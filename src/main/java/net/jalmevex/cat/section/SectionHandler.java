/*
 * Drives the level map: setSection creates a DrawableSection for every section in the
 * SectionManager, adds the player marker and records the camera's minimum x, so it must run before
 * methods that read sectionPlayer, sectionMgr or the loaded houses. As a SectionHouseObserver it
 * opens a PreviewDialog when a house is clicked, and the dialog's button stores that house's level
 * in loadLevel. setFriends places friend markers on houses matching their cached progress, and
 * unlockNextHouse broadcasts an UNLOCK_HOUSE event that the DrawableSections act on.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.PreviewDialog;
import net.jalmevex.cat.map.UI.StatusUI;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.cache.CacheManager;
import net.jalmevex.cat.profile.facebook.FacebookPictureManager;
import net.jalmevex.cat.profile.facebook.FacebookPlayerEntry;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;

public class SectionHandler implements SectionHouseObserver
{
    private static final String TAG = SectionHandler.class.getSimpleName();

    private Array<DrawableSection> loadedSections = new Array<DrawableSection>();
    /**
     * Level chosen through the preview dialog; -1 until one is chosen.
     */
    private int loadLevel = -1;

    private SectionPlayer sectionPlayer;
    private PreviewDialog previewDialog;
    private StatusUI statusUI;
    private Stage ui;
    /**
     * Smallest camera x, read after setSection recentres the camera.
     */
    private float min;
    private SectionManager sectionMgr;
    private final FatFlatCat game;

    /**
     * Friend markers currently on the stage, kept so setFriends can remove them before placing new
     * ones.
     */
    private Array<SectionPlayer> friends = new Array<SectionPlayer>();

    public SectionHandler(FatFlatCat game)
	{
		this.game = game;
	}

    /**
     * Linear search over every loaded section's houses; null when no house has the level.
     */
    private SectionHouse findHouse(int givenLevel)
    {
        SectionHouse result = null;

        for (DrawableSection section : loadedSections)
        {
            for (SectionHouse house : section.getHouses())
            {
                if (house.getLevel() == givenLevel)
                {
                    return house;
                }
            }
        }

        return result;
    }

    public void setFriends(Stage stage, CacheManager cacheManager)
    {
        for (SectionPlayer friend : friends)
        {
            friend.remove();
        }

        friends.clear();

        for (FacebookPlayerEntry entry : cacheManager.getProgress().getEntryArray())
        {
            TextureRegion otherTexture = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("frame");

            TextureRegion texture;
            // A downloaded picture is loaded from its file with mipmaps; otherwise a download is
            // queued and the default player icon is used until the next call.
            if (FacebookPictureManager.getInstance().hasPicture(entry.getId()))
            {
                Texture fbTexture = new Texture(FacebookPictureManager.getInstance().getPath(entry.getId()), true);
                fbTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);

                texture = new TextureRegion(fbTexture);
            }
            else
            {
                Gdx.app.debug(TAG, "no picture found starr download");
                FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.LOAD_PICTURE, entry);

                texture = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("player");
            }

            SectionPlayer player = new SectionPlayer(otherTexture, texture, false);
            // Progress is clamped to the highest level, so a friend past the end stands on the
            // last house; score 57 with max level 40 uses house 40.
            SectionHouse sectionHouse = findHouse(Math.min(entry.getScore(), sectionMgr.getSectionConfig().getMaxLevel()));
            player.setPosition(sectionHouse.getX() - player.getWidth() / 4, sectionHouse.getY() - player.getWidth() / 4);
            player.setScale(0.5f);

            stage.addActor(player);

            friends.add(player);
        }
    }

    public void setSection(SectionManager sectionMgr, Stage stage, Stage ui)
	{
		// default player sprite
        TextureRegion texture = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("player");

        sectionPlayer = new SectionPlayer(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
                .findRegion("frame"), texture);

        // Needs sectionPlayer, so it must follow the line above.
        changeProfilePicture();

        this.sectionMgr = sectionMgr;

        // Built before the player is added, so the player draws above houses, stars and labels.
        for (Section section : sectionMgr.getAllSections())
        {
            loadedSections.add(new DrawableSection(section, stage, sectionMgr, sectionPlayer));
        }

		// add player sprite
		stage.addActor(sectionPlayer);

        // add section handler to observable game mgrs
        SectionHouseManager.getInstance().addObserver(this);

        // move camera to the start of the map
        stage.getCamera().position.x = 0;
		// apply(true) centres the camera on the viewport's world, replacing the x set above, so
		// min becomes half the world width.
		stage.getViewport().apply(true);
		min = stage.getCamera().position.x;

		this.ui = ui;
	}

    public void changeProfilePicture()
    {
        TextureRegionDrawable facebookPicture = ProfileManager.getInstance().getFacebookManager().getFacebookPicture();

        if (facebookPicture != null)
        {
            sectionPlayer.getPlayerIcon().setDrawable(facebookPicture);
        }
        else
        {
            TextureRegion region = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("player");
            sectionPlayer.getPlayerIcon().setDrawable(new TextureRegionDrawable(region));
        }
    }

	public float getMax()
	{
		// Sections are 1915 units apart, as in DrawableSection; with 3 sections this gives 2 *
		// 1915 + 323 = 4153.
		return (loadedSections.size - 1) * 1915 + 323;
	}
	
	public float getMin()
	{
		return min;
	}

    public SectionPlayer getPlayer() 
    {
        return sectionPlayer;
    }

    /**
     * Wraps the current level and the player in an entry and sends UNLOCK_HOUSE through
     * sectionMgr; DrawableSection.notify unlocks the matching house and moves this player next to
     * it. Does nothing before setSection has created the player.
     */
    public void unlockNextHouse(SectionManager sectionMgr, Stage stage)
    {
        if (sectionPlayer != null)
        {
            ScoreEntry entry = new ScoreEntry();
            entry.setPlayer(sectionPlayer);
            entry.setLevel(sectionMgr.getCurrentLevel());

            sectionMgr.notify(sectionMgr, entry, SectionObserver.SectionEvent.UNLOCK_HOUSE);
        }
    }

    @Override
    public void onNotify(SectionHouseManager manager, final SectionHouse house, SectionHouseObserver.SectionHouseEvent event)
    {
        if (event.equals(SectionHouseObserver.SectionHouseEvent.CLICKED))
        {
            // hide and remove previous dialog
            if (previewDialog != null)
            {
                // The old dialog stops observing the manager and leaves the stage, so only one
                // dialog is live.
                sectionMgr.removeObserver(previewDialog);
                previewDialog.remove();
            }

            previewDialog = new PreviewDialog(game, house, new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Confirming in the dialog only stores the house's level; nothing here loads
                    // it.
                    setLoadLevel(house);
                }
            });

            previewDialog.setTransform(true);
            // set current powerups to booster ui.
            previewDialog.getBoosterUI().update(sectionMgr.getBoosterCollection());
            // add dialog as sectionMgr observer.
            sectionMgr.addObserver(previewDialog);

            // Starts off screen at y 2000 and slides to the centre of the ui stage in 0.25
            // seconds; rounding keeps whole-unit positions, so ui width 1920 and dialog width 1000
            // give x 460.
            previewDialog.setPosition(Math.round((ui.getWidth() - previewDialog.getWidth()) / 2), 2000);

            // statusUI is optional; when set it observes the dialog's subject.
            if(statusUI!=null)
            {
                previewDialog.getPreviewDialogSubject().addObserver(statusUI);
            }

            previewDialog.show(house.getStage(), ui, Actions.moveTo(
                    Math.round((ui.getWidth() - previewDialog.getWidth()) / 2),
                    Math.round((ui.getHeight() - previewDialog.getHeight()) / 2), 0.25f, Interpolation.linear));

        }
    }

    public void setStatusUI(StatusUI statusUI)
    {
        this.statusUI = statusUI;
    }

    public int getLoadLevel()
    {
        return loadLevel;
    }

    public void setLoadLevel(SectionHouse house)
    {
        this.loadLevel = house.getLevel();
    }

    public Array<BoosterManager.Booster> getSelectedBooster()
    {
        return previewDialog.getSelectedBooster();
    }

    public void setLoadLevel(int level)
    {
        this.loadLevel = level;
    }
}
