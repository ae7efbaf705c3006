package es.elnolio.twocarsonedriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: level 3 plays through, keeps its own records, and a passed run opens level 4. */
@RunWith(RobolectricTestRunner.class)
public class NivelTresTest {

	@Test
	public void elNivel3SeJuegaGuardaSusRecordsYPasaAlSiguiente() {
		MainActivity menu = RecorridoNivel.recorrer(3, JuegoActivityN3.class);
		RecorridoNivel.pasarAlSiguiente(menu, 3, JuegoActivityN3.class, 260, 460, 15, JuegoActivityN4.class);
	}
}
