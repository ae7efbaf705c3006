package es.elnolio.twocarsonedriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: level 2 plays through, keeps its own records, and opens level 3 once it is unlocked. */
@RunWith(RobolectricTestRunner.class)
public class NivelDosTest {

	@Test
	public void elNivel2SeJuegaGuardaSusRecordsYPasaAlSiguiente() {
		MainActivity menu = RecorridoNivel.recorrer(2, JuegoActivityN2.class);
		// With level 3 unlocked, Next Level is lit from the start: the cars stay in their starting lanes.
		RecorridoNivel.prefs().edit().putInt("L3_N_SCORE", 0).commit();
		RecorridoNivel.pasarAlSiguiente(menu, 2, JuegoActivityN2.class, 180, 540, 0, JuegoActivityN3.class);
	}
}
