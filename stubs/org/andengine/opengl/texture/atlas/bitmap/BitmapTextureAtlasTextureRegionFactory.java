// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: places an asset's PNG on an atlas,
// taking its size from the file. A missing asset or one that does not fit on the atlas fails.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
			final int pX, final int pY) {
		final BitmapFactory.Options bounds = readBounds(pAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(pX, pY, bounds.outWidth, bounds.outHeight, pAssetPath);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
			final int pX, final int pY, final int pColumns, final int pRows) {
		final BitmapFactory.Options bounds = readBounds(pAtlas, pContext, pAssetPath, pX, pY);
		final int tileWidth = bounds.outWidth / pColumns;
		final int tileHeight = bounds.outHeight / pRows;
		final ITextureRegion[] tiles = new ITextureRegion[pColumns * pRows];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new TextureRegion(pX + (i % pColumns) * tileWidth, pY + (i / pColumns) * tileHeight, tileWidth, tileHeight,
					pAssetPath + " tile " + i);
		}
		return new TiledTextureRegion(tiles);
	}

	/**
	 * Reads only the image's size and never decodes its pixels; pAssetPath is used as given,
	 * unlike AndEngine, which puts its asset base path in front of it.
	 */
	private static BitmapFactory.Options readBounds(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
			final int pX, final int pY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading bitmap asset " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || pX + options.outWidth > pAtlas.getWidth() || pY + options.outHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException(pAssetPath + " (" + options.outWidth + "x" + options.outHeight + " at " + pX + "," + pY
					+ ") does not fit on a " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas");
		}
		return options;
	}
}
