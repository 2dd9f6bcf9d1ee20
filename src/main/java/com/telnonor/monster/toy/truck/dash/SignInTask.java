package com.telnonor.monster.toy.truck.dash;

/**
 * Posted by ensureSignedIn so gamesHelper.beginUserInitiatedSignIn() runs on the UI thread.
 */
final class SignInTask implements Runnable {

    final AndroidServices owner;

    SignInTask(AndroidServices owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.gamesHelper.beginUserInitiatedSignIn();
    }
}
