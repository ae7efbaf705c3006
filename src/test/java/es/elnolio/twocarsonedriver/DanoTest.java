/*
 * Opens level 1 in normal mode and lets the view climb with a car over a wall. It checks that the
 * life bar loses 1 px for every 10 px the camera climbs and stays green. Below 50 px it turns red
 * while the sticks remain, and at 0 the distance screen appears.
 */
package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car over the walls of level 1 loses life as the view climbs, turns red, and ends the run at 0. */
@RunWith(RobolectricTestRunner.class)
public class DanoTest {

	@Test
	public void unCocheSobreUnMuroPierdeUnPuntoCada10PixelesYAlLlegarACeroAcabaLaPartida() {
		MainActivity menu = Jugador.lanzar().get();
		Jugador.jugar(9);
		JuegoActivityN1 nivel = Jugador.abrirNivel(menu, false, 1, JuegoActivityN1.class).get();
		Jugador.jugar(0.5);
		Scene escena = nivel.getEngine().getScene();
		Camera camara = nivel.getEngine().getCamera();
		Rectangle barra1 = (Rectangle) camara.getHUD().getChildByIndex(0);

		Jugador.tocar(nivel, 360, 240);
		Jugador.jugar(10);
		float vida = barra1.getHeight();
		float altura = camara.getYMin();
		assertTrue(vida < 300);
		Jugador.jugar(5);
		// For example, a climb of 200 px should cost 20 px of bar, within 0.5 px.
		assertEquals((altura - camara.getYMin()) / 10, vida - barra1.getHeight(), 0.5);
		assertEquals(Color.GREEN, barra1.getColor());

		// The loops stop after 60 s and 30 s, so a bar that never drops fails the test instead of
		// hanging it.
		for (int i = 0; i < 60 && barra1.getHeight() >= 50; i++) {
			Jugador.jugar(1);
		}
		assertEquals(Color.RED, barra1.getColor());
		// A stick is still the child scene, so the run goes on while the bar is red.
		assertTrue(escena.getChildScene() instanceof AnalogOnScreenControl);

		for (int i = 0; i < 30 && barra1.getHeight() > 0; i++) {
			Jugador.jugar(1);
		}
		assertEquals(0, barra1.getHeight(), 0);
		assertTrue(Jugador.textos(escena.getChildScene()).contains("Distance"));
	}
}
