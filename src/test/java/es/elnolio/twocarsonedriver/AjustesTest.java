/*
 * Drives the settings screen as a player does, opened from the main menu, and checks that a drag,
 * the slide bar, a stick and the scale arrows change the cars and both sticks. It then checks that
 * pausing writes the chosen values to the "PREFERENCES" shared preferences. Each step reads state
 * left by the touches before it, so the steps must stay in this order.
 */
package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J4: the settings screen, opened from the main menu's Settings button. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	@Test
	public void losAjustesMuevenLosCochesCambianVelocidadYEscalaYSeGuardanAlPausar() {
		MainActivity menu = Jugador.lanzar().get();
		// Nine seconds take the splash through to the menu, as ArranqueTest shows, so the menu can
		// take the tap.
		Jugador.jugar(9);
		Jugador.tocar(menu, 435, 110);
		// abrir throws an AssertionError unless the tap at (435, 110) asked for Settings to start.
		ActivityController<Settings> controlador = Jugador.abrir(menu, Settings.class);
		Settings activity = controlador.get();
		Jugador.jugar(1);
		assertEquals(-580, activity.getEngine().getCamera().getYMin(), 5);

		Scene escena = activity.getEngine().getScene();
		// The sticks are nested child scenes: the scene holds stick 1, stick 1 holds stick 2, and
		// stick 2 holds the scene with the cars and the scale text. The casts fail if that nesting
		// changes.
		AnalogOnScreenControl palanca1 = (AnalogOnScreenControl) escena.getChildScene();
		AnalogOnScreenControl palanca2 = (AnalogOnScreenControl) palanca1.getChildScene();
		Scene camara = palanca2.getChildScene();
		Sprite coche1 = (Sprite) camara.getChildByIndex(0);
		Sprite coche2 = (Sprite) camara.getChildByIndex(1);
		// The car's y sits 24 px above the 380 px row where the drag starts.
		assertEquals(380 - 24, coche1.getY(), 0.5);

		// Dragging car 1 up to y = 250 takes both cars there.
		Jugador.tocar(activity, MotionEvent.ACTION_DOWN, 180, 380);
		// Twelve moves of 10 px each, from 360 down to 250, with 0.05 s between them.
		for (int y = 360; y >= 250; y -= 10) {
			Jugador.jugar(0.05);
			Jugador.tocar(activity, MotionEvent.ACTION_MOVE, 180, y);
		}
		Jugador.tocar(activity, MotionEvent.ACTION_UP, 180, 250);
		Jugador.jugar(0.1);
		assertEquals(250 - 24, coche1.getY(), 0.5);
		assertEquals(250 - 24, coche2.getY(), 0.5);

		// 136 px into the slide bar (which starts at x = 20): lateral speed 5 + 136 / 68 = 7.
		Jugador.tocar(activity, 20 + 136, 75);

		// Stick 1 held to the right moves car 1 right, tilted toward its heading.
		float x = coche1.getX();
		Jugador.tocar(activity, MotionEvent.ACTION_DOWN, 50, 450);
		// The finger moves 30 px right of where it went down and is held for 0.6 s.
		Jugador.tocar(activity, MotionEvent.ACTION_MOVE, 80, 450);
		Jugador.jugar(0.6);
		assertTrue(coche1.getX() > x + 50);
		assertTrue(coche1.getRotation() > 30);
		// Only stick 1 moved, so car 2 must not have turned.
		assertEquals(0, coche2.getRotation(), 0.01);
		Jugador.tocar(activity, MotionEvent.ACTION_UP, 80, 450);

		// The up arrow: 1.0 to 1.1. The down arrow stops at the lowest scale.
		Text escala = (Text) camara.getChildByIndex(5);
		assertEquals("1.0", escala.getText());
		Jugador.tocar(activity, 700, 210);
		assertEquals("1.1", escala.getText());
		// Stick 1's base takes the new scale at once.
		assertEquals(1.1f, palanca1.getControlBase().getScaleX(), 0.001f);
		// Going from 1.1 to 0.2 takes 9 taps on the down arrow; the 3 extra taps check that the
		// scale stays at 0.2.
		for (int i = 0; i < 12; i++) {
			Jugador.tocar(activity, 700, 292);
		}
		assertEquals("0.2", escala.getText());
		assertEquals(0.2f, palanca2.getControlBase().getScaleX(), 0.001f);

		controlador.pause();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0);
		// The height is stored in metres: 250 px / 32 px per metre = 7.8125.
		assertEquals(250 / 32f, prefs.getFloat("POSICION_Y", 0), 0.001f);
		assertEquals(7f, prefs.getFloat("VELOCIDAD_LATERAL", 0), 0.001f);
		assertEquals(0.2f, prefs.getFloat("SCALE_CONTROLS", 0), 0.001f);
	}
}
