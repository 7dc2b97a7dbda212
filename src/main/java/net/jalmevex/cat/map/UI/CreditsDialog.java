package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;

public class CreditsDialog extends Dialog {


    public CreditsDialog() {
        super(FatFlatCat.assets.getI18NBundle().get("credits_dialog_title"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "shop");
        // The dialog is fixed in place and stretched over its parent, so the layout below is
        // spread across the whole stage.
        setMovable(false);
        setFillParent(true);
        ImageButton closeButton = new ImageButton(
                FatFlatCat.assets.getSkin("skins/interface.json"), "close-button-square");
        closeButton.getImageCell().size(96, 96);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playButtonSound();
                CreditsDialog.this.remove();
            }
        });
        getTitleLabel().setAlignment(Align.center);

        // Padding the title table's left side by the button width balances the button on the
        // right, so the centered title label stays centered over the full width.
        getTitleTable().padLeft(closeButton.getWidth());
        // The negative right pad of a third of the button width shifts the button partly past the
        // title table's right edge; a button 96 wide would move 32 out.
        getTitleTable().add(closeButton).padRight(-closeButton.getWidth() / 3).padTop(1).align(Align.right);

        addListener(new ModalCloseListener(this));

        Label creditsTitle = new Label("THE TEAM", FatFlatCat.assets.getSkin("skins/interface.json"), "countdown");

        Label credits = new Label("" +
                "Developer\n- Tom Anders\n\n" +
                "Artist\n- Mia Keller\n\n" +
                "Game Design\n- Paul Weber\n\n" +
                "Localization\n" +
                "- Paul Weber - German / English\n" +
                "- Adam Nowik - Polish\n" +
                "- Carlos Ruiz - Spanish\n" +
                "- Ivan Petrov - Russian", FatFlatCat.assets.getSkin("skins/interface.json"));

        Image happy = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("happycat"));
        happy.setSize(512, 512);

        Label contactTitle = new Label("CONTACT", FatFlatCat.assets.getSkin("skins/interface.json"), "countdown");
        Label contact = new Label("" +
                "contact@studio.example\n" +
                "http://www.studio.example\n\n\n" +
                "WE THANK\n" +
                "Jonas Berg", FatFlatCat.assets.getSkin("skins/interface.json"));


        // --- Content Table

        getContentTable().add(creditsTitle).align(Align.left).expandX();
        // colspan(2) lets the contact heading cover both the contact text column and the image
        // column of the next row, so the first row uses two cells across three columns.
        getContentTable().add(contactTitle).align(Align.left).expandX().colspan(2);
        getContentTable().row();
        getContentTable().add(credits).align(Align.left).expandX();
        getContentTable().add(contact).align(Align.left).expandX();
        // Table layout sizes the image from its cell, so the earlier setSize alone would not hold;
        // repeating 512 by 512 on the cell keeps that size.
        getContentTable().add(happy).size(happy.getWidth(), happy.getHeight());

        // --- Button Table

        Label memories = new Label("In memory of Karl Brandt", FatFlatCat.assets.getSkin("skins/interface.json"));

        Label copyright = new Label("Copyright 2017 by", FatFlatCat.assets.getSkin("skins/interface.json"));
        copyright.setAlignment(Align.left);

        Image jalmevex = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("jalmevex"));
        jalmevex.setSize(481, 75);
        Image libgdx = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("libgdx"));
        libgdx.setSize(300,150);

        Table copyrightTable = new Table();
        copyrightTable.add(copyright);
        copyrightTable.row();
        // The cell size repeats the logo's 481 by 75 for the same reason as the cat image: the
        // cell, not setSize, decides the drawn size.
        copyrightTable.add(jalmevex).size(jalmevex.getWidth(), jalmevex.getHeight());

        getButtonTable().add(memories).align(Align.bottomLeft).expandX();
        getButtonTable().add(copyrightTable).align(Align.bottomRight);
        getButtonTable().add(libgdx).size(libgdx.getWidth(), libgdx.getHeight()).padLeft(30).align(Align.bottomRight);
    }
}
