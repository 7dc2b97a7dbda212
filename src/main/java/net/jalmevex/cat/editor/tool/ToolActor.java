/*
 * Base actor for entities placed in the editor, holding map coordinates and an inspector table
 * with X and Y fields and Update and Delete buttons. Update, or Enter in a field, parses the
 * fields into coordinates, and coordinate changes after the first notify one registered
 * ChangeListener. Delete removes the actor and sets a flag the owner can poll. Subclasses write
 * themselves into a MapConfig.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.entity.EntityFactory;

public abstract class ToolActor extends Actor {

    protected ChangeListener listener;
    protected Vector2 coords;

    private final Json json;
    protected Table inspectTable;
    protected TextField yField;
    protected TextField xField;
    /**
     * Field initializers run before the constructor body, so this listener exists when
     * initInspectElements attaches it.
     */
    protected TextField.TextFieldListener enterListener = new TextField.TextFieldListener() {

        @Override
        public void keyTyped(TextField textField, char c) {
            // 13 is the carriage return sent by Enter.
            if (c == 13) {
                updateValues();
            }
        }
    };
    private TextButton updateButton;
    private TextButton deleteButton;
    private boolean deleted;

    public ToolActor() {
        inspectTable = new Table();
        json = new Json();
        // inspectTable must exist before this call, which adds rows to it. The call runs before
        // subclass constructor bodies, so overrides and getTitle can see only fields already set
        // here.
        initInspectElements();
    }

    public void resize(float width, float height) {
        this.setSize(width, height);
    }

    protected void updateValues() {
        // Enter reaches update through the Update button's listeners by firing a touchDown and
        // then a touchUp event at it, each a new InputEvent.
        InputEvent e = new InputEvent();
        e.setType(InputEvent.Type.touchDown);
        updateButton.fire(e);
        e = new InputEvent();
        e.setType(InputEvent.Type.touchUp);
        updateButton.fire(e);
    }

    public boolean isDeleted() {
        return deleted;
    }

    protected void update() {
        // Commas become points so decimal-comma input parses. Any other text that is not a number
        // is rejected, and the fields show the current coordinates again.
        yField.setText(yField.getText().replace(",", "."));
        xField.setText(xField.getText().replace(",", "."));
        try {
            // e.g. X "3,5" and Y "2" become 3.5 and 2; if either parse fails, nothing is set.
            setCoords(new Vector2(Float.valueOf(xField.getText()), Float.valueOf(yField.getText())));
        } catch (NumberFormatException e) {
            xField.setText("" + coords.x);
            yField.setText("" + coords.y);
        }
    }

    public Vector2 getCoords() {
        return coords;
    }

    public void setCoords(Vector2 boxCoords) {
        // The first assignment, when coords is still null, does not notify the listener; later
        // ones do. The vector is stored as given and the fields are rewritten from it, so "2"
        // shows as "2.0".
        boolean oldCoords = false;
        if (coords != null) {
            oldCoords = true;
        }
        this.coords = boxCoords;
        xField.setText("" + coords.x);
        yField.setText("" + coords.y);
        if (oldCoords && listener != null) {
            listener.changed(new ChangeListener.ChangeEvent(), this);
        }
    }

    protected void initInspectElements() {
        Array<TextButton> buttons = new Array<TextButton>();
        Label title = new Label(getTitle(), EditorMainMenu.EDITOR_SKIN);
        Label xLabel = new Label("X:", EditorMainMenu.EDITOR_SKIN);
        xField = new TextField("", EditorMainMenu.EDITOR_SKIN);
        Label yLabel = new Label("Y:", EditorMainMenu.EDITOR_SKIN);
        yField = new TextField("", EditorMainMenu.EDITOR_SKIN);

        updateButton = new TextButton("Update", EditorMainMenu.EDITOR_SKIN);
        updateButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                update();
            }
        });

        deleteButton = new TextButton("Delete", EditorMainMenu.EDITOR_SKIN);
        deleteButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag is set before remove so isDeleted reports the deletion even after the
                // actor leaves its parent.
                deleted = true;
                remove();
            }
        });

        yField.setTextFieldListener(enterListener);
        xField.setTextFieldListener(enterListener);

        // Two columns: the title across both, then the X and Y rows, then the two buttons.
        inspectTable.add(title).colspan(2).row();
        inspectTable.add(xLabel).padRight(10);
        inspectTable.add(xField).row();
        inspectTable.add(yLabel).padRight(10);
        inspectTable.add(yField).spaceBottom(10).row();
        inspectTable.add(updateButton).space(10);
        inspectTable.add(deleteButton);
    }

    public Table getInspectElements() {
        return inspectTable;
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void registerListener(ChangeListener listener) {
        this.listener = listener;
    }

    public abstract void saveToConfig(MapConfig mapConfig);

    public abstract EntityFactory.EntityType getEntityId();

    public abstract String getTitle();
}
