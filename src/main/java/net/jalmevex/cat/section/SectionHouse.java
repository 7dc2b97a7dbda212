/*
 * Shows one level on the map as a clickable house image with three star slots, each a full star,
 * an empty star and a spinning shine. The star images are separate actors that DrawableSection
 * adds to the stage, so updateStars places them in stage coordinates from the house's current
 * position and must run after the house is positioned. setLocked and unlock move the house between
 * a grey locked state and an unlocked one; clicks on an unlocked house or its stars go to
 * SectionHouseManager, which notifies every house so each can mark whether it was the one clicked.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.map.highscore.ScoreEntry;

public class SectionHouse extends Image implements SectionHouseObserver
{
    private static final String TAG = SectionHouse.class.getSimpleName();
    private final int level;
    private final Image[] starsFull = new Image[3];
    private final RotatedImage[] shines  = new RotatedImage[3];
    private final Image[] starEmpties = new Image[3];

    private boolean locked;
    private boolean clicked;
    /**
     * Score entry for this level; replaced by the entry passed to setLocked for finished levels.
     */
    private ScoreEntry entry = new ScoreEntry();
    /**
     * Grey tint while locked; unlock raises it to 1.
     */
    private float gray = 0.5f;
    /**
     * Shared by the house and its six star images, so tapping a star counts as tapping the house;
     * locked houses ignore clicks.
     */
    private ClickListener clickListener = new ClickListener()
    {
        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            if (!isLocked())
            {
                SectionHouseManager.getInstance().clicked(SectionHouse.this);
            }
        }
    };

    public SectionHouse(TextureRegion normal, TextureRegion shine, TextureRegion star, TextureRegion starEmpty, int id)
    {
        super(normal);

        level = id;
        entry.setLevel(level);

        TextureRegion texture = star;
        this.starsFull[0] = new Image(texture);
        this.starsFull[0].setVisible(false);
        this.starsFull[0].setSize(51, 49);
        this.starsFull[0].addListener(clickListener);

        this.starsFull[1] = new Image(texture);
        this.starsFull[1].setVisible(false);
        this.starsFull[1].setSize(51, 49);
        this.starsFull[1].addListener(clickListener);

        this.starsFull[2] = new Image(texture);
        this.starsFull[2].setVisible(false);
        this.starsFull[2].setSize(51, 49);
        this.starsFull[2].addListener(clickListener);

        texture = starEmpty;
        this.starEmpties[0] = new Image(texture);
        this.starEmpties[0].setVisible(false);
        this.starEmpties[0].setSize(51, 49);
        this.starEmpties[0].addListener(clickListener);

        this.starEmpties[1] = new Image(texture);
        this.starEmpties[1].setVisible(false);
        this.starEmpties[1].setSize(51, 49);
        this.starEmpties[1].addListener(clickListener);

        this.starEmpties[2] = new Image(texture);
        this.starEmpties[2].setVisible(false);
        this.starEmpties[2].setSize(51, 49);
        this.starEmpties[2].addListener(clickListener);

        // Shines are 61 square, larger than the 51 by 49 stars, and get no click listener.
        texture = shine;
        this.shines[0] = new RotatedImage(texture);
        this.shines[0].setVisible(false);
        this.shines[0].setSize(61, 61);

        this.shines[1] = new RotatedImage(texture);
        this.shines[1].setVisible(false);
        this.shines[1].setSize(61, 61);

        this.shines[2] = new RotatedImage(texture);
        this.shines[2].setVisible(false);
        this.shines[2].setSize(61, 61);

        setSize(297,290);

        addListener(clickListener);
    }

    public boolean isLocked()
    {
        return locked;
    }

    /**
     * When locked is false, current marks the level the player is on, which keeps its stars and
     * entry unchanged, while any other unlocked level shows the entry's stars and keeps that
     * entry.
     */
    public void setLocked(boolean locked, boolean current, ScoreEntry entry)
    {
        if (locked)
        {
            this.locked = true;
            setColor(gray, gray, gray, 1f);
        }
        else
        {
            setUnlocked(current, entry);
        }
    }

    private void setUnlocked(boolean current, ScoreEntry entry)
    {
        this.locked = false;
        if (!current)
        {
            updateStars(entry.getStars());
            this.entry = entry;
        }
    }

    /**
     * Slots below count show a full star with its shine, the rest an empty star; count 2 fills
     * slots 0 and 1 and leaves slot 2 empty, count 0 or less shows three empties and 3 or more
     * three full.
     */
    public void updateStars(int count)
    {
        for (int i = 0; i < 3; i++)
        {
            // Centring the origin makes the shine spin about its middle in RotatedImage.act.
            this.shines[i].setOrigin(Align.center);
            this.shines[i].setVisible(false);
            this.starsFull[i].setVisible(false);
            this.starEmpties[i].setVisible(false);

            if (i < count)
            {
                this.shines[i].setVisible(true);
                this.starsFull[i].setVisible(true);
            }
            else
            {
                this.starEmpties[i].setVisible(true);
            }
        }

        this.starsFull[0].setPosition(getX() + 10, getY() + 74);
        this.starsFull[0].setOrigin(this.starsFull[0].getWidth() / 2, this.starsFull[0].getHeight() / 2);
        // The outer stars stand tilted by 7.5 degrees, however often the stars are updated.
        this.starsFull[0].setRotation(-7.5f);

        this.starEmpties[0].setPosition(getX() + 10, getY() + 74);
        this.starEmpties[0].setOrigin(this.starEmpties[0].getWidth() / 2, this.starEmpties[0].getHeight() / 2);
        this.starEmpties[0].setRotation(-7.5f);

        // Each shine sits 5 units left of its star so the 61-wide shine is centred across the
        // 51-wide star.
        this.shines[0].setPosition(getX() + 5, getY() + 74);

        // The middle slot sits 5 units lower than the outer two and is not rotated.
        this.starsFull[1].setPosition(getX() + 100, getY() + 69);
        this.starsFull[1].setOrigin(this.starsFull[1].getWidth() / 2, this.starsFull[1].getHeight() / 2);

        this.starEmpties[1].setPosition(getX() + 100, getY() + 69);
        this.starEmpties[1].setOrigin(this.starEmpties[1].getWidth() / 2, this.starEmpties[1].getHeight() / 2);

        this.shines[1].setPosition(getX() + 95, getY() + 69);

        this.starsFull[2].setPosition(getX() + 195, getY() + 74);
        this.starsFull[2].setOrigin(this.starsFull[2].getWidth() / 2, this.starsFull[2].getHeight() / 2);
        this.starsFull[2].setRotation(7.5f);

        this.starEmpties[2].setPosition(getX() + 195, getY() + 74);
        this.starEmpties[2].setOrigin(this.starEmpties[2].getWidth() / 2, this.starEmpties[2].getHeight() / 2);
        this.starEmpties[2].setRotation(7.5f);

        this.shines[2].setPosition(getX() + 190, getY() + 74);
    }

    public void unlock()
    {
        AudioManager.getInstance().playUnlockSound();

        // Runs every frame until act returns true; the grey rises 0.005 per frame, so from 0.5 it
        // takes about 100 frames regardless of frame time.
        addAction(new Action()
        {
            @Override
            public boolean act(float delta)
            {
                boolean result = true;

                if (gray >= 1)
                {
                    // Unlocked as the current level, so no stars appear.
                    setUnlocked(true, new ScoreEntry());

                    // A touch-down then touch-up at the house position make up a tap, so
                    // clickListener can treat it as one and the new house is selected as if
                    // tapped.
                    InputEvent touchDown = new InputEvent();
                    touchDown.setType(InputEvent.Type.touchDown);
                    touchDown.setStageX(getX());
                    touchDown.setStageY(getY());
                    fire(touchDown);

                    InputEvent touchUp = new InputEvent();
                    touchUp.setType(InputEvent.Type.touchUp);
                    touchUp.setStageX(getX());
                    touchUp.setStageY(getY());
                    fire(touchUp);
                }
                else
                {
                    gray += 0.005f;
                    setColor(gray, gray, gray, 1f);

                    // false keeps the action running for the next frame.
                    result = false;
                }

                return result;
            }
        });
    }

    /**
     * Plays the button sound only for the house that was clicked.
     */
    public void setClicked(boolean clicked)
    {
        if (clicked)
        {
            AudioManager.getInstance().playButtonSound();
        }

        if (this.clicked != clicked)
        {
            this.clicked = clicked;
        }
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * Every registered house receives each click, so the clicked house marks itself clicked and
     * every other one unclicked.
     */
    @Override
    public void onNotify(SectionHouseManager manager, SectionHouse house, SectionHouseObserver.SectionHouseEvent event)
    {
        switch (event)
        {
            case CLICKED:
            {
                setClicked(house.equals(this));
                break;
            }
        }
    }

    public ScoreEntry getEntry()
    {
        return entry;
    }

    public Image[] getStarsFull()
    {
        return starsFull;
    }

    /**
     * Spins 1.2 degrees on each act call, a per-frame rate independent of delta.
     */
    private class RotatedImage extends Image
    {
        public RotatedImage(TextureRegion shine)
        {
            super(shine);
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);

            rotateBy(1.2f);
        }
    }

    public Image[] getShines()
    {
        return this.shines;
    }

    public Image[] getStarEmpties()
    {
        return starEmpties;
    }
}
