package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.RuntimeEnvironment;

/**
 * The run that the tests of levels 2, 3 and 4 share: the level reached from the level screen once
 * unlocked, a tap, the countdown and the climb with car 1 running into a wall piece, the cars steered
 * into each other, the result window and its record, Reset, a longer run, and Back; then, for a level
 * whose walls leave each car a lane, a run that passes the level, Reset, and its Next Level arrow.
 */
final class RecorridoNivel {

	private RecorridoNivel() {
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0);
	}

	static MainActivity recorrer(int nivel, Class<? extends BaseGameActivity> tipo) {
		MainActivity menu = Jugador.lanzar().get();
		Jugador.jugar(9);
		prefs().edit().putInt("L" + nivel + "_N_SCORE", 0).commit();
		BaseGameActivity juego = Jugador.abrirNivel(menu, false, nivel, tipo).get();
		Jugador.jugar(0.5);
		Scene escena = juego.getEngine().getScene();
		Camera camara = juego.getEngine().getCamera();
		Rectangle barra1 = (Rectangle) camara.getHUD().getChildByIndex(0);
		Text puntos = (Text) camara.getHUD().getChildByIndex(4);

		Jugador.tocar(juego, 360, 240);
		for (int i = 0; i < 30 && barra1.getHeight() == 300; i++) {
			Jugador.jugar(1);
		}
		assertTrue(barra1.getHeight() < 300);

		Jugador.palanca(juego, 50, 450, 30, 0, 1.5);
		Jugador.jugar(1);
		assertTrue(Jugador.textos(escena.getChildScene()).contains("Distance"));
		int distancia = Integer.parseInt(((Text) escena.getChildScene().getChildByIndex(7)).getText().toString());
		assertEquals(puntos.getText().toString(), String.valueOf(distancia));
		assertEquals(distancia, prefs().getInt("L" + nivel + "_N_SCORE", -5));

		Jugador.tocar(juego, 536, 264);
		Jugador.jugar(1.1);
		Jugador.tocar(juego, 360, 240);
		for (int i = 0; i < 60 && -camara.getYMax() / 24 < distancia + 5; i++) {
			Jugador.jugar(1);
		}
		int segunda = (int) (-camara.getYMax() / 24);
		assertTrue(segunda > distancia);
		juego.onBackPressed();
		assertEquals(segunda, prefs().getInt("L" + nivel + "_N_SCORE", -5));
		assertTrue(Jugador.textos(menu.getEngine().getScene()).contains(String.valueOf(segunda)));
		return menu;
	}

	/**
	 * A new visit from the level screen: the sticks hold car 1 at x carril1 and car 2 at carril2
	 * (centres, in lanes that the walls leave clear) until the view has passed the given number of
	 * sections, then the cars are steered into each other; after Reset and another such ending, the
	 * result window's lit arrow starts the next level in the same mode, once, and finishes this one.
	 */
	static void pasarAlSiguiente(MainActivity menu, int nivel, Class<? extends BaseGameActivity> tipo, float carril1, float carril2,
			int secciones, Class<? extends BaseGameActivity> siguiente) {
		BaseGameActivity juego = Jugador.abrirDesdeNiveles(menu, nivel, tipo).get();
		Jugador.jugar(0.5);
		Scene escena = juego.getEngine().getScene();
		Camera camara = juego.getEngine().getCamera();
		Rectangle barra1 = (Rectangle) camara.getHUD().getChildByIndex(0);
		Rectangle barra2 = (Rectangle) camara.getHUD().getChildByIndex(2);
		Entity coche1 = escena.getChildByIndex(12);
		Entity coche2 = escena.getChildByIndex(13);

		Jugador.tocar(juego, 360, 240);
		// One tenth of the stick's reach moves a car 32 px a second at the default lateral speed; a car
		// is 24 px wide, so its centre is 12 px right of its x.
		Jugador.palanca(juego, 50, 450, 3, 0, (carril1 - coche1.getX() - 12) / 32);
		Jugador.palanca(juego, 670, 450, -3, 0, (coche2.getX() + 12 - carril2) / 32);
		for (int i = 0; i < 400 && camara.getYMax() > -1023 * secciones - 100; i++) {
			Jugador.jugar(1);
		}
		assertEquals(300, barra1.getHeight(), 0);
		assertEquals(300, barra2.getHeight(), 0);

		Jugador.palanca(juego, 50, 450, 30, 0, 1.5);
		Jugador.jugar(1);
		// Reset puts the background above the last section, moved on every 11th one, back in place.
		Jugador.tocar(juego, 536, 264);
		Jugador.jugar(1.1);
		assertEquals(-12 * 1023, escena.getChildByIndex(0).getY(), 0);

		// The next run, ended at once, lights the arrow again; a tap on it starts one activity.
		Jugador.tocar(juego, 360, 240);
		Jugador.jugar(3.2);
		Jugador.palanca(juego, 50, 450, 30, 0, 1.5);
		Jugador.jugar(1);
		Jugador.tocar(juego, 542, 335);
		Intent intent = shadowOf(juego).getNextStartedActivity();
		assertNull(shadowOf(juego).getNextStartedActivity());
		assertNotNull(intent);
		assertEquals(siguiente.getName(), intent.getComponent().getClassName());
		assertEquals(false, intent.getBooleanExtra("CROSSED", true));
		assertTrue(juego.isFinishing());
		assertEquals(0, prefs().getInt("L" + (nivel + 1) + "_N_SCORE", -5));
	}
}
