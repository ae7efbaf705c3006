package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.RuntimeEnvironment;

/**
 * The run that the tests of levels 2, 3 and 4 share: the level reached from the level screen once
 * unlocked, a tap, the countdown and the climb with car 1 running into a wall piece, the cars steered
 * into each other, the result window and its record, Reset, a longer run, and Back.
 */
final class RecorridoNivel {

	private RecorridoNivel() {
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0);
	}

	static void recorrer(int nivel, Class<? extends BaseGameActivity> tipo) {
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
	}
}
