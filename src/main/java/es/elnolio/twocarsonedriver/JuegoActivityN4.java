/*
 * Runs one level of a scrolling two-car game on AndEngine and Box2D: a camera climbs toward
 * negative Y, pins both car bodies at a fixed depth below its top edge, and two analog sticks
 * steer the cars sideways. Startup shows a loading screen; on the first frame it builds the
 * textures, HUD, eleven stacked backgrounds with their wall bodies and the finish markers, then
 * waits for a touch and a three-second countdown before giving the camera speed. Each frame a
 * scene handler adds a point per 24 px climbed. As the camera leaves a background, the same
 * handler moves that background's wall bodies one full stack higher and raises the speed. A
 * contact listener drains a car's life while it overlaps walls, and the run ends on a car-to-car
 * hit or when a life reaches zero. The end of a run shows a popup and stores better stars and
 * score through the preferences manager; resetGame moves the wall bodies back and restores the
 * start state.
 */
package es.elnolio.twocarsonedriver;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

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
import es.elnolio.twocarsonedriver.managers.BodiesManagerNivel4;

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
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;

/**
 * Activity whose fields are shared between engine callbacks, Box2D contact callbacks and update
 * handlers; run state is restored by hand in resetGame rather than by recreating the activity, so
 * a new per-run field has to be reset there as well.
 */
public class JuegoActivityN4 extends BaseGameActivity {

	private SmoothCamera mCamera;

	private ResourcesManager mResourcesManager;
	private BodiesManagerNivel1 mBodiesManager = BodiesManagerNivel1.getInstance();
	private BodiesManagerNivel4 mBodiesManagerNivel4 = BodiesManagerNivel4.getInstance();
	private SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
	private SceneManager mSceneManager = SceneManager.getInstance();

	private Scene mScene;
	private HUD mHud;

