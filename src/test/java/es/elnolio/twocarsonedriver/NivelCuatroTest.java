package es.elnolio.twocarsonedriver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: level 4 plays through and keeps its own records, not level 3's. */
@RunWith(RobolectricTestRunner.class)
public class NivelCuatroTest {

	@Test
	public void elNivel4SeJuegaYGuardaSusRecords() {
		RecorridoNivel.recorrer(4, JuegoActivityN4.class);
		// Back saved level 4's distance above; level 3's record, unset, stays so.
		assertEquals(-5, RecorridoNivel.prefs().getInt("L3_N_SCORE", -5));
	}
}
