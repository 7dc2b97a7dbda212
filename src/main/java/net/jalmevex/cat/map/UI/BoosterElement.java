/*
 * Renders one booster as a wiggling button with corner badges. A count badge sits at top left
 * while the count is above zero; a plus badge sits at bottom right when it is zero; a selection
 * mark appears in that same corner when selected. Clicking toggles the selection if the count is
 * above zero, and otherwise notifies observers with PROMOTE_BOOSTER. The selection exists only as
 * the mark's visibility, which setCount clears when the count drops to zero or below.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.map.WiggleAction;

public class BoosterElement extends ImageTextButton {

  private final Image addImage;
  private final Label addLabel;
  private final Stack addStack;
  private final Image countImage;
  private final Label countLabel;
  private final Stack countStack;
  private final Image selectedImage;
  /**
   * Read by the click listener; setCount keeps it in step with the label.
   */
  private int count;

  public BoosterElement(final String boosterName, int count, final BoosterManager.Booster booster) {
    super("", FatFlatCat.assets.getSkin("skins/interface.json"), boosterName);

    this.setSize(214f, 225f);
    getImageCell().size(128f, 95f);

    addImage = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
        .findRegion("count"));
    addImage.setPosition(getWidth() - 48, -16f);
    addImage.setSize(96f, 96f);

    addLabel = new Label("+", FatFlatCat.assets.getSkin("skins/interface.json"), "highscore");
    addLabel.setAlignment(Align.center);

    addStack = new Stack();
    addStack.add(addImage);
    addStack.add(addLabel);
    addStack.setSize(96f, 96f);
    addStack.setPosition(getWidth() - 48, -16f);

    countImage = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
        .findRegion("count"));
    countImage.setPosition(-16f, getHeight() - 64f);
    countImage.setSize(96f, 96f);

    // Placeholder text; the setCount call in the constructor replaces it.
    countLabel = new Label("9", FatFlatCat.assets.getSkin("skins/interface.json"));
    countLabel.setAlignment(Align.center);

    countStack = new Stack();
    countStack.add(countImage);
    countStack.add(countLabel);
    countStack.setSize(96f, 96f);
    countStack.setPosition(-16f, getHeight() - 64f);

    selectedImage = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
        .findRegion("selected"));
    selectedImage.setSize(96f, 96f);
    selectedImage.setPosition(getWidth() - 48, -16f);

    // All badges start hidden. setCount then shows either the count badge or the plus badge.
    addStack.setVisible(false);
    countStack.setVisible(false);
    selectedImage.setVisible(false);
    // Each insert goes right after the label, so the final order above the label is addStack, then
    // countStack, then selectedImage on top.
    addActorAfter(getLabel(), selectedImage);
    addActorAfter(getLabel(), countStack);
    addActorAfter(getLabel(), addStack);

    addListener(new ClickListener() {

      @Override
      public void clicked(InputEvent event, float x, float y) {
        AudioManager.getInstance().playButtonSound();
        if (BoosterElement.this.count > 0) {
          selectedImage.setVisible(!selectedImage.isVisible());
        } else {
          // Tier 0 is sent here in place of a price tier.
          BoosterManager.getInstance().notify(booster, 0, BoosterObserver.BoosterEvent.PROMOTE_BOOSTER);
        }
      }
    });

    // Transform must be on for the wiggle's scale to be drawn. The centred origin set below makes
    // the button scale about its middle.
    setTransform(true);
    setCount(count);

    setOrigin(Align.center);
    addAction(new WiggleAction()); // add wiggle
  }

  public void setCount(int count) {
    this.count = count;
    countLabel.setText(String.valueOf(count));

    // When the count drops to zero, any existing selection is cleared.
    if (count > 0) {
      countStack.setVisible(true);
      addStack.setVisible(false);
    } else {
      countStack.setVisible(false);
      addStack.setVisible(true);
      selectedImage.setVisible(false);
    }
  }

  /**
   * Return TRUE when this booster is selected
   */
  public boolean isSelected() {
    // Always false while the count is zero or below, because setCount hides the mark and clicks
    // then do not toggle it.
    return selectedImage.isVisible();
  }
}
