/*
 * From the crossed-mode level screen, level 1 starts JuegoActivityN1 with CROSSED set to true.
 * Level 2 starts nothing while it is locked, and starts JuegoActivityN2 once L2_C_SCORE is set to
 * 0.
 */
package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: a level screen starts a level only when that level is unlocked in its mode. */
@RunWith(RobolectricTestRunner.class)
public class LanzarNivelTest {

	@Test
	public void soloUnNivelDesbloqueadoArrancaSuJuegoConElModo() {
		MainActivity activity = Jugador.lanzar().get();
		Jugador.jugar(9);
		Jugador.tocar(activity, 190, 110);
		// The tap at x = 540 picks the crossed mode, as in Jugador.abrirNivel.
		Jugador.tocar(activity, 540, 240);

		Jugador.tocar(activity, 180, 100);
		Intent nivel1 = shadowOf(activity).getNextStartedActivity();
		assertEquals(JuegoActivityN1.class.getName(), nivel1.getComponent().getClassName());
		assertEquals(true, nivel1.getBooleanExtra("CROSSED", false));

		Jugador.tocar(activity, 540, 100);
		// getNextStartedActivity consumes each intent it returns, so null here means the locked
		// tap started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The screen stays open while the level is unlocked, so it must read the score at the
		// moment of the tap.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", 0).edit().putInt("L2_C_SCORE", 0).commit();
		Jugador.tocar(activity, 540, 100);
		Intent nivel2 = shadowOf(activity).getNextStartedActivity();
		assertEquals(JuegoActivityN2.class.getName(), nivel2.getComponent().getClassName());
		assertEquals(true, nivel2.getBooleanExtra("CROSSED", false));
	}
}
