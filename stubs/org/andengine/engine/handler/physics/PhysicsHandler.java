// Stand-in for AndEngine's PhysicsHandler: turns its entity at an angular velocity in degrees a second.
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;

public class PhysicsHandler implements IUpdateHandler {

	private final Entity mEntity;
	private float mAngularVelocity;

	public PhysicsHandler(final Entity pEntity) {
		mEntity = pEntity;
	}

	public void setAngularVelocity(final float pAngularVelocity) {
		mAngularVelocity = pAngularVelocity;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mEntity.setRotation(mEntity.getRotation() + mAngularVelocity * pSecondsElapsed);
	}

	@Override
	public void reset() {
		mAngularVelocity = 0;
	}
}
