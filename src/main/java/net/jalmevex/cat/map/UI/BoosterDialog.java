/*
 * Builds a modal shop dialog for one booster. It shows a wiggling title, the booster's info image
 * and description, then a row of buy buttons, one per price tier, set between two empty 100-wide
 * cells, plus a close button in the title table. Each buy button hides the dialog and asks
 * BoosterManager to buy the booster at that tier for the given level. Every way of hiding goes
 * through the overridden hide, which notifies observers with PROMOTE_CLOSED. As a result, a
 * purchase sends PROMOTE_CLOSED before BUY_BOOSTER.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.map.WiggleAction;

/**
 * Popup view for booster promoting
 * 
 */
public class BoosterDialog extends Dialog {

  public BoosterDialog(final BoosterManager.Booster booster, final int level) {
    super("", FatFlatCat.assets.getSkin("skins/interface.json"));
    // clear default title
    getTitleTable().clear();

    setMovable(false);

    // shop title
    Image title = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "title");
    title.setSize(838f, 220f);
    Image shopTitle = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "shop_title");
    shopTitle.setSize(433f, 176f);
    shopTitle.setPosition(shopTitle.getWidth() / 2, 25);
    shopTitle.setOrigin(Align.center);
    shopTitle.addAction(new WiggleAction());

    WidgetGroup group = new WidgetGroup();
    group.addActor(title);
    group.addActor(shopTitle);

    // colspan 5 covers the two spacer cells and up to three buy buttons in the row below.
    getContentTable().add(group).align(Align.center).size(title.getWidth(), title.getHeight())
        .colspan(5).row();

    // add main content
    Image boosterImage = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
        .findRegion(booster.getKey() + "-info"));

    getContentTable().add(boosterImage).size(350f, 150f).align(Align.center).colspan(5).padTop(50f);
    getContentTable().row();

    // add description text
    Label boosterDesc = new Label(booster.getDesc(),
        FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
    boosterDesc.setWrap(true);
    boosterDesc.setAlignment(Align.center);
    getContentTable().add(boosterDesc).width(1000).padTop(15).expandY().colspan(5).padLeft(150)
        .padRight(150).padBottom(15);
    getContentTable().row();

    int index = 0;
    getContentTable().add().width(100f);
    // index counts the buttons actually added and selects the price and discount. priceTier is the
    // tier constant passed to the purchase. For example, TUNA's second button shows price 70 and
    // buys tier 5.
    for (final int priceTier : BoosterManager.Booster.priceTiers) {
      // SKIP gets only its first tier. Once index is 1, every later tier is skipped, and continue
      // leaves index unchanged.
      if (booster.equals(BoosterManager.Booster.SKIP) && index > 0) {
        continue;
      }

      Image image = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
          .findRegion("count"));
      image.setSize(64f, 64f);
      image.setPosition(-16, getHeight() - image.getHeight() / 2);

      // Shows the tier as a quantity, for example "3x".
      Label label = new Label(priceTier + "x", FatFlatCat.assets.getSkin("skins/interface.json"));
      label.setAlignment(Align.center);

      Stack stack = new Stack();
      stack.add(image);
      stack.add(label);
      stack.setSize(64, 64);
      stack.setPosition(getWidth() + 48f, 0f);
      // For SKIP and ADFREE the badge stays in the button but is hidden. Other boosters wiggle it,
      // which needs transform enabled for the scale to show.
      if (booster.equals(BoosterManager.Booster.SKIP)
          || booster.equals(BoosterManager.Booster.ADFREE)) {
        stack.setVisible(false);
      } else {
        stack.setOrigin(Align.center);
        stack.setTransform(true);
        stack.addAction(new WiggleAction());
      }

      final ImageTextButton buyButton = new ImageTextButton(String.valueOf(booster
          .getPrice(index)), FatFlatCat.assets.getSkin("skins/interface.json"), "dollar-button");
      // The first tier has no discount, so button index i reads discount i-1. For example, TUNA's
      // third button shows -36%.
      if (index > 0) {
        Image discountImg = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas")
            .findRegion("discount"));
        discountImg.setSize(64f, 64f);
        discountImg.setPosition(-16, getHeight() - image.getHeight() / 2);

        Label discountLabel = new Label("-" + booster.getDiscount(index - 1) + "%", FatFlatCat.assets
            .getSkin("skins/interface.json"), "discount");
        discountLabel.setAlignment(Align.center);

        Stack discountStack = new Stack();
        discountStack.add(discountImg);
        discountStack.add(discountLabel);
        discountStack.setSize(64, 64);
        discountStack.setPosition(buyButton.getWidth() - 64, getHeight() + 64f);
        discountStack.setOrigin(Align.center);
        discountStack.setTransform(true);
        discountStack.addAction(new WiggleAction());

        buyButton.addActorAfter(buyButton.getLabel(), discountStack);
      }
      buyButton.getLabelCell().padLeft(15f);

      buyButton.addListener(new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
          hide();
          AudioManager.getInstance().playButtonSound();
          // priceTier is passed rather than index, so BoosterManager prices the purchase through
          // getPriceByTier.
          BoosterManager.getInstance().buyBooster(booster, priceTier, level);
        }
      });
      buyButton.addActorAfter(buyButton.getLabel(), stack);

      // ADFREE shows a duration text looked up by button index instead of a booster icon. Either
      // one is inserted beneath the tier badge.
      if (booster.equals(BoosterManager.Booster.ADFREE)) {
        Label countdown = new Label(FatFlatCat.assets.getI18NBundle().get(
            "booster_adfree_duration_" + index), FatFlatCat.assets.getSkin("skins/interface.json"),
            "countdown");
        countdown.setAlignment(Align.center);
        countdown.setPosition(buyButton.getWidth() / 2 - countdown.getWidth() / 2 + 15, -48f);
        buyButton.addActorBefore(stack, countdown);
      } else {
        Image boosterSymbol = new Image(FatFlatCat.assets.getAtlas(
            "textures/interface/interface.atlas").findRegion(booster.getKey()));
        boosterSymbol.setSize(128f, 95f);
        boosterSymbol.setPosition(buyButton.getWidth() / 2 - boosterSymbol.getWidth() / 2 + 15, -48f);
        boosterSymbol.setOrigin(Align.center);
        boosterSymbol.addAction(new WiggleAction());
        buyButton.addActorBefore(stack, boosterSymbol);
      }

      getContentTable().add(buyButton).padBottom(100f);
      index++;
    }
    getContentTable().add().width(100f);

    // add dialog exit button
    ImageButton closeButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"),
        "window-exit-button");
    closeButton.getImageCell().size(172f, 155f);
    closeButton.addListener(new ClickListener() {

      @Override
      public void clicked(InputEvent event, float x, float y) {
        AudioManager.getInstance().playButtonSound();
        hide();
      }
    });
    getTitleTable().add(closeButton).expandX().align(Align.bottomRight).padRight(-50f).padBottom(-275f);

    // let clicking outside the dialog close it
    addListener(new ModalCloseListener(this));
  }

  @Override
  public void hide() {
    // hide(null) hides the dialog without the default fade action. Calling hide() here would
    // recurse into this override.
    this.hide(null);
    // Observers receive a null booster and tier 0 for this event.
    BoosterManager.getInstance().notify(null, 0, BoosterObserver.BoosterEvent.PROMOTE_CLOSED);
  }
}
