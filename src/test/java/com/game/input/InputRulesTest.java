/*
 * Checks two input paths. InputChain is fed proxy processors that log their id and give a fixed
 * answer to every call. GameInputHandler's back-key routing runs over a GameScreen whose layers
 * and screen log the calls they get. Each case becomes one string, the outcome followed by the
 * order of the visits.
 */
package com.game.input;

import static org.junit.Assert.*;

import com.badlogic.gdx.InputProcessor;
import com.engine.core.GameScreen;
import com.engine.screen.UiLayer;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;

public class InputRulesTest {
	private final StringBuilder log = new StringBuilder();

	/**
	 * Every InputProcessor method appends id and returns takes, so the log shows which processors
	 * an event reached.
	 */
	private InputProcessor processor(String id, boolean takes) {
		return (InputProcessor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {InputProcessor.class},
				(p, m, a) -> {
					log.append(id);
					return takes;
				});
	}

	/** Each event's result and the processors that saw it, in order. */
	private String events(InputChain chain) {
		List<Predicate<InputChain>> all = List.of(c -> c.keyDown(1), c -> c.keyUp(1), c -> c.keyTyped('x'),
				c -> c.touchDown(1, 2, 0, 0), c -> c.touchUp(1, 2, 0, 0), c -> c.touchDragged(1, 2, 0),
				c -> c.mouseMoved(1, 2), c -> c.scrolled(0, 1));
		StringBuilder out = new StringBuilder();
		for (Predicate<InputChain> event : all) {
			log.setLength(0);
			// Each of the eight events becomes T or F plus the ids it reached, for example "Tab ".
			out.append(event.test(chain) ? "T" : "F").append(log).append(' ');
		}
		return out.toString();
	}

	@Test
	public void chainStopsAtTheFirstProcessorThatTakesTheEvent() {
		InputChain chain = new InputChain();
		chain.addProcessor(processor("a", false));
		chain.addProcessor(processor("b", true));
		chain.addProcessor(processor("c", true));
		// a declines and b takes, so c never appears in the log.
		assertEquals("Tab ".repeat(8), events(chain));
	}

	@Test
	public void chainPassesUntakenEventsToAllInOrder() {
		InputChain chain = new InputChain();
		// With no processors, every event is untaken.
		assertEquals("F ".repeat(8), events(chain));
		chain.addProcessor(processor("a", false));
		chain.addProcessor(processor("b", false));
		assertEquals("Fab ".repeat(8), events(chain));
	}

	private class Layer extends UiLayer {
		final String id;
		final boolean takesBack;

		Layer(String id, boolean takesBack) {
			this.id = id;
			this.takesBack = takesBack;
		}

		@Override public void update(float delta) {}
		@Override public void render(float delta) {}
		@Override public void pause() {}
		@Override public void resume() {}
		@Override public boolean touchDown(int p) { return false; }
		@Override public boolean touchUp(int p) { return false; }
		@Override public boolean touchDragged(int p) { return false; }

		@Override
		public boolean onBackPressed() {
			log.append(id);
			return takesBack;
		}

		@Override
		public boolean keyDown(int keycode) {
			log.append(id).append("k");
			return false;
		}
	}

	private GameInputHandler handler(boolean screenTakesBack, boolean... layersTakeBack) {
		// create() is never called, so no Gdx backend is needed and a null first screen does no
		// harm.
		GameScreen owner = new GameScreen() {
			@Override public UiLayer createFirstScreen() { return null; }
		};
		// Layers go in bottom first with ids 1, 2 and so on; the last one is the top.
		for (int i = 0; i < layersTakeBack.length; i++) owner.layers.add(new Layer("" + (i + 1), layersTakeBack[i]));
		owner.setScreen(new Layer("S", screenTakesBack));
		return new GameInputHandler(owner);
	}

	private String key(GameInputHandler h, int keycode) {
		log.setLength(0);
		return h.keyDown(keycode) + " " + log;
	}

	@Test
	public void backAndEscapeGoToTheLayersTopmostFirstThenTheScreen() {
		GameInputHandler h = handler(true, false, false);
		// 4 and 131 are libGDX's BACK and ESCAPE codes. The log 21S reads: top layer 2, then 1,
		// then the screen, whose true is returned.
		assertEquals("true 21S", key(h, 4));
		assertEquals("true 21S", key(h, 131));
		assertEquals("false 21S", key(handler(false, false, false), 4));
		assertEquals("false Sk", key(h, 19)); // other keys skip the back routing
	}

	@Test
	public void aLayerThatTakesBackStopsIt() {
		// Layer 2 takes back, so layer 1 and the screen are never asked.
		assertEquals("true 32", key(handler(true, false, true, false), 4));
	}
}
