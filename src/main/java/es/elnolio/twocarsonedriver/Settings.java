/*
 * Runs an AndEngine settings screen where the player tunes three stored values: the cars' shared
 * vertical position, their lateral speed, and the on-screen joystick scale. onCreate reads the
 * values from SharedPreferencesManager, and onPause writes them back. In between, touch handlers
 * on the cars, the slide bar and the arrow sprites change them live. The scene is a chain: mScene
 * scrolls the background, with control 1, then control 2, then mCameraScene as nested child
 * scenes. mCameraScene holds the cars, texts and settings widgets, and steps a zero-gravity
 * physics world where each frame pins both car bodies to mPosicionY while the joysticks drive
 * their horizontal speed and tilt.
 */
package es.elnolio.twocarsonedriver;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import es.elnolio.twocarsonedriver.managers.BodiesManagerNivel1;

import java.text.DecimalFormat;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

/**
 * The settings are loaded in onCreate because initSlideBar, initScaleControlsControl and
 * setControls read mVelocidadLateral and mScaleControls while the scene is built.
 */
public class Settings extends BaseGameActivity {
	
	//CAMARA
	private SmoothCamera mCamera;
		//CONTROLES
		private AnalogOnScreenControl mCoche2AnalogOnScreenControl, mCoche1AnalogOnScreenControl;
		private TextureRegion mOnScreenControlBaseTextureRegion, mOnScreenControlKnob1TextureRegion, mOnScreenControlKnob2TextureRegion;
	//ESCENA
	private Scene mScene;
	private CameraScene mCameraScene;
	
	//FONDO_SPRITES
	private Sprite mFondoSprite1, mFondoSprite2, mFondoSprite3;
	/**
	 * mAltoFondoDividido is the background texture height minus one, so stacked tiles overlap by
	 * one pixel row; onCreateScene sets both values before anything uses them.
	 */
	private float mAltoFondoDividido, mAltoFondoCompleto;
	//TEXTURAS
	private ITextureRegion mFondoTextureRegion, mCocheTextureRegion, mSlideBarTextureRegion, mSlideBarBotonTextureRegion, mFlechaScaleControlsTextureRegion;
	private BitmapTextureAtlas mFondoTextureAtlas, mImagenesTextureAtlas; 
	//FONTS-TEXTOS
	private Font mPlokFont, m8bitsFont, mDefaultFont;
	private Text mPosicionCochesText, mSlideBarText, mControlsScaleText, mControlsScaleNumberText;
	private BitmapTextureAtlas mFontTextureAtlas;
	/**
	 * Counts background shifts; the scroll handler compares the camera against -mAltoFondoDividido
	 * * mFondoLoops, so each shift moves the trigger one tile further up.
	 */
	private long mFondoLoops = 1;
	
	//FISICAS
	private PhysicsWorld mPhysicsWorld;
	//BODIES
	private Body mCarBody1, mCarBody2;
	//SPRITES DE LOS COCHES
	private Sprite mCar1, mCar2, mSlideBarSprite, mSlideBarBotonSprite, mFlechaScaleUpControlsSprite, mFlechaScaleDownControlsSprite;
	//MANAGERS
	private ResourcesManager mResourcesManager;
	private BodiesManagerNivel1 mBodiesManager = BodiesManagerNivel1.getInstance();
	private SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
	private SceneManager mSceneManager = SceneManager.getInstance();
	//VARIABLES DEL JUEGO
	private float rotacionCoche1 = 0, rotacionCoche2 = 0, mPosicionY;
	//SETTINGS
	private float mVelocidadLateral, mScaleControls;
	/**
	 * Formats to at most one decimal, so 1.2999 shows as "1.3" but 1.0 shows as "1";
	 * initScaleControlsControl special-cases the value 1.
	 */
	private DecimalFormat formato = new DecimalFormat("#.#");
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		// The view is 720x480 with its top at y=-480, so it spans y -480..0. The horizontal max
		// velocity is 0, so the camera never pans sideways, and it moves vertically at up to 100
		// px/s toward its target.
		this.mCamera = new SmoothCamera(0, -480, 720, 480, 0, 100, 1.0f);
        final EngineOptions engineOptions = new EngineOptions(
                true, 
            	ScreenOrientation.LANDSCAPE_FIXED, 
            	new FillResolutionPolicy(), 
                this.mCamera);
        
