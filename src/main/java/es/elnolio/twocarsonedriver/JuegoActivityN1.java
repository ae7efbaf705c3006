/*
 * Runs level 1 of a two-car game on AndEngine with Box2D. A SmoothCamera scrolls toward negative Y
 * at a capped speed, and every frame it pins both car bodies at a fixed height below its top edge,
 * so players only steer the cars sideways with two analog sticks. Startup happens in stages:
 * onCreateResources loads only the loading screen, the first scene frame builds the level through
 * createResources and createScene, and a touch then starts a countdown that sets the scroll speed.
 * Per-frame handlers count distance, move the level bodies forward at the end of each background
 * pass, raise the speed and award the pass and stars. A contact listener drains a car's life while
 * it overlaps a wall. Game over comes from zero life or from the cars touching; it stores stars,
 * best distance and the level 2 unlock in preferences, then shows a popup that can reset the run
 * or open level 2.
 */
package es.elnolio.twocarsonedriver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import es.elnolio.twocarsonedriver.ayuda.b2Vec2;
import es.elnolio.twocarsonedriver.interfaces.IOnGameOverListener;
import es.elnolio.twocarsonedriver.managers.BodiesManagerNivel1;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl.IAnalogOnScreenControlListener;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;

/**
 * The engine calls onCreateEngineOptions, onCreateResources, onCreateScene and onPopulateScene in
 * that order, so the camera exists before any scene code, and each step must call its callback
 * before the next one runs.
 */
public class JuegoActivityN1 extends BaseGameActivity {

	/**
	 * Pixels per Box2D metre: pixel values are divided by it to give body positions, so 180 px is
	 * 5.625 m and the 720 px screen is 22.5 m wide.
	 */
	private final static float ptm_ratio = 32f;
	
	private ResourcesManager mResourcesManager;
	private BodiesManagerNivel1 mBodiesManager = BodiesManagerNivel1.getInstance();
	private SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
	private SceneManager mSceneManager = SceneManager.getInstance();
	
	/**
	 * Distance in steps of 24 px of camera travel. The createScene handler raises it by one at a
	 * time, and onBackPressed recomputes it from the camera.
	 */
	private int mScore = 0;
	/**
	 * Life of each car, which is also the pixel height of its HUD bar. It starts at 300 and drops
	 * only while the car overlaps a wall.
	 */
	private float mCarLive1 = VIDA_COCHES_INICIAL;
	private float mCarLive2 = VIDA_COCHES_INICIAL;
	/**
	 * Body angles in radians, set by the sticks. The camera reapplies them every frame because its
	 * setTransform call rewrites the whole transform.
	 */
	private float rotacionCoche1 = 0f;
	private float rotacionCoche2 = 0f;
	/**
	 * Number of the background pass in progress, starting at 1. It sets the camera threshold for
	 * the next pass and how far resetGame moves the bodies back. It is a long, so the switch casts
	 * it to int.
	 */
	private long mFondoLoops = 1;
	/**
	 * Stars earned this run, 0 to 3: one for each of passes 2, 3 and 4.
	 */
	private int mStars = 0;
	/**
	 * Summed scaled height of the three distinct background sprites.
	 */
	private float largoFondoPartido;
	/**
	 * Taken from the CROSSED extra. It swaps the stick sides and picks which stored star and score
	 * set is read and written.
	 */
	private boolean mCrossed = false; 

	/**
	 * Scene frames counted by the deferred-loading handler; only frame 1 starts loading.
	 */
	private int mNumFramesPassed = 0;

	/**
	 * Set one frame after loading finishes. The touch-to-start rectangle ignores presses until it
	 * is true.
	 */
	private boolean mLoaded = false;
	
	/**
	 * True once level 2 has a stored score of 0 or more, or once pass 1 is completed in this run.
	 * It enables the next-level arrow and the level 2 unlock at game over.
	 */
	private boolean mPassed;
	/**
	 * Set in onCreate from the stored star count by a switch whose cases fall through.
	 */
	private boolean m1Star;
	private boolean m2Stars;
	private boolean m3Stars;
	
	/**
	 * Values of mFondoLoops, read before its increment, at which a completed pass marks the level
	 * passed or adds one star.
	 */
	private static final int LOOPS_FOR_PASSED = 1;
	private static final int LOOPS_FOR_1STAR = 2;
	private static final int LOOPS_FOR_2STARS = 3;
	private static final int LOOPS_FOR_3STARS = 4;
	
	/**
	 * Body speed in metres per second at full sideways stick deflection, read from preferences.
	 */
	private float mVelocidadLateral;

	
	/**
	 * Car height below the camera's top edge, in metres, read from preferences. The camera adds it
	 * to its own YMin in metres every frame.
	 */
	private float mPosicionY;
	private DamageContactListener mDamageContactListener;
	/**
	 * Car 1's Y and life, recorded when it first enters a wall. Both are -1 while it overlaps no
	 * wall.
	 */
	public float posicionYCoche1CuandoSeSale = -1;
	public float vidaCoche1CuandoSeSale = -1;
	/**
	 * Registered on the scene only while car 1 overlaps at least one wall.
	 */
	private IUpdateHandler damage1UpdateHandler = new IUpdateHandler() {
		
		@Override
		public void reset() {
			
		}
		@Override
		public void onUpdate(float pSecondsElapsed) {
			// Life falls by 1 for every 10 px driven since entering the wall. The scene scrolls
			// toward negative Y, so entry Y minus current Y grows. Entering with 300 at Y -1000
			// and now being at Y -1500 gives 300 - 500/10 = 250.
			mCarLive1 = vidaCoche1CuandoSeSale - ((posicionYCoche1CuandoSeSale - mCar1.getY())/10);

			// Below 1 the life is clamped to 0 and the handler removes itself before calling game
			// over, so this handler fires game over only once.
			if(mCarLive1 < 1f) {
				mCarLive1 = 0f;
				mScene.unregisterUpdateHandler(this);				
				mOnGameOverListener.onGameOver();
			}else if(mCarLive1 < 50f) {
				mBarraEstadoCoche1Rectangle.setColor(Color.RED);
			}

			// The bar's bottom stays at 350 px: height 300 puts its top at 50, as built in
			// createScene, and 250 puts it at 100.
			mBarraEstadoCoche1Rectangle.setHeight(mCarLive1);
			mBarraEstadoCoche1Rectangle.setPosition(0, 350f - mCarLive1);
		}
	};
	public float posicionYCoche2CuandoSeSale = -1;
	public float vidaCoche2CuandoSeSale = -1;
	/**
	 * Same drain as damage1UpdateHandler, but for car 2, whose bar sits at X 705.
	 */
	private IUpdateHandler damage2UpdateHandler = new IUpdateHandler() {
		
		@Override
		public void reset() {
			
		}
		@Override
		public void onUpdate(float pSecondsElapsed) {
			mCarLive2 = vidaCoche2CuandoSeSale - ((posicionYCoche2CuandoSeSale - mCar2.getY())/10);

			if(mCarLive2 < 1f) {
				mCarLive2 = 0f;
				mScene.unregisterUpdateHandler(this);				
				mOnGameOverListener.onGameOver();
			}else if(mCarLive2 < 50f) {
				mBarraEstadoCoche2Rectangle.setColor(Color.RED);
			}

			mBarraEstadoCoche2Rectangle.setHeight(mCarLive2);
			mBarraEstadoCoche2Rectangle.setPosition(705f, 350f - mCarLive2);
		}
	};
	/**
	 * HUD attached to the camera. It holds the bars, the score, the countdown and the reset
	 * overlay, so they stay fixed on screen.
	 */
	private HUD mHud;
	private Text mScoreText;
	private Rectangle mBarraEstadoCoche1Rectangle;
	private ITextureRegion mLoadingBackgroundTextureRegion;
	
