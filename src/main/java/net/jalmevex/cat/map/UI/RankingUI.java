/*
 * Table of score tiles for one level. It starts with the player's own entry and is replaced by a
 * scrollable list, sorted by score, when updateRanking finds friends' highscores for that level.
 * getChilds() counts the tiles, which PreviewDialog uses to choose between the ranking and the
 * invite button.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;

public class RankingUI extends Table {

    private Array<RankingWidget> widgets = new Array<RankingWidget>();

    private int level;

    public RankingUI(ScoreEntry entry) {
        level = entry.getLevel();

        // A zero score adds no widget, so getChilds() stays 0; when connected, an empty 200x195
        // cell still reserves a tile's space.
        if(entry.getScore() == 0) {
            if(ProfileManager.getInstance().getFacebookManager().isConnected()) {
                add().size(200, 195).padRight(5);
            }
        } else {
            RankingWidget widget = new RankingWidget(entry);
            add(widget).size(widget.getWidth(), widget.getHeight()).padRight(5);

            widgets.add(widget);
        }
    }

    public void updateRanking() {
        Array<TrackingHighscoreData> playerArray = ProfileManager.getInstance().getFacebookManager().getFacebookHighscoreCollection().getHighscore(level);

        // A null or empty result leaves the current table and widgets unchanged.
        if(playerArray == null || playerArray.size < 1) {
            return;
        }

        // clear() removes only the cells; widgets is kept, so the player's own tile from the
        // constructor joins the friends' tiles in the list.
        clear();

        for(TrackingHighscoreData data: playerArray) {
            ScoreEntry entry = new ScoreEntry();
            entry.setScore(data.score);
            entry.setStars(data.stars);
            entry.setLevel(data.level);

            RankingWidget widget = new RankingWidget(entry);
            widget.setFacebookName(ProfileManager.getInstance().getFacebookManager().getNameById(data.user));
            widget.setDrawable(ProfileManager.getInstance().getFacebookManager().getFacebookPicture(data.user));

            widgets.add(widget);
        }

        // Comparing t1 against the first argument sorts scores in descending order, so 500 comes
        // before 300.
        widgets.sort(new Comparator<RankingWidget>() {
            @Override public int compare(RankingWidget rankingWidget, RankingWidget t1) {
                return Integer.valueOf(t1.getEntry().getScore()).compareTo(rankingWidget.getEntry().getScore());
            }
        });

        // Placements run from 1 in the sorted order; equal scores still get consecutive numbers.
        int placement = 1;
        Table group = new Table();

        for(RankingWidget widget: widgets) {
            widget.setPlacement(placement);
            group.add(widget).size(widget.getWidth(), widget.getHeight()).row();
            placement++;
        }

        ScrollPane pane = new ScrollPane(group);

        add(pane);
    }

    public int getChilds() {
        return widgets.size;
    }
}
