/*
 * Runs one level of a vertical scrolling game in which two cars, each steered by its own on-screen
 * analog stick, ride a camera that climbs upward and speeds up as the level goes on. Start-up
 * shows a spinning loading screen, builds the level on the first frame, and one frame later
 * accepts a press that starts a three-second countdown. The eleven background sprites stay fixed
 * while their obstacle body groups are moved ahead of the camera as each tile boundary is passed;
 * the boundary count also awards stars and unlocks the next level. Sensor walls drain a car's life
 * by the distance it climbs while touching them. A car reaching zero life, or the two cars
 * touching, ends the run, saves the results to preferences and shows a window offering a restart
 * or the next level.
 */
package es.elnolio.twocarsonedriver;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import es.elnolio.twocarsonedriver.managers.BodiesManagerNivel2;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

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
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;

/**
 * Level activity that reads and writes preference slot 2 for its own stars and best score, and
 * slot 3 for the following level's score entry; its next-level arrow starts JuegoActivityN3.
 * BaseGameActivity's callbacks build the camera, loading screen and scene, and everything after
 * that runs from update handlers, touch areas and the physics contact listener.
 */
public class JuegoActivityN2 extends BaseGameActivity {

	
	/**
	 * Root view set in onSetContentView, holding the render surface with the ad banner layered
	 * over it.
	 */
	public FrameLayout mFrameLayout;	
	
    /**
     * View size in pixels; HUD items, sticks, the loading cover and the result window are all laid
     * out in these coordinates.
     */
    private static final int CAMERA_WIDTH = 720;
    private static final int CAMERA_HEIGHT = 480;
	
    /**
     * Vertical spacing of the background tiles: tile k has its top at y = -1023*k, and boundary k
     * counts as passed once the view's bottom edge is above that y.
     */
    private static final int ALTO_FONDO_DIVIDIDO = 1024-1;
   	/**
   	 * Length of one full pass over the eleven tiles, 1023*11 = 11253 pixels; moving a body group
   	 * up by this puts it on the same tile one repetition further on.
   	 */
   	private static final int ALTO_FONDO_COMPLETO = ALTO_FONDO_DIVIDIDO*11;
   	/**
   	 * Finish-line sprites sit this many pixels above the boundary whose crossing grants their
   	 * reward, which is one full view height.
   	 */
   	private static final int OFFSET_COCHE_PASA_META = 480;   	
   	/**
   	 * Boundary counts that each add one star when crossed; they are crossed in increasing order
   	 * within a run, so mStars reaches at most 3.
   	 */
   	private static final int LOOPS_FOR_1STAR = 30;
   	private static final int LOOPS_FOR_2STARS = 35;
   	private static final int LOOPS_FOR_3STARS = 40;
   	/**
   	 * Boundary count whose crossing sets mPassed, which enables the next-level arrow once the run
   	 * ends.
   	 */
   	private static final int LOOPS_FOR_PASSED  = 25;
   	
    /**
     * Scroll speed in pixels per second, used as the SmoothCamera's maximum Y velocity and set
     * when the countdown ends; each boundary crossed adds 5, so after 20 boundaries it is 200.
     */
    private static final float VELOCIDAD_INICIAL = 100f;  	
    /**
     * Smallest positive float, used as the Y speed while stopped; the camera is effectively still,
     * yet the car-to-car contact check can still tell a stopped run from a running one by
     * comparing against it.
     */
    private static final float VELOCIDAD_CERO = Float.MIN_VALUE;
    /**
     * Starting life for each car; life is also the health bar height in pixels, so a full bar is
     * 300 pixels tall.
     */
    private static final float VIDA_COCHES_INICIAL = 300f;
    