	private SmoothCamera mCamera;
	
	private Scene mScene;
	/**
	 * Replaced in createScene. The world built in onCreateScene holds only the placeholder car
	 * body.
	 */
	private PhysicsWorld mPhysicsWorld;
	
	/**
	 * Zero density, friction and restitution, with isSensor true. Used for the placeholder car
	 * body.
	 */
	private static final FixtureDef SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, true);

	private Body mCarBody1;
	private Body mCarBody2;

	private Sprite mCar1;
	private Sprite mCar2;

	private ITextureRegion mCocheTextureRegion;

	private ITextureRegion mFondo1TextureRegion;
	private ITextureRegion mFondo2TextureRegion;
	private ITextureRegion mFondo3TextureRegion;
	
	private Sprite mFondoSprite1;

	private Sprite mFondoSprite4;

	private Sprite mFondoSprite3;

	private Sprite mFondoSprite2;

	private ITextureRegion mLoadingTextureRegion;

	private Sprite mLoadingSprite;

	private Rectangle mLoadingRectangle;

	/**
	 * Level bodies from BodiesManagerNivel1. They move forward one pass at a time, and resetGame
	 * moves them back.
	 */
	private Body[] mBodiesArray;

	private BitmapTextureAtlas mFondo1TextureAtlas;

	private BitmapTextureAtlas mFondo2TextureAtlas;

	private BitmapTextureAtlas mFondo3TextureAtlas;

	private BitmapTextureAtlas mLoadingTextureAtlas;

	private BitmapTextureAtlas mImagenesTextureAtlas;

	private Sprite mFondoInicio;

	private ITextureRegion mFondoInicioTextureRegion;

	private BitmapTextureAtlas mFondoInicioTextureAtlas;
	private Text mCounterText;
	private Rectangle mBarraEstadoCoche2Rectangle;
	private AnalogOnScreenControl mCoche1AnalogOnScreenControl;
	private AnalogOnScreenControl mCoche2AnalogOnScreenControl;
	private Sprite mMetaSprite;
	private ITextureRegion mMetaTextureRegion;
	private Sprite mBordeBarraEstadoCoche1Sprite;
	private ITextureRegion mBarraEstadoBordeTextureRegion;
	private Sprite mBordeBarraEstadoCoche2Sprite;
	private Font mPlokFont;
	private Text mResetText;
	private ITiledTextureRegion mEstrellasTextureRegion;
	private ITextureRegion mFondoVentanaEmergenteTextureRegion;
	private Sprite mFondoEmergentWindowSprite;
	private CameraScene mEmergentWindowScene;
	private Text mDistanceText;
	private Text mStarsText;
	private Text mStarsNumberText;
	private Text mDistanceNumberText;
	private Sprite mSimboloReinicioSprite;
	private ITextureRegion mSimboloReinicioTextureRegion;
	private Font m8bitsFont;
	private Text mNextLevelText;
	private Sprite mFlechaDerechaSprite;
	private ITextureRegion mFlechaDerechaTextureRegion;
	private ITextureRegion mLoadingCarsTextureRegion;
	private Sprite mLoadingCarsSprite;
	private BitmapTextureAtlas mLoadingScreenTextureAtlas;

	/**
	 * Reached when a car's life hits zero, or when the cars touch while the camera is running.
	 */
	private IOnGameOverListener mOnGameOverListener = new IOnGameOverListener(){
		@Override 
		public void onGameOver() { 
			// Stops the scroll by dropping the speed cap to the smallest positive float. Clearing
			// the child scene removes the sticks, so steering stops.
			mCamera.setMaxVelocityY(VELOCIDAD_CERO);
			mScene.clearChildScene();
			mCarBody1.setLinearVelocity(0, 0);
			mCarBody2.setLinearVelocity(0, 0);
			// Stars are written only when higher than the value stored for level 1 in this mode.
			if(mStars > mSharedPreferencesManager.getStars(1, mCrossed))
				mSharedPreferencesManager.putStars(mStars, 1, mCrossed);
			// Level 2 counts as locked while its score is -1. Writing 0 unlocks it once level 1
			// has been passed.
			if(mPassed && mSharedPreferencesManager.getScore(2, mCrossed) == -1) {
				mSharedPreferencesManager.putScore(0, 2, mCrossed);
			}
			showEmergentWindow();
			// Every frame this updates the popup's distance. It waits until the camera's top is no
			// higher than mScore*-24, meaning the distance counter has caught up, and only then
			// stores the best distance and lights the next-level controls.
			mEngine.registerUpdateHandler(new IUpdateHandler(){
				
				@Override
				public void reset() {
					
				}

				@Override
				public void onUpdate(float pSecondsElapsed) {
					mDistanceNumberText.setText(String.valueOf(mScore));
					
					// With mScore 10, this waits for YMax >= -240.
					if(mCamera.getYMax() >= mScore*-24) {
						if(mSharedPreferencesManager.getScore(1, mCrossed) < mScore)
							mSharedPreferencesManager.putScore(mScore, 1, mCrossed);
						if(mPassed) {
							mNextLevelText.setAlpha(1f);
							mFlechaDerechaSprite.setAlpha(1f);
						}
						// Removes itself, so the best score is saved once per game over.
						mEngine.unregisterUpdateHandler(this);
					}
				}
			});
		}
	};
	
	/**
	 * Scroll speed cap in px per second, set when the countdown ends. Each completed background
	 * pass adds 10.
	 */
	private static final float VELOCIDAD_INICIAL = 100f;

	/**
	 * Smallest positive float, used as the stopped camera speed. The car-collision check counts
	 * only speeds above it as a running game.
	 */
	private static final float VELOCIDAD_CERO = Float.MIN_VALUE;

	public AdView adView;
	public FrameLayout mFrameLayout;

	/**
	 * Starting life per car, equal to the full height in px of its HUD bar.
	 */
	private static final float VIDA_COCHES_INICIAL = 300f;

	private TextureRegion mOnScreenControlBaseTextureRegion;

	private TextureRegion mOnScreenControlKnob2TextureRegion;

	private TextureRegion mOnScreenControlKnob1TextureRegion;

	/**
	 * Android views may only be changed on the UI thread, but this is called from an engine update
	 * handler, so the banner work is posted to that thread.
	 */
	public void showAds() 
	{
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				adView.setVisibility(View.VISIBLE);
				AdRequest re = new AdRequest();                 
				adView.loadAd(re);
			}
		});
	}
	
	@Override
	protected void onSetContentView() 
	{
		// Replaces the default content view with a FrameLayout, so the ad banner can sit over the
		// render surface at the top right.
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		// The render surface is created here with the engine as its renderer, using the base
		// class's surface layout params.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(super.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		// Added after the surface, so it is drawn above it.
		frameLayout.addView(adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
        this.mFrameLayout=frameLayout; 

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry extras: getExtras() returns null otherwise, and reading
		// CROSSED would throw.
		Bundle extras = getIntent().getExtras();
		mCrossed = extras.getBoolean("CROSSED");
		mPosicionY = mSharedPreferencesManager.getYPosition();
		mVelocidadLateral = mSharedPreferencesManager.getVelocidadLateral();
		// Level 2's stored score is -1 while locked, so any value of 0 or more means level 1 was
		// already passed.
		mPassed = mSharedPreferencesManager.getScore(2, mCrossed) >= 0 ? true : false ;
		// The cases have no break. A stored 3 sets all three flags, 2 sets m2Stars and m1Star, and
		// 0 sets none.
		switch(mSharedPreferencesManager.getStars(1, mCrossed)) {
			case 3:
				m3Stars = true;
			case 2:
				m2Stars = true;
			case 1:
				m1Star = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Recomputes distance from the camera at 24 px per point: YMax -2400 gives 100. Camera Y
		// becomes more negative as it scrolls, hence the minus sign.
		mScore = (int) (-mCamera.getYMax()/24f);
		if(mStars > mSharedPreferencesManager.getStars(1, mCrossed))
			mSharedPreferencesManager.putStars(mStars, 1, mCrossed);
		if(mPassed && mSharedPreferencesManager.getScore(2, mCrossed) == -1) {
			mSharedPreferencesManager.putScore(0, 2, mCrossed);
		}
		if(mSharedPreferencesManager.getScore(1, mCrossed) < mScore) 

			mSharedPreferencesManager.putScore(mScore, 1, mCrossed);
		// Prepares the level-selection scene for the current mode, so it is shown when this
		// activity closes.
		if(mCrossed)
			mSceneManager.prepareNextSceneToSeleccionCrossedScene();
		else
			mSceneManager.prepareNextSceneToSeleccionNormalScene();
		mSceneManager.showNextSceneAndHideSeleccionNormalAndSeleccionCrossedScene();
		super.onBackPressed();
		// The level atlases are unloaded after super.onBackPressed to free their texture memory.
		mFondo1TextureAtlas.unload();
		mFondo2TextureAtlas.unload();
		mFondo3TextureAtlas.unload();
		mImagenesTextureAtlas.unload();
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		// A 720 by 480 camera whose view starts at Y -480 to 0, with zoom change speed 1. Max X
		// speed 0 and Y speed VELOCIDAD_CERO keep it still until the countdown sets a speed.
		mCamera = new SmoothCamera(0, -480, 720, 480, 0, VELOCIDAD_CERO, 1) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// After the camera moves, each car body keeps its X and takes the camera top in
				// metres plus mPosicionY as its Y, so the cars hold a fixed screen height. With
				// YMin -3200 and mPosicionY 12, the body's Y is -100 + 12 = -88 m.
				super.onUpdate(pSecondsElapsed);
				mCarBody1.setTransform(mCarBody1.getPosition().x, this.getYMin()/ptm_ratio + mPosicionY, rotacionCoche1 );
				mCarBody2.setTransform(mCarBody2.getPosition().x, this.getYMin()/ptm_ratio + mPosicionY, rotacionCoche2 );
			}
			};

		// Full screen, fixed landscape, stretched to fill the display. Multi-touch lets both
		// sticks be held at once.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), mCamera);

		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		// Only the loading screen textures load here, so the loading scene can appear before the
		// first frame creates the level's assets.
		mLoadingScreenTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024);
		mLoadingBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingScreenTextureAtlas, this, "gfx/niveles/loading.png", 0, 0);
		mLoadingCarsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingScreenTextureAtlas, this, "gfx/niveles/loading_cars.png", 0, 480);
		
		mLoadingScreenTextureAtlas.load();
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// Logs the frame rate.
		mEngine.registerUpdateHandler(new FPSLogger());

		mScene = new Scene();
		// Background is disabled, so only the attached sprites fill the screen.
		mScene.setBackgroundEnabled(false);
		
		// The loading screen is shown as a child scene with a cars sprite that PhysicsHandler
		// turns at 100 degrees per second.
		CameraScene loadingScene = new CameraScene(mCamera);
		mLoadingSprite = new Sprite(0, 0, mLoadingBackgroundTextureRegion, getVertexBufferObjectManager());
		loadingScene.attachChild(mLoadingSprite);
		// Centred horizontally on the 720 px screen.
		mLoadingCarsSprite = new Sprite(360f - mLoadingCarsTextureRegion.getWidth()/2, 240, mLoadingCarsTextureRegion, getVertexBufferObjectManager()); 
		PhysicsHandler physicsHandler = new PhysicsHandler(mLoadingCarsSprite);
		mLoadingCarsSprite.registerUpdateHandler(physicsHandler);
		physicsHandler.setAngularVelocity(100);
		loadingScene.attachChild(mLoadingCarsSprite);
		mScene.setChildScene(loadingScene);

		// Los recursos del nivel se cargan en el primer frame, con la pantalla de carga ya visible
		mScene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				mNumFramesPassed++;
				if(mNumFramesPassed == 1) { 
					createResources();
					createScene();
					// Removes the loading scene. The handler then unregisters itself, so loading
					// runs only once.
					mScene.clearChildScene();
					mScene.unregisterUpdateHandler(this);
					// Runs on the next frame: it sets mLoaded, shows the banner and removes
					// itself.
					mScene.registerUpdateHandler(new IUpdateHandler() {
						
						@Override
						public void reset() {
						
						}
						
						@Override
						public void onUpdate(float pSecondsElapsed) {
							mLoaded  = true;
							showAds();
							mScene.unregisterUpdateHandler(this); 
						}
					});
				}
			}
		});

		// A first world and a zero-length sensor line body give the camera's per-frame
		// setTransform calls a body to act on before createScene replaces both. Both car fields
		// point to the same placeholder.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0,0), false);
		mCarBody1 = PhysicsFactory.createLineBody(mPhysicsWorld, 0, 0, 0, 0, SENSOR_FIXTURE_DEF );
		
		mCarBody2 = mCarBody1;
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Nothing to add here; createScene fills the scene later.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Called on each touch-to-start. It builds both sticks and nests them as child scenes, because
	 * a scene holds only one child: stick 1 goes under the scene and stick 2 under stick 1.
	 */
	public void setControls() {
		float posicionXControl1 = 0;
		float posicionXControl2 = 0;
		
		// In crossed mode, car 1's stick goes to the right edge and car 2's to the left. Each sits
		// 20 px in from its side, on the bottom edge.
		if(mCrossed) {
			posicionXControl1 = 720f - mOnScreenControlBaseTextureRegion.getWidth() - 20f; 
			posicionXControl2 = 20f; 
		}else {
			posicionXControl1 = 20f; 
			posicionXControl2 = 720f - mOnScreenControlBaseTextureRegion.getWidth() - 20f;
		}
		final AnalogOnScreenControl coche1AnalogOnScreenControl = new AnalogOnScreenControl(posicionXControl1, 480 - mOnScreenControlBaseTextureRegion.getHeight(), mCamera, mOnScreenControlBaseTextureRegion, mOnScreenControlKnob1TextureRegion, 0.1f, getVertexBufferObjectManager(), new IAnalogOnScreenControlListener() {
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {
				// pValueX runs from -1 to 1, so full left gives minus mVelocidadLateral. The Y
				// speed is kept as it is, because the camera sets Y every frame.
				final float velocidadXCoche = mVelocidadLateral * pValueX; 
					
				mCarBody1.setLinearVelocity(velocidadXCoche, mCarBody1.getLinearVelocity().y);
				// The tilt angle is the atan of sideways px per second over the scroll cap. At a
				// lateral speed of 5 m/s, full stick and a cap of 100, that is atan(160/100),
				// about 1.01 rad.
				rotacionCoche1 = (float) Math.atan((velocidadXCoche*ptm_ratio)/mCamera.getMaxVelocityY());
			}

			@Override
			public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) {
				
			}
		});
		// The base is drawn half transparent, blended by its alpha.
		coche1AnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		coche1AnalogOnScreenControl.getControlBase().setAlpha(0.5f); 
		mScene.setChildScene(coche1AnalogOnScreenControl);
		
		final AnalogOnScreenControl coche2AnalogOnScreenControl = new AnalogOnScreenControl(posicionXControl2, 480 - mOnScreenControlBaseTextureRegion.getHeight(), mCamera, mOnScreenControlBaseTextureRegion, mOnScreenControlKnob2TextureRegion, 0.1f, getVertexBufferObjectManager(), new IAnalogOnScreenControlListener() {
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {
				final float velocidadXCoche = mVelocidadLateral * pValueX; 

				mCarBody2.setLinearVelocity(velocidadXCoche, mCarBody2.getLinearVelocity().y);
				rotacionCoche2 = (float) Math.atan((velocidadXCoche*ptm_ratio)/mCamera.getMaxVelocityY());				
			}

			@Override
			public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) {
				
			}
		});
		coche2AnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		coche2AnalogOnScreenControl.getControlBase().setAlpha(0.5f); 
		// Stick 2 is nested under stick 1, so both show together.
		coche1AnalogOnScreenControl.setChildScene(coche2AnalogOnScreenControl);
		// Anchors each base's scaling at its outer bottom corner before the scale from preferences
		// is applied.
		setScaleCenter(coche1AnalogOnScreenControl, coche2AnalogOnScreenControl);
		mCoche1AnalogOnScreenControl = coche1AnalogOnScreenControl;
		mCoche2AnalogOnScreenControl = coche2AnalogOnScreenControl;
		setScaleControls(mSharedPreferencesManager.getScaleControls());
	}
	
	private static final int ALTO_FONDO_COMPLETO = 2877;
	private static final int ALTO_FONDO_DIVIDIDO = 959;
	private static final int OFFSET_COCHE_PASA_META = 960;

	private void setMeta(int loop) {
		// Full-width finish strip at the left edge, added directly to the scene, so it scrolls
		// with the level.
		final Sprite franjaCuadrosSprite = new Sprite(0, loop*-ALTO_FONDO_COMPLETO - OFFSET_COCHE_PASA_META, mMetaTextureRegion, getVertexBufferObjectManager());
		mScene.attachChild(franjaCuadrosSprite);
	}

	/**
	 * The finish line plus one star tile centred at X 360.
	 */
	private void setMeta1Estrella(int loop) {
		setMeta(loop);
		final Sprite estrellaSprite = new Sprite(360f - (mEstrellasTextureRegion.getWidth(1)/2), loop*-ALTO_FONDO_COMPLETO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		mScene.attachChild(estrellaSprite);
	}

	/**
	 * Two star tiles side by side with a 10 px gap around X 360: the first ends at 355 and the
	 * second starts at 365.
	 */
	private void setMeta2Estrellas(int loop) {
		setMeta(loop);
		
		final Sprite estrella1Sprite = new Sprite(360f - mEstrellasTextureRegion.getWidth(1)-5, loop*-ALTO_FONDO_COMPLETO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		final Sprite estrella2Sprite = new Sprite(365f, loop*-ALTO_FONDO_COMPLETO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		mScene.attachChild(estrella1Sprite);
		mScene.attachChild(estrella2Sprite);
	}

	/**
	 * Reuses the centred single star and adds two more, with their inner edges 20 px out from X
	 * 360.
	 */
	private void setMeta3Estrellas(int loop) {
		setMeta1Estrella(loop);
		final Sprite estrella1Sprite = new Sprite(360f - mEstrellasTextureRegion.getWidth(1)-20, loop*-ALTO_FONDO_COMPLETO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		final Sprite estrella2Sprite = new Sprite(380f, loop*-ALTO_FONDO_COMPLETO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		mScene.attachChild(estrella1Sprite);
		mScene.attachChild(estrella2Sprite);
	}

	/**
	 * Adds a transparent rectangle over the starting view, Y -480 to 0, as a touch area. The first
	 * press after loading removes it, starts the countdown and places the sticks.
	 */
	private void putTouchToStartRectangle() {
		final Rectangle mTouchToStartRectangle = new Rectangle(0, -480, 720, 480, getVertexBufferObjectManager()) {
			  @Override
			  public boolean onAreaTouched( final TouchEvent event, final float pX, final float pY) {
					  // Presses before mLoaded is set are ignored, and the rectangle stays.
					  if ( event.isActionDown() ) {
						  if(mLoaded) {
							  // Aquí ejecutar la cuenta atrás					  
							  mScene.detachChild(this);
							  mScene.unregisterTouchArea(this);
							  // The countdown text lives on the HUD, so it stays fixed on screen
							  // while the view scrolls.
							  mCounterText = new Text(360f, 240f, mPlokFont, "3", getVertexBufferObjectManager());
							  mHud.attachChild(mCounterText);
							  // Runs a one-second scale from 5 to 0 three times. After loop pLoop
							  // the text shows 2 - pLoop, so it reads 3, 2, 1, 0. When all three
							  // loops end, the scroll cap is set to 100.
							  mCounterText.registerEntityModifier(new LoopEntityModifier(new IEntityModifierListener() {
								
									@Override
									public void onModifierStarted(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {
										pModifier.setAutoUnregisterWhenFinished(true);
									}
			
									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {
										mCamera.setMaxVelocityY(VELOCIDAD_INICIAL);
									}
								}, 3, new LoopEntityModifier.ILoopEntityModifierListener() {
			
									@Override
									public void onLoopStarted(
											LoopModifier<IEntity> pLoopModifier,
											int pLoop, int pLoopCount) {
										pLoopModifier.setAutoUnregisterWhenFinished(true);
									}
			
									@Override
									public void onLoopFinished(
											LoopModifier<IEntity> pLoopModifier,
											int pLoop, int pLoopCount) {
										mCounterText.setText(String.valueOf(2 - pLoop));
									}
									},
									new ScaleAtModifier(1,5,0, mCounterText.getWidthScaled()/2, mCounterText.getHeightScaled()/2)));
							  // The sticks appear at once, so the cars can be steered during the
							  // countdown.
							  setControls();								  
						  }  
					  }
					  // Returns false, so the touch is not consumed.
					  return false;
			  }
		};
		mTouchToStartRectangle.setAlpha(0);
		mScene.attachChild(mTouchToStartRectangle);
		mScene.registerTouchArea(mTouchToStartRectangle);
		
		// Centred horizontally by measuring the text in mPlokFont. As a child of the rectangle its
		// position is relative to it, so it sits at scene Y -240.
		Text mTouchToStartText = new Text(360f  - FontUtils.measureText(mPlokFont, "Touch Screen")/2f , 240f, mPlokFont, "Touch Screen", getVertexBufferObjectManager());
		mTouchToStartRectangle.attachChild(mTouchToStartText);
	}
	
	/**
	 * Builds the popup once, in a CameraScene so it stays in view. showEmergentWindow only
	 * attaches it and updates its numbers.
	 */
	private void initEmergentWindow()
	{
		mEmergentWindowScene = new CameraScene(mCamera);
		mEmergentWindowScene.setBackgroundEnabled(false);
		
		// Centres the window image on the 720 by 480 view; the 1.3 scale is applied afterwards.
		float xPositionWindow = 360f  - mFondoVentanaEmergenteTextureRegion.getWidth()/2f;
		float yPositionWindow = 240f  - mFondoVentanaEmergenteTextureRegion.getHeight()/2f;

		mFondoEmergentWindowSprite = new Sprite(xPositionWindow, yPositionWindow, mFondoVentanaEmergenteTextureRegion, getVertexBufferObjectManager());
		mFondoEmergentWindowSprite.setScale(1.3f);

		// Labels stack down the window's left edge 70 px apart, starting 30 px below its top. The
		// numbers and buttons line up with them on the right.
		mDistanceText = new Text(mFondoEmergentWindowSprite.getX(), mFondoEmergentWindowSprite.getY()+30, mPlokFont, "Distance", getVertexBufferObjectManager());
		mDistanceText.setScaleCenter(0, 0);
		mDistanceText.setScale(0.8f);
		mDistanceText.setColor(Color.BLACK);

		mStarsText = new Text(mDistanceText.getX(), mDistanceText.getY() + 70f, mPlokFont, "Stars", getVertexBufferObjectManager());
		mStarsText.setColor(Color.BLACK);
		mStarsText.setScaleCenter(0, 0);
		mStarsText.setScale(0.8f);

		mResetText = new Text(mStarsText.getX(), mStarsText.getY() + 70f, mPlokFont, "Reset", getVertexBufferObjectManager());
		mResetText.setColor(Color.BLACK);
		mResetText.setScaleCenter(0, 0) ;
		
		// The reset button is right-aligned against the window's unscaled width, 20 px above the
		// Reset label.
		mSimboloReinicioSprite = new Sprite(mFondoEmergentWindowSprite.getX()+mFondoEmergentWindowSprite.getWidth()-mSimboloReinicioTextureRegion.getWidth(), mResetText.getY() - 20f, mSimboloReinicioTextureRegion,
				getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent event, final float pX, final float pY) {

				// A press hides the popup and starts the reset.
				if(event.isActionDown()) {
					hideEmergentWindow();
					resetGame();
				}
				
				return super.onAreaTouched(event, pX, pY);
			}
		};
		mEmergentWindowScene.registerTouchArea(mSimboloReinicioSprite);

		mNextLevelText = new Text(mResetText.getX(), mResetText.getY() + 70f, mPlokFont, "Next Level", getVertexBufferObjectManager());
		mNextLevelText.setColor(Color.BLACK);
		mNextLevelText.setScaleCenter(0, 0) ;
		mNextLevelText.setAlpha(0.3f);
		
		mFlechaDerechaSprite = new Sprite(mSimboloReinicioSprite.getX(), mNextLevelText.getY()-15f, mFlechaDerechaTextureRegion, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent event, final float px, final float py) {
				// Acts only at full alpha, which the game-over handler sets when the level is
				// passed. At 0.3 the arrow is shown dimmed and ignores presses.
				if(event.isActionDown() && getAlpha() >= 1f) {
					// Finishes this activity and starts level 2 in the same CROSSED mode.
					finish();
					Intent i = new Intent();
					i.putExtra("CROSSED", mCrossed);
					i.setClass(JuegoActivityN1.this, JuegoActivityN2.class);
					startActivity(i);
				}
				return super.onAreaTouched(event, px, py);
			}
		};
		mFlechaDerechaSprite.setAlpha(0.3f);
		mEmergentWindowScene.registerTouchArea(mFlechaDerechaSprite);
		
		// Sized for 6 characters, the most distance digits it can show.
		mDistanceNumberText = new Text(mSimboloReinicioSprite.getX(), mDistanceText.getY(), m8bitsFont, String.valueOf(mScore), 6, getVertexBufferObjectManager());
		mStarsNumberText = new Text(mDistanceNumberText.getX(), mStarsText.getY(), m8bitsFont, String.valueOf(mStars), getVertexBufferObjectManager());
		
		mEmergentWindowScene.attachChild(mFondoEmergentWindowSprite);
		mEmergentWindowScene.attachChild(mDistanceText);
		mEmergentWindowScene.attachChild(mStarsText);
		mEmergentWindowScene.attachChild(mResetText);
		mEmergentWindowScene.attachChild(mSimboloReinicioSprite);
		mEmergentWindowScene.attachChild(mNextLevelText);
		mEmergentWindowScene.attachChild(mFlechaDerechaSprite);
		mEmergentWindowScene.attachChild(mDistanceNumberText);
		mEmergentWindowScene.attachChild(mStarsNumberText);
	}

	/**
	 * Replaces any child scene, such as the sticks, with the popup and writes the current stars
	 * and score into it.
	 */
	private void showEmergentWindow() {
		mScene.setChildScene(mEmergentWindowScene);
		mStarsNumberText.setText(String.valueOf(mStars));
		mScoreText.setText(String.valueOf(mScore));
	}

	private void hideEmergentWindow() {
		mScene.clearChildScene();
	}
	
	/**
	 * Covers the HUD with a half-transparent overlay for one second. Game state is reset when that
	 * delay ends, while the bodies and camera move back at once.
	 */
	private void resetGame() {
		float xPreviousPosition;
		float yPreviousPosition;
		
		mHud.attachChild(mLoadingRectangle);
		mLoadingRectangle.registerEntityModifier(new DelayModifier(1f, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				
				// Stops any wall damage still running and resets the sentinels and life, so damage
				// starts fresh on the next run.
				mScene.unregisterUpdateHandler(damage1UpdateHandler);
				mScene.unregisterUpdateHandler(damage2UpdateHandler);

				vidaCoche1CuandoSeSale = -1f;
				posicionYCoche1CuandoSeSale = -1f;
				vidaCoche2CuandoSeSale = -1f;
				posicionYCoche2CuandoSeSale = -1f;
				mStars = 0;
				mScore = 0;
				mScoreText.setText(String.valueOf(mScore));
				mCarLive1 = VIDA_COCHES_INICIAL;
				mCarLive2 = VIDA_COCHES_INICIAL;

				mBarraEstadoCoche1Rectangle.setHeight(mCarLive1);
				// Y 50 with height 300 puts the bars back at full, with their bottoms at 350.
				mBarraEstadoCoche1Rectangle.setPosition(mBarraEstadoCoche1Rectangle.getX(), 50f);
				mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);

				mBarraEstadoCoche2Rectangle.setHeight(mCarLive2);
				mBarraEstadoCoche2Rectangle.setPosition(mBarraEstadoCoche2Rectangle.getX(), 50f);
				mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);
				
				// Adds a new touch rectangle. The next press restarts the countdown and rebuilds
				// the sticks.
				putTouchToStartRectangle();
				
				// pItem is the overlay, detached once its delay ends.
				mHud.detachChild(pItem);
			}
		}));
		
		// Moves the level bodies back by the distance added during the run: 2874 px per completed
		// pass, as the pass moved them. After mFondoLoops=3 that is 5748 px, or 179.625 m.
		for(Body body : mBodiesArray) {
			yPreviousPosition = body.getPosition().y;
			xPreviousPosition = body.getPosition().x;
			body.setTransform(xPreviousPosition, yPreviousPosition + (2874*(mFondoLoops-1))/ptm_ratio , 0);
		}
		
		// Jumps the camera back to the start: centre Y -239 puts its top at -479. Speed then stops
		// and the far target is restored, so the camera waits for the countdown.
		mCamera.setCenterDirect(360, -239);
		mCamera.setMaxVelocityY(VELOCIDAD_CERO);
		// A target far up keeps the camera scrolling at its cap once a speed is set.
		mCamera.setCenter(mCamera.getCenterX(), -1000000000f);
		// The run restarts at pass 1, matching the body offset just undone.
		mFondoLoops = 1;
		mCarBody1.setLinearVelocity(0f, 0f);
		mCarBody2.setLinearVelocity(0f, 0f);
		// Car X is set in metres from the starting centres 180 and 540, as a body stands at its
		// sprite's centre. Y is left to the camera's per-frame pinning.
		mCarBody1.setTransform(180/ptm_ratio, mCarBody1.getPosition().y, 0f);
		mCarBody2.setTransform(540/ptm_ratio, mCarBody2.getPosition().y, 0f);
	}
	
	/**
	 * Runs on the first scene frame. The background atlases use RGB_565 with no alpha, while the
	 * UI atlas uses RGBA_4444 with bilinear filtering. Each region's atlas offset must keep it
	 * clear of the others in the same atlas.
	 */
	private void createResources() {
		mFondoInicioTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondoInicioTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondoInicioTextureAtlas, this, "gfx/niveles/fondo_inicio.png", 0, 0);
		
		mFondoInicioTextureAtlas.load();
		
		mFondo1TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo1TextureAtlas, this, "gfx/niveles/n1/fondo1_nivel1.png", 0, 0);
		
		mFondo1TextureAtlas.load();

		mFondo2TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo2TextureAtlas, this, "gfx/niveles/n1/fondo2_nivel1.png", 0, 0);

		mFondo2TextureAtlas.load();
		
		mFondo3TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo3TextureAtlas, this, "gfx/niveles/n1/fondo3_nivel1.png", 0, 0);

		mFondo3TextureAtlas.load();
		
		mImagenesTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
		mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/OnScreenControlsBase.png", 0, 0);
		mOnScreenControlKnob1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob1.png", 0, 60);
		mOnScreenControlKnob2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob2.png", 60, 60);
		mCocheTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/coche_juego2.png", 120, 60);
		mMetaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/meta.png", 0, 120);
		mBarraEstadoBordeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/barra_estado_borde.png", 201, 0);
		// The star sheet is cut into 2 columns and 1 row; the finish lines use tile 1.
		mEstrellasTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mImagenesTextureAtlas, this, "gfx/estrellas.png", 201, 16, 2, 1);
		mFondoVentanaEmergenteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/fondo_ventana_emergente.png", 0, 141);
		mFlechaDerechaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/flecha_derecha.png", 145, 60);
		mSimboloReinicioTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/simbolo_reinicio.png", 220, 55);

		mImagenesTextureAtlas.load();
		
		// Plok at 32 px is used for labels and the countdown, and 8bits at 16 px for the popup
		// numbers. Both are antialiased and white.
		mPlokFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getAssets(),"fonts/Plok.ttf", 32, true, Color.WHITE_ARGB_PACKED_INT);
		mPlokFont.load();

		m8bitsFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getAssets(),"fonts/8bits_font.ttf", 16, true, Color.WHITE_ARGB_PACKED_INT);
		m8bitsFont.load();
		
		// Splash image atlas for the loading sprite rebuilt at the end of createScene.
		mLoadingTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512);
		mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingTextureAtlas, this, "gfx/splashscreen_landscape.png",0, 0);
		mLoadingTextureAtlas.load();
		
	}
	
	private void createScene()
	{
		// Scene touch binding on action down is disabled; touches reach the registered touch
		// areas.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(false);
		
		mHud = new HUD(); 
		mCamera.setHUD(mHud);

		// The bars are 15 px wide at X 0 and 705, with 705 + 15 = 720, and their height equals the
		// car's life.
		mBarraEstadoCoche1Rectangle = new Rectangle(0, 50f, 15f, mCarLive1, getVertexBufferObjectManager());
		mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);
		mHud.attachChild(mBarraEstadoCoche1Rectangle);

		mBordeBarraEstadoCoche1Sprite = new Sprite(0, 50f, mBarraEstadoBordeTextureRegion, getVertexBufferObjectManager());
		// Rotating 90 degrees about (h/2, h/2), where h is the border image's height, maps the
		// image into a vertical strip h wide and as tall as the image is wide, starting at the
		// sprite's own top-left corner over the bar.
		mBordeBarraEstadoCoche1Sprite.setRotationCenter(mBarraEstadoBordeTextureRegion.getHeight()/2, mBarraEstadoBordeTextureRegion.getHeight()/2);
		mBordeBarraEstadoCoche1Sprite.setRotation(90f);
		mHud.attachChild(mBordeBarraEstadoCoche1Sprite);
		
		mBarraEstadoCoche2Rectangle = new Rectangle(705f, 50f, 15f, mCarLive2, getVertexBufferObjectManager());
		mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);
		mHud.attachChild(mBarraEstadoCoche2Rectangle);

		mBordeBarraEstadoCoche2Sprite = new Sprite(705, 50f, mBarraEstadoBordeTextureRegion, getVertexBufferObjectManager());
		mBordeBarraEstadoCoche2Sprite.setRotationCenter(mBarraEstadoBordeTextureRegion.getHeight()/2, mBarraEstadoBordeTextureRegion.getHeight()/2);
		mBordeBarraEstadoCoche2Sprite.setRotation(90f);
		mHud.attachChild(mBordeBarraEstadoCoche2Sprite);

		// The score text holds up to 5 characters.
		mScoreText = new Text(5f, 5f, mPlokFont, "0", 5, getVertexBufferObjectManager());
		mHud.attachChild(mScoreText);
		
		initEmergentWindow();
		
		// The start image covers the first view, from -480 to 0. The level backgrounds stack above
		// it every 959 px, and the fourth reuses the first texture.
		mFondoInicio = new Sprite(0, -480, mFondoInicioTextureRegion, getVertexBufferObjectManager());
		mFondoSprite1 = new Sprite(0, -1439, mFondo1TextureRegion, getVertexBufferObjectManager());
		mFondoSprite2 = new Sprite(0, -2398, mFondo2TextureRegion, getVertexBufferObjectManager());
		mFondoSprite3 = new Sprite(0, -3357, mFondo3TextureRegion, getVertexBufferObjectManager());
		mFondoSprite4 = new Sprite(0, -4316, mFondo1TextureRegion, getVertexBufferObjectManager());
		
		mFondoInicio.setCullingEnabled(true);
		
		// Attached in reverse order, so where sprites overlap, each lower one draws over the one
		// above it.
		mScene.attachChild(mFondoSprite4);
		mScene.attachChild(mFondoSprite3);
		mScene.attachChild(mFondoSprite2);
		mScene.attachChild(mFondoSprite1);
		mScene.attachChild(mFondoInicio);

		largoFondoPartido = (mFondoSprite1.getHeightScaled()+mFondoSprite2.getHeightScaled()+mFondoSprite3.getHeightScaled());

		// A new world replaces the placeholder. It has zero gravity, because the camera drives Y
		// and the sticks drive X.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0,0), false);
		// Level bodies for the four background sprites, all built with sensor fixtures.
		mBodiesArray = mBodiesManager.getBodiesNivel1(mPhysicsWorld, mFondoSprite1, mFondoSprite2, mFondoSprite3, mFondoSprite4, PhysicsFactory.createFixtureDef(0, 0, 0, true));


		// Wall outlines in metres on the 720 by 480 start image, which is 22.5 by 15 m, measured
		// from its top-left with Y pointing down.
		b2Vec2[][] vertices_inicio = { 
									{new b2Vec2(0, 0), new b2Vec2(4.21875f,  -0.03125f), new b2Vec2(4.21875f, 15.0f), new b2Vec2(0, 15.0f) },	// Muro izquierdo
									{new b2Vec2(18.28125f, 0), new b2Vec2(22.5f, 0.03125f), new b2Vec2(22.5f, 14.96875f), new b2Vec2(18.28125f, 15.0f) },	// Muro derecho
									{new b2Vec2(15.4375f, 0.03125f), new b2Vec2(15.4375f, 15.03125f), new b2Vec2(7.03125f,15.0f), new b2Vec2(7.03125f, 0) }			// Muro central 
		};

		// Ajustando las coordenadas
		float X_LIMITE = 11.25f;
		float Y_LIMITE = 7.5f;
		// Shifts each vertex by half the image size, 11.25 and 7.5 m, because createPolygonBody
		// places the body at the sprite's centre. For example, (4.21875, 15) becomes (-7.03125,
		// 7.5).
		for(b2Vec2[] vertices : vertices_inicio) {
			for(b2Vec2 vertice : vertices) {
				vertice.sub(X_LIMITE, Y_LIMITE);
			}
			// The walls are sensors, so cars pass over them and only contact events are reported.
			PhysicsFactory.createPolygonBody(mPhysicsWorld, mFondoInicio, vertices, BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0, true)).setUserData("MURO");
		}

		// Two solid edges at the start image's left and right borders, X 0 and 720 px. They have
		// density 1 and are not sensors, so the cars stop against them.
		b2Vec2[] verticesLimiteIzquierdo = {new b2Vec2(-X_LIMITE, -Y_LIMITE), new b2Vec2(-X_LIMITE, +Y_LIMITE) };
		b2Vec2[] verticesLimiteDerecho = {new b2Vec2(X_LIMITE, -Y_LIMITE), new b2Vec2(X_LIMITE, +Y_LIMITE) };
		PhysicsFactory.createPolygonBody(mPhysicsWorld, mFondoInicio, verticesLimiteIzquierdo, BodyType.StaticBody, PhysicsFactory.createFixtureDef(1, 0, 0, false)).setUserData("LIMITE");
		PhysicsFactory.createPolygonBody(mPhysicsWorld, mFondoInicio, verticesLimiteDerecho, BodyType.StaticBody, PhysicsFactory.createFixtureDef(1, 0, 0, false)).setUserData("LIMITE");
		
		
		// The cars start centred at X 180 and 540, a quarter and three quarters of the width.
		// Their Y is overwritten by the camera every frame.
		mCar1 = new Sprite(180 - mCocheTextureRegion.getWidth()/2f, 240f, mCocheTextureRegion, getVertexBufferObjectManager());
		mCarBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar1, BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
		// The contact listener tells the cars apart by these user data strings.
		mCarBody1.setUserData("COCHE1USERDATA");
		// Copies body position and rotation onto the sprite every physics step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar1, mCarBody1, true, true));
		mScene.attachChild(mCar1);
		
		
		mCar2 = new Sprite(540 - mCocheTextureRegion.getWidth()/2f, 240f, mCocheTextureRegion, getVertexBufferObjectManager());
		mCarBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar2, BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
		mCarBody2.setUserData("COCHE2USERDATA");
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar2, mCarBody2, true, true));
		mScene.attachChild(mCar2);
		
		// Finish lines for passes 1 to 4 carry 0 to 3 stars, matching the pass numbers that mark
		// the level passed and add stars.
		setMeta(1);
		setMeta1Estrella(2);
		setMeta2Estrellas(3);
		setMeta3Estrellas(4);

		putTouchToStartRectangle();

		// A target far up keeps the camera scrolling at its cap once the countdown sets a speed.
		mCamera.setCenter(mCamera.getCenterX(), -1000000000f);
		
		mScene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Adds one point for every 24 px the camera's top moves: when YMax falls below -24
				// times the score, the score rises by 1, at most once per frame.
				if(mCamera.getYMax() < mScore*-24) {
					mScoreText.setText(String.valueOf(++mScore));
				}

				// Al completar cada vuelta de fondo se adelantan los muros, se acelera la cámara y se cuentan pase y estrellas
				if(mCamera.getYMax() < -2874L*mFondoLoops - 480) {
										
					// Moves each level body up by 2874 px (89.8125 m), so the same bodies are
					// reused in the next pass.
					for(Body body : mBodiesArray) {
						body.setTransform(body.getPosition().x, body.getPosition().y + (-2874)/ptm_ratio, 0);
					}
					// Each pass adds 10 px/s to the cap: 100, then 110, then 120.
					mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+10f);
					// The switch reads the pass number before its increment. Pass 1 marks the
					// level passed, passes 2 to 4 add one star each, and later passes add nothing.
					switch((int)mFondoLoops++) {
							case LOOPS_FOR_PASSED:
								mPassed = true;
								break;
							case LOOPS_FOR_1STAR:
								mStars++;
								break;
							case LOOPS_FOR_2STARS:
								mStars++;
								break;
							case LOOPS_FOR_3STARS:
								mStars++;
								break;
					}
				}
			}
		});

		// The physics world steps as a scene update handler.
		mScene.registerUpdateHandler(mPhysicsWorld);
		
		setContactListener(new DamageContactListener());

		// Rebuilds the loading sprite from the splash region and makes a black 50 percent overlay
		// that resetGame shows.
		mLoadingSprite = new Sprite(0, 0, mLoadingTextureRegion, getVertexBufferObjectManager());
		mLoadingRectangle = new Rectangle(0, 0, 720, 480, getVertexBufferObjectManager());
		mLoadingRectangle.setColor(Color.BLACK);
		mLoadingRectangle.setAlpha(0.5f);
	}

	private void setContactListener(final DamageContactListener cl) {
		mDamageContactListener = cl; 
		mPhysicsWorld.setContactListener(mDamageContactListener);
	}

	/**
	 * Counts, per car, the wall fixtures it overlaps. A count going from 0 to 1 starts that car's
	 * damage handler and from 1 to 0 stops it, so moving between touching walls does not restart
	 * the drain.
	 */
	private class DamageContactListener implements ContactListener {
		private int registered1 = 0;
		private int registered2 = 0;
		@Override
		public void beginContact(final Contact contact) {
			final Fixture A = contact.getFixtureA();
			final Fixture B = contact.getFixtureB();
			
			// Handles contacts where fixture A is a wall and B is a car, or A is car 1 and B is
			// car 2.
			if(A.getBody().getUserData().equals("MURO")) {
				if(B.getBody().getUserData().equals("COCHE1USERDATA")) {
					Log.d("DEBUG_TAG", "COCHE1 BEGINCONTACT REGISTERED 1: " +registered1);
					// The entry Y and current life are recorded only on the first overlap.
					if(registered1++ == 0) {
						posicionYCoche1CuandoSeSale = mCar1.getY();
						vidaCoche1CuandoSeSale = mCarLive1;
						mScene.registerUpdateHandler(damage1UpdateHandler);						
					}
				}else if(B.getBody().getUserData().equals("COCHE2USERDATA")){
					Log.d("DEBUG_TAG", "COCHE2 BEGINCONTACT REGISTERED 2: " +registered2);
					if(registered2++ == 0) {
						posicionYCoche2CuandoSeSale = mCar2.getY();
						vidaCoche2CuandoSeSale = mCarLive2;
						mScene.registerUpdateHandler(damage2UpdateHandler);						
					}
				}
			}else if(A.getBody().getUserData().equals("COCHE1USERDATA")) {
				// The cars touching ends the game only while the camera runs above VELOCIDAD_CERO,
				// so neither the countdown nor a finished game sets it off.
				if(B.getBody().getUserData().equals("COCHE2USERDATA"))
					if(mCamera.getMaxVelocityY() > VELOCIDAD_CERO)
						mOnGameOverListener.onGameOver();
			}
			
		}

		@Override
		public void endContact(final Contact contact) {
			final Fixture A = contact.getFixtureA();
			final Fixture B = contact.getFixtureB();
			
			if(A.getBody().getUserData().equals("MURO")) {
				if(B.getBody().getUserData().equals("COCHE1USERDATA")) {
					// Leaving the last wall stops the damage and restores the -1 sentinels. The
					// life keeps its drained value.
					if(--registered1 == 0) {
						mScene.unregisterUpdateHandler(damage1UpdateHandler);						
						posicionYCoche1CuandoSeSale = -1f;
						vidaCoche1CuandoSeSale = -1f;
					}
					Log.d("DEBUG_TAG", "COCHE1 ENDCONTACT REGISTERED 1: " + registered1);
				}else if(B.getBody().getUserData().equals("COCHE2USERDATA")) {
					if(--registered2 == 0) {
						mScene.unregisterUpdateHandler(damage2UpdateHandler);						
						posicionYCoche2CuandoSeSale = -1f;
						vidaCoche2CuandoSeSale = -1f;
					}
					Log.d("DEBUG_TAG", "COCHE2 ENDCONTACT REGISTERED 2: " + registered2);
				}
			}
			
		}

		@Override
		public void preSolve(final Contact contact, final Manifold oldManifold) {
			
		}

		@Override
		public void postSolve(final Contact contact, final ContactImpulse impulse) {
			
		}

		/**
		 * Current wall overlap counts for each car.
		 */
		public int getRegistered1() {
			return registered1;
		}

		public int getRegistered2() {
			return registered2;
		}
		
		/**
		 * Sets both overlap counts back to zero.
		 */
		public void reset() {
			this.registered1 = 0;
			this.registered2 = 0;
		}
	}

	/**
	 * The base further left scales about its bottom-left corner and the other about its
	 * bottom-right, so larger sticks grow inward from the screen corners.
	 */
	private void setScaleCenter(final AnalogOnScreenControl a, final AnalogOnScreenControl b) {
		if(a.getControlBase().getX()<b.getControlBase().getX()) {
			a.getControlBase().setScaleCenter(0, a.getControlBase().getHeight());
			b.getControlBase().setScaleCenter(b.getControlBase().getWidth(), b.getControlBase().getHeight());
		}else {
			b.getControlBase().setScaleCenter(0, b.getControlBase().getHeight());
			a.getControlBase().setScaleCenter(a.getControlBase().getWidth(), a.getControlBase().getHeight());
		}
	}

	/**
	 * Scales base and knob by the same factor, then recentres each knob on its scaled base.
	 */
	private void setScaleControls(final float scale) {
		mCoche1AnalogOnScreenControl.getControlBase().setScale(scale);
		mCoche1AnalogOnScreenControl.getControlKnob().setScale(scale);
		mCoche2AnalogOnScreenControl.getControlBase().setScale(scale);
		mCoche2AnalogOnScreenControl.getControlKnob().setScale(scale);
		mCoche1AnalogOnScreenControl.refreshControlKnobPosition();
		mCoche2AnalogOnScreenControl.refreshControlKnobPosition();
	}
	
}
