/*
 * Reads entity configs with libGDX Json. A cat entry that gives only a position gets the default
 * body for a cat, and a fully set box keeps every field through a toJson and fromJson round trip.
 */
package net.jalmevex.cat.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Json;

import org.junit.jupiter.api.Test;

import net.jalmevex.cat.entity.EntityFactory;

class PhysicConfigTest {

    @Test
    void entryWithOnlyAPositionIsADampedDynamicCatCircle() {
        EntityConfig cat = new Json().fromJson(EntityConfig.class,
                "{entityId: OTHERCAT, colorIndex: 3, physicConfig: {position: {x: 6, y: 3}}}");
        PhysicConfig physic = cat.getPhysicConfig();

        assertEquals(new Vector2(6, 3), physic.getPosition());
        assertEquals(PhysicConfig.MyShapeType.CIRCLE, physic.getShape());
        assertEquals(BodyDef.BodyType.DynamicBody, physic.getType());
        // The default radius is 0.35, and both the radius offset and the box size stay zero for a
        // circle.
        assertEquals(0.35f, physic.getRadius());
        assertEquals(Vector2.Zero, physic.getRadiusPosition());
        assertEquals(Vector2.Zero, physic.getShapeSize());
        assertTrue(physic.getDensity() > 0 && physic.getLinearDamping() > 0 && physic.getAngularDamping() > 0);
        assertNull(physic.getSpecialMechanicConfig());
    }

    @Test
    void boxKeepsEveryFieldThroughAJsonCopyAndGivesHalfSizes() {
        EntityConfig object = new EntityConfig();
        object.setEntityId(EntityFactory.EntityType.OBJECT);
        PhysicConfig physic = new PhysicConfig();
        physic.setType(BodyDef.BodyType.StaticBody);
        physic.setShape(PhysicConfig.MyShapeType.BOX);
        physic.setShapeWidth(1.2f);
        physic.setShapeHeight(0.6f);
        physic.setRotation(90);
        physic.setFlip(true);
        physic.setSpecialMechanicConfig(new SpecialMechanicConfig());
        physic.getSpecialMechanicConfig().setStateCount(3);
        object.setPhysicConfig(physic);

        // One Json instance both writes and reads the copy, so the fields set above have to
        // survive its own format.
        Json json = new Json();
        String text = json.toJson(object);
        PhysicConfig copy = json.fromJson(EntityConfig.class, text).getPhysicConfig();

        assertEquals(BodyDef.BodyType.StaticBody, copy.getType());
        assertEquals(PhysicConfig.MyShapeType.BOX, copy.getShape());
        // getShapeSize gives half the width and height: 1.2 becomes 0.6 and 0.6 becomes 0.3.
        assertEquals(new Vector2(0.6f, 0.3f), copy.getShapeSize());
        assertEquals(90, copy.getRotation());
        assertTrue(copy.isFlip());
        assertEquals(3, copy.getSpecialMechanicConfig().getStateCount());
        assertTrue(!text.contains(":::::"));
    }
}
