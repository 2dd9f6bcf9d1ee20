/*
 * Checks that ServiceIds trims each line and drops blank ones. It swaps Gdx.files for a proxy
 * whose every call returns a handle on a temp file.
 */
package com.engine.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.Test;

public class EngineRulesTest {
	@Test
	public void serviceIdsTakeEachNonBlankLineTrimmed() throws Exception {
		File file = File.createTempFile("ids", ".txt");
		file.deleteOnExit();
		// Covers padding, an empty line, a whitespace-only line and a CR LF ending, all of which
		// trim handles.
		java.nio.file.Files.writeString(file.toPath(), "  first \n\n \t \nsecond\r\nthird");
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(p, m, a) -> new FileHandle(file));
		try {
			assertEquals(List.of("first", "second", "third"), new ServiceIds("ids.txt").leaderboardIds);
		} finally {
			// Cleared so the proxy does not leak into later tests.
			Gdx.files = null;
		}
	}
}
