/*
 * Checks the first start. Two scores are seeded at -2, the game is launched, and the test checks
 * that level 1 is unlocked in both modes and the seeded scores become -1. It then follows the
 * splash over time: fading in at 1 s, fully opaque with no ad request at 5 s, and the menu at 9 s
 * with its buttons, cars, title and an ad request.
 */
package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the first start, the splash and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	public void primerArranqueDesbloqueaElNivel1YTrasLaPresentacionMuestraElMenu() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0);
		// The -2 values are written before launch to see that the first start rewrites them.
		prefs.edit().putInt("L3_C_SCORE", -2).putInt("L2_N_SCORE", -2).commit();

		MainActivity activity = Jugador.lanzar().get();

		// The default of -5 makes a missing key fail here instead of passing as 0 or -1.
		assertEquals(0, prefs.getInt("L1_N_SCORE", -5));
		assertEquals(0, prefs.getInt("L1_C_SCORE", -5));
		assertEquals(-1, prefs.getInt("L3_C_SCORE", -5));
		assertEquals(-1, prefs.getInt("L2_N_SCORE", -5));

		Jugador.jugar(1);
		Sprite splash = (Sprite) activity.getEngine().getScene().getChildByIndex(0);
		assertEquals("gfx/splashscreen_landscape.png", splash.getTextureRegion().toString());
		assertTrue(splash.getAlpha() > 0 && splash.getAlpha() < 1);

		Jugador.jugar(4);
		assertEquals(splash, activity.getEngine().getScene().getChildByIndex(0));
		assertEquals(1f, splash.getAlpha(), 0.001f);
		assertNull(MainActivity.adView.getLastRequest());

		Jugador.jugar(4);
		Scene menu = activity.getEngine().getScene();
		assertTrue(menu.getBackground() instanceof AutoParallaxBackground);
		List<Object> botones = new ArrayList<Object>();
		int coches = 0;
		boolean titulo = false;
		// ButtonSprite and AnimatedSprite are both subclasses of Sprite, so they are tested first;
		// otherwise they would fall into the title branch.
		for (Entity e : Jugador.entidades(menu)) {
			if (e instanceof ButtonSprite) {
				botones.add(e.getUserData());
			} else if (e instanceof AnimatedSprite) {
				coches++;
			} else if (e instanceof Sprite) {
				titulo |= ((Sprite) e).getTextureRegion().toString().equals("gfx/titulo.png");
			}
		}
		// These are the buttons' user data, in drawing order.
		assertEquals(List.of("PLAY", "SETTINGS"), botones);
		assertEquals(2, coches);
		assertTrue(titulo);
		assertNotNull(MainActivity.adView.getLastRequest());
	}
}
