/*
 * Builds a 400 by 400 store tile for one purchasable package: a title with the count filled in, a
 * "Starter" badge only for the starter package, the package image, and a price plate. The id is
 * kept so that a click anywhere on the tile asks AppStore to purchase that package. The image's
 * region name is "buy" followed by AppStore.getPicturePath(id).
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.store.AppStore;

public class PaymentPackageUI extends Table
{
    /**
     * Held for the click listener, which runs long after the constructor returns.
     */
    private final String id;

    /**
     * count is formatted into the "package_title" text; price may be null.
     */
    public PaymentPackageUI(final String id, final String count, final String price)
    {
        super(FatFlatCat.assets.getSkin("skins/interface.json"));

        this.id = id;

        setBackground("shopbox");
        setSize(400, 400);

        /**
         * Add a title to the package
         */
        final Label titleLabel = new Label(FatFlatCat.assets.getI18NBundle().format("package_title", count), FatFlatCat.assets.getSkin("skins/interface.json"), "dialog_title");
        // Moving the label back by half its size centers it on the group's origin, and the group's
        // cell is centered in the tile.
        titleLabel.setPosition(- titleLabel.getWidth() / 2, - titleLabel.getHeight() / 2);

        final WidgetGroup group = new WidgetGroup();
        group.addActor(titleLabel);

        /**
         * Starter package should have a snippet
         */
        if(id.equalsIgnoreCase("package_starter"))
        {
            // The badge appears only when id equals "package_starter", ignoring case.
            final Stack stack = new Stack();

            final Label starterLabel = new Label("1x\nStarter", FatFlatCat.assets.getSkin("skins/interface.json"), "dialog_title");
            starterLabel.setWrap(true);
            starterLabel.setAlignment(Align.center);

            final Image image = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("count"));

            stack.add(image);
            stack.add(starterLabel);

            // Relative to the centered origin, x = 200 minus the badge width puts the badge's
            // right edge at +200, the right edge of the 400-wide tile, and y centers it on the
            // title.
            stack.setPosition(200 - image.getWidth(), -image.getHeight() / 2);

            group.addActor(stack);
        }

        add(group).align(Align.center).padTop(25).row();

        /**
         * Add image of the package
         */
        final Image image = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("buy" + AppStore.getPicturePath(id)));
        image.setSize(256, 256);

        add(image).size(256, 256).align(Align.center).row();

        /**
         * Add the price label with a background
         */
        final Image priceBackground = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("shoplabel"));
        priceBackground.setSize(367, 86);

        // A null price is replaced by a fixed fallback text, so the tile still shows a price
        // plate.
        final Label priceLabel = new Label(price == null ? "Keine Verbindung" : price, FatFlatCat.assets.getSkin("skins/interface.json"), "dialog_title");

        final Stack stack = new Stack();
        stack.add(priceBackground);
        stack.add(priceLabel);
        // Giving the stack the plate's size lets the centered label sit in the middle of the
        // background.
        stack.setSize(367, 86);

        priceLabel.setAlignment(Align.center);

        add(stack).expandX().size(367, 86).align(Align.center).padBottom(25);

        /**
         * Purchase the package, if it be released
         */
        addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The listener is on the whole table, so a click on any part of the tile
                // purchases, always using the id given to the constructor.
                AppStore.getInstance().purchase(PaymentPackageUI.this.id);
            }
        });
    }
}
