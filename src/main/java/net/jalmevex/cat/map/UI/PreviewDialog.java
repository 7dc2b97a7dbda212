/*
 * Builds the level preview dialog for a SectionHouse. It shows stars and the next target time
 * taken from the saved ScoreEntry and MapConfig, a ranking column or an invite button, booster
 * choice, and play, help and Facebook buttons. The constructor registers button observers and this
 * dialog with the Facebook and booster managers, and remove() unregisters them. show(Stage, Stage,
 * Action) greys the background stage and notifies SHOW. hide() slides the dialog off the top, then
 * restores the shader and notifies HIDE. Observer callbacks refresh boosters, rebuild the ranking
 * when friends' scores arrive, and toggle visibility around the help and promotion dialogs.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.map.MapFactory;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.FacebookButtonObserver;
import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.FacebookObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;
import net.jalmevex.cat.section.SectionHouse;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.section.SectionObserver;

public class PreviewDialog extends Dialog implements SectionObserver, FacebookObserver, PreviewDialogObserver, BoosterObserver {

    /**
     * Set only by show(Stage, Stage, Action), and reset to null by the hide action once its shader
     * is cleared; it stays null if the dialog was opened with the plain Dialog.show.
     */
    private Stage backgroundStage;
    /**
     * Only one of the three star-time labels gets text, chosen by the star count in the
     * constructor; the others stay empty.
     */
    private Label leftStarTime = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "highscore");
    private Label middleStarTime = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "countdown");
    private Label rightStarTime = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "highscore");

    /**
     * Package-private subject that receives SHOW from show(Stage, Stage, Action) and HIDE at the
     * end of the hide animation.
     */
    PreviewDialogSubject previewDialogSubject = new PreviewDialogSubject();

    public PreviewDialogSubject getPreviewDialogSubject() {
        return previewDialogSubject;
    }

    private final Image leftStar;
    private final Image middleStar;
    private final Image rightStar;
    private final RankingUI rankingUI;
    private final ImageButton closeButton;
    private final ImageButton playButton;
    private final ImageButton facebookButton;
    private final Label boosterLabel;
    private final BoosterUI boosterUI;
    private ImageButton infoButton;
    private HelpDialog helpDialog;
    /**
     * Every FacebookButtonObserver added to the Facebook manager is kept here, so remove() can
     * unregister each one.
     */
    private final Array<FacebookButtonObserver> buttonObservers = new Array<FacebookButtonObserver>();

    public PreviewDialog(final FatFlatCat game, SectionHouse house,final ClickListener listener) {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "mission");

        // The dialog must not be clamped to the stage, because hide() moves it to y = stage
        // height, fully above the visible area.
        this.setKeepWithinStage(false);

        this.addListener(new ModalCloseListener(this));

        MapConfig mapConfig = MapFactory.getMapConfig(MapFactory.getPath(house.getLevel()));
        setMovable(false);
        getTitleTable().clear();

        final Image missionTitle = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "mission_title");
        missionTitle.setOrigin(Align.center);
        missionTitle.addAction(new WiggleAction());

        // An empty first cell lets the title span columns two and three, lining up with the
        // leftActor / spacer / contentTable row added below.
        getContentTable().add();
        getContentTable().add(missionTitle).size(738, 176).align(Align.center).colspan(2).row();

        // Fill order by stars: one star fills the middle, two also fill the left, three fill all.
        // For example, stars = 2 gives star_big, star and star_empty; only filled stars wiggle.
        leftStar = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), house.getEntry().getStars() > 1 ? "star" : "star_empty");
        leftStar.setOrigin(Align.center);

        if (house.getEntry().getStars() > 1) {
            leftStar.addAction(new WiggleAction());
        }

        middleStar = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), house.getEntry().getStars() > 0 ? "star_big" : "star_big_empty");
        middleStar.setOrigin(Align.center);

        if (house.getEntry().getStars() > 0) {
            middleStar.addAction(new WiggleAction());
        }

        rightStar = new Image(FatFlatCat.assets.getSkin("skins/interface.json"),  house.getEntry().getStars() > 2 ? "star" : "star_empty");
        rightStar.setOrigin(Align.center);
        // The right star is tilted -7 degrees whether it is filled or not.
        rightStar.rotateBy(-7);

        if (house.getEntry().getStars() > 2) {
            rightStar.addAction(new WiggleAction());
        }

        // Only the next unmet goal is shown: 0 stars gives "Clear level!" under the middle, 1 star
        // gives the two-star time under the left, 2 stars give the three-star time under the
        // right, and 3 stars show nothing.
        if(house.getEntry().getStars() < 1){
            middleStarTime.setText("Clear level!");
        }else if(house.getEntry().getStars() < 2){
            leftStarTime.setText(String.valueOf(mapConfig.getTwoStarTime()));
        }
        else if(house.getEntry().getStars() < 3){
            rightStarTime.setText(String.valueOf(mapConfig.getThreeStarTime()));
        }

        rankingUI = new RankingUI(house.getEntry());

        // Only when connected does this dialog listen for Facebook events; a HIGHSCORE_LOADED
        // event is handled in notify(FacebookManager, FacebookEvent), which rebuilds rankingUI.
        if (ProfileManager.getInstance().getFacebookManager().isConnected()) {
            ProfileManager.getInstance().getFacebookManager().addObserver(this);
            ProfileManager.getInstance().getCacheManager().getFriendsHighscore(house.getEntry().getLevel());
        }

        final ImageButton facebookInviteButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-button");
        facebookInviteButton.getImageCell().size(192f);
        facebookInviteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                FacebookDialog dialog = new FacebookDialog();
                dialog.show(getStage());

            }
        });
        // The invite button starts visible only while disconnected.
        facebookInviteButton.setVisible(!ProfileManager.getInstance().getFacebookManager().isConnected());
        buttonObservers.add(new FacebookButtonObserver(facebookInviteButton));
        // peek() returns the last element, which is the observer added on the line above.
        ProfileManager.getInstance().getFacebookManager().addObserver(buttonObservers.peek());

        facebookInviteButton.align(Align.center);

        closeButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        closeButton.getImageCell().size(172, 155);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playBackSound();
                hide();
            }
        });

        // The negative paddings push the close button down and right so it sits over the dialog
        // frame instead of inside the title row.
        getTitleTable().add(closeButton).expandX().align(Align.bottomRight).padBottom(-325).padRight(-15);

        playButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "play-button");
        playButton.getImageCell().size(192f);
        // The caller's listener is added first, so scene2d runs it before the listener that plays
        // the sound and hides the dialog.
        playButton.addListener(listener);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playButtonSound();
                hide();
            }
        });

        facebookButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-button");
        facebookButton.getImageCell().size(128f);
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playButtonSound();

                if (ProfileManager.getInstance().getFacebookManager().isConnected()) {
                    FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.GAME_REQUEST);
                }
            }
        });
        // The game-request and friends buttons share one Stack cell and use opposite connection
        // conditions, so at most one shows at build time; on desktop neither shows.
        facebookButton.setVisible(ProfileManager.getInstance().getFacebookManager().isConnected() && !game.isDesktop());

        ImageButton friendsButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "friends-button");
        friendsButton.getImageCell().size(128f);
        friendsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playButtonSound();
                ProfileManager.getInstance().getFacebookManager().notifyInviteFriend();
            }
        });
        friendsButton.setVisible(!ProfileManager.getInstance().getFacebookManager().isConnected() && !game.isDesktop());

        FacebookButtonObserver friendsObserver = new FacebookButtonObserver(friendsButton);
        ProfileManager.getInstance().getFacebookManager().addObserver(friendsObserver);
        buttonObservers.add(friendsObserver);

        FacebookButtonObserver facebookButtonObserver = new FacebookButtonObserver(facebookButton);
        ProfileManager.getInstance().getFacebookManager().addObserver(facebookButtonObserver);
        buttonObservers.add(facebookButtonObserver);

        boosterLabel = new Label(FatFlatCat.assets.getI18NBundle().get("preview_dialog_booster_title"), FatFlatCat.assets.getSkin("skins/interface.json"));
        boosterUI = new BoosterUI(mapConfig, game.isDesktop());

        if(game.isDesktop()){
            boosterUI.setVisible(house.getEntry().getScore() > 0);
        }

        /*SKINNING*/
        Table contentTable = new Table();

        Table starTable = new Table();
        starTable.pad(20f);
        starTable.add(leftStar).size(200).align(Align.bottomRight).padBottom(-75).expandX();
        starTable.add(middleStar).size(300).padBottom(-75);
        starTable.add(rightStar).size(200).align(Align.bottomLeft).padBottom(-75).expandX();
        starTable.row();
        starTable.add(leftStarTime).align(Align.right).expandX();
        starTable.add(middleStarTime).align(Align.center).padTop(-200);
        starTable.add(rightStarTime).align(Align.left).expandX();
        starTable.row();

        contentTable.add(starTable).align(Align.center).colspan(5).padRight(110).row();

        if( !game.isDesktop() || house.getEntry().getScore() != 0){
            contentTable.add(boosterLabel).colspan(5).align(Align.center);
            contentTable.row();
            contentTable.add(boosterUI).colspan(5).align(Align.center).padRight(75);
            contentTable.row();
        }

        Actor leftActor;

        // The invite button replaces the ranking only when there are no ranking widgets and no
        // connection, for example score 0 while offline, where RankingUI adds nothing.
        if(rankingUI.getChilds() < 1 && !ProfileManager.getInstance().getFacebookManager().isConnected()) {
            leftActor = facebookInviteButton;
        }else {
            leftActor = rankingUI;
        }

        getContentTable().add(leftActor).width(200).align(Align.left).padLeft(60.0f).padTop(95f);
        getContentTable().add().width(60);
        getContentTable().add(contentTable).expandX();

        infoButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "help-button");
        infoButton.getImageCell().size(128f);
        infoButton.setVisible(false);

        // The help button stays hidden unless BoosterUI reports extra features. Clicking it shows
        // HelpDialog and hides this dialog; onNotify(HIDE) makes it visible again.
        Array<Integer> additionalFeatures = boosterUI.getAdditionalFeatures();
        if(additionalFeatures.size > 0){
            helpDialog = new HelpDialog(additionalFeatures);
            helpDialog.addObserver(this);
            infoButton.addListener(new ClickListener(){
                @Override public void clicked(InputEvent event, float x, float y) {
                    helpDialog.show(getStage());
                    setVisible(false);
                }
            });

            infoButton.setVisible(true);
        }

        getButtonTable().add(infoButton).align(Align.bottom).expandX();
        getButtonTable().add(playButton).padRight(50).padLeft(50).align(Align.center).expandX();

        Stack stack = new Stack();
        stack.addActor(friendsButton);
        stack.addActor(facebookButton);

        getButtonTable().add(stack).align(Align.bottom).expandX();

        // Sizes the dialog to its finished content; it must come after all cells are added.
        pack();

        // Registered for booster promote events until remove().
        BoosterManager.getInstance().addObserver(this);
    }

    /**
     * The grey shader stays on the background batch until the hide action clears it, so pair this
     * overload with hide().
     */
    public void show(Stage backgroundStage, Stage ui, Action action) {
        this.backgroundStage = backgroundStage;
        this.backgroundStage.getBatch().setShader(FatFlatCat.assets.getGreyShader());

        getPreviewDialogSubject().notify(PreviewDialogObserver.PreviewDialogEvent.SHOW);

        show(ui, action);
    }

    @Override
    public void hide() {
        // The move takes 0.25 s and needs getStage() to be non-null. Dialog.hide(Action) removes
        // the actor after the sequence, which triggers the remove() override below.
        hide(Actions.sequence(
                Actions.moveTo(getX(), getStage().getHeight(), 0.25f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The null check covers dialogs shown without a background stage, and it
                        // stops the shader from being reset twice.
                        if(backgroundStage != null) {
                            backgroundStage.getBatch().setShader(null);
                            backgroundStage = null;
                        }

                        getPreviewDialogSubject().notify(PreviewDialogObserver.PreviewDialogEvent.HIDE);
                        // Returning true ends this action after one act() call, so HIDE is sent
                        // once per hide.
                        return true;
                    }
                })
        );
    }

    public Array<BoosterManager.Booster> getSelectedBooster(){

        return boosterUI.getSelectedBooster();
    }

    /**
     * Unregisters this dialog and its buttons from Facebook and booster events so a removed dialog
     * receives no more updates.
     */
    @Override public boolean remove() {
        ProfileManager.getInstance().getFacebookManager().removeObserver(this);
        for (FacebookButtonObserver observer : buttonObservers) {
            ProfileManager.getInstance().getFacebookManager().removeObserver(observer);
        }
        BoosterManager.getInstance().removeObserver(this);
        return super.remove();
    }

    @Override
    public void notify(SectionManager manager, ScoreEntry entry, SectionEvent event) {
        // Only BOOSTER_UPDATE is handled; BoosterUI is refreshed from the manager's current
        // booster collection.
        switch (event) {
            case BOOSTER_UPDATE: {
                this.boosterUI.update(manager.getBoosterCollection());
                break;
            }
        }
    }

    public BoosterUI getBoosterUI() {
        return boosterUI;
    }

    @Override public void notify(FacebookManager manager, FacebookEvent event) {
        switch (event) {
            case HIGHSCORE_LOADED: {
                // If the refreshed ranking still has no widgets, its cell is emptied, the dialog
                // is moved up by half the ranking's height, and then repacked.
                this.rankingUI.updateRanking();
                if(rankingUI.getChilds() < 1) {
                    getContentTable().getCell(rankingUI).clearActor();
                    setPosition(getX(), getY() + rankingUI.getHeight() / 2);
                    pack();
                }
                break;
            }
        }
    }

    @Override
    public void onNotify(PreviewDialogObserver.PreviewDialogEvent event) {
        // This restores the visibility that the help button's click turned off.
        if(event.equals(PreviewDialogObserver.PreviewDialogEvent.HIDE)) {
            setVisible(true);
        }
    }

    @Override
    public void onNotify(BoosterManager.Booster booster, int count, BoosterEvent event) {
        // The dialog hides while a booster promotion is shown and reappears when PROMOTE_CLOSED
        // arrives; other events are ignored.
        if(event.equals(BoosterEvent.PROMOTE_BOOSTER)) {
            this.setVisible(false);
        } else if (event.equals(BoosterEvent.PROMOTE_CLOSED)) {
            this.setVisible(true);
        }
    }
}
