/*
 * Runs the main menu as an AndEngine activity and puts an ad banner over the game surface in one
 * FrameLayout. onCreate prepares the saved level scores before AndEngine goes through its own
 * order: engine options, then resources through ResourcesManager, then the scene. onCreateScene
 * hands the menu to SceneManager and registers callbacks on it. When the splash is hidden, the
 * banner loads an ad. A level sprite click starts the matching JuegoActivityN class, but only if
 * its stored score is not negative. A settings click opens Settings, and exit opens a rate-or-exit
 * dialog.
 */
package es.elnolio.twocarsonedriver;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;


public class MainActivity extends SimpleBaseGameActivity implements
		SceneManager.OnExitListener {
	public static final String DEBUG_TAG = "DEBUG_TAG";
	/**
	 * Static so that showAds and other code can reach the banner; it stays null until
	 * onSetContentView runs, so showAds depends on that having happened.
	 */
	public static  AdView adView = null;
	public static FrameLayout mFrameLayout;
	private final String TAG = "2Cars1Driver";
	private Camera mCamera;
	private ResourcesManager mResourcesManager;
	private SceneManager mSceneManager;
	
	private SharedPreferencesManager mSharedPreferencesManager;

	/**
	 * View calls must run on the UI thread, so the banner is made visible and a new AdRequest is
	 * loaded through runOnUiThread; the splash-hidden callback calls this.
	 */
	public void showAds() {
		runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
			}
		});
	}

	/**
	 * Builds the layout by hand instead of using the base one: the render surface and the ad
	 * banner share a FrameLayout, and the banner sits at the bottom right.
	 */
	@Override
	protected void onSetContentView() {
		FrameLayout fl = new FrameLayout(this);
		FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT,
				Gravity.CENTER);

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT);
		mRenderSurfaceView = new RenderSurfaceView(this);
		// The inherited engine draws into the surface, and this activity is passed as the second
		// argument.
		mRenderSurfaceView.setRenderer(mEngine, this);

		// Copies the surface layout params that the base activity builds, so the game surface
		// keeps the size the base class works out.
		FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		fl.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		// Added after the surface, so the FrameLayout draws the banner on top of the game.
		fl.addView(adView, adParams);
		setContentView(fl, fll);
		mFrameLayout = fl;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferencesManager = SharedPreferencesManager.getInstance();
		// setup must come before any getScore or putScore call below.
		mSharedPreferencesManager.setup(this);
		
		// On a first run, level 1 gets a score of 0 in both normal and crossed mode, so the launch
		// check in onClickSprite (score >= 0) lets level 1 start.
		if (mSharedPreferencesManager.getScore(1, false)<0) {
			mSharedPreferencesManager.putScore(0, 1, false);
			mSharedPreferencesManager.putScore(0, 1, true);
		}
		
		// Slots 0 to 9 are checked in both modes; a stored -2 becomes -1, which is still negative,
		// so that level stays blocked from launch.
		for (int i=0; i<10; i++) {
			if (mSharedPreferencesManager.getScore(i, true)==-2) {
				mSharedPreferencesManager.putScore(-1, i, true);
				
			}
			if (mSharedPreferencesManager.getScore(i, false)==-2) {
				mSharedPreferencesManager.putScore(-1, i, false);
				
			}
		}
		
		
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		final float camaraAncho = ResourcesManager.CAMERA_WIDTH;
		final float camaraAlto = ResourcesManager.CAMERA_HEIGTH;
		// Gives a fixed 720x480 world. The camera may move 0 px/s sideways and 10 px/s up or down,
		// and its zoom may not change.
		mCamera = new SmoothCamera(0, 0, camaraAncho, camaraAlto, 0f, 10f, 0f);
		// True asks AndEngine for fullscreen; FillResolutionPolicy stretches the 720x480 camera
		// over the whole screen whatever its aspect ratio.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
				mCamera);
		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {

		return super.onCreateEngine(pEngineOptions);
	}

	
	@Override
	protected void onCreateResources() {
		// setup has to run before the loaders, because they read the engine and context that it
		// stores.
		mResourcesManager = ResourcesManager.getInstance();
		mResourcesManager.setup(this);
		mResourcesManager.loadSplashScreenResources();
		mResourcesManager.loadMainMenuResources();
	}

	@Override
	protected Scene onCreateScene() {

		// Writes the frame rate to the log while the engine runs.
		mEngine.registerUpdateHandler(new FPSLogger());
		mSceneManager = SceneManager.getInstance();
		mSceneManager.mScene1 = new Scene();
		mSceneManager.mScene2 = new Scene();
		mSceneManager.initSplashScreenScene(4.0f);
		mSceneManager.setOnSplashHiddenListener(new SceneManager.OnSplashHiddenListener() {
			public void onSplashHidden() {
				 showAds();
			}
		});
		mSceneManager
				.setOnClickSpriteListener(new SceneManager.OnClickSpriteListener() {
					// Numbers 1 to 4 start JuegoActivityN1 to N4, and CROSSED carries the mode;
					// any other number does nothing. For example, level 3 in crossed mode with a
					// stored score of -1 fails the >= 0 check, so nothing is started.
					public void onClickSprite(int numSpriteClicked, boolean pCrossed) {
						Intent i = new Intent();
						i.putExtra("CROSSED", pCrossed);
						switch (numSpriteClicked) {
						case 1:
							if (mSharedPreferencesManager.getScore(1, pCrossed)>=0) {
								i.setClass(MainActivity.this, JuegoActivityN1.class);
								startActivity(i);
							}
							break;
						case 2:
							if (mSharedPreferencesManager.getScore(2, pCrossed)>=0) {
								i.setClass(MainActivity.this, JuegoActivityN2.class);
								startActivity(i);
							}
							
							break;
						case 3:
							if (mSharedPreferencesManager.getScore(3, pCrossed)>=0) {
								i.setClass(MainActivity.this, JuegoActivityN3.class);
								startActivity(i);
							}
							
							break;
						case 4:
							if (mSharedPreferencesManager.getScore(4, pCrossed)>=0) {
								i.setClass(MainActivity.this, JuegoActivityN4.class);
								startActivity(i);
							}
							
							break;

						default:
							break;
						}
					}
		});
		
		mSceneManager.setOnClickSettingsListener(new SceneManager.OnClickSettingListener() {
			
			public void onClickSettings() {
				Intent i = new Intent();
				i.setClass(MainActivity.this, Settings.class);
				startActivity(i);
			}
		});
		
		// This activity is the exit listener, so an exit request from SceneManager reaches onExit
		// and opens the dialog.
		mSceneManager.setOnExitListener(this);

		// Returns whatever scene SceneManager put on the engine during initSplashScreenScene.
		return mEngine.getScene();
	}

	@Override
	public void onBackPressed() {
		// The base behaviour (finishing the activity) is not called; SceneManager decides what the
		// back key does in each scene.
		mSceneManager.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the whole process, so static state such as the GameManager and ResourcesManager
		// singletons starts fresh on the next launch.
		System.exit(0);
	}
	
	/**
	 * Shows a vertical layout with a message and two buttons. RATE opens this package's store page
	 * through a market: URI and then closes the dialog; Exit closes it and ends the process.
	 */
	private void createRateOrExitDialog() {
    	final Dialog dialog = new Dialog(this);
    	dialog.setTitle("Rate or exit???");
    	LinearLayout ll = new LinearLayout(this);
    	ll.setOrientation(LinearLayout.VERTICAL);
    	ll.setBackgroundColor(Color.GRAY);
    	TextView tv = new TextView(this);
    	tv.setText("Please, help me rating 2 Cars 1 Driver");
    	tv.setWidth(240);
    	tv.setPadding(4, 0, 4, 10);
    	ll.addView(tv);
    	
    	Button b1 = new Button(this);
    	b1.setText("RATE");
    	b1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=es.elnolio.twocarsonedriver")));
				dialog.dismiss();
			}
		});
    	ll.addView(b1);
    	
    	
    	Button b2 = new Button(this);
    	b2.setText("Exit");
    	b2.setOnClickListener(new View.OnClickListener() {
    		
			public void onClick(View v) {
				dialog.dismiss();
				System.exit(0);
			}
		});
    	ll.addView(b2);
    	
    	dialog.setContentView(ll);
    	dialog.show();
    }

	public void onExit() {
		createRateOrExitDialog();
		
	}


}