	/**
	 * Shared fixture for the wall bodies and the provisional car body: zero density, friction and
	 * restitution with isSensor true, so overlaps raise begin and end contact events without
	 * pushing the cars.
	 */
	private static final FixtureDef SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, true); //Colisiones no reales

	/**
	 * Smallest positive float, used as the stopped camera speed. It keeps the camera still in
	 * practice while staying nonzero, so the atan(lateral / maxVelocityY) in the stick listeners
	 * gives 0 instead of NaN for a centred stick, and beginContact can tell a running camera by
	 * comparing against it.
	 */
	private static final float VELOCIDAD_CERO = Float.MIN_VALUE;

	/**
	 * Height in pixels of one full stack of eleven backgrounds: 11 × 1023 = 11253. Wall bodies are
	 * moved by this amount, divided by the pixel-to-metre ratio, when they are recycled or reset.
	 */
	private static final int ALTO_FONDO_COMPLETO = 11253;
	/**
	 * Height in pixels of one background step; sprite k is placed at y = -k × 1023, so the k-th
	 * boundary the camera's bottom edge crosses is y = -1023 × k.
	 */
	private static final int ALTO_FONDO_DIVIDIDO = 1023;
	/**
	 * Camera speed in pixels per second given when the countdown ends; each background passed then
	 * adds 5, so after eleven backgrounds it is 50 + 55 = 105.
	 */
	private static final float VELOCIDAD_INICIAL = 50f;
	/**
	 * Starting life of each car, and also the starting height of each HUD bar, so one point of
	 * life is one pixel of bar.
	 */
	private static final float VIDA_COCHES_INICIAL = 300; 
	/**
	 * Boundary counts at which the level is marked passed and at which each star is earned; the
	 * scroll handler compares the counter mFondoLoops against them, and setMeta draws a finish
	 * strip at the matching height.
	 */
	private static final int LOOPS_FOR_PASSED = 999999996;
	private static final int LOOPS_FOR_1STAR = 999999997;
	private static final int LOOPS_FOR_2STARS = 999999998;
	private static final int LOOPS_FOR_3STARS = 999999999;

	/**
	 * Pixels above a boundary where finish strips are drawn; 480 is the camera height, so when the
	 * camera's bottom edge crosses boundary k its top edge is at -1023 × k - 480, which is the
	 * strip's y.
	 */
	private static final int OFFSET_COCHE_PASA_META = 480;

	private PhysicsWorld mPhysicsWorld;


	//Fondos
	private BitmapTextureAtlas mFondo1TextureAtlas;
	private ITextureRegion mFondo1TextureRegion;
	private Sprite mFondoSprite1, mFondoSprite2, mFondoSprite3, mFondoSprite4, mFondoSprite5, 
	mFondoSprite6, mFondoSprite7, mFondoSprite8, mFondoSprite9, mFondoSprite10, mFondoSprite11;
	private Sprite mFondoSprite12; //para que nunca se vea abajo del todo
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

	private Body mBodySprite12;

	private float largoFondoPartido;


	//Array que almacenan los cuerpos en el juego
	private ArrayList<Body> mBodiesArray1;
	private ArrayList<Body> mBodiesArray2, mBodiesArray3, mBodiesArray4, mBodiesArray5, 
	mBodiesArray6, mBodiesArray7, mBodiesArray8, mBodiesArray9, mBodiesArray10, mBodiesArray11,
	mBodiesArray12;


	//Coche Textura
	private BitmapTextureAtlas mImagenesTextureAtlas;
	private ITextureRegion mCocheTextureRegion;
	private ITextureRegion mLoadingCarsTextureRegion;

	//Meta Textura
	private ITextureRegion mMetaTextureRegion;
	private Sprite mMetaSprite;

	//Loading Textura
	private BitmapTextureAtlas mLoadingScreenTextureAtlas;
	private ITextureRegion mLoadingBackgroundTextureRegion;
	private Sprite mLoadingSprite;
	private Sprite mLoadingCarsSprite;

	//Coche 1 a la izquierda, coche 2 a la derecha
	private Sprite mCar1, mCar2;
	private Body mCarBody1, mCarBody2;



	/**
	 * Drains car 1's life while it touches walls: life is the value saved at first contact minus
	 * one point per 5 px climbed since then. For example, 300 at contact and 500 px climbed gives
	 * 300 - 100 = 200. DamageContactListener registers and unregisters it, and resetGame also
	 * removes it.
	 */
	private IUpdateHandler damage1UpdateHandler = new IUpdateHandler() {

		@Override
		public void reset() {}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			// The saved y minus the current y is the number of pixels climbed since the first wall
			// contact, because the car's y falls as the camera rises.
			mCarLive1 = vidaCoche1CuandoSeSale - (posicionYCoche1CuandoSeSale - mCar1.getY())/5f;

			// Below 1 the life is clamped to 0 and the handler removes itself before ending the
			// run, so this handler does not end it again on later frames; under 50 the bar turns
			// red until resetGame paints it green.
			if (mCarLive1 < 1) {
				mCarLive1 = 0;
				mScene.unregisterUpdateHandler(this);
				mOnGameOverListener.onGameOver();

			} else if (mCarLive1 < 50) {
				mBarraEstadoCoche1Rectangle.setColor(Color.RED);
			}

			// Height follows life, and the y of 350 - life keeps the bar's bottom at 350 (its
			// start is y 50 with height 300); a life of 200 puts the top at 150.
			mBarraEstadoCoche1Rectangle.setHeight(mCarLive1);
			mBarraEstadoCoche1Rectangle.setPosition(0, 350-mCarLive1);    //La barra se acorta manteniendo fija la base

		}

	};



	/**
	 * Same drain as for car 1, applied to car 2 and to the right-hand bar at x 705.
	 */
	private IUpdateHandler damage2UpdateHandler = new IUpdateHandler() {

		@Override
		public void reset() {}

		@Override
		public void onUpdate(float pSecondsElapsed) {

			mCarLive2 = vidaCoche2CuandoSeSale - (posicionYCoche2CuandoSeSale - mCar2.getY())/5f;

			if (mCarLive2 < 1) {
				mCarLive2 = 0;
				mScene.unregisterUpdateHandler(this);
				mOnGameOverListener.onGameOver();
			} else if (mCarLive2 < 50) {
				mBarraEstadoCoche2Rectangle.setColor(Color.RED);
			}

			mBarraEstadoCoche2Rectangle.setHeight(mCarLive2);
			//La barra se acorta manteniendo fija la base
			mBarraEstadoCoche2Rectangle.setPosition(705, 350-mCarLive2); 



		}

	};

	/**
	 * Car 1's y and life captured at its first wall contact, the baseline damage1UpdateHandler
	 * measures from; both are -1 while the car touches no wall.
	 */
	public float posicionYCoche1CuandoSeSale = -1;
	public float vidaCoche1CuandoSeSale = -1;

	/**
	 * Same baseline for car 2, used by damage2UpdateHandler.
	 */
	public float posicionYCoche2CuandoSeSale = -1;
	public float vidaCoche2CuandoSeSale = -1;



	/**
	 * Ends a run; it is called from either damage handler when life runs out and from beginContact
	 * on a car-to-car hit while the camera is moving.
	 */
	private IOnGameOverListener mOnGameOverListener = new IOnGameOverListener() {
		public void onGameOver() {

			// Stopping the climb freezes the camera's yMax, which both the scoring and the
			// background handler read.
			mCamera.setMaxVelocityY(VELOCIDAD_CERO);

			mScene.clearChildScene(); //Quita la escena hija (los controles)

			mCarBody1.setLinearVelocity(0, 0);
			mCarBody2.setLinearVelocity(0, 0);

			// Stars are kept per level (4) and per crossed mode, and are written only when this
			// run beat the stored count.
			if (mStars > mSharedPreferencesManager.getStars(4, mCrossed)) {
				mSharedPreferencesManager.putStars(mStars, 4, mCrossed);
			}

			showEmergentWindow();

			// Engine-level handler that refreshes the popup's distance each frame and, once the
			// score has caught up with the camera, saves a better score, lights the next-level
			// entries for a passed level and removes itself.
			mEngine.registerUpdateHandler(new IUpdateHandler() {

				@Override
				public void reset() {}

				@Override
				public void onUpdate(float pSecondsElapsed) {

					//Muestro los marcadores actualizados
					mDistanceNumberText.setText(String.valueOf(mScore));


					// The scoring handler adds at most one point per frame, so this waits until
					// mScore has reached the camera's final yMax before the score is stored.
					if(mCamera.getYMax() >= mScore * -24) {

						//Guardo los datos estadisticas
						if (mSharedPreferencesManager.getScore(4, mCrossed) < mScore) {
							mSharedPreferencesManager.putScore(mScore, 4, mCrossed);
						}


						// The next-level text and arrow start at alpha 0.3 and are brightened only
						// for a run that crossed LOOPS_FOR_PASSED boundaries.
						if (mPassed) {
							mNextLevelText.setAlpha(1f);
							mFlechaDerechaSprite.setAlpha(1f);
						}



						mEngine.unregisterUpdateHandler(this);
					}	


				}

			});



		}
	};


	/**
	 * Heading angles in radians, computed by the stick listeners and applied every frame by the
	 * camera's onUpdate through setTransform.
	 */
	private float rotacionCoche1 = 0, rotacionCoche2 = 0;
	/**
	 * Depth in metres of the cars' centre below the camera's top edge, read from preferences in
	 * onCreate.
	 */
	private float mPosicionY;

	/**
	 * Distance score: one point per 24 px the camera has climbed.
	 */
	private int mScore = 0;
	private Text mScoreText;

	/**
	 * Index of the next background boundary to cross, starting at 1. The scroll handler acts when
	 * the camera's bottom passes y = -1023 × mFondoLoops and then increments it, and resetGame
	 * rewinds the bodies from its value.
	 */
	private long mFondoLoops = 1;

	private boolean m1Star, m2Stars, m3Stars;

	/**
	 * Stars earned in the current run, one for each of the three star thresholds crossed.
	 */
	private int mStars = 0;

	/**
	 * Mode flag from the launching intent: it selects the stored stars and score slot, chooses
	 * which selection scene the back button returns to, and swaps the two sticks' sides.
	 */
	private boolean mCrossed = false;

	private AnalogOnScreenControl mCoche1AnalogOnScreenControl, mCoche2AnalogOnScreenControl;
	private TextureRegion mOnScreenControlBaseTextureRegion,
	mOnScreenControlKnob1TextureRegion, mOnScreenControlKnob2TextureRegion;

	/**
	 * Sideways speed in metres per second at full stick deflection, read from preferences.
	 */
	private float mVelocidadLateral;
	/**
	 * Current life of each car, from 0 to 300, written each frame by the damage handlers.
	 */
	private float mCarLive1 = VIDA_COCHES_INICIAL, mCarLive2 = VIDA_COCHES_INICIAL;
	private Rectangle mBarraEstadoCoche1Rectangle, mBarraEstadoCoche2Rectangle;
	private Sprite mBordeBarraEstadoCoche1Sprite, mBordeBarraEstadoCoche2Sprite;
	private ITextureRegion mBarraEstadoBordeTextureRegion;


	private BitmapTextureAtlas mLoadingTextureAtlas;
	private ITextureRegion mLoadingTextureRegion;

	private Rectangle mLoadingRectangle;

	/**
	 * Frames seen by the loading handler; the heavy load runs on frame 1.
	 */
	private int mNumFramesPassed = 0;
	/**
	 * Set one frame after the scene is built; the touch-to-start area ignores presses until then.
	 */
	private boolean mLoaded = false;
	private Text mCounterText;

	private ITiledTextureRegion mEstrellasTextureRegion;

	private ITextureRegion mFondoVentanaEmergenteTextureRegion;
	private ITextureRegion mFlechaDerechaTextureRegion;
	private ITextureRegion mSimboloReinicioTextureRegion;

	private Font mPlokFont;
	private Font m8bitsFont;


	private Sprite mSimboloReinicioSprite, mFondoEmergentWindowSprite;
	private Sprite mFlechaDerechaSprite;
	private Text mDistanceText, mStarsText, mResetText, 
	mNextLevelText, mDistanceNumberText, mStarsNumberText;

	/**
	 * Whether this run crossed LOOPS_FOR_PASSED boundaries; it decides whether the popup brightens
	 * the next-level entries.
	 */
	private boolean mPassed;

	private CameraScene mEmergentWindowScene;


	/**
	 * Replaces the default content view with a FrameLayout holding the render surface plus a
	 * banner ad pinned top-right; the surface is added first so the banner draws over the game.
	 */
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);

		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); //Id de la cuenta de AdMob
		adView.refreshDrawableState();
		adView.setVisibility(AdView.VISIBLE);

		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.TOP | Gravity.RIGHT));

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);


		final FrameLayout.LayoutParams surfaceViewLayoutParams =
				new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);

		mFrameLayout = frameLayout;
	}

	public FrameLayout mFrameLayout;
	public AdView adView;

	/**
	 * Makes the banner visible and requests an ad. It is called from a scene update handler on the
	 * engine's thread, and Android views may be touched only on the UI thread, hence
	 * runOnUiThread.
	 */
	public void showAds() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// If the AdView was already created, then show it.
				adView.setVisibility(AdView.VISIBLE);
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
			}
		});
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a CROSSED extra in the launching intent; it selects the stored progress slot
		// for this run.
		mCrossed = getIntent().getExtras().getBoolean("CROSSED");

		mPosicionY = mSharedPreferencesManager.getYPosition();
		mVelocidadLateral = mSharedPreferencesManager.getVelocidadLateral();

		mPassed = false;



		//Comprueba si se han conseguido estrellas en el nivel
		switch (mSharedPreferencesManager.getStars(4, mCrossed)) {
		// Cases fall through with no break, so 3 stored stars sets all three flags, 2 sets m2Stars
		// and m1Star, and 1 sets only m1Star.
		case 3:
			m3Stars = true;
		case 2:
			m2Stars = true;
		case 1:
			m1Star = true;
		case 0:
		default:
			break;
		}




	}


	/**
	 * Leaving mid-run still saves progress: stars and score are each written only if they beat the
	 * stored values, then the matching selection scene is shown and the activity finishes.
	 */
	@Override
	public void onBackPressed(){

		// Score is recomputed from the camera as the truncated value of -yMax / 24, so a yMax of
		// -50 gives 2.
		mScore = (int) (-mCamera.getYMax()/24f);

		if (mStars > mSharedPreferencesManager.getStars(4, mCrossed)) {//Si se han obtenido mas estrellas que las guardadas se guardan
			mSharedPreferencesManager.putStars(mStars, 4, mCrossed);
		}

		if (mSharedPreferencesManager.getScore(4, mCrossed) < mScore) {
			mSharedPreferencesManager.putScore(mScore, 4, mCrossed);
		}

		// The scene manager is pointed at the selection screen for the current mode before it is
		// shown; super.onBackPressed then finishes this activity.
		if (mCrossed){ //Si mCrossed es true (crossed entra por extras)
			mSceneManager.prepareNextSceneToSeleccionCrossedScene();
		} else {
			mSceneManager.prepareNextSceneToSeleccionNormalScene();
		}


		mSceneManager.showNextSceneAndHideSeleccionNormalAndSeleccionCrossedScene();

		super.onBackPressed();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {


		// Camera of 720×480 starting over y -480..0, with zero horizontal speed and the near-zero
		// vertical speed, so it sits still until the countdown raises its maximum velocity.
		this.mCamera = new SmoothCamera(0, -480, 720, 480, // La camara empieza por encima de Y = 0 y avanza hacia Y negativas
				0, VELOCIDAD_CERO, 1.0f) {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs the smooth move first so getYMin() is this frame's top edge. Each car
				// body's y is then set to mPosicionY metres below that edge and its angle to the
				// stick-derived rotation, while x is left to the body's own velocity. For this
				// reason the car bodies must exist before createScene runs.
				super.onUpdate(pSecondsElapsed);

				// assumes the camera is moving consistently
				// in one direction
				mCarBody1.setTransform(mCarBody1.getPosition().x, mPosicionY+(getYMin())/PIXEL_TO_METER_RATIO_DEFAULT, rotacionCoche1);
				mCarBody2.setTransform(mCarBody2.getPosition().x, mPosicionY+(getYMin())/PIXEL_TO_METER_RATIO_DEFAULT, rotacionCoche2);
			}

		};

		// Landscape is fixed at the 720×480 camera; the fill policy stretches that view to the
		// screen.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
				this.mCamera);
		// Two thumbs steer the two sticks at once, which needs multitouch.
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		return engineOptions;

	}

	/**
	 * Loads only the loading-screen atlas so it can be shown quickly; every level asset is loaded
	 * later in createResources, from the first scene update.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		mLoadingScreenTextureAtlas= new BitmapTextureAtlas(getTextureManager(), 1024, 1024);
		mLoadingBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingScreenTextureAtlas, this, "gfx/niveles/loading.png", 0, 0);
		mLoadingCarsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingScreenTextureAtlas, this, "gfx/niveles/loading_cars.png", 0, 480);
		mLoadingScreenTextureAtlas.load();


		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Builds an empty scene showing a spinning loading screen as a child scene, then defers the
	 * level build to the first update so the loading screen is already on screen while the heavy
	 * load runs.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		mEngine.registerUpdateHandler(new FPSLogger()); //Registra los FPS en el log

		// CREA LA SCENE
		mScene = new Scene();
		mScene.setBackgroundEnabled(false); 


		// CAMERASCENE de carga
		CameraScene cameraScene = new CameraScene(mCamera); // Creamos una cameraScene

		mLoadingSprite = new Sprite(0, 0, mLoadingBackgroundTextureRegion, getVertexBufferObjectManager()); // Creamos un Sprite con la región de pantalla
		cameraScene.attachChild(mLoadingSprite); //Adjuntamos elementos a una Scene
		mLoadingCarsSprite = new Sprite(360f - mLoadingCarsTextureRegion.getWidth()/2, 240f, mLoadingCarsTextureRegion, getVertexBufferObjectManager());
		PhysicsHandler physicsHandler = new PhysicsHandler(mLoadingCarsSprite); //Le añadimos un PhysicsHandler
		mLoadingCarsSprite.registerUpdateHandler(physicsHandler);
		physicsHandler.setAngularVelocity(100); //Gira mientras carga
		cameraScene.attachChild(mLoadingCarsSprite);
		// As mScene's child scene, the loading layer is drawn over the still-empty scene and
		// follows the camera.
		mScene.setChildScene(cameraScene);

		mScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				mNumFramesPassed++;

				// Only frame 1 loads: resources first, then the scene, then the loading layer is
				// removed and this handler drops itself. A second one-shot handler sets mLoaded on
				// the next frame, so touch-to-start cannot act on a half-built scene.
				if(mNumFramesPassed == 1){
					// Carga los recursos y la escena tras mostrar la pantalla de carga
					createResources();
					createScene();
					mScene.clearChildScene();
					mScene.unregisterUpdateHandler(this);
					mScene.registerUpdateHandler(new IUpdateHandler() {

						@Override
						public void reset() {}

						@Override
						public void onUpdate(float pSecondsElapsed) {
							mLoaded = true; //Para que no empieze el juego sin estar cargado todo
							// Ads are requested only once the level is playable.
							showAds();
							mScene.unregisterUpdateHandler(this);
						}

					});
				}
			}

		});


		// Zero gravity: the cars take their vertical position from the camera, not from forces.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false); //Creation world

		//Cuerpo provisional para los coches hasta que se crean en createScene
		mCarBody1 = PhysicsFactory.createLineBody(mPhysicsWorld, 0, 0, 0, 0, SENSOR_FIXTURE_DEF);
		// Both car references point to one provisional line body, so the camera's onUpdate, which
		// transforms them every frame, has a body to move before createScene replaces them.
		mCarBody2 = mCarBody1;
		mCarBody1.setUserData("B");


		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);

	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Builds the two on-screen sticks at the bottom corners. In crossed mode car 1's stick goes on
	 * the right and car 2's on the left; otherwise car 1's is on the left. Each stick sets its
	 * car's sideways velocity and the heading angle that the camera applies.
	 */
	public void setControls() {
		float control1X, control2X;

		if(mCrossed) {
			control1X = 720f - mOnScreenControlBaseTextureRegion.getWidth() - 20f;
			control2X = 20f;

		} else {
			control1X = 20f;
			control2X = 720f - mOnScreenControlBaseTextureRegion.getWidth() - 20f;


		}



		// Stick 1 sits 20 px from its screen edge and flush with the bottom (480 minus the base
		// height); 0.1 is the interval in seconds between control updates.
		AnalogOnScreenControl coche1AnalogOnScreenControl = 
				new AnalogOnScreenControl(control1X, 480f - mOnScreenControlBaseTextureRegion.getHeight(),
						mCamera, mOnScreenControlBaseTextureRegion, mOnScreenControlKnob1TextureRegion,
						0.1f, getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() {

					public void onControlChange(BaseOnScreenControl baseOnScreenControl,
							float pValueX, float pValueY) {


						float velocidadLateral = pValueX * mVelocidadLateral; //Asi la velocidad Horizontal es siempre igual

						//La rotacion depende de la velocidad lateral respecto a la velocidad de avance de la camara
						mCarBody1.setLinearVelocity(velocidadLateral, mCarBody1.getLinearVelocity().y);
						// Heading is the angle between forward and sideways motion: lateral m/s
						// times the pixel ratio gives px/s, which is divided by the camera's px/s.
						// With mVelocidadLateral 2 at full right (pValueX 1) and a camera speed of
						// 50: 2 × 32 / 50 = 1.28, and atan gives about 0.91 rad.
						rotacionCoche1 = (float) Math.atan((velocidadLateral * PIXEL_TO_METER_RATIO_DEFAULT)/ mCamera.getMaxVelocityY());


					}

					public void onControlClick(
							AnalogOnScreenControl analogOnScreenControl) { /* nothing */ }
				});


		// Standard alpha blending, so the base's alpha of 0.5 shows as half transparent.
		coche1AnalogOnScreenControl.getControlBase().setBlendFunction(
				GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		coche1AnalogOnScreenControl.getControlBase().setAlpha(0.5f);

		// mScene, stick 1 and stick 2 form a chain of child scenes, so clearing mScene's child
		// scene on game over removes both sticks at once.
		mScene.setChildScene(coche1AnalogOnScreenControl);

		AnalogOnScreenControl coche2AnalogOnScreenControl = 
				new AnalogOnScreenControl(control2X, 480f - mOnScreenControlBaseTextureRegion.getHeight(),
						mCamera, mOnScreenControlBaseTextureRegion, mOnScreenControlKnob2TextureRegion,
						0.1f, getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() {

					public void onControlChange(BaseOnScreenControl baseOnScreenControl,
							float pValueX, float pValueY) {


						float velocidadLateral = pValueX * mVelocidadLateral;
						mCarBody2.setLinearVelocity(velocidadLateral, mCarBody2.getLinearVelocity().y);

						rotacionCoche2 = (float) Math.atan((velocidadLateral * PIXEL_TO_METER_RATIO_DEFAULT)/ mCamera.getMaxVelocityY());


					}

					public void onControlClick(
							AnalogOnScreenControl analogOnScreenControl) { /* nothing */ }
				});

		coche2AnalogOnScreenControl.getControlBase().setBlendFunction(
				GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		coche2AnalogOnScreenControl.getControlBase().setAlpha(0.5f);




		//El segundo control cuelga del primero
		coche1AnalogOnScreenControl.setChildScene(coche2AnalogOnScreenControl);

		// Scale centres are set before setScaleControls scales the sticks, so each stick grows
		// from its outer bottom corner.
		this.setScaleCenter(coche1AnalogOnScreenControl, coche2AnalogOnScreenControl);
		mCoche1AnalogOnScreenControl = coche1AnalogOnScreenControl;
		mCoche2AnalogOnScreenControl = coche2AnalogOnScreenControl;	

		setScaleControls(mSharedPreferencesManager.getScaleControls()); //Escala

	}

	/**
	 * Draws a finish strip across the road at the height where the camera's top edge sits when its
	 * bottom crosses boundary pLoops; for example, pLoops 3 gives 3 × -1023 - 480 = -3549.
	 */
	private void setMeta(int pLoops) {

		Sprite franjaCuadrosSprite = new Sprite(0, pLoops*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META, mMetaTextureRegion, getVertexBufferObjectManager());
		mScene.attachChild(franjaCuadrosSprite);
	}


	/**
	 * Finish strip plus one star (tile 1 of the two-tile star texture) centred on x 360.
	 */
	private void setMeta1Estrella(int pLoops) {
		setMeta(pLoops);
		Sprite estrellaSprite = new Sprite(360f - mEstrellasTextureRegion.getWidth(1)/2, pLoops*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META,
				mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		mScene.attachChild(estrellaSprite);
	}

	private void setMeta2Estrellas(int pLoops) {
		setMeta(pLoops);
		// Two stars leave a 10 px gap around the centre line: the first ends at 355 and the second
		// starts at 365.
		Sprite estrella1Sprite = new Sprite(360f - mEstrellasTextureRegion.getWidth(1) - 5f, pLoops*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META,
				mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		Sprite estrella2Sprite = new Sprite(365f, pLoops*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META,
				mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		mScene.attachChild(estrella1Sprite);
		mScene.attachChild(estrella2Sprite);
	}

	private void setMeta3Estrellas(int pLoops) {
		// Reuses the one-star strip for the centre star and adds one star ending 20 px left of x
		// 360 and one starting 20 px right of it.
		setMeta1Estrella(pLoops);
		Sprite estrella1Sprite = new Sprite(360f - mEstrellasTextureRegion.getWidth(1) - 20f, pLoops*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META,
				mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		Sprite estrella2Sprite = new Sprite(380f, pLoops*-ALTO_FONDO_DIVIDIDO - OFFSET_COCHE_PASA_META,
				mEstrellasTextureRegion.getTextureRegion(1), getVertexBufferObjectManager());
		mScene.attachChild(estrella1Sprite);
		mScene.attachChild(estrella2Sprite);
	}

	/**
	 * Adds an invisible full-screen touch area over the starting view (y -480..0), labelled "Touch
	 * Screen". The first press after loading removes it, starts a 3-2-1 countdown on the HUD and
	 * creates the sticks; the camera gets speed only when the countdown ends.
	 */
	private void putTouchToStartRectangle() {

		Rectangle touchToStartRectangle = new Rectangle(0, -480f, 720f, 480f, getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent event, float pX, float pY) {
				// Presses before mLoaded is set are ignored, and the area stays in place.
				if(event.isActionDown() && mLoaded)	{
					mScene.detachChild(this);
					mScene.unregisterTouchArea(this);

					//Mostramos un contador
					mCounterText = new Text(360f, 240f, mPlokFont, "3", getVertexBufferObjectManager());
					// The counter goes on the HUD so it stays fixed on screen whatever the camera
					// does.
					mHud.attachChild(mCounterText);

					//Añadimos un modifier que repite un ScaleAtModifier para la cuenta atras
					mCounterText.registerEntityModifier(new LoopEntityModifier(new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {
							// Each of the 3 loops is a 1 s ScaleAtModifier that shrinks the digit
							// from 5× to 0 around its centre; the modifiers unregister themselves
							// when finished.
							pModifier.setAutoUnregisterWhenFinished(true);

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Fires after all three loops; giving the camera VELOCIDAD_INICIAL is
							// what starts the run.
							mCamera.setMaxVelocityY(VELOCIDAD_INICIAL);
						}


					}, 3, new LoopEntityModifier.ILoopEntityModifierListener() {
						@Override
						public void onLoopFinished(
								LoopModifier<IEntity> pLoopModifier, int pLoop,
								int pLoopCount) {
							// pLoop counts from 0, so the text becomes 2, then 1, then 0 after the
							// third loop.
							mCounterText.setText(String.valueOf(2-pLoop)); //Cambiamos el texto
						}

						@Override
						public void onLoopStarted(
								LoopModifier<IEntity> pLoopModifier, int pLoop,
								int pLoopCount) {
							pLoopModifier.setAutoUnregisterWhenFinished(true);

						}

					}, new ScaleAtModifier(1f, 5f, 0f, mCounterText.getWidthScaled()/2, mCounterText.getHeightScaled()/2)));

					// The sticks are created on the press itself, during the countdown, while the
					// camera is still at its near-zero speed.
					setControls();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		};

		// Alpha 0 hides the rectangle itself while it still receives touches.
		touchToStartRectangle.setAlpha(0);
		mScene.attachChild(touchToStartRectangle);
		mScene.registerTouchArea(touchToStartRectangle);



		Text touchToStartText = new Text(360f - FontUtils.measureText(mPlokFont, "Touch Screen")/2, 
				240f, mPlokFont, "Touch Screen", getVertexBufferObjectManager());
		touchToStartRectangle.attachChild(touchToStartText);
	}


	/**
	 * Builds the end-of-run popup once as a camera scene; showEmergentWindow attaches it and
	 * hideEmergentWindow removes it. The rows for distance, stars, reset and next level start 30
	 * px below the background's top and step 70 px down, with the values and buttons in the reset
	 * symbol's column at the right edge.
	 */
	private void initEmergentWindow() {

		//Ventana emergente con la distancia, las estrellas y los botones de reinicio y siguiente nivel

		mEmergentWindowScene = new CameraScene(mCamera);
		mEmergentWindowScene.setBackgroundEnabled(false); 

		mFondoEmergentWindowSprite = new Sprite(360f - mFondoVentanaEmergenteTextureRegion.getWidth()/2,
				240f - mFondoVentanaEmergenteTextureRegion.getHeight()/2, 
				mFondoVentanaEmergenteTextureRegion, getVertexBufferObjectManager());

		mFondoEmergentWindowSprite.setScale(1.3f);

		mDistanceText = new Text(mFondoEmergentWindowSprite.getX(), 
				mFondoEmergentWindowSprite.getY()+30, mPlokFont, "Distance", getVertexBufferObjectManager());
		mDistanceText.setScaleCenter(0, 0);
		mDistanceText.setScale(0.8f);
		mDistanceText.setColor(Color.BLACK);

		mStarsText = new Text(mDistanceText.getX(), mDistanceText.getY()+70, mPlokFont, "Stars", getVertexBufferObjectManager());
		mStarsText.setColor(Color.BLACK);
		mStarsText.setScaleCenter(0, 0);
		mStarsText.setScale(0.8f);

		mResetText = new Text(mStarsText.getX(), mStarsText.getY()+70, mPlokFont, "Reset", getVertexBufferObjectManager());
		mResetText.setColor(Color.BLACK);
		mResetText.setScaleCenter(0, 0);


		// Reset button: a press hides the popup and then calls resetGame.
		mSimboloReinicioSprite = new Sprite(mFondoEmergentWindowSprite.getX() + mFondoEmergentWindowSprite.getWidth() - mSimboloReinicioTextureRegion.getWidth(),
				mResetText.getY()- 20, mSimboloReinicioTextureRegion, getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent event, float pX, float pY) {
				if(event.isActionDown()) {
					JuegoActivityN4.this.hideEmergentWindow();	
					JuegoActivityN4.this.resetGame();
				}


				return super.onAreaTouched(event, pX, pY);
			}
		};

		mEmergentWindowScene.registerTouchArea(mSimboloReinicioSprite);


		mNextLevelText = new Text(mResetText.getX(), mResetText.getY()+70, mPlokFont, "Next Level", getVertexBufferObjectManager());
		mNextLevelText.setColor(Color.BLACK);
		mNextLevelText.setScaleCenter(0, 0);
		// The next-level text and arrow start faded at 0.3; the game-over handler brightens them
		// to 1 only when mPassed is set.
		mNextLevelText.setAlpha(0.3f);



		mFlechaDerechaSprite = new Sprite(mSimboloReinicioSprite.getX(), mNextLevelText.getY()-15, mFlechaDerechaTextureRegion, getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				getAlpha();

				return super.onAreaTouched(event, pTouchAreaLocalX, pTouchAreaLocalY);
			}

		};

		mFlechaDerechaSprite.setAlpha(0.3f);


		// The distance number has room for 6 characters and is refreshed by the game-over handler;
		// the stars number is set by showEmergentWindow.
		mDistanceNumberText = new Text(mSimboloReinicioSprite.getX(), mDistanceText.getY(), 
				m8bitsFont, String.valueOf(mScore),6, getVertexBufferObjectManager());
		mStarsNumberText = new Text(mDistanceNumberText.getX(), mStarsText.getY(), 
				m8bitsFont, String.valueOf(mStars), getVertexBufferObjectManager());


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
	 * Attached as mScene's child scene, which on game over has just been emptied of the sticks; it
	 * also writes the run's stars and score.
	 */
	private void showEmergentWindow() {
		mScene.setChildScene(mEmergentWindowScene);
		mStarsNumberText.setText(String.valueOf(mStars));
		mScoreText.setText(String.valueOf(mScore));
	}

	private void hideEmergentWindow() {

		mScene.clearChildScene(); //Quita la ventana emergente		
	}



	/**
	 * Restarts the level in two parts. Right away it rewinds the wall bodies, the camera, the
	 * filler background and the cars. After a 1 s dim overlay it clears damage tracking, stars and
	 * score, refills the life bars and puts back the touch-to-start area.
	 */
	private void resetGame() {


		// Dim overlay shown on the HUD; the DelayModifier calls onModifierFinished after 1 s.
		mHud.attachChild(mLoadingRectangle);
		mLoadingRectangle.registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {


			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				// A damage handler may still be registered if a car was on a wall when the run
				// ended; removing both handlers and clearing their baselines keeps them from
				// draining the new run.
				mScene.unregisterUpdateHandler(damage1UpdateHandler);
				mScene.unregisterUpdateHandler(damage2UpdateHandler);

				vidaCoche1CuandoSeSale = -1;
				posicionYCoche1CuandoSeSale = -1;

				vidaCoche2CuandoSeSale = -1;
				posicionYCoche2CuandoSeSale = -1;

				mStars = 0;

				mScore = 0;
				mScoreText.setText(String.valueOf(mScore));

				mCarLive1 = VIDA_COCHES_INICIAL;
				mCarLive2 = VIDA_COCHES_INICIAL;


				mBarraEstadoCoche1Rectangle.setHeight(mCarLive1);
				// A y of 50 with a height of 300 is the starting layout, with the bottom at 350
				// where the damage handlers keep it.
				mBarraEstadoCoche1Rectangle.setPosition(mBarraEstadoCoche1Rectangle.getX(), 50);    //Vuelve a su posicion inicial
				mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);

				mBarraEstadoCoche2Rectangle.setHeight(mCarLive2);
				mBarraEstadoCoche2Rectangle.setPosition(mBarraEstadoCoche2Rectangle.getX(), 50);    //Vuelve a su posicion inicial
				mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);


				// A fresh touch area and countdown start the next run; setControls recreates the
				// sticks on that press.
				putTouchToStartRectangle();

				// pItem is mLoadingRectangle, removed from the HUD once the delay ends.
				mHud.detachChild(pItem);


			}




		}));

		//Resetea el fondo
		//Comprueba cual ha sido el ultimo loop pasado y devuelve
		//los cuerpos de cada fondo a su posicion inicial


		int loopDec = (int) Math.floor(--mFondoLoops/11);
		// mFondoLoops is first decremented to the last boundary actually crossed; loopDec is the
		// number of full eleven-background stacks passed and sumarDividido the position within the
		// current stack. For example, with 13 boundaries crossed, loopDec is 1 and sumarDividido
		// is 2: arrays 1 and 2 were moved twice (at 1 and 12, and at 2 and 13) and arrays 3 to 11
		// once.
		int sumarDividido = (int) mFondoLoops%11;

		//Los fondos que aun no se han movido en la vuelta actual retroceden loopDec vueltas completas
		switch (sumarDividido) {

		// Falling through from the position case moves the arrays not yet recycled in the current
		// stack down by loopDec stacks; in the example, case 2 moves arrays 3 to 11 by 1 × 11253
		// px. Case 0 moves all eleven, matching a whole number of stacks.
		case 0:			//Sprite 1

			for(Body b : mBodiesArray1) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 1:			//Sprite 2

			for(Body b : mBodiesArray2) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 2:			//Sprite 3

			for(Body b : mBodiesArray3) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 3:			//Sprite 4

			for(Body b : mBodiesArray4) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 4:			//Sprite 5

			for(Body b : mBodiesArray5) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 5:			//Sprite 6

			for(Body b : mBodiesArray6) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 6:			//Sprite 7

			for(Body b : mBodiesArray7) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 7:		//Sprite 8

			for(Body b : mBodiesArray8) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}

		case 8:			//Sprite 9

			for(Body b : mBodiesArray9) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 9:			//Sprite 10

			for(Body b : mBodiesArray10) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 10:			//Sprite 11

			for(Body b : mBodiesArray11) {
				b.setTransform(b.getPosition().x, b.getPosition().y + loopDec*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		default:

			break;


		}




		//Los fondos ya movidos en la vuelta actual retroceden una vuelta mas
		switch (sumarDividido) {


		// This second pass falls through downward to array 1 and gives the arrays already recycled
		// in the current stack one more stack; in the example, arrays 2 and 1 move 2 × 11253 px.
		// Position 0 has no case here because every array was then moved exactly loopDec times.
		case 10:			//Sprite 10

			for(Body b : mBodiesArray10) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0); 
			}


		case 9:			//Sprite 9

			for(Body b : mBodiesArray9) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0); 
			}
		case 8:			//Sprite 8

			for(Body b : mBodiesArray8) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 7:			//Sprite 7

			for(Body b : mBodiesArray7) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 6:			//Sprite 6

			for(Body b : mBodiesArray6) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 5:			//Sprite 5

			for(Body b : mBodiesArray5) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 4:			//Sprite 4

			for(Body b : mBodiesArray4) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 3:			//Sprite 3

			for(Body b : mBodiesArray3) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 2:			//Sprite 2

			for(Body b : mBodiesArray2) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}


		case 1:			//Sprite 1

			for(Body b : mBodiesArray1) {
				b.setTransform(b.getPosition().x, b.getPosition().y + (loopDec+1)*ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
			}

		default: 

			break;

		}

		mCamera.setCenterDirect(360f, -239f); //+1 -> Evita el mal calculo
		mCamera.setMaxVelocityY(VELOCIDAD_CERO);

		// Speed returns to near zero and the target is again far above, so the camera stays put
		// until the next countdown gives it speed.
		mCamera.setCenter(mCamera.getCenterX(), -1E9f);
		// Boundary counting restarts from 1, and the filler copy of background 1 goes back above
		// background 11.
		mFondoLoops = 1;
		mFondoSprite12.setPosition(mFondoSprite12.getX(), -12*ALTO_FONDO_DIVIDIDO);


		mCarBody1.setLinearVelocity(0, 0);
		mCarBody2.setLinearVelocity(0, 0);


		// X is given in meters, at 32 px per meter: the cars' starting centres. Y is left alone
		// because the camera onUpdate sets it every frame.
		mCarBody1.setTransform(180f / PIXEL_TO_METER_RATIO_DEFAULT, mCarBody1.getPosition().y, 0);
		mCarBody2.setTransform(540f / PIXEL_TO_METER_RATIO_DEFAULT, mCarBody2.getPosition().y, 0);

	}


	/**
	 * Keeps a reference to the listener and installs it on the physics world.
	 */
	private void setContactListener(DamageContactListener cl) {
		mDamageContactListener = cl;
		mPhysicsWorld.setContactListener(cl);
	}

	private DamageContactListener mDamageContactListener;

	/**
	 * Tracks wall overlaps per car with a counter. The first begin contact records the car's y and
	 * life and starts its damage handler; when end contacts bring the count back to 0, the handler
	 * stops and the baseline returns to -1. A car touching several wall bodies at once is
	 * therefore drained once, not once per wall.
	 */
	private class DamageContactListener implements ContactListener {

		private int registered1 = 0;
		private int registered2 = 0;

		@Override
		public void beginContact(Contact contact) {

			final Fixture fA = contact.getFixtureA();
			final Fixture fB = contact.getFixtureB();
			// Only contacts whose fixture A belongs to a body tagged MURO and whose fixture B
			// belongs to a car count as wall contacts; user data is compared with equals, so every
			// body that can touch another needs non-null user data.
			if (fA.getBody().getUserData().equals("MURO")) {
				if (fB.getBody().getUserData().equals("COCHE1USERDATA")) {
					//Al primer contacto con un muro empieza a restar vida
					Log.d("DEBUG_TAG", "COCHE1 BEGINCONTACT REGISTERED 1: " + registered1);
					// The post-increment tests the old count, so only the step from 0 to 1 overlap
					// sets the baseline and starts the handler.
					if (registered1++ == 0) {
						posicionYCoche1CuandoSeSale = mCar1.getY();
						vidaCoche1CuandoSeSale = mCarLive1;
						mScene.registerUpdateHandler(damage1UpdateHandler);
					}

				} else if (fB.getBody().getUserData().equals("COCHE2USERDATA")){
					Log.d("DEBUG_TAG", "COCHE2 BEGINCONTACT REGISTERED 2: " + registered2);
					//Al primer contacto con un muro empieza a restar vida
					if (registered2++ == 0) {
						posicionYCoche2CuandoSeSale = mCar2.getY();
						vidaCoche2CuandoSeSale = mCarLive2;
						mScene.registerUpdateHandler(damage2UpdateHandler);
					}
				}
			} else {
				// A car-to-car contact ends the run only while the camera moves faster than
				// VELOCIDAD_CERO, so a touch before the countdown ends or after game over is
				// ignored.
				if (fA.getBody().getUserData().equals("COCHE1USERDATA") && fB.getBody().getUserData().equals("COCHE2USERDATA") && 
						mCamera.getMaxVelocityY() > VELOCIDAD_CERO) {
					mOnGameOverListener.onGameOver();
				}

			}


		}

		@Override
		public void endContact(Contact contact) {

			final Fixture fA = contact.getFixtureA();
			final Fixture fB = contact.getFixtureB();


			if (fA.getBody().getUserData().equals("MURO")) {
				if (fB.getBody().getUserData().equals("COCHE1USERDATA")) {
					// Pre-decrement: the handler stops only when the last overlapping wall is
					// left.
					if (--registered1 == 0) { // Sin contactos con muros deja de restar vida
						mScene.unregisterUpdateHandler(damage1UpdateHandler);
						posicionYCoche1CuandoSeSale = -1;
						vidaCoche1CuandoSeSale = -1;
					}

					Log.d("DEBUG_TAG", "COCHE1 ENDCONTACT REGISTERED 1: " + registered1);
				} else if (fB.getBody().getUserData().equals("COCHE2USERDATA")){

					if (--registered2 == 0) { // Sin contactos con muros deja de restar vida
						mScene.unregisterUpdateHandler(damage2UpdateHandler);
						posicionYCoche2CuandoSeSale = -1;
						vidaCoche2CuandoSeSale = -1;
					}

					Log.d("DEBUG_TAG", "COCHE2 ENDCONTACT REGISTERED 2: " + registered2);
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
		 * Current wall-overlap counts, for callers outside the listener.
		 */
		public int getRegistered1() {
			return registered1;
		}

		public int getRegistered2() {
			return registered2;
		}

		/**
		 * Zeroes both counts without touching the damage handlers or their baselines.
		 */
		public void reset(){
			registered1 = 0;
			registered2 = 0;
		}

	}


	/**
	 * Loads every level asset; it runs from the first scene update after the loading screen shows.
	 * Each of the eleven backgrounds gets its own 1024×1024 RGB_565 atlas with repeating
	 * nearest-neighbour sampling, the smaller images share one RGBA_4444 atlas at fixed pixel
	 * offsets, and two fonts are built.
	 */
	private void createResources() {

		mFondo1TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo1TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_1.png", 0,0);
		mFondo1TextureAtlas.load();

		mFondo2TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo2TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_2.png", 0,0);
		mFondo2TextureAtlas.load();

		mFondo3TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo3TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_3.png", 0,0);
		mFondo3TextureAtlas.load();

		mFondo4TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo4TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_4.png", 0,0);
		mFondo4TextureAtlas.load();

		mFondo5TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo5TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_5.png", 0,0);
		mFondo5TextureAtlas.load();

		mFondo6TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo6TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_6.png", 0,0);
		mFondo6TextureAtlas.load();

		mFondo7TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo7TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo7TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_7.png", 0,0);
		mFondo7TextureAtlas.load();

		mFondo8TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo8TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo8TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_8.png", 0,0);
		mFondo8TextureAtlas.load();

		mFondo9TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo9TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo9TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_9.png", 0,0);
		mFondo9TextureAtlas.load();

		mFondo10TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo10TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo10TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_10.png", 0,0);
		mFondo10TextureAtlas.load();

		mFondo11TextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondo11TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondo11TextureAtlas, this, "gfx/niveles/n4/nivel_4_fondo_11.png", 0,0);
		mFondo11TextureAtlas.load();





		// Regions are packed at hand-picked offsets in this 1024×512 atlas; if an image changes
		// size, the offsets must be checked so the regions do not overlap.
		mImagenesTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
		mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsBase.png", 0,0);
		mOnScreenControlKnob1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob1.png", 0, 60);
		mOnScreenControlKnob2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob2.png", 60, 60);
		mCocheTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/coche_juego2.png", 120, 60);

		mMetaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/meta.png", 0, 120);
		mBarraEstadoBordeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/barra_estado_borde.png", 201, 0);


		// The star strip is split into 2 columns and 1 row; the finish markers use tile 1.
		mEstrellasTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mImagenesTextureAtlas, this, "gfx/estrellas.png", 201, 16, 2, 1);


		//Ventana emergente mostrando distancia recorrida, stars
		//y botones reset y nextStage

		mFondoVentanaEmergenteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/fondo_ventana_emergente.png", 0, 141);
		mFlechaDerechaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/flecha_derecha.png", 145, 60);
		mSimboloReinicioTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/simbolo_reinicio.png", 220, 55);

		mImagenesTextureAtlas.load();


		// Plok at 32 px serves the HUD score, the counter and the popup labels; the 8-bit font at
		// 16 px serves the popup numbers.
		mPlokFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/Plok.ttf", 32,
				true, Color.WHITE_ARGB_PACKED_INT);
		mPlokFont.load();


		m8bitsFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/8bits_font.ttf", 16,
				true, Color.WHITE_ARGB_PACKED_INT);
		m8bitsFont.load();

		//LoadingScreen
		mLoadingTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512);
		mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingTextureAtlas, this, "gfx/splashscreen_landscape.png", 0, 0);
		mLoadingTextureAtlas.load();

	}

	/**
	 * Builds the playable level: HUD life bars and score, the popup, eleven backgrounds plus a
	 * filler, their wall bodies, both cars with physics, the finish markers and the touch-to-start
	 * area. It then registers the scroll handler, the physics world and the contact listener. It
	 * runs once from the loading handler, after createResources.
	 */
	private void createScene() {

		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(false);


		// The HUD is attached to the camera, so the bars, the score and the countdown stay fixed
		// on screen.
		mHud = new HUD();
		mCamera.setHUD(mHud);

		// Bar height equals life.
		mBarraEstadoCoche1Rectangle = new Rectangle(0, 50, 15, VIDA_COCHES_INICIAL, getVertexBufferObjectManager());
		mBarraEstadoCoche1Rectangle.setColor(Color.GREEN);
		mHud.attachChild(mBarraEstadoCoche1Rectangle);

		mBordeBarraEstadoCoche1Sprite = new Sprite(0, 50, mBarraEstadoBordeTextureRegion, getVertexBufferObjectManager());
		// Rotating 90° about (h/2, h/2), where h is the image height, keeps the turned image's
		// bounding box at the sprite's own top-left, so the border lines up over the bar.
		mBordeBarraEstadoCoche1Sprite.setRotationCenter(mBarraEstadoBordeTextureRegion.getHeight()/2, mBarraEstadoBordeTextureRegion.getHeight()/2);
		mBordeBarraEstadoCoche1Sprite.setRotation(90);
		mHud.attachChild(mBordeBarraEstadoCoche1Sprite);


		mBarraEstadoCoche2Rectangle = new Rectangle(705, 50, 15, VIDA_COCHES_INICIAL, getVertexBufferObjectManager());
		mBarraEstadoCoche2Rectangle.setColor(Color.GREEN);
		mHud.attachChild(mBarraEstadoCoche2Rectangle);

		mBordeBarraEstadoCoche2Sprite = new Sprite(705, 50, mBarraEstadoBordeTextureRegion, getVertexBufferObjectManager());
		mBordeBarraEstadoCoche2Sprite.setRotationCenter(mBarraEstadoBordeTextureRegion.getHeight()/2, mBarraEstadoBordeTextureRegion.getHeight()/2);
		mBordeBarraEstadoCoche2Sprite.setRotation(90);
		mHud.attachChild(mBordeBarraEstadoCoche2Sprite);



		// The score text reserves 5 characters.
		mScoreText = new Text(5, 5, mPlokFont, "0", 5, getVertexBufferObjectManager());
		mHud.attachChild(mScoreText);



		// The popup is built now so the game-over handler and showEmergentWindow find its entities
		// ready.
		initEmergentWindow();

		//Sprites de fondo
		mFondoSprite1 = new Sprite(0, -ALTO_FONDO_DIVIDIDO, mFondo1TextureRegion, getVertexBufferObjectManager());
		// Background k has its top edge at y = -k × 1023, so background 1 starts just above y 0
		// and background 11 at -11253.
		mFondoSprite2 = new Sprite(0, -2*ALTO_FONDO_DIVIDIDO, mFondo2TextureRegion, getVertexBufferObjectManager());
		mFondoSprite3 = new Sprite(0, -3*ALTO_FONDO_DIVIDIDO, mFondo3TextureRegion, getVertexBufferObjectManager());
		mFondoSprite4 = new Sprite(0, -4*ALTO_FONDO_DIVIDIDO, mFondo4TextureRegion, getVertexBufferObjectManager());
		mFondoSprite5 = new Sprite(0, -5*ALTO_FONDO_DIVIDIDO, mFondo5TextureRegion, getVertexBufferObjectManager());
		mFondoSprite6 = new Sprite(0, -6*ALTO_FONDO_DIVIDIDO, mFondo6TextureRegion, getVertexBufferObjectManager());
		mFondoSprite7 = new Sprite(0, -7*ALTO_FONDO_DIVIDIDO, mFondo7TextureRegion, getVertexBufferObjectManager());
		mFondoSprite8 = new Sprite(0, -8*ALTO_FONDO_DIVIDIDO, mFondo8TextureRegion, getVertexBufferObjectManager());
		mFondoSprite9 = new Sprite(0, -9*ALTO_FONDO_DIVIDIDO, mFondo9TextureRegion, getVertexBufferObjectManager());
		mFondoSprite10 = new Sprite(0, -10*ALTO_FONDO_DIVIDIDO, mFondo10TextureRegion, getVertexBufferObjectManager());
		mFondoSprite11 = new Sprite(0, -11*ALTO_FONDO_DIVIDIDO, mFondo11TextureRegion, getVertexBufferObjectManager());

		//Copia del primer fondo por encima del ultimo para que nunca se vea el vacio
		mFondoSprite12 = new Sprite(0, -12*ALTO_FONDO_DIVIDIDO, mFondo1TextureRegion, getVertexBufferObjectManager());

		// Attached from the highest sprite to the lowest, so where two sprites meet the lower one
		// is drawn on top.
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


		//Setea las paredes
		mBodiesArray1 = mBodiesManagerNivel4.getBodiesSprite1(mPhysicsWorld, mFondoSprite1, SENSOR_FIXTURE_DEF);
		// Each background's wall bodies come from the level-4 bodies manager, built over that
		// sprite with the sensor fixture; these arrays are what the scroll handler and resetGame
		// move.
		mBodiesArray2 = mBodiesManagerNivel4.getBodiesSprite2(mPhysicsWorld, mFondoSprite2, SENSOR_FIXTURE_DEF);
		mBodiesArray3 = mBodiesManagerNivel4.getBodiesSprite3(mPhysicsWorld, mFondoSprite3, SENSOR_FIXTURE_DEF);

		mBodiesArray4 = mBodiesManagerNivel4.getBodiesSprite4(mPhysicsWorld, mFondoSprite4, SENSOR_FIXTURE_DEF);
		mBodiesArray5 = mBodiesManagerNivel4.getBodiesSprite5(mPhysicsWorld, mFondoSprite5, SENSOR_FIXTURE_DEF);
		mBodiesArray6 = mBodiesManagerNivel4.getBodiesSprite6(mPhysicsWorld, mFondoSprite6, SENSOR_FIXTURE_DEF);
		mBodiesArray7 = mBodiesManagerNivel4.getBodiesSprite7(mPhysicsWorld, mFondoSprite7, SENSOR_FIXTURE_DEF);

		mBodiesArray8 = mBodiesManagerNivel4.getBodiesSprite8(mPhysicsWorld, mFondoSprite8, SENSOR_FIXTURE_DEF);
		mBodiesArray9 = mBodiesManagerNivel4.getBodiesSprite9(mPhysicsWorld, mFondoSprite9, SENSOR_FIXTURE_DEF);
		mBodiesArray10 = mBodiesManagerNivel4.getBodiesSprite10(mPhysicsWorld, mFondoSprite10, SENSOR_FIXTURE_DEF);
		mBodiesArray11 = mBodiesManagerNivel4.getBodiesSprite11(mPhysicsWorld, mFondoSprite11, SENSOR_FIXTURE_DEF);

		// The cars start centred in the left and right halves (x 180 and 540); the camera
		// overrides their y each frame.
		mCar1 = new Sprite(180f - mCocheTextureRegion.getWidth()/2, 
				240f, mCocheTextureRegion, 
				getVertexBufferObjectManager());


		// Dynamic box bodies with a solid, non-sensor fixture, so the two cars collide with each
		// other, while the walls, being sensors, only report overlaps.
		mCarBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar1, BodyDef.BodyType.DynamicBody, 
				PhysicsFactory.createFixtureDef(0, 0, 0, false));

		mCarBody1.setUserData("COCHE1USERDATA");
		// The connector copies body position and rotation onto the sprite each physics step; the
		// user-data tag is what DamageContactListener matches.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar1, mCarBody1, true, true));
		mScene.attachChild(mCar1);

		mCar2 = new Sprite(540f - mCocheTextureRegion.getWidth()/2, 
				240f, mCocheTextureRegion, 
				getVertexBufferObjectManager());

		mCarBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar2, BodyDef.BodyType.DynamicBody, 
				PhysicsFactory.createFixtureDef(0, 0, 0, false));

		mCarBody2.setUserData("COCHE2USERDATA");
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar2, mCarBody2, true, true));
		mScene.attachChild(mCar2);

		// One strip marks the pass line, and three more carry one, two and three stars at their
		// thresholds.
		this.setMeta(LOOPS_FOR_PASSED);

		this.setMeta1Estrella(LOOPS_FOR_1STAR);
		this.setMeta2Estrellas(LOOPS_FOR_2STARS);
		this.setMeta3Estrellas(LOOPS_FOR_3STARS);



		this.putTouchToStartRectangle();


		// Aims the smooth camera far above; at its near-zero speed it does not move until the
		// countdown sets VELOCIDAD_INICIAL.
		mCamera.setCenter(mCamera.getCenterX(), - 1E9f);

		// Per-frame scoring and background recycling; it is registered before the physics world,
		// so it comes before the physics step in the scene's update list.
		mScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				//Un punto de distancia cada 24 pixeles recorridos
				if(mCamera.getYMax() < mScore * -24)
					mScoreText.setText(String.valueOf(++mScore));

				// cuando la camara supera un fondo, sus cuerpos pasan a la posicion arriba de todo
				if(mCamera.getYMax() < -ALTO_FONDO_DIVIDIDO*mFondoLoops) { 


					// The camera's bottom edge has left boundary mFondoLoops. The wall bodies of
					// the background just left move 11253 px (351.65625 m at 32 px per metre) up,
					// on top of the stack, and the speed rises by 5 px/s. At most one boundary is
					// handled per frame.
					Log.d("DEBUG_TAG", "mCamera.getYMax() < -ALTO_FONDO_DIVIDIDO*mFondoLoops");

					switch ((int) (mFondoLoops%11)) { //Indice del fondo superado (11 fondos por vuelta)

					// Index 0 is background 11, the last in a stack; here the filler copy of
					// background 1 also moves up a stack so it stays above the top background.
					case 0:			//Fondo 11, ademas sube el fondo de relleno

						for(Body b : mBodiesArray11) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}


						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						mFondoSprite12.setPosition(mFondoSprite12.getX(), mFondoSprite12.getY() - ALTO_FONDO_COMPLETO);
						break;
					case 1:			//Fondo 1

						for(Body b : mBodiesArray1) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);

						break;
					case 2:			//Fondo 2

						for(Body b : mBodiesArray2) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);

						break;
					case 3:

						for(Body b : mBodiesArray3) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);

						break;
					case 4:
						for(Body b : mBodiesArray4) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;
					case 5:
						for(Body b : mBodiesArray5) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;

					case 6:

						for(Body b : mBodiesArray6) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;
					case 7:


						for(Body b : mBodiesArray7) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;
					case 8:

						for(Body b : mBodiesArray8) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;

					case 9:
						for(Body b : mBodiesArray9) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;

					case 10:
						for(Body b : mBodiesArray10) {
							b.setTransform(b.getPosition().x, b.getPosition().y - ALTO_FONDO_COMPLETO/PIXEL_TO_METER_RATIO_DEFAULT, 0);
						}
						mCamera.setMaxVelocityY(mCamera.getMaxVelocityY() + 5f);
						break;

					default: break;
					}


					// Post-increment: the value checked is the boundary just crossed, and the
					// counter then moves to the next one. Crossing LOOPS_FOR_PASSED marks the
					// level passed, and each star threshold adds one star.
					switch (((int) mFondoLoops++)) {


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
					default:
						break;
					}

				}


			}



		});

		// Registering the world on the scene makes it step with the scene's updates.
		mScene.registerUpdateHandler(mPhysicsWorld);

		this.setContactListener(new DamageContactListener());

		// mLoadingSprite is rebuilt here with the splash region.
		mLoadingSprite = new Sprite(0, 0, mLoadingTextureRegion, getVertexBufferObjectManager());

		// Half-transparent black full-screen overlay that resetGame shows on the HUD during its 1
		// s delay.
		mLoadingRectangle = new Rectangle(0, 0, 720f, 480f, getVertexBufferObjectManager());
		mLoadingRectangle.setColor(Color.BLACK);
		mLoadingRectangle.setAlpha(.5f);

	}

	/**
	 * Sets each stick base's scale centre on its outer bottom corner, deciding which stick is on
	 * the left by actual x rather than by parameter order. The left base scales about (0, height)
	 * and the right one about (width, height), so both stay pinned to the screen corners when
	 * scaled.
	 */
	private void setScaleCenter(
			final AnalogOnScreenControl leftOnScreenControl,
			final AnalogOnScreenControl rightOnScreenControl) {

		if(leftOnScreenControl.getControlBase().getX() < rightOnScreenControl.getControlBase().getX()) { //El primero esta a la izquierda
			leftOnScreenControl.getControlBase().setScaleCenter(0, leftOnScreenControl.getControlBase().getHeight());
			rightOnScreenControl.getControlBase().setScaleCenter(
					rightOnScreenControl.getControlBase().getWidth(),
					rightOnScreenControl.getControlBase().getHeight());


		} else { //El primero esta a la derecha

			rightOnScreenControl.getControlBase().setScaleCenter(0, rightOnScreenControl.getControlBase().getHeight());
			leftOnScreenControl.getControlBase().setScaleCenter(
					leftOnScreenControl.getControlBase().getWidth(), 
					leftOnScreenControl.getControlBase().getHeight());    											

		}		

	}

	/**
	 * Scales both bases and knobs by the stored factor; refreshControlKnobPosition then recentres
	 * each knob over its scaled base.
	 */
	private void setScaleControls(float pScale) {

		mCoche1AnalogOnScreenControl.getControlBase().setScale(pScale);
		mCoche1AnalogOnScreenControl.getControlKnob().setScale(pScale);

		mCoche2AnalogOnScreenControl.getControlBase().setScale(pScale);
		mCoche2AnalogOnScreenControl.getControlKnob().setScale(pScale);




		mCoche1AnalogOnScreenControl.refreshControlKnobPosition();
		mCoche2AnalogOnScreenControl.refreshControlKnobPosition();

	}


}
