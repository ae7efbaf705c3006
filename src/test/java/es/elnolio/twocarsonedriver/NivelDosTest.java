package es.elnolio.twocarsonedriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: level 2 plays through and keeps its own records. */
@RunWith(RobolectricTestRunner.class)
public class NivelDosTest {

	@Test
	public void elNivel2SeJuegaYGuardaSusRecords() {
		RecorridoNivel.recorrer(2, JuegoActivityN2.class);
	}
}
