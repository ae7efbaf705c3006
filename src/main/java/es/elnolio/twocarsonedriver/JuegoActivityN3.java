/*
 * Runs level 3 of the two-car game on AndEngine with a Box2D world. The camera scrolls upward
 * through eleven background tiles while two cars, held at a fixed height inside the view, are
 * steered sideways by two on-screen joysticks. Startup shows a spinning loading screen, builds the
 * real resources and scene on the first frame, then waits for a tap and a three-step countdown
 * before giving the camera speed. A per-frame handler turns camera height into score, moves each
 * passed tile's obstacle bodies one map height up, speeds the camera up and sets the pass flag and
 * stars at fixed tile counts. A contact listener drains a car's life while it touches a body
 * tagged "MURO" and ends the game when the cars touch; game over stores records through
 * SharedPreferencesManager and shows a pop-up that can rewind all shared state with resetGame or
 * open the next level.
 */
package es.elnolio.twocarsonedriver;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.content.Intent;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import es.elnolio.twocarsonedriver.interfaces.IOnGameOverListener;
import es.elnolio.twocarsonedriver.managers.BodiesManagerNivel1;
import es.elnolio.twocarsonedriver.managers.BodiesManagerNivel3;

import java.util.ArrayList;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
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
 * All game state lives in instance fields shared by the engine callbacks, the anonymous update
 * handlers and the inner contact listener, so the order in which resetGame, onGameOver and the
 * handlers write these fields decides what the next frame sees.
 */
public class JuegoActivityN3 extends BaseGameActivity {
	
	public AdView adView;
	public FrameLayout mFrameLayout;
	
	/**
	 * Called from an engine update handler, which does not run on the Android UI thread, so the
	 * banner's visibility change and ad request are posted through runOnUiThread, because views
	 * may only be changed on the UI thread.
	 */
	public void showAds(){
    	runOnUiThread(new Runnable(){
    		@Override
    		public void run() {
    			adView.setVisibility(AdView.VISIBLE);
    			AdRequest adRequest = new AdRequest();
    			adView.loadAd(adRequest);
    		}
    	});
    }
	
	/**
	 * Replaces the engine's default content view with a FrameLayout that holds the render surface
	 * and an ad banner anchored to the top right. The surface is added first, so the banner is
	 * drawn above the game.
	 */
	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
        final FrameLayout.LayoutParams frameLayoutLayoutParams =
        	new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        	ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
		
