// Stand-in for AndEngine's IEntity: anything that a scene holds and updates each frame.
package org.andengine.entity;

public interface IEntity {
	void onUpdate(float pSecondsElapsed);
}
