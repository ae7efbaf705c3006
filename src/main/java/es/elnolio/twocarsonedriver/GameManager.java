/*
 * Keeps one shared GameManager that holds a score and a star count; resetGameManager sets both
 * back to zero, and only the score can be read or set from outside.
 */
package es.elnolio.twocarsonedriver;

public class GameManager {
	private static final GameManager INSTANCIA = new GameManager();
	
	private int mCurrentLevel = -1;
	private int mScore = 0;
	private int mStars = 0;
	
	public static GameManager getInstance() {
		return INSTANCIA;
	}
	
	public void resetGameManager() {
		mScore = 0;
		mStars = 0;
	}
	
	public void setScore(int pScore) {
		mScore = pScore;
	}
	
	public int getScore() {
		return mScore;
	}
}
