/*
 * Fixed 200x195 score tile with a framed portrait centred at the top and the placement, name and
 * score at the bottom left. It starts with the current user's Facebook picture, or the "player"
 * image if there is none, and the texts "1." and "Du". Setters replace these for friends' entries.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;

public class RankingWidget extends WidgetGroup {

    private final ScoreEntry entry;
    private final Image portraitBorder;
    private final Image portrait;
    private final Label place;
    private final Label name;
    private final Label result;

    public RankingWidget(ScoreEntry entry) {
        this.entry = entry;
        this.portraitBorder = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "frame");

        setSize(200, 195);

        portraitBorder.setSize(120, 124);
        // The frame is centred horizontally and placed at the top: x = 100 - 120/2 = 40, y = 195 -
        // 124 = 71.
        portraitBorder.setPosition(100 - portraitBorder.getWidth() / 2f, getHeight() - portraitBorder.getHeight());

        this.portrait = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "player");
        TextureRegionDrawable facebookPicture = ProfileManager.getInstance().getFacebookManager().getFacebookPicture();

        if(facebookPicture != null) {
            portrait.setDrawable(facebookPicture);
        }

        portrait.setSize(100, 100);
        // The portrait is inset 10 units into the frame at (50, 81), and its 100x100 size fits
        // inside the 120x124 border.
        portrait.setPosition(portraitBorder.getX() + 10f, portraitBorder.getY() + 10f);

        this.place = new Label("1.", FatFlatCat.assets.getSkin("skins/interface.json"), "countdown");
        place.setPosition(2, 0);
        place.setAlignment(Align.left);

        this.name = new Label("Du", FatFlatCat.assets.getSkin("skins/interface.json"),"small");
        // The name and score x-positions come from the width of the initial "1." label; longer
        // placements set later do not move them.
        name.setPosition(place.getWidth() + 7f, 28f);

        this.result = new Label("" + entry.getScore(), FatFlatCat.assets.getSkin("skins/interface.json"),"small");
        result.setPosition(place.getWidth() + 7f, 0f);

        // The portrait is added before the border, so the frame is drawn on top of the picture.
        addActor(portrait);
        addActor(portraitBorder);
        addActor(place);
        addActor(name);
        addActor(result);
    }

    /**
     * A null drawable keeps the current portrait.
     */
    public void setDrawable(TextureRegionDrawable drawable) {
        if(drawable != null)
            portrait.setDrawable(drawable);
    }

    /**
     * A fixed width of 150 with ellipsis cuts long names to fit the tile.
     */
    public void setFacebookName(String name) {
        this.name.setEllipsis(true);
        this.name.setWidth(150);
        this.name.setText(name);
    }

    public void setPlacement(int placement) {
        place.setText(placement + ".");
    }

    public ScoreEntry getEntry() {
        return entry;
    }
}
