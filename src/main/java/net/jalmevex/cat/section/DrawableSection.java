/*
 * Builds the map scenery for one section and keeps it in step with progress. The constructor adds
 * the background, one SectionHouse per level at positions from SectionPlacement, and each house's
 * label and star images directly to the stage rather than as children of this actor. Registered
 * with the SectionManager, it handles HIGHSCORE_UPDATE and UNLOCK_HOUSE in notify by updating the
 * house whose level matches the event's entry.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.highscore.ScoreEntry;

public class DrawableSection extends Actor implements SectionObserver
{
    private Array<SectionHouse> houses = new Array<SectionHouse>();
    private final Image background;

    public DrawableSection(Section section,
                           Stage stage,
                           SectionManager sectionManager,
                           SectionPlayer sectionPlayer)
    {
        sectionManager.addObserver(this);

        int currentLevel = sectionManager.getCurrentLevel();

        // Sections sit side by side 1915 units apart, so section id 2 starts at x 3830; negative
        // ids clamp to 0.
        float bottomLeft = Math.max(0, section.getId()) * 1915f;

        // create UI sprite objects
        TextureAtlas atlas = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas");

        background = new Image(FatFlatCat.assets.getAtlas("textures/map/pack.atlas").findRegion(section.getBackground()));
        background.setSize(section.getWidth(), 1080f);
        background.setPosition(bottomLeft, 0);
        stage.addActor(background);

        TextureRegion house = atlas.findRegion("haus_done");
        TextureRegion starshine = atlas.findRegion("starshine");
        TextureRegion star = atlas.findRegion("star_map");
        TextureRegion starEmpty = atlas.findRegion("star_empty_map");

        Label[] labels = new Label[section.getLevels().size()];
        Image[][] shines = new Image[section.getLevels().size()][3];
        Image[][] stars = new Image[section.getLevels().size()][3];
        Image[][] starsEmpty = new Image[section.getLevels().size()][3];

        // Zones are matched to levels by index and offset from the section's left edge, so the
        // list needs at least as many zones as there are levels.
        ArrayList<GridPoint2> placementZones = SectionPlacement.getInstance().find(section.getBackground());

        for (int i = 0; i < section.getLevels().size(); i++)
        {
            SectionHouse sectionHouse = new SectionHouse(house,
                    starshine,
                    star,
                    starEmpty,
                    section.getLevels().get(i).getId());

            sectionHouse.setPosition(bottomLeft + placementZones.get(i).x, placementZones.get(i).y);
            // Levels above currentLevel are locked and grey, the level equal to it is unlocked
            // without stars, and lower levels show the stars of their stored score.
            sectionHouse.setLocked(currentLevel < section.getLevels().get(i).getId(),
                    currentLevel == section.getLevels().get(i).getId(),
                    sectionManager.getScoreCollection().get(section.getLevels().get(i).getId()));

            if (currentLevel == section.getLevels().get(i).getId())
            {
                // The player marker stands 200 units to the right of the current house.
                sectionPlayer.setPosition(sectionHouse.getX() + 200, sectionHouse.getY());
            }

            // Lets the house hear every click broadcast and mark itself clicked or not.
            SectionHouseManager.getInstance().addObserver(sectionHouse);

            houses.add(sectionHouse);
            stage.addActor(sectionHouse);

            // Level ids start at 0, so level 0 is labelled 1.
            Label label = new Label(String.valueOf(sectionHouse.getLevel() + 1), FatFlatCat.assets.getSkin("skins/interface.json"), "house_title");
            // Taps on the label fall through to the house beneath.
            label.setTouchable(Touchable.disabled);
            label.setPosition(sectionHouse.getX() - 25 + sectionHouse.getWidth() / 2 - label.getWidth() / 2,
                sectionHouse.getY() + 135);

            labels[i] = label;
            shines[i] = sectionHouse.getShines();
            stars[i] = sectionHouse.getStarsFull();
            starsEmpty[i] = sectionHouse.getStarEmpties();
        }

        // Added after all houses so stars draw over every house; shines go first so stars cover
        // them, and labels come last on top.
        addStarsToStage(stage, shines);
        addStarsToStage(stage, stars);
        addStarsToStage(stage, starsEmpty);

        for (Label label : labels)
        {
            stage.addActor(label);
        }
    }

    private void addStarsToStage(Stage stage, Image[][] images)
    {
        for (Image[] houseImages : images)
        {
            for (Image star : houseImages)
            {
                stage.addActor(star);
            }
        }
    }

    /**
     * Each DrawableSection observes the manager, so only the one holding the entry's level acts,
     * stopping at the first matching house.
     */
    @Override
    public void notify(SectionManager manager, ScoreEntry entry, SectionEvent event)
    {
        switch (event)
        {
            case HIGHSCORE_UPDATE:
            {
                for (SectionHouse house : houses)
                {
                    if (entry.getLevel() == house.getLevel())
                    {
                        // Treated as a finished, non-current level, so the house shows the new
                        // entry's stars.
                        house.setLocked(false, false, entry);
                        return;
                    }
                }
                break;
            }
            case UNLOCK_HOUSE:
            {
                for (SectionHouse house : houses)
                {
                    if (entry.getLevel() == house.getLevel())
                    {
                        house.unlock();
                        // The entry carries the player, placed 200 units right of the house just
                        // as the constructor places it by the current house.
                        entry.getPlayer().move(house.getX() + 200, house.getY());
                        return;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public Array<SectionHouse> getHouses()
    {
        return houses;
    }
}
