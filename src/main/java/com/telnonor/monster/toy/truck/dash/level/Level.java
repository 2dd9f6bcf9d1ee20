package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.engine.screen.UiLayer;
import com.engine.view.ViewportCamera;
import com.telnonor.monster.toy.truck.dash.GameSettings;

import java.util.ArrayList;

/**
 * This class simulates the game world and displays it through a given view.
 *
 */
public final class Level implements Terrain.EdgeListener {

    /**
     * Camera distance from startX divided by 10, truncated.
     */
    public int progress = 0;
    private final int maxDebris = 15;
    private final int maxBirds = 7;
    /**
     * Indexed by track type: 0 flat, 1 ramp, 2 road. trackOrder is a permutation of those three.
     */
    private final Terrain[] tracks = new Terrain[3];
    private int[] trackOrder = new int[3];
    /**
     * Camera travel, in world units, between track switches.
     */
    private final float switchDistance = 500f;
    private float distanceSinceSwitch;
    private float lastCameraX; // camera x at last update
    private final float rampFactor = 0.5f;
    /**
     * False from the switch trigger until switchTrack(), so each "activate next track" branch runs
     * once per switch.
     */
    private boolean switching; // true once the next track has been generated
    private float tiltAngle;
    private SpriteBatch batch; // cached reference for drawing levels
    public boolean finished;
    float startX; // cached reference for distance calculation
    private Ground ground; // cached reference
    private int trackIndex;
    private int trackType;
    private int debrisIndex;
    private int birdIndex;
    /**
     * Reset to 0 on landing, so advance() can jump and glide again.
     */
    private int actionCount; // number of actions since last ground contact
    boolean glideStarted; // true while gliding is activated for physics
    private Vector2 spawnPoint = new Vector2(); // cached reference for item spawning
    private float segmentAngle;
    float nextX;
    float crashTimer;
    float delay = 3f;
    private ViewportCamera camera; // views world
    private float halfWidth; // cached reference from camera
    private float halfHeight; // cached reference from camera
    private World world; // models physics
    private Bunny bunny; // simulated character
    private ArrayList<Obstacle> debris;
    private ArrayList<Floater> birds;
    private Terrain track; // cached reference, shorthand for tracks[trackType]
    boolean ramping; // true while the ground bridge is active

    /**
     * Creates a Level.
     */
    public Level() {
        // Create camera.
        batch = UiLayer.batch;
        camera = new ViewportCamera(21.35f, 12f);
        halfWidth = camera.getViewportWidth() / 2;
        halfHeight = camera.getViewportHeight() / 2;

        // Create Box2D world.
        world = new World(new Vector2(0f, -100f), false);

        // Create obstacle pool.
        debris = new ArrayList<>();
        for (int i = 0; i < maxDebris; i++) {
            // The pool is filled to maxDebris here, so spawnDebris() always takes the reuse
            // branch.
            debris.add(new Obstacle(world, new Vector2(-10, -20), 0f, MathUtils.random(9)));
        }

        // Create Floater pool.
        birds = new ArrayList<>();

        // Create tracks.
        tracks[0] = new FlatTerrain();
        tracks[0].listener = this;
        tracks[1] = new RampTerrain();
        // ramps do not spawn items
        tracks[2] = new RoadTerrain(halfWidth, halfHeight);
        tracks[2].listener = this;

        // Setup contact listener.
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact c) {
                Object a = c.getFixtureA().getUserData(); // user data assigned when created
                Object b = c.getFixtureB().getUserData();
                // Called in both orders because either fixture of a contact may be the bunny.
                handleBegin(a, b);
                handleBegin(b, a);
            }

            private void handleBegin(Object a, Object b) {
                if (a instanceof String && a.equals("bunny")) {
                    // Increment contact count whenever character touches the ground.
                    if (b instanceof String && b.equals("ground")) {
                        // A landing resets the action count, except when already grounded right
                        // after a single action.
                        if (!(bunny.isTouchingGround() && (actionCount == 1))) {
                            actionCount = 0;
                        }
                        bunny.adjustContacts(true);
                        // Landing ends the glide physics.
                        bunny.setGliding(false);
                    }
                    // Kill character on obstacle contact.
                    if (b instanceof String && b.equals("obstacle")) {
                        // On the ramp track an obstacle ends the race instead of crashing the
                        // truck.
                        if (trackType == 1) { // ramp jumping
                            finished = true;
                        } else {
                            if (!bunny.isCrashed()) {
                                bunny.crash();
                                crashTimer = 0;
                            }
                        }
                        GameSettings.getInstance().vibrate();
                    }
                }
            }

