package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: level 1 from the level screen: start, climb, crash, records, Reset, Back and Next Level. */
@RunWith(RobolectricTestRunner.class)
public class NivelUnoTest {

	@Test
	public void elNivel1SeJuegaGuardaRecordsDesbloqueaElNivel2YPasaAlSiguiente() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0);
		MainActivity menu = Jugador.lanzar().get();
		Jugador.jugar(9);
		JuegoActivityN1 nivel = Jugador.abrirNivel(menu, false, 1, JuegoActivityN1.class).get();
		Jugador.jugar(0.5);
		Scene escena = nivel.getEngine().getScene();
		Camera camara = nivel.getEngine().getCamera();
		HUD hud = camara.getHUD();
		Text puntos = (Text) hud.getChildByIndex(4);
		assertTrue(Jugador.textos(escena).contains("Touch Screen"));

		// Run 1: a tap, the 3 s countdown, five seconds of climbing, then car 1 steered into car 2.
		Jugador.tocar(nivel, 360, 240);
		Jugador.jugar(2.8);
		assertEquals(-480, camara.getYMin(), 0.01);
		Jugador.jugar(5.2);
		float subido = -480 - camara.getYMin();
		assertEquals(500, subido, 20);
		assertEquals((int) (subido / 24), Integer.parseInt(puntos.getText().toString()), 1);
		Jugador.palanca(nivel, 50, 450, 30, 0, 1.5);
		assertTrue(escena.getChildScene() instanceof CameraScene);
		Jugador.jugar(1);
		assertTrue(Jugador.textos(escena.getChildScene()).contains("Distance"));
		Text distancia = (Text) escena.getChildScene().getChildByIndex(7);
		int record = Integer.parseInt(distancia.getText().toString());
		assertEquals(puntos.getText().toString(), distancia.getText().toString());
		assertEquals(record, prefs.getInt("L1_N_SCORE", -5));
		assertEquals(-1, prefs.getInt("L2_N_SCORE", -1));

		// Reset: after a second the score is 0 and the touch-to-start cover is back.
		Jugador.tocar(nivel, 536, 264);
		Jugador.jugar(1.1);
		assertEquals("0", puntos.getText().toString());
		assertTrue(Jugador.textos(escena).contains("Touch Screen"));
		assertEquals(-480, camara.getYMin(), 1.5);

		// Run 2 passes the first loop; Back saves the distance and unlocks level 2.
		Jugador.tocar(nivel, 360, 240);
		Jugador.jugar(40);
		int segundo = Integer.parseInt(puntos.getText().toString());
		assertTrue(segundo > 140);
		nivel.onBackPressed();
		assertEquals(segundo, prefs.getInt("L1_N_SCORE", -5), 1);
		assertEquals(0, prefs.getInt("L2_N_SCORE", -5));
		assertTrue(Jugador.textos(menu.getEngine().getScene()).contains(String.valueOf(prefs.getInt("L1_N_SCORE", -5))));

		// Run 3, level 1 again: as level 2 is open, the result window's Next Level starts it.
		Jugador.tocar(menu, 180, 100);
		nivel = Jugador.abrir(menu, JuegoActivityN1.class).get();
		Jugador.jugar(0.5);
		Jugador.tocar(nivel, 360, 240);
		Jugador.jugar(3.5);
		Jugador.palanca(nivel, 50, 450, 30, 0, 1.5);
		Jugador.jugar(1);
		Jugador.tocar(nivel, 542, 335);
		Intent siguiente = shadowOf(nivel).getNextStartedActivity();
		assertNotNull(siguiente);
		assertEquals(JuegoActivityN2.class.getName(), siguiente.getComponent().getClassName());
		assertEquals(false, siguiente.getBooleanExtra("CROSSED", true));
		assertTrue(nivel.isFinishing());
	}
}
