/*
 * Single-method callback; implementers supply onGameOver, which takes no arguments.
 */
package es.elnolio.twocarsonedriver.interfaces;

public interface IOnGameOverListener {
	public abstract void onGameOver();
}
