// Stand-in for BaseGameUtils' (obfuscated) GameHelper listener holder: a.a_2 is the sign-in
// listener, a() = sign-in failed, b() = sign-in succeeded.
package com.google.example.games.basegameutils;

public final class a {
    private a() {
    }

    public interface a_2 {
        /** Sign-in failed. */
        void a();

        /** Sign-in succeeded. */
        void b();
    }
}
