package es.elnolio.twocarsonedriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's start (see README): launches MainActivity under Robolectric as the launcher does, plays
 * the first ten seconds and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ActivityController<MainActivity> juego = Jugador.lanzar();
		MainActivity activity = juego.get();
		for (int segundo = 1; segundo <= 10; segundo++) {
			Jugador.jugar(1);
			if (segundo == 1 || segundo == 10) {
				System.out.println("--- after " + segundo + " s");
				System.out.println(Jugador.describir(activity.getEngine().getScene()));
			}
		}
	}
}
