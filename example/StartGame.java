// The start example: does the host's part and no more. It starts AndroidLauncher on the stand-in
// device, plays frames until the splash has loaded the assets and handed over, and prints what shows.

import com.engine.core.GameScreen;
import com.telnonor.monster.toy.truck.dash.device.Device;
import com.telnonor.monster.toy.truck.dash.screens.PlayScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		Device device = Device.start();
		GameScreen game = (GameScreen) device.launcher.getApplicationListener();
		long end = System.currentTimeMillis() + 60_000;
		while (!(game.getUiLayer() instanceof PlayScreen) && System.currentTimeMillis() < end) device.frame();
		device.frames(2);

		Object screen = game.getUiLayer();
		String shown = "Screen: " + screen.getClass().getSimpleName();
		if (screen instanceof PlayScreen) {
			Field state = PlayScreen.class.getDeclaredField("state");
			state.setAccessible(true);
			shown += ", state: " + new String[] {"menu", "play", "pause", "result"}[state.getInt(screen)];
		}
		System.out.println(shown);
		if (!(screen instanceof PlayScreen)) throw new AssertionError("the splash did not hand over: " + shown);
	}
}
