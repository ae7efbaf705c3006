/*
 * Groups the app's textures and its font into sets: splash, main menu, the MenuElegir set, and a
 * shared font. Each set is loaded and unloaded as one unit. setup must first supply the activity's
 * engine and context. Atlases and regions are built only the first time, so each later load call
 * just uploads the same atlas to the GPU again. Boolean flags record which menu sets are loaded,
 * and scenes read the region fields directly.
 */
package es.elnolio.twocarsonedriver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class ResourcesManager {
	public static final float PTM_RATIO = 32f;
	/**
	 * MainActivity uses these as the camera size.
	 */
	public static final int CAMERA_WIDTH = 720;
	public static final int CAMERA_HEIGTH = 480;
	
	private static final ResourcesManager INSTANCIA = new ResourcesManager();
	private Engine mEngine;
	private Context mContext;
	
	private BitmapTextureAtlas mMainMenuTextureAtlas;
	private BitmapTextureAtlas mBotonesInicioTextureAtlas;
	public ITextureRegion mParallaxFondoTextureRegion;
	public ITextureRegion mParallaxMedioTextureRegion;
	public ITextureRegion mParallaxSuperficialTextureRegion;
	public ITiledTextureRegion mCarsTextureRegion;
	public ITextureRegion mTituloTextureRegion;
	private boolean mMainMenuResourcesLoaded = false;
	/**
	 * Static, so code can read it without the instance; it holds four tiles (2x2) from the button
	 * image.
	 */
	public static ITiledTextureRegion mBotonPlaySettingsTextureRegion;
	
	BitmapTextureAtlas mMenuElegirTextureAtlas;
	ITextureRegion mFondoTextureRegion;
	ITextureRegion mFondoBotonTextureRegion;
	ITiledTextureRegion mEstrellasTextureRegion;
	ITextureRegion mCandadoTextureRegion;
	private boolean mMenuElegirResourcesLoaded = false;
	
	BitmapTextureAtlas mGameSceneTextureAtlas;
	ITextureRegion mCocheTextureRegion;
	ITextureRegion mFondoGameSceneTextureRegion;
	
	public BitmapTextureAtlas mSplashScreenTextureAtlas;
	public ITextureRegion mSplashScreenTextureRegion;
	
	Font m8BitsFont;

	public static ResourcesManager getInstance() {
		return INSTANCIA;
	}
	/**
	 * Builds the font once, from a 256x256 texture at size 32 in white, but calls load every time,
	 * so a font that was unloaded can be used again.
	 */
	public void loadSharedResources() {
		if (m8BitsFont==null)
		m8BitsFont = FontFactory.create(mEngine.getFontManager(), 
				mEngine.getTextureManager(), 
				256, 
				256, 
				Typeface.createFromAsset(mContext.getAssets(), "fonts/8bits_font.ttf"), 
				32.0f, 
				Color.WHITE);
		m8BitsFont.load();
	}
	
	public void unloadSharedResources() {
		// Fails if loadSharedResources never ran, because the font is still null.
		m8BitsFont.unload();
	}
	
	public void loadSplashScreenResources() {
		// Unlike the menu loaders there is no null check, so each call builds a new 1024x512
		// RGBA_8888 atlas.
		getInstance().mSplashScreenTextureAtlas = new BitmapTextureAtlas(
				getInstance().mEngine.getTextureManager(),
				1024, 512,
				BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		getInstance().mSplashScreenTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(getInstance().mSplashScreenTextureAtlas,
						getInstance().mContext, "gfx/splashscreen_landscape.png",
						0, 0);
		getInstance().mSplashScreenTextureAtlas.load();

	}
	
	public void unloadSplashScreenResources() {
		getInstance().mSplashScreenTextureAtlas.unload();
		getInstance().mSplashScreenTextureRegion = null;
		// Asks the VM to collect the dropped texture region.
		System.gc();
	}
	
	public void loadMainMenuResources() {
		
		// All five images are stacked down one 1024x2048 atlas, so each y offset limits the image
		// above it: titulo at 1168 leaves parallax_superficial at most 208 px (1168 - 960), and
		// the car strip at 1242 leaves titulo at most 74 px.
		if (getInstance().mMainMenuTextureAtlas==null) {
			getInstance().mMainMenuTextureAtlas = new BitmapTextureAtlas(getInstance().mEngine.getTextureManager(),
					1024, 2048);
			
			getInstance().mParallaxFondoTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(getInstance().mMainMenuTextureAtlas, getInstance().mContext,
							"gfx/parallax_fondo.png", 0, 0);
			
			getInstance().mParallaxMedioTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(getInstance().mMainMenuTextureAtlas, getInstance().mContext,
							"gfx/parallax_medio.png", 0, 480);
			
			getInstance().mParallaxSuperficialTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(getInstance().mMainMenuTextureAtlas, getInstance().mContext,
							"gfx/parallax_superficial.png", 0, 960);
			
			getInstance().mTituloTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					getInstance().mMainMenuTextureAtlas, getInstance().mContext, 
					"gfx/titulo.png", 0, 1168);
			
			getInstance().mCarsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					getInstance().mMainMenuTextureAtlas, getInstance().mContext, 
					"gfx/coche_animado.png", 0, 1242, 2, 1);
			
		}
		// Outside the null check, so a later call after unloadMainMenuResources uploads the
		// existing atlas again.
		getInstance().mMainMenuTextureAtlas.load();
		
		if (getInstance().mBotonesInicioTextureAtlas==null) {
			// RGB_565 has no alpha channel and uses 16 bits per pixel, half of RGBA_8888.
			getInstance().mBotonesInicioTextureAtlas = new BitmapTextureAtlas(
					getInstance().mEngine.getTextureManager(),
					512, 256,
					BitmapTextureFormat.RGB_565);
			mBotonPlaySettingsTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(getInstance().mBotonesInicioTextureAtlas, getInstance().mContext,
							"gfx/botones_inicio.png", 0, 0, 2, 2);
		}
		getInstance().mBotonesInicioTextureAtlas.load();
		
		getInstance().mMainMenuResourcesLoaded = true;
	}
	
	public void unloadMainMenuResources() {
		// Keeps the atlas objects and regions, so the next load only uploads again; it fails if
		// the main menu set was never loaded.
		getInstance().mMainMenuTextureAtlas.unload();
		getInstance().mBotonesInicioTextureAtlas.unload();
		getInstance().mMainMenuResourcesLoaded = false;
	}
	
	public boolean isMainMenuResourcesLoaded() {
		return getInstance().mMainMenuResourcesLoaded;
	}
	
	public void loadMenuElegirResources() {
		
		// A 1024x1024 atlas laid out from the top down: fondo_boton_seleccion at 480 can be at
		// most 118 px tall (598 - 480), and the two star tiles at 598 at most 38 px tall (636 -
		// 598).
		if (getInstance().mMenuElegirTextureAtlas==null) {
			getInstance().mMenuElegirTextureAtlas = new BitmapTextureAtlas(
					getInstance().mEngine.getTextureManager(),
					1024, 1024);
			getInstance().mFondoTextureRegion = BitmapTextureAtlasTextureRegionFactory.
					createFromAsset(getInstance().mMenuElegirTextureAtlas, getInstance().mContext,
							"gfx/fondo_seleccion.png", 0, 0);
			getInstance().mFondoBotonTextureRegion = BitmapTextureAtlasTextureRegionFactory.
					createFromAsset(getInstance().mMenuElegirTextureAtlas, mContext,
							"gfx/fondo_boton_seleccion.png", 0, 480);
			getInstance().mEstrellasTextureRegion = BitmapTextureAtlasTextureRegionFactory.
					createTiledFromAsset(getInstance().mMenuElegirTextureAtlas, mContext,
							"gfx/estrellas.png", 0, 598, 2, 1);
			getInstance().mCandadoTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(
							mMenuElegirTextureAtlas, mContext,
							"gfx/candado.png", 0, 636);
			
		}
		getInstance().mMenuElegirTextureAtlas.load();
		getInstance().mMenuElegirResourcesLoaded = true;
	}
	
	public void unloadMenuElegirResources() {
		// Fails if loadMenuElegirResources never ran, because the atlas is still null.
		getInstance().mMenuElegirTextureAtlas.unload();
		getInstance().mMenuElegirResourcesLoaded = false;
	}
	
	public boolean isMenuElegirResourcesLoaded() {
		return getInstance().mMenuElegirResourcesLoaded;
	}

	/**
	 * Keeps the engine and the activity as the context; every load method reads both, so this must
	 * be called first, as MainActivity.onCreateResources does.
	 */
	public void setup(BaseGameActivity bga) {
		getInstance().mEngine = bga.getEngine();
		getInstance().mContext = bga;

	}

	public Engine getEngine() {
		return getInstance().mEngine;
	}
}
