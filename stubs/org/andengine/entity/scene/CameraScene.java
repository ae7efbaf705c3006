// Stand-in for AndEngine's CameraScene: a scene fixed to the camera, whose touch areas work in camera
// coordinates.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {

	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	protected void convertToOwnCoordinates(final TouchEvent pTouchEvent) {
		pTouchEvent.set(pTouchEvent.getX() - mCamera.getXMin(), pTouchEvent.getY() - mCamera.getYMin());
	}
}
