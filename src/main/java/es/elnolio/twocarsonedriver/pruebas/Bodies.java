/*
 * Empty public class with no fields or methods, so it holds no state.
 */
package es.elnolio.twocarsonedriver.pruebas;

public class Bodies {
}
