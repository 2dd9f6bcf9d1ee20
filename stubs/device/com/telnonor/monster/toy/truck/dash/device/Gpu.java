// Stand-in for the device's GPU (libGDX's GL20 and Android's GL10), test class path only: nothing is
// drawn. Shaders report compiled and programs linked, every other query reports 0, strings are
// empty, and calls that make something (shaders, programs, textures, buffers, locations) return
// fresh ids.
package com.telnonor.monster.toy.truck.dash.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

public final class Gpu {
	private static final AtomicInteger lastId = new AtomicInteger();

	public static final GL20 gl20 = make(GL20.class);
	public static final GL10 gl10 = make(GL10.class);

	private Gpu() {
	}

	private static <T> T make(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(Gpu.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> returns = method.getReturnType();
			if (returns == String.class) return name.equals("toString") ? "Gpu stand-in" : "";
			if (returns == boolean.class) return name.equals("equals") && proxy == args[0];
			if (returns != int.class) return null;
			if (name.equals("glGetError") || name.equals("hashCode")) return 0;
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			return lastId.incrementAndGet();
		}));
	}
}
