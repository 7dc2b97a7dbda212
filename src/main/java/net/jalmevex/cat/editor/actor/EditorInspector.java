/*
 * Holds a horizontal group that shows either a placeholder label or the inspection table of the
 * tool actor last passed to setActor, which EditorGame calls when a placed actor is clicked.
 */
package net.jalmevex.cat.editor.actor;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.editor.tool.ToolActor;

/**
 * The panel shown on screen to allow inspection of an object on the {@link EditorGame}
 */
public class EditorInspector{
    private static final String TAG = EditorInspector.class.getSimpleName();

    private HorizontalGroup group = new HorizontalGroup();
    private final Label label = new Label("Nothing to inspect", EditorMainMenu.EDITOR_SKIN);

    public EditorInspector(){
       group.addActor(label);
    }

    public HorizontalGroup getGroup() {
        return group;
    }

    public void setActor(ToolActor actor){
        // Removes the placeholder or the previous table so only one actor's elements are shown.
        group.clear();
        Table table = actor.getInspectElements();
        group.addActor(table);
    }
}