    /**
     * Zero density, elasticity and friction with the sensor flag set; Box2D sensor fixtures report
     * contacts but take no part in collision response.
     */
    private static final FixtureDef SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, true);
    
	private BodiesManagerNivel1 mBodiesManager = BodiesManagerNivel1.getInstance();
	/**
	 * Singleton that supplies the body list for each background tile, given the world, the tile
	 * sprite and the sensor fixture definition.
	 */
	private BodiesManagerNivel2 mBodiesManagerNivel2 = BodiesManagerNivel2.getInstance();
    private SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
    private SceneManager mSceneManager =  SceneManager.getInstance();
    private ResourcesManager mResourcesManager;
    
    private Scene mScene;
    private SmoothCamera mCamera;
    
    private BitmapTextureAtlas mLoadingTextureAtlas;
    private ITextureRegion mLoadingTextureRegion;
    private Sprite mLoadingSprite;
    
    private Sprite mCar1;
    private Sprite mCar2;
     
    private Body mCarBody1;
    private Body mCarBody2;
    
    private PhysicsWorld mPhysicsWorld;
    
    private DamageContactListener mDamageContactListener;
    
    private HUD mHud;
    
	private TextureRegion mOnScreenControlBaseTextureRegion;
	private TextureRegion mOnScreenControlKnob1TextureRegion;
	private TextureRegion mOnScreenControlKnob2TextureRegion;
	
	private AnalogOnScreenControl mCoche1AnalogOnScreenControl;
	private AnalogOnScreenControl mCoche2AnalogOnScreenControl;
	
	/**
	 * Stored multiplier turning the stick's horizontal value into the car body's horizontal speed
	 * in meters per second.
	 */
	private float mVelocidadLateral;
	
    /**
     * Car 1 life, from 300 down to 0; recomputed each frame while the car overlaps a wall and set
     * back to 300 by resetGame.
     */
    private float mCarLive1 = VIDA_COCHES_INICIAL;
    
    private Rectangle mBarraEstadoCoche1Rectangle;
    private Sprite mBordeBarraEstadoCoche1Sprite;
    
    private Rectangle mBarraEstadoCoche2Rectangle;
    private Sprite mBordeBarraEstadoCoche2Sprite;    
    
    private float mCarLive2 = VIDA_COCHES_INICIAL;    
    
   	private Text mCounterText;
    private Font mPlokFont;
    
    private CameraScene mEmergentWindowScene;
    private Sprite mFondoEmergentWindowSprite;
    private Text mDistanceText;
    private Text mDistanceNumberText;
    private Text mStarsText;
    private Text mStarsNumberText;
    private Text mResetText;
    private Text mNextLevelText;
    private ITextureRegion mFondoVentanaEmergenteTextureRegion;
	private Sprite mSimboloReinicioSprite;    
	private ITextureRegion mSimboloReinicioTextureRegion;
	private Sprite mFlechaDerechaSprite;
	private ITextureRegion mFlechaDerechaTextureRegion;    
    private Text mScoreText;
    /**
     * Distance score: one point per 24 pixels the view's bottom edge has risen above y = 0,
     * counted up at most one point per frame.
     */
    private int mScore = 0;
    
    private ITextureRegion mBarraEstadoBordeTextureRegion;
    
    private Rectangle mLoadingRectangle;
    
    /**
     * Heading angles in radians, written by each stick listener and applied to the car bodies on
     * every camera update.
     */
    private float rotacionCoche1 = 0;
    private float rotacionCoche2 = 0;
    
   	/**
   	 * Number of the next tile boundary to be crossed, starting at 1; after boundary n it is n + 1,
   	 * and its remainder modulo 11 picks the body group to move.
   	 */
   	private long mFondoLoops = 1;  	  
   	
   	private Sprite mLoadingCarsSprite;
   	private ITextureRegion mLoadingCarsTextureRegion;
   	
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
   	private Sprite mFondoSprite12;   
   	private Sprite mMetaSprite;
   	
   	private BitmapTextureAtlas mImagenesTextureAtlas;
   	private ITextureRegion mCocheTextureRegion;   	
   	private ITextureRegion mMetaTextureRegion;

   	private Font m8bitsFont;
   	private ITiledTextureRegion mEstrellasTextureRegion;
   	private float largoFondoPartido;
   	/**
   	 * Stored vertical offset, in meters, of the car bodies' centres below the view's top edge.
   	 */
   	private float mPosicionY;  	
   	/**
   	 * Frame counter that makes the deferred level building run on exactly the first frame.
   	 */
   	private int mNumFramesPassed = 0;
   	private BitmapTextureAtlas mLoadingScreenTextureAtlas;
   	private ITextureRegion mLoadingBackgroundTextureRegion;
   	
   	/**
   	 * Obstacle bodies for tiles 1 to 11; group k is moved up 11253 pixels each time a boundary
   	 * whose number leaves remainder k modulo 11 is crossed, with group 11 taking remainder 0.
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
   	private Body mBodySprite12;   	
   	
   	/**
   	 * Set from the stars already stored for this level and mode: 3 sets all three flags, 2 the
   	 * first two, 1 only m1Star.
   	 */
   	private boolean m1Star;
   	private boolean m2Stars;
   	private boolean m3Stars;
   	/**
   	 * True once boundary 25 has been crossed in this activity, or from the start when slot 3
   	 * already holds a score of 0 or more.
   	 */
   	private boolean mPassed;
   	
   	/**
   	 * Stars earned in the current run, 0 to 3.
   	 */
   	private int mStars = 0;
   	/**
   	 * Mode from the launching intent: it swaps which side each car's stick is on and selects the
   	 * stored stars and scores for that mode.
   	 */
   	private boolean mCrossed = false;
   	
   	/**
   	 * Set one frame after the level is built; the touch-to-start rectangle ignores presses until
   	 * then.
   	 */
   	private boolean mLoaded = false;   
   	
   	public AdView adView;   	
   	
   	/**
   	 * Makes the banner visible and requests an ad for it.
   	 */
   	public void showAds(){
   		
   		 // Called from the engine's update thread, so the view changes are posted to the UI
   		 // thread, the only thread Android lets change views.
   		 runOnUiThread(new Runnable()
   		 {	   		 		
   			 public void run()
   			 {
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest();
   			    adView.loadAd(adRequest);    
   			 }
   		 });
   	}
   	
   	@Override
   	protected void onSetContentView() {
   		// Replaces the base class's content view with a frame that stacks the banner over the game
   		// surface.
   		final FrameLayout frameLayout = new FrameLayout(this);
   		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
   		 ViewGroup.LayoutParams.FILL_PARENT,
   		 ViewGroup.LayoutParams.FILL_PARENT,
   		 Gravity.CENTER);
   		 // Banner-sized ad view, anchored to the top-right corner by the layout parameters below.
   		 adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
   		 adView.refreshDrawableState();
   		 adView.setVisibility(View.VISIBLE);
   		 final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
   		 ViewGroup.LayoutParams.WRAP_CONTENT,
   		 ViewGroup.LayoutParams.WRAP_CONTENT,
   		     Gravity.RIGHT | Gravity.TOP);
   		 this.mRenderSurfaceView = new RenderSurfaceView(this);
   		 this.mRenderSurfaceView.setRenderer(this.mEngine, this);
   		 // Reuses the base class's surface layout parameters so the game surface keeps its usual
   		 // sizing.
   		 final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());
   		 frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams); 
   		 // Added after the surface, so FrameLayout draws the banner on top of the game.
   		 frameLayout.addView(adView, adViewLayoutParams);
   		 this.setContentView(frameLayout, frameLayoutLayoutParams);

   		 mFrameLayout = frameLayout;

   	}   	
   	

    /**
     * Reads the mode and stored settings used later by the camera update, the sticks and the
     * end-of-run saves.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The launching intent must carry extras; a missing CROSSED key reads as false.
    	mCrossed = getIntent().getExtras().getBoolean("CROSSED");
    	mPosicionY = mSharedPreferencesManager.getYPosition(); 
    	mVelocidadLateral = mSharedPreferencesManager.getVelocidadLateral();
        // A stored slot-3 score of 0 or more marks the next level as already reached; -1 does not.
        mPassed = (mSharedPreferencesManager.getScore(3,mCrossed)>=0 ? true : false);
    	
    	// Cases fall through, so a higher star count also sets every lower flag; other values set
    	// none.
    	switch(mSharedPreferencesManager.getStars(2,mCrossed)){   		     		
    		case 3:
    			m3Stars = true;
    		case 2:
    			m2Stars = true;
    		case 1:
    			m1Star = true;
    		case 0:
    			break;    			
    	}
    	
    	
    }
    
    /**
     * Saves the run's stars, next-level mark and best score before leaving, then shows the level
     * selection scene for the current mode.
     */
    @Override
    public void onBackPressed()
    {   	
    	// Recomputed from the camera rather than taken from the counter, which may still lag; a
    	// bottom edge at y = -2400 gives 100.
    	mScore = (int)(-mCamera.getYMax()/24);
    	// Only a higher star count overwrites the stored one.
    	if(mStars>mSharedPreferencesManager.getStars(2,mCrossed)){
    		mSharedPreferencesManager.putStars(mStars,2, mCrossed);    		
    	}
    	// Writing 0 for slot 3 makes later runs of this activity start with mPassed true; a score
    	// already stored there is left alone.
    	if(mPassed && mSharedPreferencesManager.getScore(3, mCrossed)==-1){
    		mSharedPreferencesManager.putScore(0, 3, mCrossed);
    	}
    	if(mSharedPreferencesManager.getScore(2,mCrossed)<mScore){
    		mSharedPreferencesManager.putScore(mScore,2, mCrossed);
    	}
    	// Chooses the selection scene to show from the mode, before the activity finishes.
    	if(mCrossed){
    		mSceneManager.prepareNextSceneToSeleccionCrossedScene();
    	}
    	else{	
    		mSceneManager.prepareNextSceneToSeleccionNormalScene();
    	}
    	mSceneManager.showNextSceneAndHideSeleccionNormalAndSeleccionCrossedScene();    	    	
    	// The default back handling finishes the activity.
    	super.onBackPressed();
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
    	
    	// Instantiate camera
    	mCamera = new SmoothCamera(0, -CAMERA_HEIGHT, CAMERA_WIDTH, CAMERA_HEIGHT, 0, VELOCIDAD_CERO,1.0f){
    		
    		// Runs on every camera update: after the smooth scroll moves the view, both car bodies
    		// are pinned vertically to it so they ride along, while their x is left to the
    		// stick-driven velocity.
    		@Override
    		public void onUpdate(float pSecondsElapsed){
    			super.onUpdate(pSecondsElapsed);
    			
    			// View top converted from pixels to meters plus the stored offset; the angle is
    			// the heading set by the stick listener, in radians.
    			mCarBody1.setTransform(mCarBody1.getPosition().x, getYMin()/PIXEL_TO_METER_RATIO_DEFAULT+mPosicionY, rotacionCoche1);
    			mCarBody2.setTransform(mCarBody2.getPosition().x, getYMin()/PIXEL_TO_METER_RATIO_DEFAULT+mPosicionY, rotacionCoche2);    			
    			
    		}
    	};
    	
    	//Create engine options...
    	EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), mCamera);
    	// Needed so both sticks can be held at once.
    	engineOptions.getTouchOptions().setNeedsMultiTouch(true);
    	return engineOptions;
    }

    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
    	
        // Loads only the two loading-screen images, so the spinning cars can be drawn while the
        // level art is loaded afterwards.
        mLoadingScreenTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024);
        mLoadingBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingScreenTextureAtlas, this, "gfx/niveles/loading.png", 0, 0);
        mLoadingCarsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingScreenTextureAtlas, this, "gfx/niveles/loading_cars.png", 0, 480);
        mLoadingScreenTextureAtlas.load();
       
    	pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

    	// Logs the frame rate.
    	mEngine.registerUpdateHandler(new FPSLogger());

    	mScene = new Scene();
    	// The scene draws no background colour of its own.
    	mScene.setBackgroundEnabled(false);

    	CameraScene loadingScene = new CameraScene(mCamera);    	
    	mLoadingSprite = new Sprite(0, 0, mLoadingBackgroundTextureRegion , getVertexBufferObjectManager());
    	loadingScene.attachChild(mLoadingSprite);
    	
    	// Horizontally centred, with its top at the view's vertical middle.
    	mLoadingCarsSprite = new Sprite(CAMERA_WIDTH/2-mLoadingCarsTextureRegion.getWidth()/2, CAMERA_HEIGHT/2, mLoadingCarsTextureRegion, getVertexBufferObjectManager());
    	PhysicsHandler loadingCarsHandler = new PhysicsHandler(mLoadingCarsSprite);
    	mLoadingCarsSprite.registerUpdateHandler(loadingCarsHandler);
    	// Spins the cars image at 100 degrees per second while loading.
    	loadingCarsHandler.setAngularVelocity(100);
    	loadingScene.attachChild(mLoadingCarsSprite);	
    	
    	// Shown as a child scene over mScene until the level is built.
    	mScene.setChildScene(loadingScene);
    	
    	// Heavy resources are loaded on the first frame, while the loading screen is shown
    	mScene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// True only on the first frame; the handler also unregisters itself, so the level
				// is built once.
				if(++mNumFramesPassed == 1){
					createResources();
			    	createScene();
			    	// Removes the loading screen now that the level exists.
			    	mScene.clearChildScene();
			    	mScene.unregisterUpdateHandler(this);
			    	// One-frame delay: presses to start and the ad request wait until the frame
			    	// after the level was built.
			    	mScene.registerUpdateHandler(new IUpdateHandler() {
						
						@Override
						public void reset() {
							
						}
						
						@Override
						public void onUpdate(float pSecondsElapsed) {
							// From here the start rectangle accepts presses; the handler then
							// removes itself.
							mLoaded = true;
							showAds();
							mScene.unregisterUpdateHandler(this);
						}
					});
				}				
			}
		});
		
    	// Zero gravity, so bodies move only by the stick velocities and explicit transforms; false
    	// turns off body sleeping.
    	mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
        
        // Placeholder bodies so the camera can update before the real cars exist
        mCarBody1 = PhysicsFactory.createLineBody(mPhysicsWorld, 0 , 0, 0, 0, SENSOR_FIXTURE_DEF);
        // Both car fields point at one body until createScene replaces them with the real cars.
        mCarBody2 = mCarBody1;
    	// A non-null String, since the contact listener calls equals on the user data of every
    	// body in a contact.
    	mCarBody1.setUserData("B");   
    			
    	pOnCreateSceneCallback.onCreateSceneFinished(mScene);
    }

    @Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

    	pOnPopulateSceneCallback.onPopulateSceneFinished();
    }
    
    /**
     * Builds both analog sticks and nests them as child scenes so each receives touches. Called on
     * every start press, so a fresh pair replaces the pair that clearChildScene removed at game
     * over.
     */
    public void setControls(){    	
        
    	float x1, x2;
    	
    	// Normal mode puts car 1's stick 20 pixels from the left edge and car 2's 20 pixels from
    	// the right; crossed mode swaps them.
    	if(mCrossed){            
        	x1 = CAMERA_WIDTH-mOnScreenControlBaseTextureRegion.getWidth()-20;
        	x2 = 20;
        }
        else{                    
            x1 = 20f;
            x2 = CAMERA_WIDTH-mOnScreenControlBaseTextureRegion.getWidth()-20;          
        }

        // Sits on the bottom edge; 0.1 is the time between listener updates in seconds.
        final AnalogOnScreenControl coche1AnalogOnScreenControl = new AnalogOnScreenControl(x1, CAMERA_HEIGHT - mOnScreenControlBaseTextureRegion.getHeight(), mCamera, mOnScreenControlBaseTextureRegion, mOnScreenControlKnob1TextureRegion, 0.1f, getVertexBufferObjectManager(),
                new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
                        @Override
                        public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {					
                        		
                        		// Sets only the x velocity and keeps y, since the camera update
                        		// places the car vertically each frame anyway.
                        		float catetoContiguo = pValueX*mVelocidadLateral;
                        		mCarBody1.setLinearVelocity(catetoContiguo, mCarBody1.getLinearVelocity().y);
                        		
                        		// Heading = atan(horizontal speed in pixels per second / scroll
                        		// speed), so the car points along its path over the road; equal
                        		// speeds give π/4. Before the countdown ends the divisor is
                        		// VELOCIDAD_CERO, so any sideways push gives an angle close to
                        		// ±π/2, while a centred stick gives 0.
                        		rotacionCoche1 = (float) Math.atan(catetoContiguo*PIXEL_TO_METER_RATIO_DEFAULT/mCamera.getMaxVelocityY());
                        }

                        @Override
                        public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) {                        
                        }
        });        
        // Alpha blending so the half-transparent base lets the road show through.
        coche1AnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        coche1AnalogOnScreenControl.getControlBase().setAlpha(0.5f);
        // Car 1's stick becomes mScene's child scene and car 2's is nested under it, so
        // clearChildScene on mScene removes both.
        mScene.setChildScene(coche1AnalogOnScreenControl);
        
        final AnalogOnScreenControl coche2AnalogOnScreenControl = new AnalogOnScreenControl(x2, CAMERA_HEIGHT - mOnScreenControlBaseTextureRegion.getHeight(), mCamera, mOnScreenControlBaseTextureRegion, mOnScreenControlKnob2TextureRegion, 0.1f, getVertexBufferObjectManager(),
                new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
                        @Override
                        public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {						
                        		
                        	float catetoContiguo = pValueX*mVelocidadLateral;
                    		mCarBody2.setLinearVelocity(catetoContiguo, mCarBody2.getLinearVelocity().y);
                    		
                    		
                            rotacionCoche2 = (float) Math.atan(catetoContiguo*PIXEL_TO_METER_RATIO_DEFAULT/mCamera.getMaxVelocityY());
                        }

                        @Override
                        public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) {                        
                        }
        });        
        coche2AnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        coche2AnalogOnScreenControl.getControlBase().setAlpha(0.5f);
        // Nesting rather than replacing keeps both sticks active at the same time.
        coche1AnalogOnScreenControl.setChildScene(coche2AnalogOnScreenControl);
        
        // Fixes each base's scale centre before the stored scale is applied.
        setScaleCenter(coche1AnalogOnScreenControl,coche2AnalogOnScreenControl);
        mCoche1AnalogOnScreenControl = coche1AnalogOnScreenControl;
        mCoche2AnalogOnScreenControl = coche2AnalogOnScreenControl;
        // Control scale read from preferences.
        setScaleControls(mSharedPreferencesManager.getScaleControls());
        
        
    }

    /**
     * Draws a finish stripe for a boundary count; it is only a sprite with no body. For 25 it sits
     * at y = -25*1023 - 480 = -26055.
     */
    private void setMeta(int aLoop)
    {
    	Sprite franjaCuadrosSprite = new Sprite(0, aLoop*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mMetaTextureRegion, getVertexBufferObjectManager());             		   
    	mScene.attachChild(franjaCuadrosSprite);    	
    }
    
    private void setMeta1Estrella(int aLoop)
    {
    	setMeta(aLoop);
    	// Uses tile 1 of the two-tile star image, centred horizontally on the stripe.
    	Sprite estrellaSprite = new Sprite(CAMERA_WIDTH/2-mEstrellasTextureRegion.getWidth(1)/2, aLoop*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
    	mScene.attachChild(estrellaSprite);
    }
    
    private void setMeta2Estrellas(int aLoop)
    {
    	setMeta(aLoop);
    	// Two stars 10 pixels apart, one on each side of the centre line.
    	Sprite estrella1Sprite = new Sprite(CAMERA_WIDTH/2-mEstrellasTextureRegion.getWidth(1) - 5, aLoop*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
    	Sprite estrella2Sprite = new Sprite(CAMERA_WIDTH/2 + 5, aLoop*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
    	mScene.attachChild(estrella1Sprite);
    	mScene.attachChild(estrella2Sprite);
    }
    
    /**
     * Reuses the one-star line for the centre star and adds two more, each 20 pixels from the
     * centre line, at the same height.
     */
    private void setMeta3Estrellas(int aLoop)
    {
    	setMeta1Estrella(aLoop);
    	Sprite estrella1Sprite = new Sprite(CAMERA_WIDTH/2-mEstrellasTextureRegion.getWidth(1) - 20, aLoop*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
    	Sprite estrella2Sprite = new Sprite(CAMERA_WIDTH/2 + 20, aLoop*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
    	mScene.attachChild(estrella1Sprite);
    	mScene.attachChild(estrella2Sprite);
    }
    
    /**
     * Covers the camera's starting view with an invisible touchable rectangle labelled Touch
     * Screen. The first press after loading removes it, starts a three-count countdown on the HUD
     * and builds the sticks; the scroll begins only when the countdown ends.
     */
    private void putTouchToStartRectangle()
    {    
	    //Create a rectangle to cover the entire screen
		Rectangle touchCoverRectangle = new Rectangle(0, -CAMERA_HEIGHT, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager()) 
		{
	    	@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	        {	    		
	    		// Presses before mLoaded is set are ignored, and only a press down starts the run.
	    		if(pSceneTouchEvent.isActionDown() && mLoaded){
	    			// Removed at once so a second press cannot start a second countdown.
	    			mScene.detachChild(this);
		    		mScene.unregisterTouchArea(this);		    		
		    		mCounterText = new Text(CAMERA_WIDTH/2, CAMERA_HEIGHT/2, mPlokFont, "3", getVertexBufferObjectManager());
		    		mHud.attachChild(mCounterText);  
		    		// Three loops of a one-second shrink from 5 times size to nothing about the
		    		// text's centre, so the countdown lasts three seconds.
		    		mCounterText.registerEntityModifier(
		    			    new LoopEntityModifier(
		    			        new IEntityModifier.IEntityModifierListener() {

					    			@Override
					    			public void onModifierStarted(
					    					IModifier<IEntity> pModifier,
					    					IEntity pItem) {
					    				// Lets the finished modifier drop off the text instead of
					    				// staying registered.
					    				pModifier.setAutoUnregisterWhenFinished(true);	
					    				
					    			}

					    			@Override
					    			public void onModifierFinished(
					    					IModifier<IEntity> pModifier,
					    					IEntity pItem) {					
					    				// Starts the scroll; until now the camera only crept at
					    				// VELOCIDAD_CERO.
					    				mCamera.setMaxVelocityY(VELOCIDAD_INICIAL);				    				
					    				
					    			}

		    			        },
		    			        3, // number of loops
		    			        new LoopEntityModifier.ILoopEntityModifierListener() {
		    			            
		    			            @Override
		    			            public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
		    			            	pLoopModifier.setAutoUnregisterWhenFinished(true);			    			                
		    			            }
		    			            
		    			            @Override
		    			            public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
		    			            	
		    			            	// With loop indices 0, 1 and 2, the text changes to 2, 1
		    			            	// and 0 after each second.
		    			            	mCounterText.setText(String.valueOf(2 - pLoop));
		    			            }
		    			        },
		    			        new ScaleAtModifier(1.0f, 5.0f, 0, mCounterText.getWidthScaled()/2,mCounterText.getHeightScaled()/2) )
		    			);		    		
		    		
		    		// The sticks work during the countdown; car-to-car contact does not end the
		    		// run then because the speed still equals VELOCIDAD_CERO.
		    		setControls();
	        	}	    	
	        	return false;
	    	}
		};
		
		// Transparent but still registered as a touch area, so it catches a press anywhere in the
		// view.
		touchCoverRectangle.setAlpha(0);		
		mScene.attachChild(touchCoverRectangle);
		mScene.registerTouchArea(touchCoverRectangle);
		
		
		// Child of the rectangle, so detaching the rectangle also removes the label.
		Text touchToStartText = new Text(CAMERA_WIDTH/2-FontUtils.measureText(mPlokFont, "Touch Screen")/2, CAMERA_HEIGHT/2, mPlokFont, "Touch Screen", getVertexBufferObjectManager());	
		touchCoverRectangle.attachChild(touchToStartText);		
    }
    
    /**
     * Builds the result window once: a scaled background, labels stacked 70 pixels apart, a
     * restart icon, a next-level arrow and the distance and stars values. showEmergentWindow and
     * hideEmergentWindow later set and clear it as mScene's child scene.
     */
    private void initEmergentWindow(){
    	
    	mEmergentWindowScene = new CameraScene(mCamera);
    	mEmergentWindowScene.setBackgroundEnabled(false);
    	
    	mFondoEmergentWindowSprite = new Sprite(CAMERA_WIDTH/2 - mFondoVentanaEmergenteTextureRegion.getWidth()/2, CAMERA_HEIGHT/2 - mFondoVentanaEmergenteTextureRegion.getHeight()/2, mFondoVentanaEmergenteTextureRegion, getVertexBufferObjectManager());
    	// Scaled by 1.3 after positioning; the items below are placed from the sprite's stored x,
    	// y and width, not its drawn bounds.
    	mFondoEmergentWindowSprite.setScale(1.3f); 
    	
    	// Scale centre (0, 0) keeps the shrunk text's top-left corner at its given position.
    	mDistanceText = new Text(mFondoEmergentWindowSprite.getX(), mFondoEmergentWindowSprite.getY() + 30, mPlokFont, "Distance", getVertexBufferObjectManager());
    	mDistanceText.setScaleCenter(0, 0);
    	mDistanceText.setScale(0.8f);
    	mDistanceText.setColor(Color.BLACK);
    	
    	mStarsText = new Text(mDistanceText.getX(), mDistanceText.getY() + 70, mPlokFont, "Stars", getVertexBufferObjectManager());
    	mStarsText.setColor(Color.BLACK);
    	mStarsText.setScaleCenter(0, 0);
    	mStarsText.setScale(0.8f);
    	
    	mResetText = new Text(mStarsText.getX(), mStarsText.getY() + 70, mPlokFont, "Reset", getVertexBufferObjectManager());
    	mResetText.setColor(Color.BLACK);
    	mResetText.setScaleCenter(0, 0);
    	
    	// Aligned to the right edge of the unscaled background, 20 pixels above the Reset label.
    	mSimboloReinicioSprite = new Sprite(mFondoEmergentWindowSprite.getX() + mFondoEmergentWindowSprite.getWidth() - mSimboloReinicioTextureRegion.getWidth(), mResetText.getY() - 20, mSimboloReinicioTextureRegion, getVertexBufferObjectManager())
    	{
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			
    			// Only the press down restarts, so one tap restarts once.
    			if(pSceneTouchEvent.isActionDown()) {
    				hideEmergentWindow();
    				resetGame();
                }
    		
    			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    		}   
    	};
    	
    	mEmergentWindowScene.registerTouchArea(mSimboloReinicioSprite);
    	
    	mNextLevelText = new Text(mResetText.getX(), mResetText.getY() + 70, mPlokFont, "Next Level", getVertexBufferObjectManager()); 
    	mNextLevelText.setColor(Color.BLACK);
    	mNextLevelText.setScaleCenter(0, 0);
    	mNextLevelText.setAlpha(0.3f);
    	
    	// Same x as the restart icon, 15 pixels above the Next Level label.
    	mFlechaDerechaSprite = new Sprite(mSimboloReinicioSprite.getX(), mNextLevelText.getY()-15, mFlechaDerechaTextureRegion, getVertexBufferObjectManager()){
    		
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			
    			// The arrow does nothing while dimmed; it is set to full alpha only once the level
    			// has been passed. Only the press down opens the next level, so a tap opens it once.
    			if(getAlpha()<1 || !pSceneTouchEvent.isActionDown())
    				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    			// Finishes this activity and starts the next level, passing the mode on under the
    			// same CROSSED key this activity reads.
    			JuegoActivityN2.this.finish();

				Intent intent = new Intent();
				intent.putExtra("CROSSED", mCrossed);
				intent.setClass(JuegoActivityN2.this, JuegoActivityN3.class);
				JuegoActivityN2.this.startActivity(intent);
    		
    			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    		}   
    	};
    	
    	// Starts dimmed; the game-over handler raises it to 1 when mPassed is set.
    	mFlechaDerechaSprite.setAlpha(0.3f);    	
    	mEmergentWindowScene.registerTouchArea(mFlechaDerechaSprite);
    	
    	
    	// Room for 6 characters so later distances fit; the value is refreshed each frame after
    	// game over.
    	mDistanceNumberText = new Text(mSimboloReinicioSprite.getX(), mDistanceText.getY(), m8bitsFont, String.valueOf(mScore), 6, getVertexBufferObjectManager());
    	// Created without a capacity argument, so it holds as many characters as its first text,
    	// one digit.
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
     * Shows the result window over the stopped scene and refreshes the stars and HUD score texts.
     */
    private void showEmergentWindow(){
    	mScene.setChildScene(mEmergentWindowScene);
    	mStarsNumberText.setText(String.valueOf(mStars));
    	mScoreText.setText(String.valueOf(mScore));
    }
    
    /**
     * Removes whatever child scene is set, here the result window.
     */
    private void hideEmergentWindow(){
    	mScene.clearChildScene();
    }
    
    /**
     * Restarts the run: the body groups and camera are rewound at once, while a half-transparent
     * cover shows for one second, after which the damage handlers, scores, life bars and the
     * touch-to-start rectangle are reset.
     */
    private void resetGame(){
    	
    	mHud.attachChild(mLoadingRectangle);
    	
    	mLoadingRectangle.registerEntityModifier(new DelayModifier(1,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {				
				// Stops any wall damage still running so it cannot act on the reset life values.
				mScene.unregisterUpdateHandler(damage1UpdateHandler);
				mScene.unregisterUpdateHandler(damage2UpdateHandler);
				// -1 marks no wall contact in progress, the same values endContact writes.
				posicionYCoche1CuandoSeSale = -1;
				vidaCoche1CuandoSeSale = -1;
				posicionYCoche2CuandoSeSale = -1;
				vidaCoche2CuandoSeSale = -1;
				mStars = 0;
		    	
		    	mScore = 0;
		    	mScoreText.setText(String.valueOf(mScore));
		    	mCarLive1 = VIDA_COCHES_INICIAL;
		    	mCarLive2 = VIDA_COCHES_INICIAL;
		    	// Full 300-pixel bars back at y = 50, green again.
		    	mBarraEstadoCoche1Rectangle.setHeight(mCarLive1);
		    	mBarraEstadoCoche1Rectangle.setPosition(mBarraEstadoCoche1Rectangle.getX(), 50);
		    	mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);
		    	mBarraEstadoCoche2Rectangle.setHeight(mCarLive2);
		    	mBarraEstadoCoche2Rectangle.setPosition(mBarraEstadoCoche2Rectangle.getX(), 50);
		    	mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);			
		    	
		    	// A fresh start rectangle, so the next run again waits for a press and a
		    	// countdown.
		    	putTouchToStartRectangle();
		    	// pItem is mLoadingRectangle, the entity the delay was registered on.
		    	mHud.detachChild(pItem);				
			}
    		
    	}));
    	
    	// Pre-decrement turns the next boundary number into the count n of boundaries crossed;
    	// fondoRestado is the number of complete 11-tile passes, n / 11.
    	int fondoRestado = (int)Math.floor(--mFondoLoops/11);    	
    	
    	// Body groups past the current remainder were shifted fondoRestado times
    	switch((int)mFondoLoops%11){
	    	// Group k (k = 1..11, group 11 for remainder 0) was moved once for each crossed
	    	// boundary j with j ≡ k mod 11. With r = n % 11, groups above r were moved
	    	// fondoRestado times, so case r falls through from group r + 1 to group 11 and moves
	    	// each back down that far. For n = 25: fondoRestado = 2, r = 3, so groups 4 to 11 go
	    	// back two full lengths.
	    	case 0:
	    		for(Body body : mBodiesArray1)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 1:
				for(Body body : mBodiesArray2)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 2:
				for(Body body : mBodiesArray3)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 3:
				for(Body body : mBodiesArray4)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 4:
				for(Body body : mBodiesArray5)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 5:
				for(Body body : mBodiesArray6)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 6:
				for(Body body : mBodiesArray7)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 7:
				for(Body body : mBodiesArray8)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 8:
				for(Body body : mBodiesArray9)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 9:
				for(Body body : mBodiesArray10)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 10:
				for(Body body : mBodiesArray11)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + ALTO_FONDO_COMPLETO*fondoRestado/PIXEL_TO_METER_RATIO_DEFAULT, 0);
   		}
    	
    	// Body groups up to the current remainder were shifted once more
    	switch((int)mFondoLoops%11){	    	
			// Groups 1 to r were moved fondoRestado + 1 times, so case r falls through down to
			// group 1. For n = 25, groups 1 to 3 go back three full lengths: group 1 had moved at
			// boundaries 1, 12 and 23. With r = 0 no group needs the extra move.
			case 10:
				for(Body body : mBodiesArray10)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 9:
				for(Body body : mBodiesArray9)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 8:
				for(Body body : mBodiesArray8)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 7:
				for(Body body : mBodiesArray7)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 6:
				for(Body body : mBodiesArray6)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 5:
				for(Body body : mBodiesArray5)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 4:
				for(Body body : mBodiesArray4)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 3:
				for(Body body : mBodiesArray3)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			case 2:
				for(Body body : mBodiesArray2)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
	    	case 1:
				for(Body body : mBodiesArray1)
	    			body.setTransform(body.getPosition().x, body.getPosition().y + (fondoRestado+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
    	}   	
    	
    	// Puts the view's bottom edge at y = 1, so neither the score check nor boundary 1 fires
    	// until the run starts.
    	mCamera.setCenterDirect(CAMERA_WIDTH/2, -CAMERA_HEIGHT/2+1);
    	// Stops the scroll; the countdown at the next start raises the speed again.
    	mCamera.setMaxVelocityY(VELOCIDAD_CERO);
    	// Far-away target the smooth camera climbs toward at whatever maximum speed is set.
    	mCamera.setCenter(mCamera.getCenterX(),-1000000000);
    	// Boundary 1 is next again.
    	mFondoLoops = 1;
    	// Sprite 12 back to its starting place, just above tile 11.
    	mFondoSprite12.setPosition(mFondoSprite12.getX(), -ALTO_FONDO_DIVIDIDO*12);
    	// Clears any stick velocity left from the last run.
    	mCarBody1.setLinearVelocity(0, 0);    	
    	mCarBody2.setLinearVelocity(0, 0);
    	// Positions are converted from pixels to meters for Box2D, at the cars' starting centres. The
    	// y values are left alone because the camera update sets them every frame.
    	mCarBody1.setTransform((CAMERA_WIDTH/4)/PIXEL_TO_METER_RATIO_DEFAULT, mCarBody1.getPosition().y , 0);
    	mCarBody2.setTransform((CAMERA_WIDTH/4*3)/PIXEL_TO_METER_RATIO_DEFAULT, mCarBody2.getPosition().y , 0);
    }
    
    /**
     * Car 1's y in pixels and its life when its first overlapping wall contact began; -1 while
     * none is active.
     */
    public float posicionYCoche1CuandoSeSale = -1;
    public float vidaCoche1CuandoSeSale = -1;
    /**
     * Registered on the scene while car 1 overlaps at least one wall, by DamageContactListener.
     */
    private IUpdateHandler damage1UpdateHandler = new IUpdateHandler() {
        
		@Override
		public void reset() {}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			// Life falls by one point per 10 pixels the car has climbed since the contact began:
			// from 300, climbing 500 pixels gives 300 - 50 = 250.
			mCarLive1 = vidaCoche1CuandoSeSale - (posicionYCoche1CuandoSeSale - mCar1.getY())/10;
			// Below 1 counts as destroyed: life is set to 0, the handler removes itself and the
			// run ends.
			if(mCarLive1 < 1){
				mCarLive1 = 0;
				mScene.unregisterUpdateHandler(this);
				mOnGameOverListener.onGameOver();
			}
			else if(mCarLive1 < 50){
				// Under 50 the bar turns red; only resetGame sets it green again.
				mBarraEstadoCoche1Rectangle.setColor(Color.RED);
			}
			
			mBarraEstadoCoche1Rectangle.setHeight(mCarLive1);
			// Moves the bar down as it shrinks so its bottom stays at 300 + 50 = 350: life 250
			// gives y = 100 and height 250.
			mBarraEstadoCoche1Rectangle.setPosition(0, VIDA_COCHES_INICIAL+50-mCarLive1);        					
		}        	
    };
    
    public float posicionYCoche2CuandoSeSale = -1;
    public float vidaCoche2CuandoSeSale = -1;
    private IUpdateHandler damage2UpdateHandler = new IUpdateHandler() {
    	
        
		@Override
		public void reset() {}

		@Override
		public void onUpdate(float pSecondsElapsed) {			
            
			// Same rule as car 1, using car 2's recorded values.
			mCarLive2 = vidaCoche2CuandoSeSale - (posicionYCoche2CuandoSeSale - mCar2.getY())/10;
			if(mCarLive2 < 1){
				mCarLive2 = 0;
				mScene.unregisterUpdateHandler(this);
				mOnGameOverListener.onGameOver();
			}
			else if(mCarLive2 < 50){
				mBarraEstadoCoche2Rectangle.setColor(Color.RED);
			}
			
			mBarraEstadoCoche2Rectangle.setHeight(mCarLive2);
			// Car 2's bar stays at the right edge, x = 705.
			mBarraEstadoCoche2Rectangle.setPosition(CAMERA_WIDTH-15,VIDA_COCHES_INICIAL+50-mCarLive2);    
		}        	
    };    

    /**
     * Ends a run: stops the scroll and the cars, removes the sticks, saves stars and the
     * next-level mark, shows the result window and then waits for the score counter to finish.
     */
    private IOnGameOverListener mOnGameOverListener = new IOnGameOverListener(){

		@Override
		public void onGameOver() {
						
			mCamera.setMaxVelocityY(VELOCIDAD_CERO); 
			
			// Removes the stick scenes so the cars can no longer be steered.
			mScene.clearChildScene();
			
			mCarBody1.setLinearVelocity(0, 0);
			mCarBody2.setLinearVelocity(0, 0);
			
			// Only a higher star count overwrites the stored one.
			if(mStars>mSharedPreferencesManager.getStars(2,mCrossed)){
	    		mSharedPreferencesManager.putStars(mStars,2, mCrossed);    		
	    	}
	    	// Same mark as onBackPressed: a stored -1 in slot 3 becomes 0.
	    	if(mPassed && mSharedPreferencesManager.getScore(3, mCrossed)==-1){
	    		mSharedPreferencesManager.putScore(0, 3, mCrossed);
	    	}			    	
						
			showEmergentWindow();
			
			// Runs on the engine each frame until the score counter, which still adds at most one
			// point per frame, has caught up with the camera.
			mEngine.registerUpdateHandler(new IUpdateHandler() {
				
				@Override
				public void reset() {				
					
				}
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					mDistanceNumberText.setText(String.valueOf(mScore));
					// True once no further point is pending; only then is the best score saved and
					// the next-level arrow enabled if mPassed is set.
					if(mCamera.getYMax() >= mScore*-24){
    					if(mSharedPreferencesManager.getScore(2,mCrossed)<mScore){
    						mSharedPreferencesManager.putScore(mScore,2, mCrossed);
    					}
    					if(mPassed){    		
    						mNextLevelText.setAlpha(1);
    						mFlechaDerechaSprite.setAlpha(1);				    						
    					}
    					mEngine.unregisterUpdateHandler(this);
    				}					
				}
			});
		} 	
    };
    
    
    
    /**
     * Keeps a reference and installs the listener on the world, which reports contacts during each
     * physics step.
     */
    private void setContactListener(DamageContactListener cl){
    	mDamageContactListener = cl;
    	mPhysicsWorld.setContactListener(cl);
    }    
    
  
    /**
     * Turns contacts into game events: a body with user data MURO overlapping a car starts
     * distance-based damage for that car, and the two cars touching ends the run. Damage is
     * counted only when fixture A belongs to the wall and fixture B to a car.
     */
    private class DamageContactListener implements ContactListener
    {
        /**
         * Number of wall contacts each car currently has; damage starts when a count goes from 0
         * to 1 and stops when it returns to 0.
         */
        private int registered1 = 0;
        private int registered2 = 0;        
        
        @Override
        public void beginContact(Contact contact) 
        {
        	Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();
            
            // Every body in a contact must have non-null user data, since equals is called on it.
            if(A.getBody().getUserData().equals("MURO")){
	            if(B.getBody().getUserData().equals("COCHE1USERDATA"))
	            {
	            	Log.d("DEBUG_TAG", "COCHE1 BEGINCONTACT REGISTERED 1: " + registered1);
	            	// Only the first overlapping wall records the start y and life; a further wall
	            	// overlapping at once does not restart the measurement.
	            	if(registered1++ == 0){
	            		posicionYCoche1CuandoSeSale = mCar1.getY();
	            		vidaCoche1CuandoSeSale = mCarLive1;
	            		mScene.registerUpdateHandler(damage1UpdateHandler);
	            	}
	            }
	            else if(B.getBody().getUserData().equals("COCHE2USERDATA"))
	            {
	            	
	            	Log.d("DEBUG_TAG", "COCHE2 BEGINCONTACT REGISTERED 2: " + registered2); 
	            	
	            	if(registered2++ == 0){
	            		posicionYCoche2CuandoSeSale = mCar2.getY();
	            		vidaCoche2CuandoSeSale = mCarLive2;
	            		mScene.registerUpdateHandler(damage2UpdateHandler);
	            	}	            	
	            }
            }
            else if(A.getBody().getUserData().equals("COCHE1USERDATA") && B.getBody().getUserData().equals("COCHE2USERDATA")){

            	// Ignored while the camera stands still, before the countdown ends or after game
            	// over.
            	if(mCamera.getMaxVelocityY() > VELOCIDAD_CERO)
            		mOnGameOverListener.onGameOver();
            }
        }
        
        @Override
        public void endContact(Contact contact) 
        {
        	Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();
            
            // Mirror of beginContact for wall overlaps that end.
            if(A.getBody().getUserData().equals("MURO")){
	            if(B.getBody().getUserData().equals("COCHE1USERDATA"))
	            {
	            	
	            	// Damage stops only when the last overlapping wall ends; the life lost so far
	            	// stays lost.
	            	if(--registered1 == 0)
	            	{
	            		mScene.unregisterUpdateHandler(damage1UpdateHandler);
	            		posicionYCoche1CuandoSeSale = -1;
	            		vidaCoche1CuandoSeSale = -1;
	            	}            	
	            	Log.d("DEBUG_TAG", "COCHE1 ENDCONTACT REGISTERED 1: " + registered1);
	            }
	            else if(B.getBody().getUserData().equals("COCHE2USERDATA")){
	            	if(--registered2 == 0)
	            	{
	            		mScene.unregisterUpdateHandler(damage2UpdateHandler);
	            		posicionYCoche2CuandoSeSale = -1;
	            		vidaCoche2CuandoSeSale = -1;
	            	}
	            	Log.d("DEBUG_TAG", "COCHE2 ENDCONTACT REGISTERED 2: " + registered2); 	            		
	            }
            }
        }

        @Override
        public void preSolve(Contact cntct, Manifold mnfld) {
             
        }

        @Override
        public void postSolve(Contact cntct, ContactImpulse ci) {
              
        }
        
        /**
         * Current wall contact counts for each car.
         */
        public int getRegistered1(){
        	return registered1;
        }
        
        public int getRegistered2(){
        	return registered2;
        }
        
        /**
         * Zeroes both counters.
         */
        public void reset(){
        	registered1 = 0;
        	registered2 = 0;
        }
    }
    
   
    
    /**
     * Loads the level art on the first frame: eleven tile textures, one shared atlas for the
     * sticks, car, finish line, stars, window and icons, two fonts and the splash image.
     */
    private void createResources()
    {    	
    	
        // RGB_565 stores each 1024x1024 tile at 16 bits per pixel with no alpha.
        mFondo1TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo1TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_1.png", 0, 0);        
        mFondo1TextureAtlas.load();   
        
        mFondo2TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo2TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_2.png", 0, 0);        
        mFondo2TextureAtlas.load(); 
        
        mFondo3TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo3TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_3.png", 0, 0);        
        mFondo3TextureAtlas.load();    
        
        mFondo4TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo4TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_4.png", 0, 0);        
        mFondo4TextureAtlas.load();    
        
        mFondo5TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo5TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_5.png", 0, 0);        
        mFondo5TextureAtlas.load();    
        
        mFondo6TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo6TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_6.png", 0, 0);        
        mFondo6TextureAtlas.load(); 
        
        mFondo7TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo7TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo7TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_7.png", 0, 0);        
        mFondo7TextureAtlas.load();    
        
        mFondo8TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo8TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo8TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_8.png", 0, 0);        
        mFondo8TextureAtlas.load();    
        
        mFondo9TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo9TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo9TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_9.png", 0, 0);        
        mFondo9TextureAtlas.load();
        
        mFondo10TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo10TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo10TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_10.png", 0, 0);        
        mFondo10TextureAtlas.load();   
        
        mFondo11TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
        mFondo11TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFondo11TextureAtlas, this, "gfx/niveles/n2/nivel_2_fondo_11.png", 0, 0);        
        mFondo11TextureAtlas.load();              
        
        // RGBA_4444 keeps alpha for the small images; the x, y arguments below give each image's
        // position in the atlas.
        mImagenesTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/OnScreenControlsBase.png", 0, 0);
        mOnScreenControlKnob1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob1.png", 0, 60);
        mOnScreenControlKnob2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob2.png", 60, 60);
        mCocheTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/coche_juego2.png", 120, 60);
        mMetaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/meta.png", 0, 120);
        mBarraEstadoBordeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this, "gfx/niveles/barra_estado_borde.png", 201, 0);
        // Two columns, one row; tile 1 is the star drawn on the finish lines.
        mEstrellasTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mImagenesTextureAtlas, this, "gfx/estrellas.png", 201, 16, 2, 1);
        mFondoVentanaEmergenteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this,  "gfx/niveles/fondo_ventana_emergente.png", 0, 141);
        mFlechaDerechaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this,  "gfx/niveles/flecha_derecha.png", 145, 60);
        mSimboloReinicioTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImagenesTextureAtlas, this,  "gfx/niveles/simbolo_reinicio.png", 220, 55);        
        
        mImagenesTextureAtlas.load();        
        // 32-pixel font for the score, countdown and window labels; the 16-pixel one below shows
        // the window's numbers.
        mPlokFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getAssets(), "fonts/Plok.ttf", 32, true, Color.WHITE_ARGB_PACKED_INT);
        mPlokFont.load();
        m8bitsFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getAssets(), "fonts/8bits_font.ttf", 16, true, Color.WHITE_ARGB_PACKED_INT);
        m8bitsFont.load();
        
        // Splash image, used for mLoadingSprite at the end of createScene.
        mLoadingTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512);
        mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingTextureAtlas, this, "gfx/splashscreen_landscape.png", 0, 0);
        mLoadingTextureAtlas.load();
    }
    
    /**
     * Builds the level on the first frame: HUD bars and score, the result window, the tile sprites
     * and their bodies, the two cars, the finish lines, the start rectangle, the scrolling
     * handler, physics stepping and the contact listener.
     */
    private void createScene()
    {       
    	mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(false);
    	mHud = new HUD();
    	mCamera.setHUD(mHud);
    	
    	// Car 1's life bar: 15 pixels wide and 300 tall, at the left edge starting 50 pixels down.
    	mBarraEstadoCoche1Rectangle = new Rectangle(0, 50, 15, VIDA_COCHES_INICIAL, getVertexBufferObjectManager());
    	mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);
    	mHud.attachChild(mBarraEstadoCoche1Rectangle);    	  	
    	
    	mBordeBarraEstadoCoche1Sprite = new Sprite(0, 50,  mBarraEstadoBordeTextureRegion, getVertexBufferObjectManager());    	
    	// Turned 90 degrees about a point half the image's height in from its top-left corner, so
    	// the frame image lies vertically along the bar.
    	mBordeBarraEstadoCoche1Sprite.setRotationCenter(mBarraEstadoBordeTextureRegion.getHeight()/2, mBarraEstadoBordeTextureRegion.getHeight()/2);
    	mBordeBarraEstadoCoche1Sprite.setRotation(90f);
    	mHud.attachChild(mBordeBarraEstadoCoche1Sprite);   
    	
    	mBarraEstadoCoche2Rectangle = new Rectangle(CAMERA_WIDTH-15, 50, 15, VIDA_COCHES_INICIAL, getVertexBufferObjectManager());
    	mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);
    	mHud.attachChild(mBarraEstadoCoche2Rectangle);    	  	
    	
    	mBordeBarraEstadoCoche2Sprite = new Sprite(CAMERA_WIDTH-15, 50,  mBarraEstadoBordeTextureRegion, getVertexBufferObjectManager());    	
    	mBordeBarraEstadoCoche2Sprite.setRotationCenter(mBarraEstadoBordeTextureRegion.getHeight()/2, mBarraEstadoBordeTextureRegion.getHeight()/2);    	
    	mBordeBarraEstadoCoche2Sprite.setRotation(90f);
    	mHud.attachChild(mBordeBarraEstadoCoche2Sprite);     	
    	
    	// HUD score at the top-left, with room for 5 characters.
    	mScoreText = new Text(5,5, mPlokFont, "0", 5, getVertexBufferObjectManager());
    	mHud.attachChild(mScoreText);
    	
    	initEmergentWindow();
    	
    	// Tiles are stacked upward from y = 0, 1023 pixels apart; sprite 12 repeats tile 1's
    	// texture above tile 11.
    	mFondoSprite1 = new Sprite(0, -ALTO_FONDO_DIVIDIDO, mFondo1TextureRegion, getVertexBufferObjectManager());
    	mFondoSprite2 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*2, mFondo2TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite3 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*3, mFondo3TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite4 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*4, mFondo4TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite5 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*5, mFondo5TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite6 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*6, mFondo6TextureRegion, getVertexBufferObjectManager());   
    	mFondoSprite7 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*7, mFondo7TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite8 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*8, mFondo8TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite9 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*9, mFondo9TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite10 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*10, mFondo10TextureRegion, getVertexBufferObjectManager());
    	mFondoSprite11 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*11, mFondo11TextureRegion, getVertexBufferObjectManager());    
    	mFondoSprite12 = new Sprite(0, -ALTO_FONDO_DIVIDIDO*12, mFondo1TextureRegion, getVertexBufferObjectManager());
    	
    	// Attached from the top down, so where tiles overlap the lower one is drawn over the one
    	// above it.
    	mScene.attachChild(mFondoSprite12);
    	mScene.attachChild(mFondoSprite11);  
    	mScene.attachChild(mFondoSprite10);  
    	mScene.attachChild(mFondoSprite9);  
    	mScene.attachChild(mFondoSprite8);         	  
    	mScene.attachChild(mFondoSprite7);
    	mScene.attachChild(mFondoSprite6);   
    	mScene.attachChild(mFondoSprite5);
    	mScene.attachChild(mFondoSprite4);             	              	
    	mScene.attachChild(mFondoSprite3);  
    	mScene.attachChild(mFondoSprite2);
     	mScene.attachChild(mFondoSprite1);     	    	
    	
    	         
    	largoFondoPartido = mFondoSprite1.getHeightScaled() + mFondoSprite2.getHeightScaled() + mFondoSprite3.getHeightScaled();  	
    	
    	// Bodies for each tile, created in the shared world; these lists are what the scrolling
    	// handler and resetGame move.
    	mBodiesArray1 = mBodiesManagerNivel2.getBodiesSprite1(mPhysicsWorld, mFondoSprite1, SENSOR_FIXTURE_DEF);
    	mBodiesArray2 = mBodiesManagerNivel2.getBodiesSprite2(mPhysicsWorld, mFondoSprite2, SENSOR_FIXTURE_DEF);
    	mBodiesArray3 = mBodiesManagerNivel2.getBodiesSprite3(mPhysicsWorld, mFondoSprite3, SENSOR_FIXTURE_DEF);
    	mBodiesArray4 = mBodiesManagerNivel2.getBodiesSprite4(mPhysicsWorld, mFondoSprite4, SENSOR_FIXTURE_DEF);
    	mBodiesArray5 = mBodiesManagerNivel2.getBodiesSprite5(mPhysicsWorld, mFondoSprite5, SENSOR_FIXTURE_DEF);
    	mBodiesArray6 = mBodiesManagerNivel2.getBodiesSprite6(mPhysicsWorld, mFondoSprite6, SENSOR_FIXTURE_DEF);
    	mBodiesArray7 = mBodiesManagerNivel2.getBodiesSprite7(mPhysicsWorld, mFondoSprite7, SENSOR_FIXTURE_DEF);
    	mBodiesArray8 = mBodiesManagerNivel2.getBodiesSprite8(mPhysicsWorld, mFondoSprite8, SENSOR_FIXTURE_DEF);
    	mBodiesArray9 = mBodiesManagerNivel2.getBodiesSprite9(mPhysicsWorld, mFondoSprite9, SENSOR_FIXTURE_DEF);
    	mBodiesArray10 = mBodiesManagerNivel2.getBodiesSprite10(mPhysicsWorld, mFondoSprite10, SENSOR_FIXTURE_DEF);
    	mBodiesArray11 = mBodiesManagerNivel2.getBodiesSprite11(mPhysicsWorld, mFondoSprite11, SENSOR_FIXTURE_DEF);
    	 	        
    	// Car 1 starts centred at a quarter of the width, car 2 at three quarters, both with their
    	// top at the view's middle.
    	mCar1 = new Sprite(CAMERA_WIDTH/4-mCocheTextureRegion.getWidth()/2, CAMERA_HEIGHT/2, mCocheTextureRegion, getVertexBufferObjectManager());    
        // Dynamic box sized to the sprite, with zero density, elasticity and friction.
        mCarBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar1, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
        mCarBody1.setUserData("COCHE1USERDATA");
        // Copies the body's position and rotation onto the sprite every physics step.
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar1, mCarBody1, true, true));
        
        mScene.attachChild(mCar1);
        
        mCar2 = new Sprite(CAMERA_WIDTH/4*3-mCocheTextureRegion.getWidth()/2, CAMERA_HEIGHT/2, mCocheTextureRegion, getVertexBufferObjectManager());    
        mCarBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar2, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
        mCarBody2.setUserData("COCHE2USERDATA");
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar2, mCarBody2, true, true));        
        
        mScene.attachChild(mCar2);
        
        // Finish lines at the boundary counts of LOOPS_FOR_PASSED and the three star constants;
        // the literals here match those constants.
        setMeta(25);
        setMeta1Estrella(30);
        setMeta2Estrellas(35);
        setMeta3Estrellas(40);
        
        putTouchToStartRectangle();
        
    	// Sets the far target the camera climbs toward once a speed is set.
    	mCamera.setCenter(mCamera.getCenterX(), -1000000000);
        
        // Per-frame scroll bookkeeping: counts the score and, at each tile boundary the view
        // passes, moves one body group ahead, raises the speed and grants rewards.
        mScene.registerUpdateHandler(new IUpdateHandler() {        	 
            
        	@Override
            public void reset() {                    
            }
             
            @Override            
            public void onUpdate(float pSecondsElapsed)
            {            
            	// Adds at most one point per frame; 24 pixels of climb make one point.
            	if(mCamera.getYMax() < mScore*-24){            		
            		mScoreText.setText(String.valueOf(++mScore));            		        		
            	}            	
            	
            	// Boundary n is passed when the view's bottom edge rises above y = -1023*n; at
            	// most one boundary is handled per frame.
            	if(mCamera.getYMax() < -ALTO_FONDO_DIVIDIDO*mFondoLoops)
                {
                		Log.d("DEBUG_TAG", "mCamera.getYMax() < -ALTO_FONDO_DIVIDIDO*mFondoLoops");
                                                
                        // Move the passed body group one full background length further on
                        switch((int)(mFondoLoops % 11)){
                        	// Each case moves the group of the tile just left behind up by a full
                        	// pass, so its obstacles reappear 11 tiles ahead, and adds 5 to the
                        	// scroll speed. Remainder 0 means boundary 11, 22 and so on, which
                        	// moves group 11.
                        	case 0:
                        		for(Body body : mBodiesArray11)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                        		mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                        		// Sprite 12 also jumps 11 tiles up, from y = -12*1023 to -23*1023
                        		// after boundary 11.
                        		mFondoSprite12.setPosition(mFondoSprite12.getX(), mFondoSprite12.getY()-(ALTO_FONDO_DIVIDIDO*11));                        		
                        		break;
                			case 1:
                				for(Body body : mBodiesArray1)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                				mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                				break;
                		    case 2:
                		    	for(Body body : mBodiesArray2)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                		    	mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                		    	break;
                			case 3:
                				for(Body body : mBodiesArray3)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                				mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                				break;
                		    case 4:
                		    	for(Body body : mBodiesArray4)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                		    	mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                		    	break;
               				case 5:
               					for(Body body : mBodiesArray5)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
               					mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
               					break;
                		    case 6:
                		    	for(Body body : mBodiesArray6)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                		    	mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                		    	break;
               				case 7:
               					for(Body body : mBodiesArray7)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
               					mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
               					break;
                		    case 8:
                		    	for(Body body : mBodiesArray8)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
                		    	mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
                		    	break;
               				case 9:
               					for(Body body : mBodiesArray9)
                        		{
                        			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
                        		}
               					mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
               					break;
			            	case 10:
			            		for(Body body : mBodiesArray10)
			            		{
			            			body.setTransform(body.getPosition().x, body.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			            		}
			            		mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+5f);
			            		break;
                        }                       
                        
                        // Post-increment: the switch sees the boundary just crossed while
                        // mFondoLoops moves on to the next one.
                        switch((int)mFondoLoops++)
                        {
                        	case LOOPS_FOR_1STAR:
                        		mStars++;
                        		break;
                        	case LOOPS_FOR_2STARS:
                        		mStars++;
                        		break;
                        	case LOOPS_FOR_3STARS:
                        		mStars++;
                        		break;
                        	case LOOPS_FOR_PASSED:
                        		mPassed = true;
                        		break;                        		
                        }
                       
                }
            }
        });
        
        // The physics world steps as a scene update handler.
        mScene.registerUpdateHandler(mPhysicsWorld);
        
        // Installed once all bodies exist; contacts from here on reach the damage logic.
        setContactListener(new DamageContactListener());
        
        // Replaces the loading sprite with the splash image; this new sprite is not attached here.
        mLoadingSprite = new Sprite(0, 0, mLoadingTextureRegion, getVertexBufferObjectManager());
        // Half-transparent black cover for the whole view, shown on the HUD for the one second of
        // resetGame.
        mLoadingRectangle = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
        mLoadingRectangle.setColor(Color.BLACK);
        mLoadingRectangle.setAlpha(0.5f);
    }
    
    /**
     * Puts each base's scale centre at its outer bottom corner, the left stick's bottom-left and
     * the right stick's bottom-right, so scaling grows them up and toward the middle while they
     * stay against the screen edges.
     */
    private void setScaleCenter(final AnalogOnScreenControl coche1AnalogOnScreenControl, AnalogOnScreenControl coche2AnalogOnScreenControl){

    	// Decides which stick is on the left from their actual x, so it works in both modes.
    	if(coche1AnalogOnScreenControl.getControlBase().getX()<coche2AnalogOnScreenControl.getControlBase().getX()){
    		coche1AnalogOnScreenControl.getControlBase().setScaleCenter(0, coche1AnalogOnScreenControl.getControlBase().getHeight());
    		coche2AnalogOnScreenControl.getControlBase().setScaleCenter(coche2AnalogOnScreenControl.getControlBase().getWidth(), coche2AnalogOnScreenControl.getControlBase().getHeight());
    	}
    	else{
    		coche2AnalogOnScreenControl.getControlBase().setScaleCenter(0, coche2AnalogOnScreenControl.getControlBase().getHeight());
    		coche1AnalogOnScreenControl.getControlBase().setScaleCenter(coche1AnalogOnScreenControl.getControlBase().getWidth(), coche1AnalogOnScreenControl.getControlBase().getHeight());
    	}
    }       
    
    /**
     * Applies one scale to both bases and both knobs.
     */
    private void setScaleControls(float aScale){
    	mCoche1AnalogOnScreenControl.getControlBase().setScale(aScale);
    	mCoche1AnalogOnScreenControl.getControlKnob().setScale(aScale);
    	mCoche2AnalogOnScreenControl.getControlBase().setScale(aScale);
    	mCoche2AnalogOnScreenControl.getControlKnob().setScale(aScale);
    	
    	// Re-centres each knob on its scaled base.
    	mCoche1AnalogOnScreenControl.refreshControlKnobPosition();
    	mCoche2AnalogOnScreenControl.refreshControlKnobPosition();
    }
}
