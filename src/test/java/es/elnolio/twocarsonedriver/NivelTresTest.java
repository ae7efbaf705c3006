package es.elnolio.twocarsonedriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: level 3 plays through and keeps its own records. */
@RunWith(RobolectricTestRunner.class)
public class NivelTresTest {

	@Test
	public void elNivel3SeJuegaYGuardaSusRecords() {
		RecorridoNivel.recorrer(3, JuegoActivityN3.class);
	}
}
