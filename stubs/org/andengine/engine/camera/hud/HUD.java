// Stand-in for AndEngine's HUD: the camera scene that a camera shows over the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
}
