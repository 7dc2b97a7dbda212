/*
 * Base for the editor's draggable tools: each owns an icon actor that acts as a drag source and a
 * separate actor shown while dragging, and registers the source with the given DragAndDrop on
 * construction. A drag carries the tool's Type as its payload object.
 */
package net.jalmevex.cat.editor.tool;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

public abstract class Tool {

    public static final float TOOL_SIZE = 64;

    private static final String TAG = Tool.class.getSimpleName();

    protected ToolActor toolActor;
    protected ToolActor dragActor;
    private final Type type;

    protected DragAndDrop dragAndDrop;
    protected DragAndDrop.Source toolDragSource;

    public Tool(DragAndDrop dragAndDrop, Type type) {
        this.dragAndDrop = dragAndDrop;
        this.type = type;
        // Subclasses create both actors here; both must be non-null before the sizing and
        // drag-source steps below.
        initActor();
        toolActor.setSize(TOOL_SIZE, TOOL_SIZE);
        dragActor.setSize(TOOL_SIZE, TOOL_SIZE);
        initDragSource();
        dragAndDrop.addSource(toolDragSource);
    }

    public Actor getActor() {
        return toolActor;
    }

    protected void initDragSource() {
        toolDragSource = new DragAndDrop.Source(toolActor) {
            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setDragActor(dragActor);
                payload.setObject(Tool.this.type);
                // The offset is set on the DragAndDrop at each drag start because it depends on
                // this tool's drag actor width.
                dragAndDrop.setDragActorPosition(dragActor.getWidth(), 0.0f);
                return payload;
            }
        };
    }

    public Type getType() {
        return type;
    }

    protected abstract void initActor();

    public static enum Type {
        CAT, START, OBJECT, BUCKET, DESTROYABLE, CARTON, AQUARIUM, FAN, DOG
    }
}