        // A field, so showAds can reach the banner when it is called from the engine thread.
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        adView.refreshDrawableState();
        adView.setVisibility(AdView.VISIBLE);
        final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT,
		Gravity.RIGHT | Gravity.TOP);
			
		// The surface renders mEngine with this activity as its renderer callback; its layout
		// params come from createSurfaceViewLayoutParams, wrapped as FrameLayout params so they
		// can be passed to addView.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		final FrameLayout.LayoutParams surfaceViewLayoutParams =
		new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
		// Kept so other code can reach the layout after setContentView.
		mFrameLayout=frameLayout;
		
		
	}
	
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float VELOCIDAD_CERO = Float.MIN_VALUE;
	/**
	 * Zero density, elasticity and friction with the sensor flag set: bodies built from it report
	 * contacts to the listener without pushing the cars. It is passed to BodiesManagerNivel3 for
	 * every tile and used for the temporary car body.
	 */
	private static final FixtureDef SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, true);
	/**
	 * Tile counts compared with mFondoLoops as each tile boundary is crossed: at 15 the level
	 * counts as passed, and at 20, 25 and 30 one star is added. The same numbers place the
	 * finish-line sprites in createScene.
	 */
	private static final int LOOPS_FOR_PASSED = 15;
	private static final int LOOPS_FOR_1STAR = 20;
	private static final int LOOPS_FOR_2STARS = 25;
	private static final int LOOPS_FOR_3STARS = 30;
	/**
	 * Camera speed in pixels per second set when the countdown ends; each tile crossed adds 5, so
	 * after 10 tiles the camera runs at 100.
	 */
	private static final float VELOCIDAD_INICIAL = 50.0f;
	/**
	 * One screen height. Finish lines are drawn this far above the boundary that the loop counter
	 * tests against the camera's bottom edge, so at the moment of the count the camera's top edge
	 * has just passed the line's top.
	 */
	private static final int OFFSET_COCHE_PASA_META = 60 * 8;
	/**
	 * Height in pixels of one background tile; tile k, from 1 to 12, is placed with its top at -k
	 * * 1023.
	 */
	private static final int ALTO_FONDO_DIVIDIDO = 1023;
	/**
	 * Height of the full map of 11 tiles, 11 * 1023 = 11253 px, about 351.66 m at 32 px per metre;
	 * recycled obstacle bodies jump by this amount.
	 */
	private static final int ALTO_FONDO_COMPLETO = ALTO_FONDO_DIVIDIDO * 11;
	/**
	 * Starting life of each car, also the starting height in pixels of its HUD life bar.
	 */
	private static final float VIDA_COCHES_INICIAL = 300;
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private BodiesManagerNivel1 mBodiesManager = BodiesManagerNivel1.getInstance();
	/**
	 * Source of the obstacle body lists for the 11 tiles; the loop handler and resetGame shift
	 * exactly these lists.
	 */
	private BodiesManagerNivel3 mBodiesManagerNivel3 = BodiesManagerNivel3.getInstance();

	/**
	 * Sum of the scaled heights of the first three background sprites, set in createScene.
	 */
	private float largoFondoPartido;
	
	private Text mDistanceText;
	private Text mStarsText;
	private Text mResetText;
	private Sprite mFondoEmergentWindowSprite;
	/**
	 * Pop-up scene built once by initEmergentWindow and shown as mScene's child scene after game
	 * over.
	 */
	private CameraScene mEmergentWindowScene;
	private Text mDistanceNumberText;
	private Text mStarsNumberText;
	private ITextureRegion mFondoVentanaEmergenteTextureRegion;
	private Sprite mSimboloReinicioSprite;
	private ITextureRegion mSimboloReinicioTextureRegion;
	private Text mNextLevelText;
	private Sprite mFlechaDerechaSprite;
	private ITextureRegion mFlechaDerechaTextureRegion;
	private Font m8bitsFont;
	
	private BitmapTextureAtlas mLoadingScreenTextureAtlas;
	private ITextureRegion mLoadingBackgroundTextureRegion;
	private Sprite mLoadingSprite;
	private Sprite mLoadingCarsSprite;
	private ITextureRegion mLoadingCarsTextureRegion;
	
	private Sprite mBordeBarraEstadoCoche1Sprite;
	private Sprite mBordeBarraEstadoCoche2Sprite;
	
	private ITextureRegion mMetaTextureRegion;
	private Sprite mMetaSprite;
	private ITiledTextureRegion mEstrellasTextureRegion;
	/**
	 * Listener installed on the physics world by setContactListener in createScene.
	 */
	private DamageContactListener mDamageContactListener;
	/**
	 * Countdown text created on the HUD on each tap of the touch-to-start rectangle.
	 */
	private Text mCounterText;

	private Body mBodySprite12;
	
	private ResourcesManager mResourcesManager;
	private BitmapTextureAtlas mLoadingTextureAtlas;
	private ITextureRegion mLoadingTextureRegion;
	private Rectangle mLoadingRectangle;
	
	private Rectangle mBarraEstadoCoche1Rectangle;
	private Rectangle mBarraEstadoCoche2Rectangle;
	
	/**
	 * Kept after setControls so setScaleControls can rescale them; a new pair is built on each tap
	 * of the touch-to-start rectangle.
	 */
	private AnalogOnScreenControl mCoche1AnalogOnScreenControl;
	private AnalogOnScreenControl mCoche2AnalogOnScreenControl;
	
	/**
	 * Each background tile has its own atlas and region, loaded by createResources.
	 */
	private BitmapTextureAtlas mFondo1TextureAtlas;
	private ITextureRegion mFondo1TextureRegion;
	private BitmapTextureAtlas mFondo2TextureAtlas;
	private ITextureRegion mFondo2TextureRegion;
	private BitmapTextureAtlas mFondo3TextureAtlas;
	private ITextureRegion mFondo3TextureRegion;
	private BitmapTextureAtlas mFondo4TextureAtlas;
	private ITextureRegion mFondo4TextureRegion;
	private BitmapTextureAtlas mFondo5TextureAtlas;
	private ITextureRegion mFondo5TextureRegion;
	private BitmapTextureAtlas mFondo6TextureAtlas;
	private ITextureRegion mFondo6TextureRegion;
	private BitmapTextureAtlas mFondo7TextureAtlas;
	private ITextureRegion mFondo7TextureRegion;
	private BitmapTextureAtlas mFondo8TextureAtlas;
	private ITextureRegion mFondo8TextureRegion;
	private BitmapTextureAtlas mFondo9TextureAtlas;
	private ITextureRegion mFondo9TextureRegion;
	private BitmapTextureAtlas mFondo10TextureAtlas;
	private ITextureRegion mFondo10TextureRegion;
	private BitmapTextureAtlas mFondo11TextureAtlas;
	private ITextureRegion mFondo11TextureRegion;
	private BitmapTextureAtlas mImagenesTextureAtlas;
	private ITextureRegion mCocheTextureRegion;
	private ITextureRegion mBarraEstadoBordeTextureRegion;
	private PhysicsWorld mPhysicsWorld;
	private Font mPlokFont;
	private HUD mHud;
	private SmoothCamera mCamera;
	
	/**
	 * Current life of each car, starting at VIDA_COCHES_INICIAL; the damage handlers recompute it
	 * each frame while the car touches a "MURO" body, and resetGame restores it.
	 */
	private float mCarLive1 = VIDA_COCHES_INICIAL;
	private float mCarLive2 = VIDA_COCHES_INICIAL;
	
	private Sprite mCar1;
	private Body mCarBody1;
	private Sprite mCar2;
	private Body mCarBody2;
	/**
	 * Root scene of the level; its single child-scene slot holds, in turn, the loading screen, the
	 * joysticks and the pop-up.
	 */
	private Scene mScene;
	private Sprite mFondoSprite1;
	private Sprite mFondoSprite2;
	private Sprite mFondoSprite3;
	private Sprite mFondoSprite4;
	private Sprite mFondoSprite5;
	private Sprite mFondoSprite6;
	private Sprite mFondoSprite7;
	private Sprite mFondoSprite8;
	private Sprite mFondoSprite9;
	private Sprite mFondoSprite10;
	private Sprite mFondoSprite11;
	/**
	 * A twelfth tile sprite that reuses tile 1's texture, placed directly above tile 11.
	 */
	private Sprite mFondoSprite12;
	
	
	private TextureRegion mOnScreenControlBaseTextureRegion;
	private TextureRegion mOnScreenControlKnob1TextureRegion;
	private TextureRegion mOnScreenControlKnob2TextureRegion;
	private Text mScoreText;
	/**
	 * Obstacle bodies of tiles 1 to 11 as returned by BodiesManagerNivel3; list k is shifted up
	 * one map height each time tile k scrolls out below the camera.
	 */
	private ArrayList<Body> mBodiesArray1;
	private ArrayList<Body> mBodiesArray2;
	private ArrayList<Body> mBodiesArray3;
	private ArrayList<Body> mBodiesArray4;
	private ArrayList<Body> mBodiesArray5;
	private ArrayList<Body> mBodiesArray6;
	private ArrayList<Body> mBodiesArray7;
	private ArrayList<Body> mBodiesArray8;
	private ArrayList<Body> mBodiesArray9;
	private ArrayList<Body> mBodiesArray10;
	private ArrayList<Body> mBodiesArray11;
	private SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
	private SceneManager mSceneManager = SceneManager.getInstance();

	/**
	 * Distance score: one point per 24 px that the camera's bottom edge climbs above y 0.
	 */
	private int mScore = 0;
	/**
	 * Factor from the joystick's X value to the car's sideways speed in metres per second, read
	 * from preferences in onCreate.
	 */
	private float mVelocidadLateral;
	/**
	 * Car angles in radians, set by the joystick listeners and applied each frame by the camera's
	 * onUpdate.
	 */
	private float rotacionCoche1 = 0;
	private float rotacionCoche2 = 0;
	/**
	 * Whether one, two or three stars were already stored for this level and mode, set in
	 * onCreate.
	 */
	private boolean m1Star;
	private boolean m2Stars;
	private boolean m3Stars;
	/**
	 * Set once the 15th tile boundary is crossed; it decides at game over whether level 4's stored
	 * score is set and the next-level button is enabled.
	 */
	private boolean mPassed;
	/**
	 * Number of the next tile boundary to cross, starting at 1; after n tiles have scrolled past
	 * it holds n + 1, which is why resetGame decrements it before use.
	 */
	private long mFondoLoops = 1;

	/**
	 * Stars earned in the current run, raised by the loop handler and cleared by resetGame.
	 */
	private int mStars = 0;

	/**
	 * Mode read from the CROSSED extra: it swaps the joystick sides and selects which stored
	 * scores and stars are read and written.
	 */
	private boolean mCrossed = false;

	/**
	 * Offset in metres below the camera's top edge at which both cars are held.
	 */
	private float mPosicionY;
	
	/**
	 * Set one frame after createScene has run; until then the touch-to-start rectangle ignores
	 * taps.
	 */
	private boolean mLoaded = false;
	
	/**
	 * Frame counter used only by the one-shot loading handler in onCreateScene.
	 */
	private int mNumFramesPassed = 0;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onBackPressed() {
		
		// Recomputes the score from the camera's bottom edge in whole steps of 24 px, truncated
		// toward zero: an edge at -1000 gives 41, and an edge at 1, as after resetGame, gives 0.
		mScore = (int) (mCamera.getYMax()/-24f); 
		
		// GUARDO RECORD DE ESTRELLAS
		if (this.mStars > this.mSharedPreferencesManager.getStars(3, this.mCrossed)){
			// Stars and distance are each written only when they beat the stored record for level
			// 3 in the current mode.
			this.mSharedPreferencesManager.putStars(this.mStars, 3, this.mCrossed);
		}
		// GUARDO RECORD DE DISTANCIA
		if (this.mSharedPreferencesManager.getScore(3, this.mCrossed) < mScore ){
			this.mSharedPreferencesManager.putScore(mScore, 3, this.mCrossed);
		}
		
		// The scene prepared depends on the mode, so the selection screen of the same mode is
		// shown before super.onBackPressed runs.
		if (this.mCrossed){
			// PREPARO LA SIGUIENTE ESCENA
			mSceneManager.prepareNextSceneToSeleccionCrossedScene();
		}else{
			// PREPARO LA SIGUIENTE ESCENA
			mSceneManager.prepareNextSceneToSeleccionNormalScene();
		}
		// MUESTO LA ESCENA CARGADA
		mSceneManager.showNextSceneAndHideSeleccionNormalAndSeleccionCrossedScene();
		
		super.onBackPressed();
	}
	
	/**
	 * Reads the mode, the car height offset, the lateral speed and the stored star count before
	 * any engine callback uses them. getExtras returns null when the starting Intent has no
	 * extras, so the caller must put CROSSED.
	 */
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// NORMAL O CROSSED?
		this.mCrossed = this.getIntent().getExtras().getBoolean("CROSSED");
		
		// RECUPERO LA POSICIÓN EN Y
		mPosicionY = this.mSharedPreferencesManager.getYPosition();
		// RECUPERO LA VELOCIDAD LATERAL
		mVelocidadLateral = this.mSharedPreferencesManager.getVelocidadLateral();
		
		this.mPassed = false;

		final int starsNumber = this.mSharedPreferencesManager.getStars(3, this.mCrossed);
		
		// Each stored count from 0 to 3 sets the matching flags; any other value leaves all three
		// false, their default.
		switch (starsNumber) {
			case 0:
				this.m1Star = false;
				this.m2Stars = false;
				this.m3Stars = false;
				break;
			case 3:
				this.m3Stars = true;
				this.m2Stars = true;
				this.m1Star = true;
				break;
			case 2:
				this.m2Stars = true;
				this.m1Star = true;
				break;
			case 1:
				this.m1Star = true;
				break;
		}

	}

	/**
	 * Builds a 720 x 480 landscape camera whose view starts at y -480 to 0, with no horizontal
	 * speed and a vertical speed of VELOCIDAD_CERO, so nothing scrolls until the countdown raises
	 * it; FillResolutionPolicy stretches the view to the whole screen.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		this.mCamera = new SmoothCamera(0, -480, 720, 480, 0, VELOCIDAD_CERO, 1.0f){
		    
		    @Override
		    public void onUpdate(final float pSecondsElapsed) {
		        // After the camera moves each frame, both car bodies are put at the camera's top
		        // edge plus mPosicionY, converting pixels to metres with
		        // PIXEL_TO_METER_RATIO_DEFAULT, and turned to their joystick angle, while X keeps
		        // what the physics step gave. With yMin -800 and mPosicionY 10, each body's Y
		        // becomes -25 + 10 = -15 m.
		        super.onUpdate(pSecondsElapsed);
		        
		        // ACTUALIZO LA POSICIÓN Y DE LOS COCHES
		        JuegoActivityN3.this.mCarBody1.setTransform(JuegoActivityN3.this.mCarBody1.getPosition().x, (getYMin()/PIXEL_TO_METER_RATIO_DEFAULT) + mPosicionY, JuegoActivityN3.this.rotacionCoche1);
				JuegoActivityN3.this.mCarBody2.setTransform(JuegoActivityN3.this.mCarBody2.getPosition().x, (getYMin()/PIXEL_TO_METER_RATIO_DEFAULT) + mPosicionY, JuegoActivityN3.this.rotacionCoche2);
				
		    }
		    
		};

		// The first argument requests full screen; multi-touch, enabled next, lets both joysticks
		// be held at once.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), this.mCamera);

		// ACTIVO LA ENTRADA MULTI TOUCH
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources( final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		// Only the loading-screen art is loaded here, so the loading scene can appear at once; the
		// level's textures and fonts wait for createResources on the first frame. The cars image
		// sits at y 480 of the same atlas.
		this.mLoadingScreenTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024);
		this.mLoadingBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLoadingScreenTextureAtlas, this, "gfx/niveles/loading.png", 0, 0);
		this.mLoadingCarsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLoadingScreenTextureAtlas, this, "gfx/niveles/loading_cars.png", 0, 480);
		this.mLoadingScreenTextureAtlas.load();
		
		// CONTINUO
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene( final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// Logs the frame rate.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Background drawing is off, so only the tile sprites fill the view.
		this.mScene = new Scene();
		this.mScene.setBackgroundEnabled(false);

		final CameraScene loadingScene = new CameraScene(this.mCamera);
		this.mLoadingSprite = new Sprite(0, 0, this.mLoadingBackgroundTextureRegion, this.getVertexBufferObjectManager());
		loadingScene.attachChild(this.mLoadingSprite);
		
		// The loading cars are centred on x 360 and spun by a PhysicsHandler at 100 degrees per
		// second.
		this.mLoadingCarsSprite = new Sprite(360 - this.mLoadingCarsTextureRegion.getWidth()/2, 240, this.mLoadingCarsTextureRegion,this.getVertexBufferObjectManager());
		
		final PhysicsHandler physicsHandlerLoadingCars = new PhysicsHandler(this.mLoadingCarsSprite);
		this.mLoadingCarsSprite.registerUpdateHandler(physicsHandlerLoadingCars);
		
		physicsHandlerLoadingCars.setAngularVelocity(100);
		
		loadingScene.attachChild(this.mLoadingCarsSprite);
		
		// Shown as the child scene over the empty game scene until the first frame clears it.
		this.mScene.setChildScene(loadingScene);
		
		// CARGO LOS RECURSOS Y LA ESCENA EN EL PRIMER FRAME, CON LA PANTALLA DE CARGA VISIBLE
		this.mScene.registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void reset() {
				
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
    			// Counts frames so the heavy setup runs exactly once, on frame 1, while the
    			// loading scene is already drawn. After createResources and createScene, the
    			// loading child scene is dropped and this handler removes itself; the second
    			// handler waits one more frame, then sets mLoaded, requests ads and removes itself
    			// too.
    			JuegoActivityN3.this.mNumFramesPassed += 1;
    			
    			if (JuegoActivityN3.this.mNumFramesPassed == 1){
    				createResources();
    				createScene();
    				JuegoActivityN3.this.mScene.clearChildScene();
    				JuegoActivityN3.this.mScene.unregisterUpdateHandler(this);
    				
    				JuegoActivityN3.this.mScene.registerUpdateHandler(new IUpdateHandler(){

						@Override
						public void reset() {
							
						}

						@Override
						public void onUpdate(float pSecondsElapsed) {
							JuegoActivityN3.this.mLoaded = true;
							showAds();
			                JuegoActivityN3.this.mScene.unregisterUpdateHandler(this);			                
						}
    					
    				});
    				
    			}
			}
		});

		// Zero gravity, with body sleeping turned off.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		
		// Zero-length sensor line body shared by both car fields, so the camera's onUpdate has a
		// body to move on any frame before createScene replaces them with the real cars.
		this.mCarBody1 = PhysicsFactory.createLineBody(mPhysicsWorld, 0, 0, 0, 0, SENSOR_FIXTURE_DEF);
		this.mCarBody2 = this.mCarBody1;
		this.mCarBody1.setUserData("B");

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	/**
	 * Nothing to add here: the level is populated by createScene on the first frame.
	 */
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)throws Exception {		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void setControls() {
		
		final float xAnalog1;
		final float xAnalog2;
		
		if (this.mCrossed){
			// With a base 120 px wide, crossed mode puts control 1 at x 720 - 120 - 20 = 580 and
			// control 2 at x 20.
			xAnalog1 = (720 - this.mOnScreenControlBaseTextureRegion.getWidth()) - 20;
			xAnalog2 = 20;
		}else{
			xAnalog1 = 20;
			xAnalog2 = 720 - this.mOnScreenControlBaseTextureRegion.getWidth() -20;
		}
		
		
		
		// The 0.1f is the time in seconds between listener callbacks while the knob is held.
		final AnalogOnScreenControl coche1AnalogOnScreenControl = new AnalogOnScreenControl(xAnalog1, 480 - this.mOnScreenControlBaseTextureRegion.getHeight(), this.mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnob1TextureRegion, 0.1f, this.getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() {

			
			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {
				// Only the X axis is used. Sideways speed is joystick X times mVelocidadLateral in
				// metres per second, and the angle is atan of that speed in pixels over the
				// camera's vertical speed: 1.5625 m/s is 50 px/s, and against a camera at 50 px/s
				// it gives atan(1), about 0.785 rad. During the countdown the camera speed is
				// still Float.MIN_VALUE, so any non-zero input gives an angle near plus or minus
				// pi/2.
				final float valorX = (pValueX*mVelocidadLateral);
				JuegoActivityN3.this.mCarBody1.setLinearVelocity(valorX, JuegoActivityN3.this.mCarBody1.getLinearVelocity().y);
				JuegoActivityN3.this.rotacionCoche1 = (float) Math.atan((valorX*PIXEL_TO_METER_RATIO_DEFAULT)/mCamera.getMaxVelocityY());
			}

			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {

			}
		});
		
		// Standard alpha blending with alpha 0.5 draws the base half transparent.
		coche1AnalogOnScreenControl.getControlBase().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		coche1AnalogOnScreenControl.getControlBase().setAlpha(0.5f);

		
		// A scene holds one child scene, so control 2 is nested under control 1 to keep both
		// active; clearing mScene's child scene removes both.
		this.mScene.setChildScene(coche1AnalogOnScreenControl);
		
		final AnalogOnScreenControl coche2AnalogOnScreenControl = new AnalogOnScreenControl(xAnalog2, 480 - this.mOnScreenControlBaseTextureRegion.getHeight(), this.mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnob2TextureRegion, 0.1f, this.getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() {


			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {
				final float valorX = (pValueX*mVelocidadLateral);
				JuegoActivityN3.this.mCarBody2.setLinearVelocity(valorX, JuegoActivityN3.this.mCarBody2.getLinearVelocity().y);
				// Same mapping as car 1, applied to car 2's body and angle.
				JuegoActivityN3.this.rotacionCoche2 = (float) Math.atan((valorX*PIXEL_TO_METER_RATIO_DEFAULT)/mCamera.getMaxVelocityY());
			}

			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {

			}
		});

		
		coche2AnalogOnScreenControl.getControlBase().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		coche2AnalogOnScreenControl.getControlBase().setAlpha(0.5f);

		coche1AnalogOnScreenControl.setChildScene(coche2AnalogOnScreenControl);
		
		// Must run after both controls exist, since it compares their X positions.
		setScaleCenter(coche1AnalogOnScreenControl, coche2AnalogOnScreenControl);

		this.mCoche1AnalogOnScreenControl = coche1AnalogOnScreenControl;
		this.mCoche2AnalogOnScreenControl = coche2AnalogOnScreenControl;
		
		// Applies the scale stored in preferences to both controls.
		setScaleControls(this.mSharedPreferencesManager.getScaleControls());
	}
	

	
	
	/**
	 * Draws a finish line at n_loops tiles up, OFFSET_COCHE_PASA_META above the boundary the loop
	 * counter checks: for 15 tiles, 15 * -1023 - 480 = -15825. It is only a sprite; the pass and
	 * star flags come from the loop counter.
	 */
	private void setMeta(final int n_loops) {
		
		final Sprite metaSprite = new Sprite(0, (n_loops*-ALTO_FONDO_DIVIDIDO)-(OFFSET_COCHE_PASA_META), this.mMetaTextureRegion, this.getVertexBufferObjectManager());
		this.mScene.attachChild(metaSprite);
	}

	/**
	 * One star centred on the line, at x (720 - star width) / 2, drawn from tile 1 of the two-tile
	 * star strip.
	 */
	private void setMeta1Estrella(final int n_loops) {

		setMeta(n_loops);

		final Sprite estrella1Sprite = new Sprite((720-this.mEstrellasTextureRegion.getWidth(1))/2, (n_loops*-ALTO_FONDO_DIVIDIDO)-(OFFSET_COCHE_PASA_META), this.mEstrellasTextureRegion.getTextureRegion(1), this.getVertexBufferObjectManager());
		this.mScene.attachChild(estrella1Sprite);
	}
	
	/**
	 * Two stars 5 px either side of the screen centre at x 360.
	 */
	private void setMeta2Estrellas(final int n_loops){
		
		setMeta(n_loops);
		
		final Sprite estrella1Sprite = new Sprite((360 - this.mEstrellasTextureRegion.getWidth(1) - 5), (n_loops*-ALTO_FONDO_DIVIDIDO)-(OFFSET_COCHE_PASA_META), this.mEstrellasTextureRegion.getTextureRegion(1), this.getVertexBufferObjectManager());
		final Sprite estrella2Sprite = new Sprite(360 + 5, (n_loops*-ALTO_FONDO_DIVIDIDO)-(OFFSET_COCHE_PASA_META), this.mEstrellasTextureRegion.getTextureRegion(1), this.getVertexBufferObjectManager());
		
		this.mScene.attachChild(estrella1Sprite);
		this.mScene.attachChild(estrella2Sprite);
		
	}
	
	/**
	 * Builds on setMeta1Estrella, so there is one finish line and a centre star, plus stars 20 px
	 * either side of x 360.
	 */
	private void setMeta3Estrellas(final int n_loops){
		
		this.setMeta1Estrella(n_loops);
		
		final Sprite estrella1Sprite = new Sprite((360 - this.mEstrellasTextureRegion.getWidth(1) - 20), (n_loops*-ALTO_FONDO_DIVIDIDO)-(OFFSET_COCHE_PASA_META), this.mEstrellasTextureRegion.getTextureRegion(1), this.getVertexBufferObjectManager());
		final Sprite estrella2Sprite = new Sprite(360 + 20, (n_loops*-ALTO_FONDO_DIVIDIDO)-(OFFSET_COCHE_PASA_META), this.mEstrellasTextureRegion.getTextureRegion(1), this.getVertexBufferObjectManager());
		
		this.mScene.attachChild(estrella1Sprite);
		this.mScene.attachChild(estrella2Sprite);
		
	}
	
	/**
	 * Covers the starting view, y -480 to 0, with an invisible rectangle holding a "Touch Screen"
	 * label; after resetGame the camera shows y -479 to 1, so the same rectangle fits again. A
	 * press after mLoaded removes the rectangle, starts the countdown on the HUD and builds the
	 * joysticks.
	 */
	private void putTouchToStartRectangle() {
		
		// PUT INVISIBLE RECTANGLE IN TOP OF ALL TO WAIT TOUCH ACTION
		final Rectangle invisibleRectangle = new Rectangle(0, -480, 720, 480,this.getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()){
					
					// Taps before setup has finished are ignored, and the rectangle stays for the
					// next one.
					if (mLoaded){
						
						JuegoActivityN3.this.mScene.detachChild(this);
						JuegoActivityN3.this.mScene.unregisterTouchArea(this);
						
						JuegoActivityN3.this.mCounterText = new Text(360, 240, JuegoActivityN3.this.mPlokFont, "3", getVertexBufferObjectManager());
						JuegoActivityN3.this.mHud.attachChild(mCounterText);
						
						// Three loops of a one-second ScaleAtModifier that shrinks the text from
						// 5x to 0 about its centre; after loop pLoop, counting 0, 1, 2, the text
						// becomes 2 - pLoop, so "3", "2" and "1" each shrink away and "0" is set
						// at scale 0. When all loops end, the camera gets VELOCIDAD_INICIAL and
						// the run starts, about 3 s after the tap.
						mCounterText.registerEntityModifier(new LoopEntityModifier(new IEntityModifier.IEntityModifierListener(){

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								// Both the outer loop and each inner loop remove themselves from
								// the text once finished.
								pModifier.setAutoUnregisterWhenFinished(true);
								
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				        		JuegoActivityN3.this.mCamera.setMaxVelocityY(VELOCIDAD_INICIAL);
							}
							
						}, 3, new LoopEntityModifier.ILoopEntityModifierListener() {
							
							@Override
							public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop,int pLoopCount) {
								pLoopModifier.setAutoUnregisterWhenFinished(true);
								
							}
							
							@Override
							public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop,int pLoopCount) {
								JuegoActivityN3.this.mCounterText.setText(String.valueOf(2-pLoop));
							}
						}, new ScaleAtModifier(1f, 5f, 0.0f, JuegoActivityN3.this.mCounterText.getWidthScaled() / 2f, JuegoActivityN3.this.mCounterText.getHeightScaled() / 2f)));
						
						// The joysticks are live during the countdown, so the cars can already be
						// moved sideways.
						JuegoActivityN3.this.setControls();
						
					}
				}
				
				// Returning false does not mark the event as handled.
				return false;
			}
		};
		
		// Zero alpha hides the rectangle's own fill while it still receives touches.
		invisibleRectangle.setAlpha(0f);
		
		this.mScene.attachChild(invisibleRectangle);
		this.mScene.registerTouchArea(invisibleRectangle);
		
		// Centred horizontally by measuring the label's width in this font.
		final Text touchToStartText = new Text(360 - FontUtils.measureText(this.mPlokFont, "Touch Screen")/2, 240, this.mPlokFont, "Touch Screen", this.getVertexBufferObjectManager());
		
		invisibleRectangle.attachChild(touchToStartText);
		
	}

	/**
	 * Builds the pop-up once: a background scaled 1.3x, labels in a column 70 px apart starting 30
	 * px below its top, the restart and next-level buttons at its right edge, and number texts
	 * beside Distance and Stars. Only the restart sprite and the arrow are registered as touch
	 * areas, so taps elsewhere on the pop-up do nothing.
	 */
	private void initEmergentWindow() {
		// INICIALIZACIÓN DE LOS SPRITES PARA LA VENTANA EMERGENTE
		
		this.mEmergentWindowScene = new CameraScene(mCamera);
		this.mEmergentWindowScene.setBackgroundEnabled(false);

		this.mFondoEmergentWindowSprite = new Sprite(360 - this.mFondoVentanaEmergenteTextureRegion.getWidth() / 2, 240 - this.mFondoVentanaEmergenteTextureRegion.getHeight() / 2, this.mFondoVentanaEmergenteTextureRegion,this.getVertexBufferObjectManager());
		this.mFondoEmergentWindowSprite.setScale(1.3f);

		this.mDistanceText = new Text(this.mFondoEmergentWindowSprite.getX(), this.mFondoEmergentWindowSprite.getY() + 30, this.mPlokFont,"Distance", this.getVertexBufferObjectManager());
		this.mDistanceText.setScaleCenter(0, 0);
		this.mDistanceText.setScale(0.8f);
		this.mDistanceText.setColor(Color.BLACK);
		
		this.mStarsText = new Text(this.mDistanceText.getX(), this.mDistanceText.getY() + 70, this.mPlokFont, "Stars", this.getVertexBufferObjectManager());
		this.mStarsText.setColor(Color.BLACK);
		this.mStarsText.setScaleCenter(0, 0);
		this.mStarsText.setScale(0.8f);
		
		this.mResetText = new Text(this.mStarsText.getX(), this.mStarsText.getY() + 70, this.mPlokFont, "Reset", this.getVertexBufferObjectManager());
		this.mResetText.setColor(Color.BLACK);
		this.mResetText.setScaleCenter(0, 0);

		// Right-aligned to the background's unscaled right edge. On press down the pop-up is
		// removed before resetGame starts the rewind.
		this.mSimboloReinicioSprite = new Sprite(this.mFondoEmergentWindowSprite.getX() + this.mFondoEmergentWindowSprite.getWidth() -this.mSimboloReinicioTextureRegion.getWidth(), this.mResetText.getY() - 20,this.mSimboloReinicioTextureRegion, this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					JuegoActivityN3.this.hideEmergentWindow();
					JuegoActivityN3.this.resetGame();
				}
				
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mEmergentWindowScene.registerTouchArea(this.mSimboloReinicioSprite);
		
		// Drawn at 0.3 alpha, marking the next level as unavailable until onGameOver raises it to
		// 1.
		this.mNextLevelText = new Text(this.mResetText.getX(), this.mResetText.getY() + 70, this.mPlokFont, "Next Level", this.getVertexBufferObjectManager());
		this.mNextLevelText.setColor(Color.BLACK);
		this.mNextLevelText.setScaleCenter(0, 0);
		this.mNextLevelText.setAlpha(0.3f);
		
		this.mFlechaDerechaSprite = new Sprite(this.mSimboloReinicioSprite.getX(),this.mNextLevelText.getY() -15, this.mFlechaDerechaTextureRegion,this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

					// Alpha doubles as the enable flag: only full alpha opens the next level, on
					// the press down alone, so a tap opens it once. The CROSSED extra is passed on
					// so the next level keeps the same mode.
					if (pSceneTouchEvent.isActionDown() && !(this.getAlpha() < 1.0f)){
						// The activity finishes before level 4 is started with the same CROSSED
						// value.
						JuegoActivityN3.this.finish();
						Intent i = new Intent();
						i.putExtra("CROSSED", JuegoActivityN3.this.mCrossed);
						i.setClass(JuegoActivityN3.this, JuegoActivityN4.class);
						JuegoActivityN3.this.startActivity(i);
					}
					
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// Starts dimmed, that is disabled; onGameOver raises it to 1 only when mPassed is set.
		this.mFlechaDerechaSprite.setAlpha(0.3f);
		this.mEmergentWindowScene.registerTouchArea(this.mFlechaDerechaSprite);

		// Reserves room for six characters of distance.
		this.mDistanceNumberText = new Text(this.mSimboloReinicioSprite.getX(), this.mDistanceText.getY(), this.m8bitsFont, String.valueOf(this.mScore), 6, this.getVertexBufferObjectManager());
		this.mStarsNumberText = new Text(this.mDistanceNumberText.getX(), this.mStarsText.getY(), this.m8bitsFont, String.valueOf(this.mStars), this.getVertexBufferObjectManager());

		this.mEmergentWindowScene.attachChild(this.mFondoEmergentWindowSprite);

		this.mEmergentWindowScene.attachChild(this.mDistanceText);
		this.mEmergentWindowScene.attachChild(this.mStarsText);
		this.mEmergentWindowScene.attachChild(this.mResetText);
		
		this.mEmergentWindowScene.attachChild(this.mSimboloReinicioSprite);
				
		this.mEmergentWindowScene.attachChild(this.mNextLevelText);
		this.mEmergentWindowScene.attachChild(this.mFlechaDerechaSprite);
		
		this.mEmergentWindowScene.attachChild(this.mDistanceNumberText);
		this.mEmergentWindowScene.attachChild(this.mStarsNumberText);

	}

	/**
	 * Setting the pop-up as child scene replaces whatever child was there; the stars and the HUD
	 * score are refreshed here, while the distance number is kept current by onGameOver's handler.
	 */
	private void showEmergentWindow(){
		// MUESTRO LA VENTANA EMERGENTE
		
		this.mScene.setChildScene(this.mEmergentWindowScene);
		
		this.mStarsNumberText.setText(String.valueOf(this.mStars));
		this.mScoreText.setText(String.valueOf(this.mScore));
		
	}
	
	/**
	 * Clearing the child scene removes the pop-up and, with it, its touch areas.
	 */
	private void hideEmergentWindow() {
		// OCULTO LA VENTANA EMERGENTE
		this.mScene.clearChildScene();
	}

	/**
	 * Rewinds the level for another run in two parts. At once it puts back the obstacle bodies,
	 * camera, tile counter, extra tile and cars; one second later, under a half-black overlay on
	 * the HUD, it removes the damage handlers, restores life, bars, score and stars, and puts the
	 * touch-to-start rectangle back.
	 */
	private void resetGame() {
		// RESETEO EL JUEGO POR SI QUIERE VOLVER A JUGAR
		
		this.mHud.attachChild(this.mLoadingRectangle);
		
		this.mLoadingRectangle.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				
		        // Unregister the damage UpdateHandlers 
		        JuegoActivityN3.this.mScene.unregisterUpdateHandler(JuegoActivityN3.this.damage1UpdateHandler);
		        JuegoActivityN3.this.mScene.unregisterUpdateHandler(JuegoActivityN3.this.damage2UpdateHandler);
		        
		        // Reset 
	            JuegoActivityN3.this.vidaCoche1CuandoSeSale = -1.0f;
	            JuegoActivityN3.this.posicionYCoche1CuandoSeSale = -1.0f;
	            JuegoActivityN3.this.vidaCoche2CuandoSeSale = -1.0f;
	            JuegoActivityN3.this.posicionYCoche2CuandoSeSale = -1.0f;
	            JuegoActivityN3.this.mStars = 0;
	            JuegoActivityN3.this.mScore = 0;
	            JuegoActivityN3.this.mScoreText.setText(String.valueOf(JuegoActivityN3.this.mScore));
	            JuegoActivityN3.this.mCarLive1 = VIDA_COCHES_INICIAL;
	            JuegoActivityN3.this.mCarLive2 = VIDA_COCHES_INICIAL;
	            // Both bars return to full height 300 at y 50 and to green.
	            JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.setHeight(JuegoActivityN3.this.mCarLive1);
	            JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.setPosition(JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.getX(), 50);
	            JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);
	            JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.setHeight(JuegoActivityN3.this.mCarLive2);
	            JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.setPosition(JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.getX(), 50);
	            JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);
	            
	            JuegoActivityN3.this.putTouchToStartRectangle();
				
	            // pItem is the overlay rectangle the delay modifier was registered on.
	            JuegoActivityN3.this.mHud.detachChild(pItem);
	                        
			}
			
		}));
		
		
		// Pre-decrement turns mFondoLoops into L, the number of tiles that scrolled past; q = L /
		// 11 full map cycles and r = L % 11. Pass p moved the bodies of tile p % 11, tile 11 when
		// that is 0, so tiles 1 to r moved q + 1 times and tiles r + 1 to 11 moved q times.
		final int fondoLoopsDividido11 = (int) Math.floor(--this.mFondoLoops/11);
		final int fondoLoopsQueNoEsDivisiblePor11 = (int)this.mFondoLoops % 11;
		
		// DEVUELVO LOS CUERPOS DE CADA FONDO A SU POSICIÓN INICIAL
		switch (fondoLoopsQueNoEsDivisiblePor11){
			case 0:
				for(Body b : mBodiesArray1){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 1:
				for(Body b : mBodiesArray2){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 2:
				for(Body b : mBodiesArray3){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 3:
				for(Body b : mBodiesArray4){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 4:
				for(Body b : mBodiesArray5){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 5:
				for(Body b : mBodiesArray6){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 6:
				for(Body b : mBodiesArray7){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 7:
				for(Body b : mBodiesArray8){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 8:
				for(Body b : mBodiesArray9){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 9:
				for(Body b : mBodiesArray10){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
			case 10:
				for(Body b : mBodiesArray11){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT), 0);
				}
		}
		
		// Case r falls through down to tile 1, so tiles r to 1 move back by q + 1 map heights, and
		// with r = 0 no case matches. For L = 13, tiles 2 and 1 drop 2 * 11253 px, undoing passes
		// 2 and 13 and passes 1 and 12.
		switch (fondoLoopsQueNoEsDivisiblePor11){
			case 10:
				for(Body b : mBodiesArray10){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 9:
				for(Body b : mBodiesArray9){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 8:
				for(Body b : mBodiesArray8){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 7:
				for(Body b : mBodiesArray7){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 6:
				for(Body b : mBodiesArray6){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 5:
				for(Body b : mBodiesArray5){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 4:
				for(Body b : mBodiesArray4){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 3:
				for(Body b : mBodiesArray3){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 2:
				for(Body b : mBodiesArray2){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
			case 1:
				for(Body b : mBodiesArray1){
					b.setTransform(b.getPosition().x, b.getPosition().y + ((fondoLoopsDividido11+1)*ALTO_FONDO_COMPLETO) / PIXEL_TO_METER_RATIO_DEFAULT, 0);
				}
		}
		
		// Snaps the view to y -479 to 1, caps the speed at VELOCIDAD_CERO and aims the camera far
		// up again, so raising the speed at the end of the countdown is enough to restart
		// scrolling.
		this.mCamera.setCenterDirect(360f, -239f);
		this.mCamera.setMaxVelocityY(VELOCIDAD_CERO);
		this.mCamera.setCenter(this.mCamera.getCenterX(), -1000000000);
		// The tile counter and the extra tile go back to their starting values to match the
		// rewound bodies.
		this.mFondoLoops = 1;
		this.mFondoSprite12.setPosition(this.mFondoSprite12.getX(), -12*(ALTO_FONDO_DIVIDIDO));
		// Only X is reset for the cars; their Y is set again by the camera's onUpdate on the next
		// frame.
		this.mCarBody1.setLinearVelocity(0, 0);
		this.mCarBody2.setLinearVelocity(0, 0);
		
		// Starting X is computed in pixels and converted to metres at 32 px per metre. The left
		// car is centred at x 180 and the right one at x 540.
		this.mCarBody1.setTransform(180/PIXEL_TO_METER_RATIO_DEFAULT, this.mCarBody1.getPosition().y, 0);
		this.mCarBody2.setTransform(540/PIXEL_TO_METER_RATIO_DEFAULT, this.mCarBody2.getPosition().y, 0);
		
	}
	
	// UpdateHandler for Coche1
	public float posicionYCoche1CuandoSeSale = -1;
	public float vidaCoche1CuandoSeSale = -1;
	/**
	 * Life falls by 1 for every 5 px the car has moved up since contact began: entering at life
	 * 300 and y 240, at y -260 it is 300 - 500 / 5 = 200. Below 1 it clamps to 0, the handler
	 * removes itself and the game ends; below 50 the bar turns red. The bar's height is the life
	 * and its top is 350 - life, so its bottom stays at y 350.
	 */
	private IUpdateHandler damage1UpdateHandler = new IUpdateHandler() {

	    @Override
	    public void onUpdate(float pSecondsElapsed) {

	    	JuegoActivityN3.this.mCarLive1 = vidaCoche1CuandoSeSale - ((posicionYCoche1CuandoSeSale - JuegoActivityN3.this.mCar1.getY())/5f);
	    	
	    	if (JuegoActivityN3.this.mCarLive1 < 1){
	    		JuegoActivityN3.this.mCarLive1 = 0;
	    		
	    		// QUITAR EL UPDATEHANDLER
	    		JuegoActivityN3.this.mScene.unregisterUpdateHandler(this);
	    		

	    		// Ends the run with car 1's life at zero.
	    		JuegoActivityN3.this.mOnGameOverListener.onGameOver();
	    		
	    	}
	    	else if (JuegoActivityN3.this.mCarLive1 < 50){
	    		JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.setColor(Color.RED);
	    	}

	    	JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.setHeight(JuegoActivityN3.this.mCarLive1);
    		// Car 1's bar stays on the screen's left edge at x 0.
    		JuegoActivityN3.this.mBarraEstadoCoche1Rectangle.setPosition(0, 350-JuegoActivityN3.this.mCarLive1);
	
	    }

	    @Override
	    public void reset() {

	    }
	};
	
	
	// UpdateHandler for Coche2
	public float posicionYCoche2CuandoSeSale = -1;
	public float vidaCoche2CuandoSeSale = -1;
	/**
	 * Same damage rule for car 2, with its own entry Y and life.
	 */
	private IUpdateHandler damage2UpdateHandler = new IUpdateHandler() {

	    @Override
	    public void onUpdate(float pSecondsElapsed) {
	    	
	        JuegoActivityN3.this.mCarLive2 = vidaCoche2CuandoSeSale - ((posicionYCoche2CuandoSeSale - JuegoActivityN3.this.mCar2.getY())/5f);

	    	if (JuegoActivityN3.this.mCarLive2 < 1){
	    		JuegoActivityN3.this.mCarLive2 = 0;
	    		
	    		// QUITAR EL UPDATEHANDLER
	    		JuegoActivityN3.this.mScene.unregisterUpdateHandler(this);
	    		
	    		JuegoActivityN3.this.mOnGameOverListener.onGameOver();
	    	}	
	    	else if (JuegoActivityN3.this.mCarLive2 < 50){
	    		JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.setColor(Color.RED);
	    	}
	    	
	    	JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.setHeight(JuegoActivityN3.this.mCarLive2);
    		// Car 2's bar stays at x 705, which with its 15 px width reaches the 720 px right
    		// edge.
    		JuegoActivityN3.this.mBarraEstadoCoche2Rectangle.setPosition(705, 350-JuegoActivityN3.this.mCarLive2);

	    }

	    @Override
	    public void reset() {

	    }
	};
	
	/**
	 * Shared end of a run, called by either damage handler and by car-to-car contact. The child
	 * scene is cleared, removing the joysticks, before the pop-up becomes the new child scene; the
	 * camera is slowed to VELOCIDAD_CERO and the cars are stopped first.
	 */
	private IOnGameOverListener mOnGameOverListener = new IOnGameOverListener(){

		@Override
		public void onGameOver() {
            // Stop Camera
            JuegoActivityN3.this.mCamera.setMaxVelocityY(VELOCIDAD_CERO);
            
            // Clear Child Scene
            JuegoActivityN3.this.mScene.clearChildScene();
            
            // Set velocity 0 to cars
            JuegoActivityN3.this.mCarBody1.setLinearVelocity(0, 0);
            JuegoActivityN3.this.mCarBody2.setLinearVelocity(0, 0);
            
            // GUARDO RECORD DE ESTRELLAS
    		if (JuegoActivityN3.this.mStars > JuegoActivityN3.this.mSharedPreferencesManager.getStars(3, JuegoActivityN3.this.mCrossed)){
    			// Stars are saved at once, while distance waits for the handler below.
    			JuegoActivityN3.this.mSharedPreferencesManager.putStars(JuegoActivityN3.this.mStars, 3, JuegoActivityN3.this.mCrossed);
    		}
    		// DESBLOQUEO EL NIVEL 4
    		if (JuegoActivityN3.this.mPassed){
    			// When this run passed 15 tiles and level 4's stored score in this mode is -1, it
    			// becomes 0.
    			if (JuegoActivityN3.this.mSharedPreferencesManager.getScore(4, JuegoActivityN3.this.mCrossed) == -1){
    				JuegoActivityN3.this.mSharedPreferencesManager.putScore(0, 4, JuegoActivityN3.this.mCrossed);
    			}
    		}
    		
    		// SHOW EMERGENT WINDOW
    		JuegoActivityN3.this.showEmergentWindow();
    		
    		// ESPERO A QUE LA CÁMARA LLEGUE A LA DISTANCIA ALCANZADA
    		JuegoActivityN3.this.mEngine.registerUpdateHandler(new IUpdateHandler(){

    			@Override
    			public void reset() {
    				
    			}

    			@Override
    			public void onUpdate(float pSecondsElapsed) {

    	    		JuegoActivityN3.this.mDistanceNumberText.setText(String.valueOf(JuegoActivityN3.this.mScore));

    				if (JuegoActivityN3.this.mCamera.getYMax() >= (JuegoActivityN3.this.mScore * -24)){
    					
    					// GUARDO RECORD DE DISTANCIA
    	    			if (JuegoActivityN3.this.mSharedPreferencesManager.getScore(3, JuegoActivityN3.this.mCrossed) < JuegoActivityN3.this.mScore){
    	    				JuegoActivityN3.this.mSharedPreferencesManager.putScore(JuegoActivityN3.this.mScore, 3, JuegoActivityN3.this.mCrossed);
    	    			}
                        
                        // PASSED BEFORE?
                        if(JuegoActivityN3.this.mPassed){
                        	// PUT NEXT LEVEL VISIBLE
                        	JuegoActivityN3.this.mNextLevelText.setAlpha(1f);
                    		JuegoActivityN3.this.mFlechaDerechaSprite.setAlpha(1f);
                		
                        }
						JuegoActivityN3.this.mEngine.unregisterUpdateHandler(this);
						
					}
					
    			}
    			
    		});
			
		}
		
	};

	/**
	 * Keeps the listener in a field and installs it on the physics world, where Box2D calls it
	 * during each step.
	 */
	private void setContactListener(final DamageContactListener cl) {
	    // Set the contact listener
	    this.mDamageContactListener = cl;
	    this.mPhysicsWorld.setContactListener(cl);
	}

	/**
	 * Loads the level's art during frame 1. Each tile gets its own 1024 x 1024 RGB_565 atlas,
	 * 16-bit without alpha, with repeating nearest filtering; the shared 1024 x 512 RGBA_4444
	 * atlas packs the controls, car, finish line, bar frame, stars and pop-up images at fixed
	 * pixel offsets, so any new image must go where it overlaps none of them.
	 */
	private void createResources(){
		
		this.mFondo1TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo1TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_1.png", 0, 0);
		this.mFondo1TextureAtlas.load();

		this.mFondo2TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo2TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_2.png", 0, 0);
		this.mFondo2TextureAtlas.load();

		this.mFondo3TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo3TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_3.png", 0, 0);
		this.mFondo3TextureAtlas.load();

		this.mFondo4TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo4TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_4.png", 0, 0);
		this.mFondo4TextureAtlas.load();

		this.mFondo5TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo5TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_5.png", 0, 0);
		this.mFondo5TextureAtlas.load();

		this.mFondo6TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo6TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_6.png", 0, 0);
		this.mFondo6TextureAtlas.load();

		this.mFondo7TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo7TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo7TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_7.png", 0, 0);
		this.mFondo7TextureAtlas.load();

		this.mFondo8TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo8TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo8TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_8.png", 0, 0);
		this.mFondo8TextureAtlas.load();

		this.mFondo9TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo9TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo9TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_9.png", 0, 0);
		this.mFondo9TextureAtlas.load();

		this.mFondo10TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo10TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo10TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_10.png", 0, 0);
		this.mFondo10TextureAtlas.load();

		this.mFondo11TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		this.mFondo11TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo11TextureAtlas, this,"gfx/niveles/n3/nivel_3_fondo_11.png", 0, 0);
		this.mFondo11TextureAtlas.load();

		this.mImagenesTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
		this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsBase.png", 0, 0);
		this.mOnScreenControlKnob1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob1.png", 0, 60);
		this.mOnScreenControlKnob2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob2.png", 60, 60);
		this.mCocheTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/coche_juego2.png", 120, 60);
		this.mMetaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/meta.png", 0, 120);
		this.mBarraEstadoBordeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this,"gfx/niveles/barra_estado_borde.png", 201, 0);
		// A strip of two star tiles side by side; the finish lines draw tile 1.
		this.mEstrellasTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mImagenesTextureAtlas, this, "gfx/estrellas.png", 201, 16, 2, 1);
		this.mFondoVentanaEmergenteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this,"gfx/niveles/fondo_ventana_emergente.png", 0, 141);
		this.mFlechaDerechaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this,"gfx/niveles/flecha_derecha.png", 145, 60);
		this.mSimboloReinicioTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this,"gfx/niveles/simbolo_reinicio.png", 220, 55);
		
		this.mImagenesTextureAtlas.load();
		
		// Plok at 32 px for the HUD and labels, 8bits at 16 px for the pop-up numbers, both
		// antialiased and white.
		this.mPlokFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/Plok.ttf", 32f, true, Color.WHITE_ARGB_PACKED_INT);
		this.mPlokFont.load();
		
		this.m8bitsFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/8bits_font.ttf", 16f, true, Color.WHITE_ARGB_PACKED_INT);
		this.m8bitsFont.load();

		// Splash image used by the sprite built at the end of createScene.
		this.mLoadingTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512);
		this.mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLoadingTextureAtlas, this, "gfx/splashscreen_landscape.png", 0, 0);
		this.mLoadingTextureAtlas.load();

		
	}
	
	
    /**
     * Builds the playing scene on frame 1, after createResources. The HUD gets two 15 px life bars
     * at the screen's left and right edges, each framed by the bar-border sprite turned 90
     * degrees, and the score in the top-left corner. Then come the pop-up, tiles, obstacle bodies,
     * cars, finish lines, touch-to-start rectangle, the score-and-tiles handler, the physics step
     * and the contact listener.
     */
    private void createScene() {
    	
    	// With binding off, later moves and releases are not tied to the area that got the press.
    	this.mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(false);
    	
    	this.mHud = new HUD();
		// The HUD is drawn by the camera in screen space, so bars and score stay fixed while the
		// level scrolls.
		this.mCamera.setHUD(this.mHud);
		
		this.mBarraEstadoCoche1Rectangle = new Rectangle(0, 50, 15, VIDA_COCHES_INICIAL, this.getVertexBufferObjectManager());
		this.mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);
		this.mHud.attachChild(this.mBarraEstadoCoche1Rectangle);
		
		this.mBordeBarraEstadoCoche1Sprite = new Sprite(0, 50, this.mBarraEstadoBordeTextureRegion, this.getVertexBufferObjectManager());
		this.mBordeBarraEstadoCoche1Sprite.setRotationCenter(this.mBarraEstadoBordeTextureRegion.getHeight()/2, this.mBarraEstadoBordeTextureRegion.getHeight()/2);
		this.mBordeBarraEstadoCoche1Sprite.setRotation(90);
		this.mHud.attachChild(this.mBordeBarraEstadoCoche1Sprite);
		
		this.mBarraEstadoCoche2Rectangle = new Rectangle(705, 50, 15, VIDA_COCHES_INICIAL, this.getVertexBufferObjectManager());
		this.mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);
		this.mHud.attachChild(this.mBarraEstadoCoche2Rectangle);
		
		this.mBordeBarraEstadoCoche2Sprite = new Sprite(705, 50, this.mBarraEstadoBordeTextureRegion, this.getVertexBufferObjectManager());
		this.mBordeBarraEstadoCoche2Sprite.setRotationCenter(this.mBarraEstadoBordeTextureRegion.getHeight()/2, this.mBarraEstadoBordeTextureRegion.getHeight()/2);
		this.mBordeBarraEstadoCoche2Sprite.setRotation(90);
		this.mHud.attachChild(this.mBordeBarraEstadoCoche2Sprite);
		
		// Reserves room for five score characters.
		this.mScoreText = new Text(5, 5, this.mPlokFont, "0", 5, this.getVertexBufferObjectManager());
		this.mHud.attachChild(this.mScoreText);
		
		// SETEO SPRITES DE LA VENTANA EMERGENTE
    	this.initEmergentWindow();
    	
		// Tile k has its top at -k * 1023, so the tiles stack upward from y 0; tile 12 repeats
		// tile 1's texture above tile 11.
		this.mFondoSprite1 = new Sprite(0, -ALTO_FONDO_DIVIDIDO, this.mFondo1TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite2 = new Sprite(0, -2*(ALTO_FONDO_DIVIDIDO), this.mFondo2TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite3 = new Sprite(0, -3*(ALTO_FONDO_DIVIDIDO), this.mFondo3TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite4 = new Sprite(0, -4*(ALTO_FONDO_DIVIDIDO), this.mFondo4TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite5 = new Sprite(0, -5*(ALTO_FONDO_DIVIDIDO), this.mFondo5TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite6 = new Sprite(0, -6*(ALTO_FONDO_DIVIDIDO), this.mFondo6TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite7 = new Sprite(0, -7*(ALTO_FONDO_DIVIDIDO), this.mFondo7TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite8 = new Sprite(0, -8*(ALTO_FONDO_DIVIDIDO), this.mFondo8TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite9 = new Sprite(0, -9*(ALTO_FONDO_DIVIDIDO), this.mFondo9TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite10 = new Sprite(0, -10*(ALTO_FONDO_DIVIDIDO), this.mFondo10TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite11 = new Sprite(0, -11*(ALTO_FONDO_DIVIDIDO), this.mFondo11TextureRegion,this.getVertexBufferObjectManager());
		this.mFondoSprite12 = new Sprite(0, -12*(ALTO_FONDO_DIVIDIDO), this.mFondo1TextureRegion,this.getVertexBufferObjectManager());
		
		// Attached from top to bottom, so each lower tile is drawn after, and over, the tile above
		// it where they meet.
		this.mScene.attachChild(this.mFondoSprite12);
		this.mScene.attachChild(this.mFondoSprite11);
		this.mScene.attachChild(this.mFondoSprite10);
		this.mScene.attachChild(this.mFondoSprite9);
		this.mScene.attachChild(this.mFondoSprite8);
		this.mScene.attachChild(this.mFondoSprite7);
		this.mScene.attachChild(this.mFondoSprite6);
		this.mScene.attachChild(this.mFondoSprite5);
		this.mScene.attachChild(this.mFondoSprite4);
		this.mScene.attachChild(this.mFondoSprite3);
		this.mScene.attachChild(this.mFondoSprite2);
		this.mScene.attachChild(this.mFondoSprite1);
		
		this.largoFondoPartido = mFondoSprite1.getHeightScaled()+mFondoSprite2.getHeightScaled()+mFondoSprite3.getHeightScaled();

		// Each tile's sprite and the sensor fixture go to BodiesManagerNivel3, which returns that
		// tile's obstacle bodies in the same physics world.
		this.mBodiesArray1 = this.mBodiesManagerNivel3.getBodiesSprite1(this.mPhysicsWorld, this.mFondoSprite1, SENSOR_FIXTURE_DEF);
		this.mBodiesArray2 = this.mBodiesManagerNivel3.getBodiesSprite2(this.mPhysicsWorld, this.mFondoSprite2, SENSOR_FIXTURE_DEF);
		this.mBodiesArray3 = this.mBodiesManagerNivel3.getBodiesSprite3(this.mPhysicsWorld, this.mFondoSprite3, SENSOR_FIXTURE_DEF);
		this.mBodiesArray4 = this.mBodiesManagerNivel3.getBodiesSprite4(this.mPhysicsWorld, this.mFondoSprite4, SENSOR_FIXTURE_DEF);
		this.mBodiesArray5 = this.mBodiesManagerNivel3.getBodiesSprite5(this.mPhysicsWorld, this.mFondoSprite5, SENSOR_FIXTURE_DEF);
		this.mBodiesArray6 = this.mBodiesManagerNivel3.getBodiesSprite6(this.mPhysicsWorld, this.mFondoSprite6, SENSOR_FIXTURE_DEF);
		this.mBodiesArray7 = this.mBodiesManagerNivel3.getBodiesSprite7(this.mPhysicsWorld, this.mFondoSprite7, SENSOR_FIXTURE_DEF);
		this.mBodiesArray8 = this.mBodiesManagerNivel3.getBodiesSprite8(this.mPhysicsWorld, this.mFondoSprite8, SENSOR_FIXTURE_DEF);
		this.mBodiesArray9 = this.mBodiesManagerNivel3.getBodiesSprite9(this.mPhysicsWorld, this.mFondoSprite9, SENSOR_FIXTURE_DEF);
		this.mBodiesArray10 = this.mBodiesManagerNivel3.getBodiesSprite10(this.mPhysicsWorld, this.mFondoSprite10, SENSOR_FIXTURE_DEF);
		this.mBodiesArray11 = this.mBodiesManagerNivel3.getBodiesSprite11(this.mPhysicsWorld, this.mFondoSprite11, SENSOR_FIXTURE_DEF);
		
		
		// Car 1 is centred on x 180 and car 2 on x 540; the starting Y of 240 is replaced by the
		// camera's onUpdate. Both are dynamic boxes with density 0 and a non-sensor fixture,
		// replacing the temporary body.
		this.mCar1 = new Sprite((180-(this.mCocheTextureRegion.getWidth()/2)), 240, this.mCocheTextureRegion, this.getVertexBufferObjectManager());
		this.mCarBody1 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, this.mCar1, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
		this.mCarBody1.setUserData("COCHE1USERDATA");
		
		// The connector copies the body's position and rotation to the sprite after each physics
		// step.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.mCar1, this.mCarBody1, true, true));
		this.mScene.attachChild(this.mCar1);
		
		this.mCar2 = new Sprite((540-(this.mCocheTextureRegion.getWidth()/2)), 240, this.mCocheTextureRegion, this.getVertexBufferObjectManager());
		this.mCarBody2 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, this.mCar2, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
		// These tags are what DamageContactListener checks to tell the two cars apart.
		this.mCarBody2.setUserData("COCHE2USERDATA");
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.mCar2, this.mCarBody2, true, true));
		this.mScene.attachChild(this.mCar2);
		
		// Finish lines at 15 tiles for passing and at 20, 25 and 30 with one, two and three stars;
		// attached after the cars, so they are drawn over them.
		this.setMeta(LOOPS_FOR_PASSED);
		this.setMeta1Estrella(LOOPS_FOR_1STAR);
		this.setMeta2Estrellas(LOOPS_FOR_2STARS);
		this.setMeta3Estrellas(LOOPS_FOR_3STARS);
		
		this.putTouchToStartRectangle();
		
        // The target is far above the map, so the camera keeps climbing at whatever top speed it
        // has, which stays VELOCIDAD_CERO until the countdown ends.
        this.mCamera.setCenter(this.mCamera.getCenterX(), -1000000000);
        
        
        this.mScene.registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void reset() {
				
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				// At most one point per frame: while the camera's bottom edge is above score * -24
				// the score rises by 1. From score 20, threshold -480, an edge at -500 gives 21;
				// at 21 the threshold is -504 and it stops.
				if(JuegoActivityN3.this.mCamera.getYMax() < (JuegoActivityN3.this.mScore * -24)){
					JuegoActivityN3.this.mScoreText.setText(String.valueOf(++JuegoActivityN3.this.mScore));
				}
				
				
				
				// SIGO CONTANDO LOOPS
				// SI LA PARTE DEL MAPA QUE SÍ SE VE YA CRUZÓ LA LINEA DE FINAL DEL MAPA ANTERIOR SE RESETEAN LOS MAPAS
				
								
				if(JuegoActivityN3.this.mCamera.getYMax() < ((-ALTO_FONDO_DIVIDIDO*JuegoActivityN3.this.mFondoLoops))){
					// True once the camera's bottom edge has passed above the top of tile
					// mFondoLoops at -1023 * mFondoLoops, that is, once that tile has scrolled
					// fully out of view below.
					Log.d("DEBUG_TAG", "mCamera.getYMax() < -ALTO_FONDO_DIVIDIDO*mFondoLoops");
					
					
					// mFondoLoops % 11 picks the tile just passed, with 0 meaning tile 11; its
					// bodies jump one full map height up, so they are met again 11 tiles later,
					// and the camera gains 5 px/s. Pass 12 moves tile 1's bodies again, since 12 %
					// 11 = 1.
					switch((int)(JuegoActivityN3.this.mFondoLoops % 11)){
					
						case 0:
							for(Body b : mBodiesArray11){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
	                        JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
	                        
	                        // Only on tile 11's turn does the extra copy of tile 1 move, one map
	                        // height each time; resetGame puts it back at -12 tiles.
	                        JuegoActivityN3.this.mFondoSprite12.setPosition(JuegoActivityN3.this.mFondoSprite12.getX(), JuegoActivityN3.this.mFondoSprite12.getY()-ALTO_FONDO_COMPLETO);
	                        break;
						case 1:
							for(Body b : mBodiesArray1){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
							
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 2:
							for(Body b : mBodiesArray2){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 3:
							for(Body b : mBodiesArray3){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 4:
							for(Body b : mBodiesArray4){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 5:
							for(Body b : mBodiesArray5){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 6:
							for(Body b : mBodiesArray6){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 7:
							for(Body b : mBodiesArray7){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 8:
							for(Body b : mBodiesArray8){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 9:
							for(Body b : mBodiesArray9){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
						case 10:
							for(Body b : mBodiesArray10){
								b.setTransform(b.getPosition().x, b.getPosition().y - (ALTO_FONDO_COMPLETO/ PIXEL_TO_METER_RATIO_DEFAULT), 0);
								
							}
		                    JuegoActivityN3.this.mCamera.setMaxVelocityY(JuegoActivityN3.this.mCamera.getMaxVelocityY()+5);
		                    break;
					}
					
				
					// The value before the increment is the number of tiles just passed, so the
					// 15th boundary sets mPassed and the 20th, 25th and 30th each add a star; each
					// fires once per run, since the counter only rises until resetGame sets it
					// back to 1.
					switch((int)JuegoActivityN3.this.mFondoLoops++){
						case LOOPS_FOR_1STAR:
							JuegoActivityN3.this.mStars++;
						break;
						case LOOPS_FOR_2STARS:
							JuegoActivityN3.this.mStars++;
						break;
						case LOOPS_FOR_3STARS:
							JuegoActivityN3.this.mStars++;
						break;
						case LOOPS_FOR_PASSED:
							JuegoActivityN3.this.mPassed = true;
							break;
					}
				}
	        }
        });

		// The physics world steps as a scene update handler, after the handlers registered before
		// it on this scene.
		this.mScene.registerUpdateHandler(this.mPhysicsWorld);

		// Installed only now that the real car bodies carry their tags.
		this.setContactListener(new DamageContactListener());

		this.mLoadingSprite = new Sprite(0, 0, this.mLoadingTextureRegion,this.getVertexBufferObjectManager());
		// Half-transparent black overlay that resetGame shows on the HUD during its one-second
		// delay.
		this.mLoadingRectangle = new Rectangle(0, 0, 720, 480, this.getVertexBufferObjectManager());
		this.mLoadingRectangle.setColor(Color.BLACK);
		this.mLoadingRectangle.setAlpha(0.5f);

		
    								
	}
    
	/**
	 * Box2D contact callbacks for the level. Only contacts with fixture A on a body tagged "MURO"
	 * and fixture B on a car are counted, and a contact reported the other way round is not. Every
	 * body in a contact must carry user data, since equals is called on it.
	 */
	private class DamageContactListener implements ContactListener{
	    /** Declare member variables **/
	    private int registered1 = 0;
	    private int registered2 = 0;
	    
	    

	    @Override
	    public void beginContact(Contact contact) {

	        final Fixture a = contact.getFixtureA();
	        final Fixture b = contact.getFixtureB();
	    	
	    	if (a.getBody().getUserData().equals("MURO")){
	    		
			    
				
			    if (b.getBody().getUserData().equals("COCHE1USERDATA")){
			    	Log.d("DEBUG_TAG", "COCHE1 BEGINCONTACT REGISTERED 1: "+registered1);

			    	// Only the step from 0 to 1 records the entry Y and life and starts the damage
			    	// handler; more overlapping contacts only raise the count.
			    	if (this.registered1++ == 0){
			    		
			    		// Register UpdateHandler
			    		JuegoActivityN3.this.posicionYCoche1CuandoSeSale = JuegoActivityN3.this.mCar1.getY();
			    		JuegoActivityN3.this.vidaCoche1CuandoSeSale = JuegoActivityN3.this.mCarLive1;
			    		JuegoActivityN3.this.mScene.registerUpdateHandler(damage1UpdateHandler);
			    	}
			    	
			    }
			    else if (b.getBody().getUserData().equals("COCHE2USERDATA")){
			    	Log.d("DEBUG_TAG", "COCHE2 BEGINCONTACT REGISTERED 2: "+registered2);
			    	if (this.registered2++ == 0){
			    		
			    		// Register UpdateHandler
			    		JuegoActivityN3.this.posicionYCoche2CuandoSeSale = JuegoActivityN3.this.mCar2.getY();
			    		JuegoActivityN3.this.vidaCoche2CuandoSeSale = JuegoActivityN3.this.mCarLive2;
			    		JuegoActivityN3.this.mScene.registerUpdateHandler(damage2UpdateHandler);
			    	}
			    }
			}
	    	else if (a.getBody().getUserData().equals("COCHE1USERDATA") && b.getBody().getUserData().equals("COCHE2USERDATA")){
	    		if (JuegoActivityN3.this.mCamera.getMaxVelocityY() > VELOCIDAD_CERO){
	    			JuegoActivityN3.this.mOnGameOverListener.onGameOver();
	    		}
	    	}
		}



		@Override
	    public void endContact(Contact contact) {

	    	final Fixture a = contact.getFixtureA();
	    	final Fixture b = contact.getFixtureB();

	    	if (a.getBody().getUserData().equals("MURO")){
			    
				if (b.getBody().getUserData().equals("COCHE1USERDATA")){
			    	// The step from 1 to 0 stops the damage and writes -1 back; the life reached
			    	// stays in mCarLive1 and becomes the starting life for the next contact.
			    	if (--this.registered1 == 0){
			    		JuegoActivityN3.this.mScene.unregisterUpdateHandler(damage1UpdateHandler);
			    		JuegoActivityN3.this.posicionYCoche1CuandoSeSale = -1;
			    		JuegoActivityN3.this.vidaCoche1CuandoSeSale = -1;
			    	} 	
			    	Log.d("DEBUG_TAG", "COCHE1 ENDCONTACT REGISTERED 1: "+registered1);
			    }
			    else if (b.getBody().getUserData().equals("COCHE2USERDATA")){ 
			    	// Same counting for car 2.
			    	if (--this.registered2 == 0){
			    		JuegoActivityN3.this.mScene.unregisterUpdateHandler(damage2UpdateHandler);
			    		JuegoActivityN3.this.posicionYCoche2CuandoSeSale = -1;
			    		JuegoActivityN3.this.vidaCoche2CuandoSeSale = -1;
			    	}
			    	Log.d("DEBUG_TAG", "COCHE2 ENDCONTACT REGISTERED 2: "+registered2);
			    }
			}
	    }

	    @Override
	    public void preSolve(Contact contact, Manifold oldManifold) {
	    }

	    @Override
	    public void postSolve(Contact contact, ContactImpulse impulse) {
	    }

	    /**
	     * Current wall-contact count for car 1.
	     */
	    public int getRegistered1() {
	        return this.registered1;
	    }
	    
	    /**
	     * Current wall-contact count for car 2.
	     */
	    public int getRegistered2() {
	        return this.registered2;
	    }
	    
	    /** Resets the counters **/
	    public void reset() {
	        this.registered1 = 0;
	        this.registered2 = 0;
	    }
	}


	/**
	 * Whichever base lies further left scales around its bottom-left corner and the other around
	 * its bottom-right corner, so a larger scale grows each control inward from its screen corner
	 * instead of off the edge.
	 */
	private void setScaleCenter(final AnalogOnScreenControl a, final AnalogOnScreenControl b) {
		
		if (a.getControlBase().getX() < b.getControlBase().getX()){
			a.getControlBase().setScaleCenter(0, a.getControlBase().getHeight());
			b.getControlBase().setScaleCenter(b.getControlBase().getWidth(), b.getControlBase().getHeight());
		}
		else{
			b.getControlBase().setScaleCenter(0, b.getControlBase().getHeight());
			a.getControlBase().setScaleCenter(a.getControlBase().getWidth(), a.getControlBase().getHeight());
		}	
		
	}

	/**
	 * Applies one factor to the base and knob of both controls, then refreshControlKnobPosition
	 * places each knob again to match its scaled base.
	 */
	private void setScaleControls(float mScaleControls) {
		
		this.mCoche1AnalogOnScreenControl.getControlBase().setScale(mScaleControls);
		this.mCoche1AnalogOnScreenControl.getControlKnob().setScale(mScaleControls);
		this.mCoche2AnalogOnScreenControl.getControlBase().setScale(mScaleControls);
		this.mCoche2AnalogOnScreenControl.getControlKnob().setScale(mScaleControls);

		this.mCoche1AnalogOnScreenControl.refreshControlKnobPosition();
		this.mCoche2AnalogOnScreenControl.refreshControlKnobPosition();
		
	}
	
}
