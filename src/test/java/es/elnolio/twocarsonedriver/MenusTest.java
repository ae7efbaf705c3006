/*
 * Walks from Play to the mode screen and into each mode's level screen. Seeded preferences decide
 * the scores, locks and lit stars that each screen must show. Back is then pressed four times,
 * stepping down to the exit dialog, whose first button must open the game's store page.
 */
package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J2: Play, the mode screen, the level screens with their records, and Back down to the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@Test
	public void losMenusMuestranLosRecordsDeCadaModoYBackLlevaAlDialogoDeSalida() {
		MainActivity activity = Jugador.lanzar().get();
		Jugador.jugar(9);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0);
		// These seeds give two stars to level 1 in normal mode, a score of 57 with three stars to
		// level 1 in crossed mode, and a score of -2 to level 4 in normal mode.
		prefs.edit().putInt("L1_N_STARS", 2).putInt("L4_N_SCORE", -2).putInt("L1_C_SCORE", 57).putInt("L1_C_STARS", 3).commit();

		ButtonSprite play = (ButtonSprite) activity.getEngine().getScene().getChildByIndex(2);
		Jugador.tocar(activity, MotionEvent.ACTION_DOWN, 190, 110);
		// While the finger is down, Play shows tile 1, its pressed look, before the release starts
		// the mode screen.
		assertEquals(1, play.getCurrentTileIndex());
		Jugador.tocar(activity, MotionEvent.ACTION_UP, 190, 110);
		Jugador.jugar(0.1);
		assertTrue(Jugador.textos(activity.getEngine().getScene()).containsAll(List.of("Normal", "Crossed")));

		Jugador.tocar(activity, 180, 240);
		Scene normal = activity.getEngine().getScene();
		// The texts are listed in drawing order, and the two lit stars match L1_N_STARS.
		assertEquals(List.of("1", "0", "3", "2", "4", "soon"), Jugador.textos(normal));
		assertEquals(2, candados(normal));
		assertEquals(2, estrellasEncendidas(normal));

		activity.onBackPressed();
		Jugador.tocar(activity, 540, 240);
		Scene crossed = activity.getEngine().getScene();
		// The seeded score 57 appears, and the three lit stars match L1_C_STARS.
		assertEquals(List.of("1", "57", "3", "2", "4"), Jugador.textos(crossed));
		assertEquals(3, candados(crossed));
		assertEquals(3, estrellasEncendidas(crossed));

		// Each Back goes one screen lower: level screen, mode screen, main menu, then the exit
		// dialog.
		activity.onBackPressed();
		assertTrue(Jugador.textos(activity.getEngine().getScene()).contains("Crossed"));
		activity.onBackPressed();
		assertTrue(activity.getEngine().getScene().getChildByIndex(2) instanceof ButtonSprite);
		activity.onBackPressed();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		// The first button found in the dialog's view tree is expected to open the store.
		botones((ViewGroup) dialogo.getWindow().getDecorView()).get(0).performClick();
		Intent tienda = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("market://details?id=es.elnolio.twocarsonedriver", tienda.getDataString());
	}

	/**
	 * Counts the lock sprites by their texture region name.
	 */
	private static int candados(Scene escena) {
		int n = 0;
		for (Entity e : Jugador.entidades(escena)) {
			if (e instanceof Sprite && ((Sprite) e).getTextureRegion().toString().equals("gfx/candado.png")) {
				n++;
			}
		}
		return n;
	}

	private static int estrellasEncendidas(Scene escena) {
		int n = 0;
		for (Entity e : Jugador.entidades(escena)) {
			// A TiledSprite on tile 1 counts as a lit star.
			if (e instanceof TiledSprite && ((TiledSprite) e).getCurrentTileIndex() == 1) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Searches depth first, so the buttons come in view-tree order and index 0 is the first one
	 * found.
	 */
	private static List<Button> botones(ViewGroup grupo) {
		List<Button> botones = new ArrayList<Button>();
		for (int i = 0; i < grupo.getChildCount(); i++) {
			if (grupo.getChildAt(i) instanceof Button) {
				botones.add((Button) grupo.getChildAt(i));
			} else if (grupo.getChildAt(i) instanceof ViewGroup) {
				botones.addAll(botones((ViewGroup) grupo.getChildAt(i)));
			}
		}
		return botones;
	}
}
