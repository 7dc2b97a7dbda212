/*
 * Builds a modal, fixed-position help dialog with one page per feature id. Each page is a
 * HelpGroup whose text comes from the i18n key "help_" + id and whose picture comes from getImage.
 * All pages sit in one Stack and only one is visible at a time; actualIndex records which one, and
 * the next and back listeners, created only for more than one page, swap visibility and hide
 * whichever arrow has reached an end. Closing goes through the overridden hide, which takes the
 * dialog off the stage and then sends HIDE to the observers registered with addObserver.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.map.WiggleAction;

public class HelpDialog extends Dialog
{
    /**
     * Observers notified when the dialog hides
     */
    PreviewDialogSubject previewDialogSubject = new PreviewDialogSubject();

    /**
     * Help groups (image + text)
     */
    private final Stack stack;

    /**
     * Help group base indices (Object identified with id)
     */
    public static final int BUCKET   = 0;
    public static final int DOG      = 1;
    public static final int FAN      = 2;
    public static final int CARTON   = 3;
    public static final int FLOWER   = 4;

    /**
     * These ids are the feature values the constructor expects; getImage maps each to an atlas
     * region, and any other value gives a null region.
     */
    public static final int FURNITURE = 5;

    /**
     * Current (visible) help group
     */
    private int actualIndex = 0;


    /**
     * The features array must hold at least one id, because page 0 is made visible by index; its
     * order is the page order, and a repeated id yields a repeated page.
     */
    public HelpDialog(final Array<Integer> features)
    {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"));
        setMovable(false);
        setModal(true);

        // Raising the background's minimum size fixes the dialog at 960 by 853 or larger, whatever
        // the pages measure.
        getBackground().setMinHeight(853);
        getBackground().setMinWidth(960);

        /**
         * Dialog title with image
         */

        Image title = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "title");
        // Both image sizes are the source sizes doubled; the banner ends up 838 by 220.
        title.setSize(419 * 2, 110 * 2);

        Image helpTitle = new Image(FatFlatCat.assets.getSkin("skins/interface.json"), "help_title");
        helpTitle.setSize(407, 88 * 2);
        helpTitle.setOrigin(Align.center);
        // Centering the origin makes any transform applied by WiggleAction pivot on the image's
        // middle; x is half its own width, 203.5, inside the banner group.
        helpTitle.setPosition(helpTitle.getWidth()/2, 25);
        helpTitle.addAction(new WiggleAction());

        WidgetGroup group = new WidgetGroup();

        group.addActor(title);
        group.addActor(helpTitle);

        // The cell takes the banner's size, and the negative top padding of 110, half its height,
        // lifts it over the dialog's top edge.
        getContentTable().add(group).align(Align.center).size(title.getWidth(), title.getHeight()).padTop(-title.getHeight()/2).row();

        /**
         * Help groups in a stack
         */

        stack = new Stack();

        /**
         * Add help groups
         */

        for(Integer integer : features)
        {
            // The id picks both parts of the page, for example DOG (1) gives the text under
            // "help_1" and the "dog" region.
            HelpGroup helpGroup = new HelpGroup(FatFlatCat.assets.getI18NBundle().get("help_" + integer), new Image(getImage(integer)));
            // A Stack lays every child over the same area, so visibility alone decides which page
            // is seen.
            helpGroup.setVisible(false);

            stack.add(helpGroup);
        }

        /**
         * Set the first help group visible
         */

        stack.getChildren().get(0).setVisible(true);

        /**
         * Add the stack to the content
         */

        getContentTable().add(stack).padLeft(75).padRight(75);

        /**
         * Create close button and add to button table
         */

        ImageButton closeButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button");
        closeButton.getImageCell().size(128, 128);

        /**
         * Close dialog, if the close button is release
         */

        closeButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // This calls the overridden hide below, so clicking close also notifies the
                // observers.
                hide();
            }
        });


        /**
         * Multi page help
         */
        if(features.size > 1)
        {
            /**
             * Next page button
             */
            final ImageButton next = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "next-button");
            next.getImageCell().size(128, 128);

            /**
             * Previous page button
             */
            final ImageButton back = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "back-button");
            back.getImageCell().size(128, 128);

            /**
             * Hide previous page button (inactive while the first group is shown)
             */
            back.setVisible(false);
            // The back arrow starts hidden because actualIndex starts at 0, the first page.
            back.align(Align.left);

            /**
             * Show next page button
             */
            next.setVisible(true);
            next.align(Align.right);

            /**
             * Change the visible help group (increase actual index)
             */
            next.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // The current page is hidden before the index moves, so exactly one page stays
                    // visible.
                    stack.getChildren().get(actualIndex).setVisible(false);

                    actualIndex++;

                    // With three pages the index goes 0, 1, 2, and at 2, which is size - 1, next
                    // hides itself so the index can never pass the last page.
                    if(actualIndex >= features.size - 1)
                        next.setVisible(false);

                    // After any forward step the index is at least 1, so a way back always exists.
                    back.setVisible(true);

                    stack.getChildren().get(actualIndex).setVisible(true);
                }
            });

            /**
             * Change the visible help group (decrease actual index)
             */
            back.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Mirror of the next listener: it hides the current page, steps back, and
                    // hides back at index 0 so the index never goes negative.
                    stack.getChildren().get(actualIndex).setVisible(false);

                    actualIndex--;

                    if(actualIndex == 0)
                        back.setVisible(false);

                    next.setVisible(true);

                    stack.getChildren().get(actualIndex).setVisible(true);
                }
            });

            /**
             * Add the next, close and back buttons to the button table
             */

            getButtonTable().add(back).expandX().align(Align.center);
            // Each cell expands horizontally, so back, close and next share the row's width with
            // close in the middle.
            getButtonTable().add(closeButton).expandX().align(Align.center);
            getButtonTable().add(next).expandX().align(Align.center);
        }
        /**
         * Add close button to button table (center)
         */
        else
        {
            // With a single page no arrows exist, so close sits alone in the center.
            getButtonTable().add(closeButton).align(Align.center);
        }

        /**
         * Add a listener, that behaves like a modal dialog
         */

        addListener(new ModalCloseListener(this));
    }

    /**
     * Resolves a feature id to its region in the interface atlas by fixed region name; unmatched
     * ids fall to the default and return null.
     */
    private TextureRegion getImage(final int index)
    {
        TextureAtlas.AtlasRegion region;

        switch(index)
        {
            case HelpDialog.BUCKET:

                region =  FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("colorbucketopen");
                break;

            case HelpDialog.DOG:

                region = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("dog");
                break;

            case HelpDialog.FAN:

                region = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("fanobject");
                break;

            case HelpDialog.CARTON:

                region = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("carton");
                break;

            case HelpDialog.FLOWER:

                region = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("flower_state0");
                break;

            case HelpDialog.FURNITURE:

                region = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("stool");
                break;

            default: region = null;
        }

        return region;
    }

    /**
     * Register an observer that is notified when the dialog hides
     * @param observer observer to add
     */
    public void addObserver(PreviewDialogObserver observer)
    {
        previewDialogSubject.addObserver(observer);
    }

    @Override
    public void hide()
    {
        // Passing a null action to Dialog.hide removes the dialog at once, without a fade-out.
        super.hide(null);

        // Observers are notified only after removal, so they see the dialog already off the stage.
        previewDialogSubject.notify(PreviewDialogObserver.PreviewDialogEvent.HIDE);
    }
}
