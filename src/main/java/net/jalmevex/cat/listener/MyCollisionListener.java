/*
 * Box2D contact handler for cat bodies, which it finds through each body's user data. When a
 * contact starts, it passes the contact to each solveable cat. It then dissolves two unsolved,
 * solveable cats of the same colour index, spawning particles for both and sending observers
 * DISSOLVE with the first cat's position, while other pairings report COLLISION. End and pre-solve
 * contacts go to every cat involved.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.particles.ParticleHandler;

public class MyCollisionListener extends MyCollisionSubject implements ContactListener {

    private ParticleHandler particleHandler;

    public void setParticleHandler(ParticleHandler particleHandler) {
        this.particleHandler = particleHandler;
    }

    @Override
    public void beginContact(Contact contact) {
        // Bodies that are not cats must carry null user data for these casts to succeed.
        Cat catA = (Cat) contact.getFixtureA().getBody().getUserData();
        Cat catB = (Cat) contact.getFixtureB().getBody().getUserData();

        if (catA != null && catA.isSolveable()) {
            catA.beginContact(contact, catB);
        }
        if (catB != null && catB.isSolveable()) {
            catB.beginContact(contact, catA);
        }

        // Same-colour pairs where either cat is already solved or not solveable fall through and
        // send neither DISSOLVE nor COLLISION.
        if (catA != null && catB != null && catA.getGraphicComponent().getColorIndex() == catB.getGraphicComponent().getColorIndex()) {
            // Auflösen
            if (!catA.isSolved() && !catB.isSolved() && catA.isSolveable() && catB.isSolveable()) {
                catA.dissolve();
                // particleHandler has to be set before the first matching pair touches.
                this.particleHandler.obtainEffect(catA);
                catB.dissolve();
                this.particleHandler.obtainEffect(catB);

                this.notify(MyCollisionObserver.MyCollisionEvent.DISSOLVE, catA.getPhysicComponent().getPosition());
            }
        } else {
            this.notify(MyCollisionObserver.MyCollisionEvent.COLLISION, null);
        }
    }

    @Override
    public void endContact(Contact contact) {
        Cat catA = (Cat) contact.getFixtureA().getBody().getUserData();
        Cat catB = (Cat) contact.getFixtureB().getBody().getUserData();

        if (catA != null) {
            catA.endContact(contact, catB);
        }
        if (catB != null) {
            catB.endContact(contact, catA);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Cat catA = (Cat) contact.getFixtureA().getBody().getUserData();
        Cat catB = (Cat) contact.getFixtureB().getBody().getUserData();

        if (catA != null) {
            // Each cat's physics component gets that cat first and the other body's cat, which may
            // be null, second.
            catA.getPhysicComponent().preSolve(contact, catA, catB);
        }
        if (catB != null) {
            catB.getPhysicComponent().preSolve(contact, catB, catA);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
