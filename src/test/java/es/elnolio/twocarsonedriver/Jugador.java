package es.elnolio.twocarsonedriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the game as a player does: the launcher's intent, time passing, touches and Back. */
final class Jugador {

	private Jugador() {
	}

	static ActivityController<MainActivity> lanzar() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("es.elnolio.twocarsonedriver", MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Opens the activity that the given one asked to start, as Android would. */
	static <T extends Activity> ActivityController<T> abrir(Activity desde, Class<T> tipo) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(tipo.getName())) {
			throw new AssertionError("expected " + tipo.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(tipo, intent).setup();
	}

	static void jugar(double segundos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (segundos * 1000)));
	}

	/** A finger down and up at a point of the screen (camera pixels). */
	static void tocar(Activity activity, float x, float y) {
		tocar(activity, MotionEvent.ACTION_DOWN, x, y);
		jugar(0.05);
		tocar(activity, MotionEvent.ACTION_UP, x, y);
		jugar(0.05);
	}

	static void tocar(Activity activity, int accion, float x, float y) {
		long ahora = SystemClock.uptimeMillis();
		MotionEvent evento = MotionEvent.obtain(ahora, ahora, accion, x, y, 0);
		superficie(activity).dispatchTouchEvent(evento);
		evento.recycle();
	}

	/** Holds a stick: a finger down on its base's centre, moved by (dx, dy), held, then lifted. */
	static void palanca(Activity activity, float x, float y, float dx, float dy, double segundos) {
		tocar(activity, MotionEvent.ACTION_DOWN, x, y);
		tocar(activity, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		jugar(segundos);
		tocar(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
		jugar(0.05);
	}

	/** Reaches a level as a player does: Play, the mode, then the level's button. */
	static <T extends Activity> ActivityController<T> abrirNivel(MainActivity menu, boolean crossed, int nivel, Class<T> tipo) {
		tocar(menu, 190, 110);
		tocar(menu, crossed ? 540 : 180, 240);
		return abrirDesdeNiveles(menu, nivel, tipo);
	}

	/** From a level screen, taps level N's button and opens the level that it starts. */
	static <T extends Activity> ActivityController<T> abrirDesdeNiveles(MainActivity menu, int nivel, Class<T> tipo) {
		tocar(menu, nivel % 2 == 1 ? 180 : 540, nivel <= 2 ? 100 : 300);
		return abrir(menu, tipo);
	}

	static RenderSurfaceView superficie(Activity activity) {
		return (RenderSurfaceView) buscar(activity.getWindow().getDecorView());
	}

	private static View buscar(View vista) {
		if (vista instanceof RenderSurfaceView) {
			return vista;
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				View encontrada = buscar(((ViewGroup) vista).getChildAt(i));
				if (encontrada != null) {
					return encontrada;
				}
			}
		}
		return null;
	}

	/** Every entity of a scene, its children and its child scenes, in drawing order. */
	static List<Entity> entidades(Scene escena) {
		List<Entity> todas = new ArrayList<Entity>();
		for (Scene s = escena; s != null; s = s.getChildScene()) {
			juntar(s, todas);
		}
		return todas;
	}

	private static void juntar(Entity entidad, List<Entity> todas) {
		for (int i = 0; i < entidad.getChildCount(); i++) {
			todas.add(entidad.getChildByIndex(i));
			juntar(entidad.getChildByIndex(i), todas);
		}
	}

	static List<String> textos(Scene escena) {
		List<String> textos = new ArrayList<String>();
		for (Entity e : entidades(escena)) {
			if (e instanceof Text) {
				textos.add(((Text) e).getText().toString());
			}
		}
		return textos;
	}

	/** One line an entity: kind, position, and its text or image. */
	static String describir(Scene escena) {
		StringBuilder sb = new StringBuilder();
		sb.append("Scene ").append(escena.getClass().getSimpleName()).append(", background ")
				.append(escena.getBackground() == null ? "none" : escena.getBackground().getClass().getSimpleName()).append('\n');
		for (Entity e : entidades(escena)) {
			sb.append(String.format("  %-15s at (%6.1f, %6.1f) alpha %.1f", e.getClass().getSimpleName().isEmpty()
					? e.getClass().getSuperclass().getSimpleName() : e.getClass().getSimpleName(), e.getX(), e.getY(), e.getAlpha()));
			if (e instanceof Text) {
				sb.append("  \"").append(((Text) e).getText()).append('"');
			} else if (e instanceof TiledSprite) {
				TiledSprite t = (TiledSprite) e;
				sb.append("  ").append(((ITiledTextureRegion) t.getTextureRegion()).getTextureRegion(t.getCurrentTileIndex()));
			} else if (e instanceof Sprite) {
				sb.append("  ").append(((Sprite) e).getTextureRegion());
			}
			if (e.getUserData() != null) {
				sb.append("  [").append(e.getUserData()).append(']');
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