            @Override
            public void endContact(Contact c) {
                Object a = c.getFixtureA().getUserData();
                Object b = c.getFixtureB().getUserData();
                handleEnd(a, b);
                handleEnd(b, a);
            }

            // Mirrors handleBegin so the bunny's contact count stays balanced.
            private void handleEnd(Object a, Object b) {
                // Decrement contact count whenever character leaves the ground.
                if (a instanceof String && a.equals("bunny")) {
                    if (b instanceof String && b.equals("ground")) {
                        bunny.adjustContacts(false);
                    }
                }

            }

            @Override
            public void preSolve(Contact c, Manifold m) {
            }

            @Override
            public void postSolve(Contact c, ContactImpulse i) {
            }
        });

        // Setup objects.
        reset();
    }

    /**
     * Prepares the level for the start of a new race.
     */
    private void reset() {
        // Initialize track order and randomize.
        for (int i = 0; i < trackOrder.length; i++) {
            // Each slot swaps with a random slot 0..2. Swaps always keep a permutation of 0, 1, 2.
            trackOrder[i] = i;
        }
        // Shuffle array.
        for (int i = 0; i < trackOrder.length; i++) {
            int rand = MathUtils.random(2);
            int temp = trackOrder[i];
            trackOrder[i] = trackOrder[rand];
            trackOrder[rand] = temp;
        }

        // Reset tracks.
        finished = false;
        // track is null only on the first reset, so tracks and camera tilt are restored only after
        // an earlier race.
        if (track != null) {
            for (int i = 0; i < tracks.length; i++) {
                tracks[i].reset();
            }
            // Undo auto tilt in case crashed while tilted. 
            if (trackType == 0) {
                // The flat track is viewed with the camera at -25 degrees. This undoes that tilt.
                camera.rotate(25f);
            }
        }
        trackIndex = 0;
        trackType = trackOrder[trackIndex];
        if (trackType == 0) {
            // Unrotate camera at beginning step.
            camera.rotate(-25f);
        }

        // Reset bunny.
        float bunnyY = -0.8f;
        // Start positions: road (halfWidth, 1), ramp (halfWidth + 5, -0.8), flat (halfWidth + 5,
        // 1).
        float bunnyX = halfWidth;
        if (trackType == 2) { // road
            bunnyY = 1f;
        } else {
            bunnyX = bunnyX + 5f;
            if (trackType == 0) {
                bunnyY = 1f;
            }
        }
        bunny = new Bunny(world, new Vector2(bunnyX, bunnyY));

        // Reset birds.
        for (Floater f : birds) {
            f.reset(new Vector2(-10, -200), 1);
        }

        // Reset obstacles.
        for (Obstacle f : debris) {
            f.place(new Vector2(-10, -200), 0f);
        }

        // Initialize variables.
        progress = 0;
        debrisIndex = 0;
        birdIndex = 0;
        actionCount = 0;
        glideStarted = false;
        ramping = false;
        distanceSinceSwitch = 0;
        switching = true;
        spawnPoint.setZero();
        // Matches the camera x assumed before the first step, so the switch distance starts near
        // 0.
        lastCameraX = halfWidth;

        // Setup ground.
        if (ground != null) {
            ground.place(-10, -20, true);
        }
        track = tracks[trackType];
        track.generate(world, 0f, 0f);
        // Kickstart physics for correct rotation.
        step(0.1f);

        // Record start position after the first step.
        startX = camera.position.x;
    }

    /**
     * Triggers a bunny action.
     *
     * @return always false.
     */
    public final boolean advance() {
        // Counts actions since the last landing. On flat and ramp tracks action 1 jumps, action 2
        // glides, and later actions do nothing.
        actionCount++;
        if ((trackType == 1) || (trackType == 0)) {
            if (actionCount == 1) {
                // Perform a single jump.
                bunny.jump();
            }
            if (actionCount == 2) {
                // Simulate gliding.
                bunny.setGliding(true);
                glideStarted = true;
            }
        }
        // Activate boost if applicable.
        if (trackType == 2) bunny.setBoosting(true);

        // Always returns false.
        return false;
    }

    /**
     * Ends gliding and boosting if active.
     */
    public final void endGlide() {
        if (glideStarted) {
            bunny.setGliding(false);
            glideStarted = false;
        }
        if (trackType == 2) bunny.setBoosting(false);
    }

    public final void step(float deltaTime) {
        if (!bunny.isCrashed()) {
            // Check switch progress.
            if (!ramping) {
                // Accumulated only while not ramping. The overshoot carries over: 503 travelled
                // leaves 3 toward the next switch.
                distanceSinceSwitch += camera.position.x - lastCameraX;
                lastCameraX = camera.position.x;
                // Switch tracks after set distance traveled.
                if (distanceSinceSwitch > switchDistance) {
                    distanceSinceSwitch -= switchDistance;

                    // Initialize ground.
                    ramping = true;
                    switching = false;
                    tiltAngle = 0f;
                    trackIndex++;
                    // trackIndex cycles 0, 1, 2. trackType changes only later, in the ramp
                    // branches.
                    trackIndex %= 3;

                    // Leaving the flat track, the ground ends at the cursor. Otherwise it starts
                    // there.
                    boolean alignGround = false;
                    if (trackType == 0) {
                        alignGround = true;
                    }
                    if (ground != null) {
                        ground.place(track.getCursor().x, track.getCursor().y, alignGround);
                    } else {
                        // Ground is created lazily on the first switch and reused after that.
                        ground = new Ground(world, track.getCursor().x, track.getCursor().y, alignGround);
                    }

                    // Stop laying track.
                    track.stopped = true;
                }
            }

            if (ramping) {
                // Detect world ramp.
                if ((trackType == 0) && (track.getCursor().x < camera.position.x)) {
                    if (tiltAngle < 25f) {
                        // Bring camera to proper angle.
                        tiltAngle += rampFactor;
                        camera.rotate(rampFactor);
                    } else if (!switching) {
                        // Activate next track.
                        // Set platform travel distance based on next track length.
                        trackType = trackOrder[trackIndex];
                        if (trackType == 1) {
                            nextX = camera.position.x + 7f;
                            // Stops the ground edge following the camera.
                            ground.active = false;
                        } else {
                            nextX = camera.position.x + 20f; // road
                        }

                        switchTrack();
                    }
                }

                // Detect instant ramp.
                if ((trackType == 1) && (track.getCursor().x < camera.position.x - 30f)) {
                    // The tilt only runs when heading to the flat track. Other targets switch
                    // immediately.
                    if ((trackOrder[trackIndex] == 0) && (tiltAngle < 25f)) {
                        // Bring camera to proper angle.
                        tiltAngle += rampFactor;
                        camera.rotate(-rampFactor);
                    } else if (!switching) {
                        // Activate next track.
                        // Set platform travel distance based on next track length.
                        trackType = trackOrder[trackIndex];
                        if (trackType == 0) {
                            nextX = camera.position.x + halfWidth;
                            ground.active = false;
                        } else {
                            nextX = camera.position.x + 20f; // road
                        }

                        switchTrack();
                    }
                }

                // Detect road ramp.
                if ((trackType == 2) && (track.getCursor().x < camera.position.x - 30f)) {
                    if ((trackOrder[trackIndex] == 0) && (tiltAngle < 25f)) {
                        // Bring camera to proper angle.
                        tiltAngle += rampFactor;
                        camera.rotate(-rampFactor);
                    } else if (!switching) {
                        // Activate next track.
                        // Set platform travel distance based on next track length.
                        trackType = trackOrder[trackIndex];
                        if (trackType == 1) {
                            nextX = camera.position.x + 7f;
                        } else {
                            nextX = camera.position.x + halfWidth;
                        }

                        ground.active = false;

                        // Switch tracks.
                        switchTrack();
                        bunny.setBoosting(false);
                    }
                }

                // Deactivate ramp.
                if (ground.body.getPosition().x < camera.position.x - 25f) {
                    ramping = false;
                    // Travel during the ramp is not counted toward the next switch.
                    lastCameraX = camera.position.x;
                }
            }

            // Pan camera.
            camera.position.x = bunny.getPosition().x + 6f;
            // The cast truncates the difference before integer division: 57.9 becomes 57, giving
            // 5.
            progress = (int) (camera.position.x - startX) / 10;
            if (trackType == 2) {
                // Keeps the camera 2 units above the track at the bunny's x.
                camera.position.y = track.heightAt(camera.position.x - 6f) + 2f;
            } else {
                camera.position.y = track.heightAt(camera.position.x - 6f) + 2f;
            }
        } else {
            // Check Monster death particle effect.
            if (bunny.deathEffect.isComplete()) finished = true;
        }

        // Animate birds.
        for (Floater b : birds) {
            b.bob();
        }

        // Update camera.
        camera.update();

        // Forced velocities are set before world.step so they take effect this step. Track and
        // ground then extend to the new camera x.
        bunny.update(deltaTime);
        world.step(deltaTime, 4, 4);
        track.extendTo(camera.position.x);
        if (ramping) {
            ground.extendTo(camera.position.x);
        }
    }

    private void switchTrack() {
        // Read before the swap, so the new track starts at the old track's cursor height.
        float prevY = track.getCursor().y;
        track.stopped = false;

        // Populate appropriate track.
        track = tracks[trackType];
        // The new track starts at nextX. The gap up to it is bridged by the ground edge.
        track.generate(world, nextX, prevY);

        // Detect beginning of switch.
        switching = true;
    }

    public final void render() {
        // Update projection matrix.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        bunny.render(batch);
        if (ramping) {
            ground.sprite.draw(batch);
        }
        // Drawn while the batch is still open.
        track.render(camera);

        // Render items.
        if (trackType == 0) {
            // Obstacles and birds are drawn only on the track type that spawns them.
            for (Obstacle d : debris) {
                d.render(batch);
            }
        }
        if (trackType == 2) {
            for (Floater b : birds) {
                b.render(batch);
            }
        }
        batch.end();
    }

    /**
     * atan2(dx, dy) is the angle from +y, so 90 minus it is the slope from +x. A flat segment gives
     * 0, and dx = dy gives 45.
     */
    private void setSpawnPoint(float x1, float y1, float x2, float y2, float offset) {
        // Find slope angle with respect to 0,1 vector for correct rotation.
        float segmentLength1 = x2 - x1;
        float segmentLength2 = y2 - y1;
        segmentAngle = 90f - (float) Math.toDegrees(Math.atan2(segmentLength1, segmentLength2));

        // Get contact set point at midpoint of edge.
        spawnPoint.x = (x2 + x1) / 2 + offset;
        // y lies on the segment's line through (x1, y1). A vertical segment makes tan unbounded.
        spawnPoint.y = (float) ((spawnPoint.x - x1) * Math.tan(MathUtils.degreesToRadians * segmentAngle)) + y1;
    }

    @Override
    public final void onSegment(float x1, float y1, float x2, float y2) {
        // Spawn items.
        if (trackType == 0) {
            // Obstacle count per segment width: under 11 one, under 14 two at ±1, under 17 three
            // at -2, 0 and 2, otherwise four at ±1 and ±3.
            if ((x2 - x1) < 11) {
                setSpawnPoint(x1, y1, x2, y2, 0f);
                spawnDebris();
            } else if ((x2 - x1) < 14) {
                setSpawnPoint(x1, y1, x2, y2, -1f);
                spawnDebris();

                setSpawnPoint(x1, y1, x2, y2, 1f);
                spawnDebris();
            } else if ((x2 - x1) < 17) {
                setSpawnPoint(x1, y1, x2, y2, -2f);
                spawnDebris();

                setSpawnPoint(x1, y1, x2, y2, 0f);
                spawnDebris();

                setSpawnPoint(x1, y1, x2, y2, 2f);
                spawnDebris();
            } else {
                setSpawnPoint(x1, y1, x2, y2, -3f);
                spawnDebris();

                setSpawnPoint(x1, y1, x2, y2, -1f);
                spawnDebris();

                setSpawnPoint(x1, y1, x2, y2, 1f);
                spawnDebris();

                setSpawnPoint(x1, y1, x2, y2, 3f);
                spawnDebris();
            }
        } else if (trackType == 2) {
            // Birds spawn at the segment start. The pool grows to 7, then recycles round-robin.
            spawnPoint.set(x1, y1);
            if (birds.size() < maxBirds) {
                birds.add(new Floater(world, spawnPoint, MathUtils.random(1, 2)));
            } else {
                birds.get(birdIndex).reset(spawnPoint, MathUtils.random(1, 2));
                birdIndex++;
                birdIndex %= maxBirds;
            }
        }
    }

    /**
     * Each call uses the shared spawnPoint and segmentAngle, so setSpawnPoint() must run first.
     */
    private void spawnDebris() {
        // Grow the pool until full, then reuse entries.
        if (debris.size() < maxDebris) {
            debris.add(new Obstacle(world, spawnPoint, segmentAngle, MathUtils.random(9)));
        } else {
            // Reuse cycles indices 0..14, overwriting the oldest placement.
            debris.get(debrisIndex).place(spawnPoint, segmentAngle);
            debrisIndex++;
            debrisIndex %= maxDebris;
        }
    }

    @Override
    public final void onSpawn() {
        // ground is null until the first switch creates it.
        if (ground != null) ground.active = false;
    }
}
