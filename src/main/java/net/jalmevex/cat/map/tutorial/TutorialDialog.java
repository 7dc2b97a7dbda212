/*
 * Shows a three-step tutorial as a dialog. Three image-and-caption stacks are layered in one
 * place, and only one of them is visible at a time. Next and back buttons move a shared index
 * through them and swap which navigation buttons show. Closing, through either the title's exit
 * button or the forward button on the last step, removes the dialog, disposes its atlas, stores
 * the "tutorial" preference as "true" and hands input to the given processor.
 */
package net.jalmevex.cat.map.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;

public class TutorialDialog extends Dialog {

    /**
     * Index of the visible child of imageStack, from 0 to 2. Both navigation listeners read and
     * change it.
     */
    private int actualIndex = 0;
    /**
     * Loaded per dialog and disposed by the close listener. The step images draw from it, so they
     * are unusable after closing.
     */
    private final TextureAtlas textureAtlas;

    public TutorialDialog(FatFlatCat game, final InputProcessor inputProcessor) {
        super(FatFlatCat.assets.getI18NBundle().get("tutorial_dialog_title"), FatFlatCat.assets.getSkin("skins/interface.json"), "small");
        this.padTop(200);
        setMovable(false);
        getTitleLabel().setAlignment(Align.center);

        ImageButton btnClose = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        btnClose.addListener(new TutorialCloseListener(game, inputProcessor));
        getTitleTable().padTop(175).padLeft(btnClose.getWidth());
        getTitleTable().add(btnClose).align(Align.right).padRight(-50);

        textureAtlas = new TextureAtlas(Gdx.files.internal("textures/tutorial/pack.atlas"));

        final Stack stackOne = new Stack();
        final Image imageStepOne = new Image(textureAtlas.findRegion("tutorialstepone"));
        final Label labelStepOne = new Label(FatFlatCat.assets.getI18NBundle().get("tutorial_step_one"), FatFlatCat.assets.getSkin("skins/interface.json"));
        labelStepOne.setAlignment(Align.bottom);
        stackOne.add(imageStepOne);
        stackOne.add(labelStepOne);

        final Stack stackTwo = new Stack();
        final Image imageStepTwo = new Image(textureAtlas.findRegion("tutorialsteptwo"));
        final Label labelStepTwo = new Label(FatFlatCat.assets.getI18NBundle().get("tutorial_step_two"), FatFlatCat.assets.getSkin("skins/interface.json"));
        labelStepTwo.setAlignment(Align.bottom);
        stackTwo.add(imageStepTwo);
        stackTwo.add(labelStepTwo);
        // Steps two and three start hidden. The outer stack places all three in the same space,
        // and visibility alone picks the one shown.
        stackTwo.setVisible(false);

        final Stack stackThree = new Stack();
        final Image imageStepThree = new Image(textureAtlas.findRegion("tutorialstepthree"));
        final Label labelStepThree = new Label(FatFlatCat.assets.getI18NBundle().get("tutorial_step_three"), FatFlatCat.assets.getSkin("skins/interface.json"));
        labelStepThree.setAlignment(Align.bottom);
        // The third caption wraps at the first image's width, the same width given to the content
        // cell below.
        labelStepThree.setWidth(imageStepOne.getWidth());
        labelStepThree.setWrap(true);
        stackThree.add(imageStepThree);
        stackThree.add(labelStepThree);
        stackThree.setVisible(false);

        // Child order here is the step order, because both listeners address the children by
        // actualIndex.
        final Stack imageStack = new Stack();
        imageStack.add(stackOne);
        imageStack.add(stackTwo);
        imageStack.add(stackThree);

        final ImageButton btnBackStep = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "back-button");
        btnBackStep.setVisible(false);
        final ImageButton btnNextStep = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "next-button");
        // The next button takes the back button's size so that both navigation buttons match.
        btnNextStep.setSize(btnBackStep.getWidth(), btnBackStep.getHeight());
        final ImageButton btnLastStep = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button");
        btnLastStep.setSize(192f, 192f);
        btnLastStep.setVisible(false);
        // On the last step this button replaces next and closes the dialog, just like the title's
        // exit button.
        btnLastStep.addListener(new TutorialCloseListener(game, inputProcessor));
        btnNextStep.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The current step is hidden before the index moves and the new one is shown after
                // it. Reaching index 2 hides next, so the index cannot run past the third child.
                imageStack.getChildren().get(actualIndex).setVisible(false);
                actualIndex++;
                if(actualIndex == 2) {
                    btnNextStep.setVisible(false);
                    btnLastStep.setVisible(true);
                }
                // Any forward move leaves a previous step, so back always becomes visible here.
                btnBackStep.setVisible(true);

                imageStack.getChildren().get(actualIndex).setVisible(true);
            }
        });
        btnBackStep.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The mirror of next: back hides itself at index 0, and next reappears in place of
                // the forward button.
                imageStack.getChildren().get(actualIndex).setVisible(false);
                actualIndex--;
                if(actualIndex == 0) {
                    btnBackStep.setVisible(false);
                }

                imageStack.getChildren().get(actualIndex).setVisible(true);
                btnNextStep.setVisible(true);
                btnLastStep.setVisible(false);
            }
        });
        // Next and forward share one stack cell, so whichever is visible appears in the same spot.
        Stack lastStepContainer = new Stack();
        lastStepContainer.add(btnNextStep);
        lastStepContainer.add(btnLastStep);

        getContentTable().add(imageStack).padLeft(75).padRight(75).padTop(175).align(Align.center).width(imageStepOne.getWidth());
        getButtonTable().add(btnBackStep).align(Align.left).expandX();
        // The cell is sized from the next button's width, which was set to match the back button.
        getButtonTable().add(lastStepContainer).size(btnNextStep.getWidth()).align(Align.right);



    }

    /**
     * Inner class so that it can call the dialog's remove() and reach the shared atlas. Both close
     * buttons use an instance of it.
     */
    private class TutorialCloseListener extends ClickListener {

        private final FatFlatCat game;
        private final InputProcessor inputProcessor;

        public TutorialCloseListener(FatFlatCat game, InputProcessor inputProcessor) {
            this.game = game;
            this.inputProcessor = inputProcessor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            AudioManager.getInstance().playButtonSound();
            remove();
            // The atlas is disposed after the dialog leaves the stage, so its images are no longer
            // drawn.
            textureAtlas.dispose();
            FatFlatCat.savePreferences("tutorial", "true");
            // Restores the input processor that was passed in when the dialog was built.
            Gdx.input.setInputProcessor(inputProcessor);
        }
    }

}
