/*
 * Drives the game's menu flow on an AndEngine engine by building each screen into whichever of two
 * scene objects is not on display and then swapping them. Each screen has a prepare method that
 * fills the off-screen scene and records its id in mNextSceneId, and a matching show method that
 * makes it current, copies that id to mCurrentSceneId, wipes the old scene with resetScene and
 * unloads resources the next screen will not need. The flow runs from the splash, to the main
 * menu, to a normal/crossed choice, to a grid of level buttons. Touches, button clicks and
 * onBackPressed move between screens. Listeners registered from outside receive level picks,
 * settings clicks, exit requests and the end of the splash.
 */
package es.elnolio.twocarsonedriver;

import android.util.Log;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadInOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class SceneManager {

	/**
	 * Tags stored as user data on the two main-menu buttons, so one shared click listener can tell
	 * them apart.
	 */
	private final String BOTON_PLAY_USERDATA = "PLAY";
	private final String BOTON_SETTINGS_USERDATA = "SETTINGS";
	/**
	 * Prefixes joined with the level number to tag each level button, for example "NORMAL3".
	 */
	public static final String BOTON_SELECCION_NORMAL_BASE_STRING_USER_DATA = "NORMAL";
	public static final String BOTON_SELECCION_CROSSED_BASE_STRING_USER_DATA = "CROSSED";

	private OnClickSettingListener mOnClickSettingListener;
	private OnClickSpriteListener mOnClickSpriteListener;
	private OnSplashHiddenListener mOnSplashHiddenListener;
	private OnExitListener mOnExitListener;

	/**
	 * Screen ids: mCurrentSceneId selects what onBackPressed does, and each prepare method sets
	 * mNextSceneId, which the following show method copies.
	 */
	public static final int SPLASH_SCENE_ID = -1;
	public static final int MAIN_SCENE_ID = 0;
	public static final int SELECCION_NORMAL_CROSSED_ID = 1;
	public static final int SELECCION_1_A_9_NORMAL_ID = 2;
	public static final int SELECCION_1_A_9_CROSSED_ID = 3;

	public static final int GAME_NORMAL_SCENE_ID = 4;
	public static final int GAME_CROSSED_SCENE_ID = 5;

	/**
	 * Created during static initialisation, before mResourcesManager below is assigned, which is
	 * why the constructor calls ResourcesManager.getInstance() itself.
	 */
	private static final SceneManager INSTANCIA = new SceneManager();

	private static final ResourcesManager mResourcesManager = ResourcesManager.getInstance();
	private static final SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
	private static final IEaseFunction EASE_QUAD_IN_OUT = EaseQuadInOut.getInstance();

	public Scene mScene1;
	public Scene mScene2;

	private AnimatedSprite car1, car2;

	private Sprite mSeleccionBackgroundSprite;
	private SpriteBackground mSeleccionSpriteBackground;

	private TiledSprite mBotonPlaySprite;
	private TiledSprite mBotonSettingsSprite;
	private Sprite mTituloSprite;
	private Sprite mSplashSprite;

	private Engine mEngine;

	private int mCurrentSceneId;
	private int mNextSceneId;

	/**
	 * Wall-clock milliseconds taken when the splash fade-in ends; mMinTimeEllapsed is in seconds,
	 * so the two are converted before they are compared.
	 */
	private long mSplashScreenShowedTimeMillis;
	private float mMinTimeEllapsed;

	public SceneManager() {

		// mResourcesManager is not yet initialized while INSTANCIA is being built
		mEngine = ResourcesManager.getInstance().getEngine();

		mCurrentSceneId = SPLASH_SCENE_ID;
		mNextSceneId = SPLASH_SCENE_ID;

		mSplashScreenShowedTimeMillis = 0;
		mMinTimeEllapsed = 0;
	}

	public static SceneManager getInstance() {
		return INSTANCIA;
	}

	/**
	 * Returns mScene2 when mScene1 is on display and mScene1 otherwise, so successive prepare and
	 * show pairs alternate between the two scene objects.
	 */
	private Scene getNextScene() {

		return (mEngine.getScene() == mScene1 ? mScene2 : mScene1);
	}

	/**
	 * Sets the splash as the engine's scene and fades it in over 2 seconds; when the fade ends,
	 * the main menu is built off-screen and the splash's fade-out is scheduled.
	 */
	public void initSplashScreenScene(final float minTimeEllapsed) {

		final Scene iniSce = getNextScene();
		mMinTimeEllapsed = minTimeEllapsed;

		mSplashSprite = new Sprite(0, 0, mResourcesManager.mSplashScreenTextureRegion, mEngine.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {

				// Turns on dithering for each draw of the splash image before the normal sprite
				// drawing runs.
				pGLState.setDitherEnabled(true);
				pGLState.enableDither();
				pGLState.setDitherEnabled(true);

				super.preDraw(pGLState, pCamera);
			}
		};

		// Starts fully transparent so the AlphaModifier's 0 to 1 run fades the image in.
		mSplashSprite.setAlpha(0);
		mSplashSprite.registerEntityModifier(new AlphaModifier(2, 0, 1,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						// The timestamp must be set before showNextSceneAndHideSplashScreen runs,
						// since that method measures elapsed time from it; the main-menu loading
						// in between therefore counts toward the minimum display time.
						mSplashScreenShowedTimeMillis = System.currentTimeMillis();

						prepareNextSceneToMainMenuScene();
						showNextSceneAndHideSplashScreen();

						pModifier.setAutoUnregisterWhenFinished(true);
					}
				}));

		iniSce.attachChild(mSplashSprite);

		mEngine.setScene(iniSce);

		mCurrentSceneId = SPLASH_SCENE_ID;
	}

	public void showNextSceneAndHideSplashScreen() {

		// Keeps the splash up for at least mMinTimeEllapsed seconds after its fade-in. For
		// example, a minimum of 3 s with 800 ms spent loading gives 3 - 0.8 = 2.2 s of delay
		// before the 2-second fade-out, and a negative result is clamped to 0.
		float timeEllapsed = System.currentTimeMillis() - mSplashScreenShowedTimeMillis;
		float delayTime = mMinTimeEllapsed - (timeEllapsed / 1000);

		if (delayTime < 0) {
			delayTime = 0;
		}

		mSplashSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delayTime),
				new AlphaModifier(2, 1, 0, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						// Runs once the splash is fully transparent: it swaps in the prepared main
						// menu, clears the splash's scene for reuse, and frees the splash
						// resources before notifying the listener.
						Scene previousScene = mEngine.getScene();

						mEngine.setScene(getNextScene());
						mCurrentSceneId = MAIN_SCENE_ID;

						resetScene(previousScene);

						pModifier.setAutoUnregisterWhenFinished(true);

						// unload splash screen
						mSplashSprite.clearUpdateHandlers();
						mSplashSprite = null;

						mResourcesManager.unloadSplashScreenResources();

						if (mOnSplashHiddenListener != null) {
							mOnSplashHiddenListener.onSplashHidden();
						}
					}
				}))); /* alpha modifier */
	}

	public void setOnSplashHiddenListener(OnSplashHiddenListener oshl) {
		mOnSplashHiddenListener = oshl;
	}

	/* Main Menu Scene */

	public void prepareNextSceneToMainMenuScene() {

		// Loads the menu assets only if they are not already loaded, so repeated visits from the
		// back button do not load them twice.
		if (!mResourcesManager.isMainMenuResourcesLoaded()) {
			mResourcesManager.loadMainMenuResources();
		}

		final Scene iniSce = getNextScene();

		// Three layers scroll at relative speeds 0, -2 and -30, so the farthest layer stays still
		// and the nearest moves fastest.
		AutoParallaxBackground mMainSceneBackground = new AutoParallaxBackground(0, 0, 0, 10);

		Sprite mFondoMainBackgroundSprite = new Sprite(0, 0, mResourcesManager.mParallaxFondoTextureRegion, mEngine.getVertexBufferObjectManager());
		Sprite mMedioMainBackgroundSprite = new Sprite(0, 30, mResourcesManager.mParallaxMedioTextureRegion, mEngine.getVertexBufferObjectManager());
		// Positions the top edge at 480 minus the texture height so the front layer's bottom edge
		// sits at y = 480.
		Sprite mSuperficialMainBackgroundSprite = new Sprite(0, 480 - mResourcesManager.mParallaxSuperficialTextureRegion.getHeight(),
				mResourcesManager.mParallaxSuperficialTextureRegion, mEngine.getVertexBufferObjectManager());

		mMainSceneBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0, mFondoMainBackgroundSprite));
		mMainSceneBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-2, mMedioMainBackgroundSprite));
		mMainSceneBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-30, mSuperficialMainBackgroundSprite));

		iniSce.setBackground(mMainSceneBackground);

		// Both buttons share mBotonesOnClickListener, which uses the user data set below to choose
		// the action.
		mBotonPlaySprite = new ButtonSprite(62.0f, 46.5f,
				ResourcesManager.mBotonPlaySettingsTextureRegion.getTextureRegion(0),
				ResourcesManager.mBotonPlaySettingsTextureRegion.getTextureRegion(2),
				mEngine.getVertexBufferObjectManager(), mBotonesOnClickListener);
		mBotonPlaySprite.setUserData(BOTON_PLAY_USERDATA);

		mBotonSettingsSprite = new ButtonSprite(307.5f,
				46.5f,
				ResourcesManager.mBotonPlaySettingsTextureRegion.getTextureRegion(1),
				ResourcesManager.mBotonPlaySettingsTextureRegion.getTextureRegion(3),
				mEngine.getVertexBufferObjectManager(), mBotonesOnClickListener);
		mBotonSettingsSprite.setUserData(BOTON_SETTINGS_USERDATA);

		initCars(iniSce);
		mTituloSprite = new Sprite(21.5f, 172.0f, mResourcesManager.mTituloTextureRegion,
				mEngine.getVertexBufferObjectManager());

		iniSce.attachChild(mBotonPlaySprite);
		iniSce.attachChild(mBotonSettingsSprite);
		iniSce.attachChild(mTituloSprite);

		// Binds a touch to the area where it went down, so the ButtonSprite also receives the move
		// and up events that complete a click.
		iniSce.setTouchAreaBindingOnActionDownEnabled(true);
		iniSce.registerTouchArea(mBotonPlaySprite);
		iniSce.registerTouchArea(mBotonSettingsSprite);

		mNextSceneId = MAIN_SCENE_ID;
	}

	/**
	 * Shows the scene built by the last prepare call and always unloads the main-menu resources,
	 * since every exit from the main menu leads away from it.
	 */
	public void showNextSceneAndHideMainMenuScene() {

		Scene previousScene = mEngine.getScene();

		mEngine.setScene(getNextScene());
		mCurrentSceneId = mNextSceneId;

		resetScene(previousScene);

		mResourcesManager.unloadMainMenuResources();
	}

	/**
	 * Both cars loop horizontal motion forever; the starting x of 360 is replaced as soon as their
	 * MoveXModifier sequences begin at x = 0.
	 */
	private void initCars(Scene iniSce) {

		car1 = new AnimatedSprite(360.0f, 372.0f, mResourcesManager.mCarsTextureRegion, mEngine.getVertexBufferObjectManager());
		car2 = new AnimatedSprite(360.0f, 392.0f,
				mResourcesManager.mCarsTextureRegion, mEngine.getVertexBufferObjectManager());
		car1.setScale(0.75f);

		car1.registerEntityModifier(carModifierPalanteCoche1(car1.getWidth()));
		car2.registerEntityModifier(carModifierPalanteCoche2(car2.getWidth()));

		// Advances the animation frames every 1 ms.
		car1.animate(1L);
		car2.animate(1L);

		iniSce.attachChild(car1);
		iniSce.attachChild(car2);
	}

	/* Main Menu Scene End */

	/* Boton Seleccion (Normal/Crossed) Scene */

	public void setOnExitListener(OnExitListener oel) {
		mOnExitListener = oel;
	}

	public interface OnExitListener {
		public void onExit();
	}

	/**
	 * Builds the normal/crossed choice: two scaled button images centred at x = 180 and x = 540, y
	 * = 240, each with a centred label, and it also loads the shared resources.
	 */
	public void prepareNextSceneToNormalCrossedScene() {

		Log.d("DEBUG_TAG", "onAreaTouched()");

		if (!mResourcesManager.isMenuElegirResourcesLoaded()) {
			mResourcesManager.loadMenuElegirResources();
		}
		mResourcesManager.loadSharedResources();

		Scene iniSce = getNextScene();
		mSeleccionBackgroundSprite = new Sprite(0, 0, mResourcesManager.mFondoTextureRegion, mEngine.getVertexBufferObjectManager());
		mSeleccionSpriteBackground = new SpriteBackground(mSeleccionBackgroundSprite);

		// The background sprite created here is kept in a field so the level-selection screens can
		// reuse it instead of building a new one.
		iniSce.setBackgroundEnabled(true);
		iniSce.setBackground(mSeleccionSpriteBackground);

		final Sprite normalButton = new Sprite(180 - mResourcesManager.mFondoBotonTextureRegion.getWidth() / 2,
				240 - mResourcesManager.mFondoBotonTextureRegion.getHeight() / 2,
				mResourcesManager.mFondoBotonTextureRegion,
				mEngine.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts only to the down event and goes straight to the level grid for the chosen
				// mode; returning true marks the touch as handled.
				if (pSceneTouchEvent.isActionDown()) {

					prepareNextSceneToSeleccionNormalScene();
					showNextSceneAndHideNormalCrossedScene();
				}
				return true;
			}
		};
		// Scaled about the sprite's centre, so the button grows around the same point as the label
		// placed at (180, 240).
		normalButton.setScale(1.64f);
		iniSce.attachChild(normalButton);
		iniSce.registerTouchArea(normalButton);

		Text normalText = new Text(0, 0, mResourcesManager.m8BitsFont, "Normal", mEngine.getVertexBufferObjectManager());
		normalText.setPosition(180 - normalText.getWidthScaled() / 2,
				240 - normalText.getHeightScaled() / 2);
		iniSce.attachChild(normalText);

		final Sprite crossedButton = new Sprite(540
				- mResourcesManager.mFondoBotonTextureRegion.getWidth() / 2,
				240 - mResourcesManager.mFondoBotonTextureRegion.getHeight() / 2,
				mResourcesManager.mFondoBotonTextureRegion,
				mEngine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					prepareNextSceneToSeleccionCrossedScene();
					showNextSceneAndHideNormalCrossedScene();
				}
				return true;
			}
		};
		crossedButton.setScale(1.64f);
		iniSce.attachChild(crossedButton);
		iniSce.registerTouchArea(crossedButton);

		Text crossedText = new Text(0, 0, mResourcesManager.m8BitsFont, "Crossed", mEngine.getVertexBufferObjectManager());
		crossedText.setPosition(540 - crossedText.getWidthScaled() / 2, 240 - crossedText.getHeightScaled() / 2);
		iniSce.attachChild(crossedText);

		mNextSceneId = SELECCION_NORMAL_CROSSED_ID;
	}

	/**
	 * Resources for the selection screens are unloaded only when returning to the main menu,
	 * because the level grid that is the other destination still needs them.
	 */
	public void showNextSceneAndHideNormalCrossedScene() {

		Scene previousScene = mEngine.getScene();

		mEngine.setScene(getNextScene());
		mCurrentSceneId = mNextSceneId;

		resetScene(previousScene);

		if (mNextSceneId == MAIN_SCENE_ID) {
			mResourcesManager.unloadMenuElegirResources();
		}
	}

	/* Boton Seleccion (Normal/Crossed) Scene End */

	public void setOnClickSpriteListener(OnClickSpriteListener ocsl) {
		mOnClickSpriteListener = ocsl;
	}

	public interface OnClickSpriteListener {
		public void onClickSprite(int level, boolean crossedMode);
	}

	public void setOnClickSettingsListener(OnClickSettingListener ocsttl) {
		mOnClickSettingListener = ocsttl;
	}

	public interface OnClickSettingListener {
		public void onClickSettings();
	}

	public interface OnSplashHiddenListener {
		public void onSplashHidden();
	}

	public void prepareNextSceneToSeleccionNormalScene() {

		if (!mResourcesManager.isMenuElegirResourcesLoaded()) {
			mResourcesManager.loadMenuElegirResources();
		}

		// Builds a 2 by 2 grid of level buttons for normal mode, reusing the selection background
		// if a previous screen already created it.
		Scene nextScene = getNextScene();

		if (mSeleccionSpriteBackground == null) {
			mSeleccionBackgroundSprite = new Sprite(0, 0, mResourcesManager.mFondoTextureRegion, mEngine.getVertexBufferObjectManager());
			mSeleccionSpriteBackground = new SpriteBackground(mSeleccionBackgroundSprite);
		}

		nextScene.setBackgroundEnabled(true);
		nextScene.setBackground(mSeleccionSpriteBackground);

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {

				setBoton(i, j, nextScene, BOTON_SELECCION_NORMAL_BASE_STRING_USER_DATA, false);
			}
		}

		mNextSceneId = SELECCION_1_A_9_NORMAL_ID;
	}

	/**
	 * Same grid as the normal version, except that the buttons carry the crossed tag and read
	 * crossed-mode stars and scores.
	 */
	public void prepareNextSceneToSeleccionCrossedScene() {

		if (!mResourcesManager.isMenuElegirResourcesLoaded()) {
			mResourcesManager.loadMenuElegirResources();
		}

		Scene nextScene = getNextScene();

		if (mSeleccionSpriteBackground == null) {
			mSeleccionBackgroundSprite = new Sprite(0, 0, mResourcesManager.mFondoTextureRegion, mEngine.getVertexBufferObjectManager());
			mSeleccionSpriteBackground = new SpriteBackground(mSeleccionBackgroundSprite);
		}

		nextScene.setBackgroundEnabled(true);
		nextScene.setBackground(mSeleccionSpriteBackground);

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {

				setBoton(i, j, nextScene, BOTON_SELECCION_CROSSED_BASE_STRING_USER_DATA, true);
			}
		}

		mNextSceneId = SELECCION_1_A_9_CROSSED_ID;
	}

	public void showNextSceneAndHideSeleccionNormalAndSeleccionCrossedScene() {

		Scene previousScene = mEngine.getScene();

		mEngine.setScene(getNextScene());
		mCurrentSceneId = mNextSceneId;

		resetScene(previousScene);

		// Keeps the selection resources loaded when going back to the normal/crossed choice, since
		// that screen uses the same background and button textures.
		if (mNextSceneId != SELECCION_NORMAL_CROSSED_ID) {
			mResourcesManager.unloadMenuElegirResources();
		}
	}

	/* Seleccion 1-9 (Normal/Crossed) Scenes */

	private void setBoton(final int xPosition, final int yPosition, Scene iniSce,
			String baseUserDataString, final boolean crossed) {

		// Numbers the cells row by row, left to right: (0,0) is 1, (1,0) is 2, (0,1) is 3 and
		// (1,1) is 4.
		final int level = yPosition * 2 + (xPosition + 1);
		final String numPosBoton = String.valueOf(level);

		// Integer arithmetic splits a 720 by 400 area into quarters: x = 0 gives a centre of 180
		// and x = 1 gives 540, while y = 0 gives 100 and y = 1 gives 300.
		final float centerX = (xPosition * 2 + 1) * 720 / 4;
		final float centerY = (yPosition * 2 + 1) * 400 / 4;

		final Sprite sprite = new Sprite(centerX - 76,
				centerY - 59,
				mResourcesManager.mFondoBotonTextureRegion, mEngine.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent event, float px, float py) {

				// Passes the level and mode to the outside listener on the down event only;
				// returning false leaves the event unhandled for other touch areas.
				if (mOnClickSpriteListener != null && event.isActionDown()) {
					mOnClickSpriteListener.onClickSprite(level, crossed);
				}

				return false;
			}
		};

		sprite.setUserData(baseUserDataString + numPosBoton);

		// Centres the label using the width of one "0", which matches single-digit level numbers.
		Text text = new Text(centerX - FontUtils.measureText(mResourcesManager.m8BitsFont, "0") / 2,
				centerY - 50, mResourcesManager.m8BitsFont, numPosBoton,
				mEngine.getVertexBufferObjectManager());

		// The three stars sit 76 units left of the centre, on the centre, and 76 units right of
		// it, with the middle one placed 20 units lower; tile 1 marks a star as earned.
		TiledSprite estrella1 = new TiledSprite(centerX - 76 - mResourcesManager.mEstrellasTextureRegion.getWidth() / 2,
				centerY + 20, mResourcesManager.mEstrellasTextureRegion, mEngine.getVertexBufferObjectManager());
		TiledSprite estrella2 = new TiledSprite(centerX - mResourcesManager.mEstrellasTextureRegion.getWidth() / 2,
				centerY + 40, mResourcesManager.mEstrellasTextureRegion, mEngine.getVertexBufferObjectManager());
		TiledSprite estrella3 = new TiledSprite(centerX + 76 - mResourcesManager.mEstrellasTextureRegion.getWidth() / 2,
				centerY + 20, mResourcesManager.mEstrellasTextureRegion, mEngine.getVertexBufferObjectManager());

		// Fall-through: each star count also lights the lower stars
		switch (mSharedPreferencesManager.getStars(level, crossed)) {
			case 3:
				estrella3.setCurrentTileIndex(1);
			case 2:
				estrella2.setCurrentTileIndex(1);
			case 1:
				estrella1.setCurrentTileIndex(1);
				break;
		}
		iniSce.attachChild(sprite);
		iniSce.registerTouchArea(sprite);
		iniSce.attachChild(text);
		iniSce.attachChild(estrella1);
		iniSce.attachChild(estrella2);
		iniSce.attachChild(estrella3);

		// A stored score of -1 draws a padlock, -2 draws "soon", and any other value is printed as
		// the score at 0.6 scale.
		int levelScore = mSharedPreferencesManager.getScore(level, crossed);

		if (levelScore == -1) { // Locked
			Sprite candadoSprite = new Sprite(centerX - mResourcesManager.mCandadoTextureRegion.getWidth() / 2,
					centerY - 5, mResourcesManager.mCandadoTextureRegion, mEngine.getVertexBufferObjectManager());
			iniSce.attachChild(candadoSprite);
		} else if (levelScore == -2) { // Wait a little
			Text soonText = new Text(centerX - FontUtils.measureText(mResourcesManager.m8BitsFont, "soon") / 2,
					centerY - 5, mResourcesManager.m8BitsFont, "soon", mEngine.getVertexBufferObjectManager());
			soonText.setScale(0.6f);
			soonText.setColor(Color.BLACK);
			iniSce.attachChild(soonText);
		} else {
			Text scoreText = new Text(centerX
					- FontUtils.measureText(mResourcesManager.m8BitsFont, String.valueOf(levelScore)) / 2,
					centerY - 5, mResourcesManager.m8BitsFont, String.valueOf(levelScore), mEngine.getVertexBufferObjectManager());
			scoreText.setScale(0.6f);
			scoreText.setColor(Color.BLACK);
			iniSce.attachChild(scoreText);
		}
	}

	/* Seleccion 1-9 (Normal/Crossed) Scenes End */

	/* Game Scene */

	public void prepareNextSceneToGameScene(int level) {

	}

	/* Game Scene End */

	/* Common functions */

	public void onBackPressed() {

		// Only the main menu, the normal/crossed choice and the two level grids have a back
		// action; the splash and the game ids fall through with no effect.
		switch (mCurrentSceneId) {
			case MAIN_SCENE_ID:
				if (mOnExitListener != null) {
					mOnExitListener.onExit();
				} else {
					// Used only when no exit listener is registered, and ends the whole process.
					System.exit(0);
				}
				break;

			case SELECCION_NORMAL_CROSSED_ID:
				prepareNextSceneToMainMenuScene();
				showNextSceneAndHideNormalCrossedScene();
				break;

			case SELECCION_1_A_9_NORMAL_ID:
			case SELECCION_1_A_9_CROSSED_ID:
				// Rebuilding the normal/crossed choice sets mNextSceneId to
				// SELECCION_NORMAL_CROSSED_ID, so the show call that follows keeps the selection
				// resources loaded.
				prepareNextSceneToNormalCrossedScene();
				showNextSceneAndHideSeleccionNormalAndSeleccionCrossedScene();
				break;
		}
	}

	/**
	 * Strips everything a prepare method may have added (children, child scene, modifiers, touch
	 * areas, update handlers and background), so the scene can be filled again when getNextScene
	 * next returns it.
	 */
	private void resetScene(Scene s) {

		s.detachChildren();
		s.clearChildScene();
		s.clearEntityModifiers();
		s.clearTouchAreas();
		s.clearUpdateHandlers();

		s.setBackground(null);

		s.reset();
	}

	/* Common functions end */

	private ButtonSprite.OnClickListener mBotonesOnClickListener =
			new ButtonSprite.OnClickListener() {
				@Override
				public void onClick(ButtonSprite pButtonSprite,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					// Any button whose tag is not "PLAY" is treated as the settings button and
					// goes to mOnClickSettingListener.
					if (pButtonSprite.getUserData().equals(BOTON_PLAY_USERDATA)) {

						prepareNextSceneToNormalCrossedScene();
						showNextSceneAndHideMainMenuScene();
					} else {
						mOnClickSettingListener.onClickSettings();
					}
				}
			};

	/**
	 * One loop lasts 5 + 4 + 4.6 + 2.8 + 6 + 2 + 10 = 34.4 s and ends at x = 0, where it began, so
	 * each repetition joins the last without a jump; a count of -1 repeats it indefinitely.
	 */
	private LoopEntityModifier carModifierPalanteCoche1(float tamañoSprite) {

		return new LoopEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(5, 0, 100, EASE_QUAD_IN_OUT),
				new MoveXModifier(4, 100, 5, EASE_QUAD_IN_OUT),
				new MoveXModifier(4.6f, 5, 120, EASE_QUAD_IN_OUT),
				new MoveXModifier(2.8f, 120, 50, EASE_QUAD_IN_OUT),
				new MoveXModifier(6, 50, 200, EASE_QUAD_IN_OUT),
				new MoveXModifier(2, 200, 250, EASE_QUAD_IN_OUT),
				new MoveXModifier(10, 250, 0, EASE_QUAD_IN_OUT)), -1);
	}

	/**
	 * Lasts 8 + 8 + 2.6 + 1 + 4 = 23.6 s per pass and also returns to x = 0; its period differs
	 * from the first car's, so the two cars drift in and out of step.
	 */
	private LoopEntityModifier carModifierPalanteCoche2(float tamañoSprite) {

		return new LoopEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(8, 0, 200, EASE_QUAD_IN_OUT),
				new MoveXModifier(8, 200, 10, EASE_QUAD_IN_OUT),
				new MoveXModifier(2.6f, 10, 75, EASE_QUAD_IN_OUT),
				new MoveXModifier(1, 75, 100, EASE_QUAD_IN_OUT),
				new MoveXModifier(4, 100, 0, EASE_QUAD_IN_OUT)), -1);
	}
}