        // Multitouch lets both joysticks, or a joystick and a settings widget, be used at the same
        // time.
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        
        return engineOptions;
        
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		mFondoTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, BitmapTextureFormat.RGB_565, TextureOptions.REPEATING_NEAREST);
		mFondoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFondoTextureAtlas, this, "gfx/niveles/fondo_opciones.png", 0, 0);
		this.mFondoTextureAtlas.load();
		
		// The fixed offsets pack every image into one 1024x512 atlas, so changing any image size
		// means rechecking that regions do not overlap.
		this.mImagenesTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsBase.png", 0, 0);
		this.mOnScreenControlKnob1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob1.png", 0, 60);
		this.mOnScreenControlKnob2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/OnScreenControlsKnob2.png", 60, 60);
		this.mCocheTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/coche_juego2.png", 120, 60);
		this.mSlideBarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/slidebar.png", 200, 0);
		this.mSlideBarBotonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/niveles/slidebar_boton.png", 25, 120);
		this.mFlechaScaleControlsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mImagenesTextureAtlas, this, "gfx/flecha_scale_controls.png", 0, 153);
		this.mImagenesTextureAtlas.load();
		
		mPlokFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/Plok.ttf", 32, true, Color.WHITE_ARGB_PACKED_INT);
		mPlokFont.load();
		
		m8bitsFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/8bits_font.ttf", 16, true, Color.WHITE_ARGB_PACKED_INT);
		m8bitsFont.load();
		
		mFontTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024);
		mDefaultFont = new Font(this.getFontManager(), mFontTextureAtlas, Typeface.DEFAULT, 22, false, Color.WHITE);
		this.mFontTextureAtlas.load();
		this.mDefaultFont.load();
		
		
		// The engine does not continue to scene creation until this callback is invoked, so it
		// stays after every load.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		
		mAltoFondoDividido = mFondoTextureRegion.getHeight() - 1;
		mAltoFondoCompleto = mAltoFondoDividido*2;
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		mScene = new Scene();
		this.mScene.setBackgroundEnabled(false);
		this.mScene.setTouchAreaBindingOnActionDownEnabled(true);
		this.mScene.setTouchAreaBindingOnActionMoveEnabled(true);
		
		//FONDO
		mFondoSprite1 = new Sprite(0, -mAltoFondoDividido, mFondoTextureRegion, this.getVertexBufferObjectManager());
		mFondoSprite2 = new Sprite(0, -mAltoFondoDividido*2, mFondoTextureRegion, this.getVertexBufferObjectManager());
		mFondoSprite3 = new Sprite(0, -mAltoFondoDividido*3, mFondoTextureRegion, this.getVertexBufferObjectManager());
		mScene.attachChild(mFondoSprite3);
		mScene.attachChild(mFondoSprite2);
		mScene.attachChild(mFondoSprite1);
		
		//FISICAS
		this.mPhysicsWorld= new PhysicsWorld(new Vector2(0, 0), false);
				
		mPosicionY = mSharedPreferencesManager.getYPosition();
		
		//COCHES
		mCar1 = new Sprite(180 - (mCocheTextureRegion.getWidth()/2), mPosicionY, mCocheTextureRegion, this.getVertexBufferObjectManager()) {
				
			@Override
			public boolean onAreaTouched(TouchEvent te, float x, float y) {
				// Touch coordinates are in pixels and Box2D works in metres, so both are divided
				// by the ratio. Storing the metre value in the shared mPosicionY makes the update
				// handler move both cars to this height on the next frame.
				mCarBody1.setTransform(te.getX()/PIXEL_TO_METER_RATIO_DEFAULT, te.getY()/PIXEL_TO_METER_RATIO_DEFAULT, mCarBody1.getAngle());
				mPosicionY = te.getY()/PIXEL_TO_METER_RATIO_DEFAULT;
				return super.onAreaTouched(te, x, y);
			}
				
		
		};
		
		// Zero density, elasticity and friction give a box sized from the sprite, and it is not a
		// sensor.
		this.mCarBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar1, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
		this.mCarBody1.setUserData("COCHE1USERDATA");
				
		// The connector copies the body's position and rotation onto the sprite each physics step,
		// so the sprite is moved only through its body.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar1, mCarBody1, true, true));
				
		mCar2 = new Sprite(540 - (mCocheTextureRegion.getWidth()/2), mPosicionY, mCocheTextureRegion, this.getVertexBufferObjectManager()) {
				
			@Override
			public boolean onAreaTouched(TouchEvent te, float x, float y) {
					
				mCarBody2.setTransform(te.getX()/PIXEL_TO_METER_RATIO_DEFAULT, te.getY()/PIXEL_TO_METER_RATIO_DEFAULT, mCarBody2.getAngle());
				mPosicionY = te.getY()/PIXEL_TO_METER_RATIO_DEFAULT;
				return super.onAreaTouched(te, x, y);
			}
				
		};
				
		mCarBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, mCar2, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0, false));
		this.mCarBody2.setUserData("COCHE2USERDATA");
				
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mCar2, mCarBody2, true, true));
		
		//ESCENA
		mCameraScene = new CameraScene(mCamera);
		mCameraScene.setBackgroundEnabled(false);
		mCameraScene.registerTouchArea(mCar2);
		mCameraScene.registerTouchArea(mCar1);
		mCameraScene.setTouchAreaBindingOnActionDownEnabled(true);
		mCameraScene.setTouchAreaBindingOnActionMoveEnabled(true);
		mCameraScene.attachChild(mCar1);
		mCameraScene.attachChild(mCar2);
		
		//UPDATE HANDLERS
		mCameraScene.registerUpdateHandler(mPhysicsWorld);
		mCameraScene.registerUpdateHandler(new IUpdateHandler() {
				
			@Override
			public void reset() {
				
			}
				
			@Override
			public void onUpdate(float pSecondsElapsed) {
					
				// Each frame keeps the body's x, forces y to mPosicionY and sets the angle from
				// the joystick. Zeroing vertical velocity keeps the cars moving only horizontally.
				mCarBody1.setTransform(mCarBody1.getPosition().x, mPosicionY, rotacionCoche1);
				mCarBody2.setTransform(mCarBody2.getPosition().x, mPosicionY, rotacionCoche2);
					
				mCarBody1.setLinearVelocity(mCarBody1.getLinearVelocity().x, 0);
				mCarBody2.setLinearVelocity(mCarBody2.getLinearVelocity().x, 0);
				
			}
		});
		
		// Both helpers attach to mCameraScene, so they must run after it is created above.
		initSlideBar();
		initScaleControlsControl();
		
		//TEXTOS
		mPosicionCochesText = new Text(20, 390, mDefaultFont, "Touch and place the cars at the height that you like", this.getVertexBufferObjectManager());
		
		mCameraScene.attachChild(mPosicionCochesText);
		
		// Aiming the SmoothCamera at a huge negative Y (upward in AndEngine) makes it scroll up
		// without stopping, at its current max vertical velocity.
		mCamera.setCenter(mCamera.getCenterX(), -1000000000);
		
		//UPDATE HANDLERS
		mScene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				// When the camera's bottom edge rises above the next threshold, all three tiles
				// jump up one tile height. With h = mAltoFondoDividido, the first trigger is at -h
				// and the next at -2h. Each jump also raises the camera speed by 1 px/s, which
				// changes the tilt the joysticks compute.
				if(mCamera.getYMax()< -mAltoFondoDividido*mFondoLoops) {
					Log.d("DEBUG_TAG", "EJECUTADO");
					mFondoSprite1.setY(mFondoSprite1.getY()-mAltoFondoDividido);
					mFondoSprite2.setY(mFondoSprite2.getY()-mAltoFondoDividido);
					mFondoSprite3.setY(mFondoSprite3.getY()-mAltoFondoDividido);
					mCamera.setMaxVelocityY(mCamera.getMaxVelocityY()+1);
					mFondoLoops++;
				}
				
			}
		});
		
		// setControls nests mCameraScene under the joystick scenes, so it must run after
		// mCameraScene and the settings widgets exist.
		setControls();
		
		mCameraScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);

	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
	}
	
	/**
	 * Places both joysticks on the bottom corners with a 20 px margin. It links the scene chain
	 * mScene -> control 1 -> control 2 -> mCameraScene, then stores the controls in fields and
	 * applies the saved scale.
	 */
	public void setControls() {
		
		float xControl1 = 20, yControl1;
		float xControl2 = 720 - mOnScreenControlBaseTextureRegion.getWidth() - 20, yControl2;
		
		yControl1 = 480 - mOnScreenControlBaseTextureRegion.getHeight();
		yControl2 = 480 - mOnScreenControlBaseTextureRegion.getHeight();
		
		final AnalogOnScreenControl coche1AnalogOnScreenControl = new AnalogOnScreenControl(xControl1, yControl1, mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnob1TextureRegion, 0.1f, this.getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
			
			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {
				
				// Full right deflection (pValueX=1) with mVelocidadLateral=5 gives a horizontal
				// speed of 5 m/s.
				float catetoContiguo = pValueX*mVelocidadLateral;
				float catetoOpuesto = mCamera.getMaxVelocityY();
				
				mCarBody1.setLinearVelocity(catetoContiguo, mCarBody1.getLinearVelocity().y);
				
				// The tilt is the angle between the car's sideways speed (metres converted to px/s
				// by the ratio) and the camera's upward px/s. For ratio r and speed 5 against 100
				// px/s, the angle is atan(5r/100) radians, and the update handler applies it on
				// the next frame.
				rotacionCoche1 = (float) Math.atan((PIXEL_TO_METER_RATIO_DEFAULT*catetoContiguo)/catetoOpuesto);
				
			}

			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {
				
			}
		});
		// Standard alpha blending with 0.5 alpha makes the joystick base half transparent over the
		// cars.
		coche1AnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		coche1AnalogOnScreenControl.getControlBase().setAlpha(0.5f);
		mScene.setChildScene(coche1AnalogOnScreenControl);
		
		final AnalogOnScreenControl coche2AnalogOnScreenControl = new AnalogOnScreenControl(xControl2, yControl2, mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnob2TextureRegion, 0.1f, this.getVertexBufferObjectManager(), new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
			
			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {
				
				float catetoContiguo = pValueX*mVelocidadLateral;
				float catetoOpuesto = mCamera.getMaxVelocityY();
				
				mCarBody2.setLinearVelocity(catetoContiguo, mCarBody2.getLinearVelocity().y);
				
				rotacionCoche2 = (float) Math.atan((PIXEL_TO_METER_RATIO_DEFAULT*catetoContiguo)/catetoOpuesto);
				
			}
			
			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {
				
				
				
			}
		});
		coche2AnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		coche2AnalogOnScreenControl.getControlBase().setAlpha(0.5f);
		// Chaining control 2, then mCameraScene, as child scenes stacks them so each is drawn and
		// receives touches above its parent.
		coche1AnalogOnScreenControl.setChildScene(coche2AnalogOnScreenControl);
		coche2AnalogOnScreenControl.setChildScene(mCameraScene);
		// Scale centres must be set before any scaling, so the saved scale below grows each base
		// from its chosen corner.
		setScaleCenter(coche1AnalogOnScreenControl, coche2AnalogOnScreenControl);
		
		//RELLENAR VARIABLES DE LOS CONTROLES
		mCoche1AnalogOnScreenControl = coche1AnalogOnScreenControl;
		mCoche2AnalogOnScreenControl = coche2AnalogOnScreenControl;
		
		// setScaleControls reads the two control fields, so it can only run after they are
		// assigned just above.
		setScaleControls(mScaleControls);
		
		
	}
	
	private void initSlideBar() {
		
		mSlideBarText = new Text(20, 20, mDefaultFont, "Move the slide bar to the right to increase the reaction rate of the car.", this.getVertexBufferObjectManager());
		mCameraScene.attachChild(mSlideBarText);
		mSlideBarSprite = new Sprite(20, 60, mSlideBarTextureRegion, this.getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(TouchEvent te, float x, float y) {
				
				// The knob's left edge follows the touch x; nothing limits it to the bar's ends.
				mSlideBarBotonSprite.setPosition(te.getX(), mSlideBarBotonSprite.getY());
				
				// Speed is 5 plus one unit per 68 px right of the bar's left edge. A touch 136 px
				// in gives 5 + 136/68 = 7.
				mVelocidadLateral = 5 + ((te.getX()-mSlideBarSprite.getX())/68f);
				
				return super.onAreaTouched(te, x, y);
			}
			
		};
		mCameraScene.attachChild(mSlideBarSprite);
		mCameraScene.registerTouchArea(mSlideBarSprite);
		
		// The inverse of the touch mapping places the knob for the loaded speed. For 7, x = 20 +
		// (7-5)*68 = 156.
		mSlideBarBotonSprite = new Sprite(mSlideBarSprite.getX() + ((mVelocidadLateral-5)*68f), 60, mSlideBarBotonTextureRegion, this.getVertexBufferObjectManager());
		mCameraScene.attachChild(mSlideBarBotonSprite);
		
	}
	
	private void initScaleControlsControl() {
		
		String numeroInicial;
		// "#.#" would print 1.0 as "1", so the default scale is shown as "1.0" explicitly.
		if(mScaleControls == 1) {
			numeroInicial = "1.0";
		} else {
			numeroInicial = formato.format(mScaleControls);
		}
		
		// Right-aligns the value with a 20 px margin, measured on the initial text only.
		mControlsScaleNumberText = new Text(720 - FontUtils.measureText(mDefaultFont, numeroInicial) - 20, 240, mDefaultFont, numeroInicial, this.getVertexBufferObjectManager());
		mCameraScene.attachChild(mControlsScaleNumberText);
		
		// The up arrow sits flush with the right edge, 10 px above the number.
		mFlechaScaleUpControlsSprite = new Sprite(720 - mFlechaScaleControlsTextureRegion.getWidth(), mControlsScaleNumberText.getY() - mFlechaScaleControlsTextureRegion.getHeight() - 10, mFlechaScaleControlsTextureRegion, this.getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(TouchEvent event, float px, float py) {
				
				// Acting only on ACTION_DOWN makes one tap one step, since move events are also
				// delivered to bound touch areas.
				if(event.isActionDown()) {
					// A step is taken only while the result stays below 1.8, so from 1.0 the scale
					// reaches about 1.7. Float accumulation can shift the last step.
					if(mScaleControls+0.1f < 1.8f) {
						mScaleControls += 0.1f;
						setScaleControls(mScaleControls);
						mControlsScaleNumberText.setText(formato.format(mScaleControls));
					}
				}
				return super.onAreaTouched(event, px, py);
			}
			
		};
		mCameraScene.attachChild(mFlechaScaleUpControlsSprite);
		mCameraScene.registerTouchArea(mFlechaScaleUpControlsSprite);
		
		mFlechaScaleDownControlsSprite = new Sprite(720 - mFlechaScaleControlsTextureRegion.getWidth(), mControlsScaleNumberText.getY() + mControlsScaleNumberText.getHeightScaled() + 10, mFlechaScaleControlsTextureRegion, this.getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(TouchEvent event, float px, float py) {
				
				if(event.isActionDown()) {
					// A step is taken only while the result stays above 0.1, giving a floor of
					// about 0.2.
					if(mScaleControls-0.1f>0.1f) {
						
						mScaleControls -= 0.1f;
						setScaleControls(mScaleControls);
						mControlsScaleNumberText.setText(formato.format(mScaleControls));
						
					}
				}
				
				return super.onAreaTouched(event, px, py);
			}
			
		};
		// The down arrow reuses the up-arrow texture turned upside down.
		mFlechaScaleDownControlsSprite.setRotation(180);
		mCameraScene.attachChild(mFlechaScaleDownControlsSprite);
		mCameraScene.registerTouchArea(mFlechaScaleDownControlsSprite);
		
		// The label ends where the up arrow begins and shares the number's y.
		mControlsScaleText = new Text(mFlechaScaleUpControlsSprite.getX()-FontUtils.measureText(mDefaultFont, "Controls Scale"), mControlsScaleNumberText.getY(), mDefaultFont, "Controls Scale", this.getVertexBufferObjectManager());
		mCameraScene.attachChild(mControlsScaleText);
		
	}
	
	/**
	 * The control further right scales around its base's bottom-left corner, and the one further
	 * left around its bottom-right corner.
	 */
	private void setScaleCenter(AnalogOnScreenControl pAnalogOnScreenControl1, AnalogOnScreenControl pAnalogOnScreenControl2) {
		
		if(pAnalogOnScreenControl1.getX()<pAnalogOnScreenControl2.getX()) {
			pAnalogOnScreenControl2.getControlBase().setScaleCenter(0, pAnalogOnScreenControl2.getControlBase().getHeight());
			pAnalogOnScreenControl1.getControlBase().setScaleCenter(pAnalogOnScreenControl1.getControlBase().getWidth(), pAnalogOnScreenControl1.getControlBase().getHeight());
		} else {
			pAnalogOnScreenControl1.getControlBase().setScaleCenter(0, pAnalogOnScreenControl1.getControlBase().getHeight());
			pAnalogOnScreenControl2.getControlBase().setScaleCenter(pAnalogOnScreenControl2.getControlBase().getWidth(), pAnalogOnScreenControl2.getControlBase().getHeight());
		}
		
	}
	
	/**
	 * Scales both the base and the knob of both controls. refreshControlKnobPosition re-centres
	 * each knob inside its rescaled base.
	 */
	private void setScaleControls(float pScale) {
		
		mCoche1AnalogOnScreenControl.getControlBase().setScale(pScale);
		mCoche1AnalogOnScreenControl.getControlKnob().setScale(pScale);
		mCoche2AnalogOnScreenControl.getControlBase().setScale(pScale);
		mCoche2AnalogOnScreenControl.getControlKnob().setScale(pScale);
		
		mCoche1AnalogOnScreenControl.refreshControlKnobPosition();
		mCoche2AnalogOnScreenControl.refreshControlKnobPosition();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These reads happen after super.onCreate and before the engine builds the scene, which
		// reads the fields.
		mVelocidadLateral = mSharedPreferencesManager.getVelocidadLateral();
		mScaleControls = mSharedPreferencesManager.getScaleControls();
		
	}
	
	/**
	 * Nothing is put in the bundle; the settings survive through the preferences written in
	 * onPause.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The image atlas is unloaded after super.onBackPressed has let the activity finish.
		mImagenesTextureAtlas.unload();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// mPosicionY is logged multiplied by the ratio, i.e. converted back to pixels.
		Log.d("DEBUG_TAG", "ON PAUSE " + mPosicionY * PIXEL_TO_METER_RATIO_DEFAULT);
		// This is the only place the three settings are written back, so they are saved on every
		// pause, including when leaving the screen.
		mSharedPreferencesManager.putYPosition(mPosicionY);
		mSharedPreferencesManager.putVelocidadLateral(mVelocidadLateral);
		mSharedPreferencesManager.putScaleControls(mScaleControls);
	}

}
