/*
 * Keeps per-level stars and scores, plus three float settings, in the app's private "PREFERENCES"
 * store through one shared instance. setup must run before any get or put, since both fields stay
 * null until it does. Level keys join the level and a C or N flag, so crossed and normal runs are
 * stored apart.
 */
package es.elnolio.twocarsonedriver;

import android.app.Activity;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	private static final String SHARED_PREFERENCES = "PREFERENCES";
	
	/**
	 * Created when the class loads, so every caller gets the same instance and the same editor.
	 */
	private static final SharedPreferencesManager INSTANCIA = new SharedPreferencesManager();
	
	public static SharedPreferencesManager getInstance() {
		return INSTANCIA;
	}
	
	/**
	 * Mode 0 opens the file as private. A later call rebinds both fields to the new activity's
	 * preferences.
	 */
	public void setup(Activity pActivity) {
		mSharedPreferences = pActivity.getSharedPreferences(SHARED_PREFERENCES, 0);
		mEditor = mSharedPreferences.edit();
	}
	
	public void putStars(int pStars, int pLevel, boolean pCrossed) {
		String crossed = "";
		if(pCrossed) {
			crossed = "C";
		} else {
			crossed = "N";
		}
		// For level 3 with pCrossed true the key is "L3_C_STARS"; putScore writes "L3_C_SCORE".
		mEditor.putInt("L" + pLevel + "_" + crossed + "_" + "STARS" , pStars);
		// commit writes synchronously, so a read made right after this returns the new value.
		mEditor.commit();
	}
	
	public int getStars(int pLevel, boolean pCrossed) {
		String crossed = "";
		if(pCrossed) {
			crossed = "C";
		} else {
			crossed = "N";
		}
		// Returns -1 for a level never stored, which keeps it apart from a stored 0.
		return mSharedPreferences.getInt("L" + pLevel + "_" + crossed + "_" + "STARS", -1);
	}
	
	public void putScore(int pScore, int pLevel, boolean pCrossed) {
		String crossed = "";
		if(pCrossed) {
			crossed = "C";
		} else {
			crossed = "N";
		}
		mEditor.putInt("L" + pLevel + "_" + crossed + "_" + "SCORE", pScore);
		mEditor.commit();
	}
	
	public int getScore(int pLevel, boolean pCrossed) {
		String crossed = "";
		if(pCrossed) {
			crossed = "C";
		} else {
			crossed = "N";
		}
		return mSharedPreferences.getInt("L" + pLevel + "_" + crossed + "_" + "SCORE", -1);
	}
	
	public void putYPosition(float pPosicionY) {
		mEditor.putFloat("POSICION_Y" , pPosicionY);
		mEditor.commit();
	}
	
	public float getYPosition() {
		// Returns 11.875 until putYPosition has stored a value.
		return mSharedPreferences.getFloat("POSICION_Y", 11.875f);
	}
	
	public void putVelocidadLateral(float pVelocidad) {
		mEditor.putFloat("VELOCIDAD_LATERAL" , pVelocidad);
		mEditor.commit();
	}
	
	public float getVelocidadLateral() {
		return mSharedPreferences.getFloat("VELOCIDAD_LATERAL", 10);
	}
	
	public void putScaleControls(float pScale) {
		mEditor.putFloat("SCALE_CONTROLS" , pScale);
		mEditor.commit();
	}
	
	public float getScaleControls() {
		return mSharedPreferences.getFloat("SCALE_CONTROLS" , 1.0f);
	}
}
