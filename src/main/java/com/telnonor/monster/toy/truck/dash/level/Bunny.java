package com.telnonor.monster.toy.truck.dash.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.engine.graphics.animation.FrameAnimation;
import com.telnonor.monster.toy.truck.dash.GameAssets;

/**
 * The player-controlled monster truck.
 *
 */
public final class Bunny {

    /**
     * The animation, dust and death effects, wheel bodies and sound all come from here or are
     * built from it.
     */
    private GameAssets assets; // cached reference

    /**
     * Counts ground contacts that have begun and not yet ended, so several overlapping ground
     * fixtures are all tracked.
     */
    private int contactCount;
    private Body body; // bunny physics body
    private Body[] wheelBodies = new Body[2]; // wheel physics bodies after a crash
    private boolean boosting;
    private boolean crashed;
    public ParticleEffect deathEffect;
    private ParticleEffect dustEffect;
    private float deltaX; // difference between last update
    private float lastX; // x position from last update
    boolean gliding; // true while gliding
    private TextureAtlas.AtlasSprite glideSprite; // cached reference for change of appearance
    private TextureAtlas.AtlasSprite idleSprite; // cached reference for change of appearance
    private TextureAtlas.AtlasSprite bodySprite; // cached reference
    private Sprite wheels[] = new Sprite[2]; // cached reference
    private float spinFactor;
    private float wheelSpin;
    private FrameAnimation<TextureAtlas.AtlasSprite> animation; // cached reference
    private Vector2[] wheelOffsets = new Vector2[2]; // cached reference
    private Vector2 velocity = new Vector2(); // cached reference
    World world; // cached reference

    /**
     * Creates a Bunny object.
     *
     * @param world A Box2D world.
     */
    public Bunny(World world, Vector2 position) {
        // Setup world.
        this.world = world;

        // Setup assets.
        assets = GameAssets.getInstance();

        // Create body.
        bodySprite = new TextureAtlas.AtlasSprite(assets.characterSprite);
        idleSprite = new TextureAtlas.AtlasSprite(assets.tailSprite);
        animation = new FrameAnimation<>(assets.characterFrames);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new Sprite(assets.wheelSprite);
        }
        // Local offsets from the body centre at its bottom edge. The rear wheel is inset 0.1 from
        // the left, the front 0.2 from the right.
        wheelOffsets[0] = new Vector2(
            -bodySprite.getWidth() / 2 + 0.1f + wheels[0].getWidth() / 2,
            -bodySprite.getHeight() / 2);
        wheelOffsets[1] = new Vector2(
            bodySprite.getWidth() / 2 - 0.2f - wheels[0].getWidth() / 2,
            -bodySprite.getHeight() / 2);
        // degrees of wheel rotation per unit travelled
        spinFactor = 360f / (float) (Math.PI * wheels[0].getWidth());

        // Create physics.
        BodyDef bdA = new BodyDef();
        bdA.position.x = position.x;
        bdA.position.y = position.y;
        bdA.type = BodyDef.BodyType.DynamicBody;
        // Keeps the truck upright until crash() releases rotation.
        bdA.fixedRotation = true;
        body = world.createBody(bdA);

        FixtureDef fdA = new FixtureDef();
        PolygonShape psA = new PolygonShape();
        float bodyWidth = bodySprite.getWidth();
        float bodyHeight = bodySprite.getHeight();
        // A box trimmed 0.4 on the left side and 0.4 on the top relative to the sprite.
        psA.set(new float[]{
            -bodyWidth / 2 + 0.4f, -bodyHeight / 2, // bottom left
            bodyWidth / 2, -bodyHeight / 2, // bottom right
            bodyWidth / 2, bodyHeight / 2 - 0.4f, // top right
            -bodyWidth / 2 + 0.4f, bodyHeight / 2 - 0.4f // top left
        });
        fdA.density = 30f;
        fdA.friction = 0f;
        fdA.shape = psA;
        fdA.filter.categoryBits = assets.categoryBitOne;
        // Collides with ground (categoryBitTwo) and categoryBitFour fixtures only.
        fdA.filter.maskBits = (short) (assets.categoryBitTwo | assets.categoryBitFour);
        body.createFixture(fdA).setUserData("bunny");
        psA.dispose();
        // Seeds lastX so the first wheel-spin delta is measured from the spawn point.
        lastX = body.getPosition().x;

        // Create effects.
        dustEffect = loadEffect("data/particle/particleEffect.pe");
        deathEffect = loadEffect("data/particle/dead.pe");

        // Initialize sprites.
        updateSprites();
    }

    /**
     * Before a crash, every sprite follows the main body. After it, only the wheels move, and only
     * once their bodies exist.
     */
    private void updateSprites() {
        if (!crashed) {
            // Position sprites.
            bodySprite.setPosition(
                body.getPosition().x - bodySprite.getWidth() / 2,
                body.getPosition().y - bodySprite.getHeight() / 2);
            bodySprite.setRotation(MathUtils.radiansToDegrees * body.getAngle());
            // Wheels are positioned and rotated by current world transform.
            for (int i = 0; i < wheels.length; i++) {
                // getWorldPoint applies the body's rotation as well as its position.
                Vector2 p = body.getWorldPoint(wheelOffsets[i]);
                wheels[i].setPosition(p.x - wheels[i].getWidth() / 2, p.y - wheels[i].getHeight() / 2);
            }
            // Position the overlay sprite at the body.
            if (gliding) {
                // glideSprite is only assigned by setGliding(true) or the update loop, so it is
                // read only while gliding.
                glideSprite.setPosition(bodySprite.getX(), bodySprite.getY());
            } else {
                idleSprite.setPosition(bodySprite.getX(), bodySprite.getY());
            }
        } else {
            if (wheelBodies[0] != null) {
                // Wheels are positioned and rotated by separate physics bodies.
                for (int i = 0; i < wheels.length; i++) {
                    wheels[i].setPosition(
                        wheelBodies[i].getPosition().x - wheels[i].getWidth() / 2,
                        wheelBodies[i].getPosition().y - wheels[i].getHeight() / 2);
                    wheels[i].setRotation(MathUtils.radiansToDegrees * wheelBodies[i].getAngle());
                }
            }
        }
    }

    /**
     * Updates body velocity and visuals.
     *
     * @param deltaTime Elapsed time for frame.
     */
    public final void update(float deltaTime) {
        // Dust keeps updating after a crash so particles already emitted play out.
        dustEffect.update(deltaTime);
        if (!crashed) {
            velocity.set(body.getLinearVelocity());
            deathEffect.update(deltaTime);
            dustEffect.setPosition(body.getPosition().x, body.getPosition().y - bodySprite.getHeight() / 2);
            // Simulate boost if active.
            if (boosting) {
                if (velocity.x > 0) {
                    // Apply braking force while moving forward.
                    body.applyForceToCenter(-340f, 0f, true);
                } else {
                    // Once forward motion stops, horizontal velocity is pinned at 0, so boosting
                    // brings the truck to a halt and holds it.
                    body.setLinearVelocity(0f, velocity.y);
                }
            } else {
                // Apply rigid velocity to host character.
                velocity.x = 12f;
                velocity.y = body.getLinearVelocity().y;
                body.setLinearVelocity(velocity.x, velocity.y);

                // Rotate wheels according to movement.
                float newX = body.getPosition().x; // x value updated by Box2D
                // Skipped when the body did not move, so deltaX keeps its last non-zero value.
                if (newX != lastX) {
                    deltaX = newX - lastX;
                    lastX = newX;
                    wheelSpin -= 1f;
                    // Spin grows by 1 degree per update up to the travelled angle. With deltaX =
                    // 0.2 and a wheel width of 1, spinFactor is about 114.6, so spin ramps -1, -2,
                    // ... down to about -22.9.
                    wheelSpin = MathUtils.clamp(wheelSpin, -deltaX * spinFactor, 0f);
                    for (int i = 0; i < wheels.length; i++) {
                        wheels[i].rotate(wheelSpin);
                    }
                }

                // Display correct animation frame.
                if (gliding) {
                    glideSprite = animation.nextFrame();
                }
            }
        } else {
            deathEffect.update(deltaTime);
            // Wheel bodies are built once, on the first update after the crash, at the wheels'
            // current sprite positions.
            if (wheelBodies[0] == null) {
                // Create separate simple physics bodies for wheels.
                for (int i = 0; i < wheels.length; i++) {
                    BodyDef bdB = new BodyDef();
                    bdB.position.x = wheels[i].getX() + wheels[i].getWidth() / 2;
                    bdB.position.y = wheels[i].getY() + wheels[i].getHeight() / 2;
                    bdB.type = BodyDef.BodyType.DynamicBody;
                    wheelBodies[i] = world.createBody(bdB);
                    FixtureDef fdB = new FixtureDef();
                    CircleShape esB = new CircleShape();
                    esB.setRadius(wheels[0].getWidth() / 2);
                    fdB.density = 0.1f;
                    fdB.friction = 0.1f;
                    fdB.shape = esB;
                    fdB.filter.categoryBits = assets.categoryBitOne;
                    fdB.filter.maskBits = assets.categoryBitTwo; // collide only with ground
                    wheelBodies[i].createFixture(fdB);
                    esB.dispose();
                    // Each wheel is flung rightward at a random speed between 4 and 10.
                    float velScale = MathUtils.random(4f, 10f);
                    wheelBodies[i].setLinearVelocity(velScale, 0f);
                }
            }
        }
    }

    /**
     * Displays character.
     */
    public final void render(SpriteBatch b) {
        // Sprites are refreshed just before drawing so they match the latest physics step.
        updateSprites();
        if (crashed) {
            deathEffect.draw(b);
        } else {
            // Draw idle or glide sprite based on gliding flag.
            if (gliding) {
                glideSprite.draw(b);
            } else {
                idleSprite.draw(b);
            }
            bodySprite.draw(b);
        }
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].draw(b);
        }
        dustEffect.draw(b);
    }

    public final Vector2 getPosition() {
        return body.getPosition();
    }

    public final void jump() {
        if (!crashed) {
            // Sets vertical speed to 24 and keeps horizontal speed. It performs no ground check.
            body.setLinearVelocity(body.getLinearVelocity().x, 24f);
        }
    }

    /**
     * Activates the secondary form.
     */
    public final void setGliding(boolean gliding) {
        if (!crashed) {
            this.gliding = gliding;
            if (gliding) {
                // Vertical speed is zeroed and gravity cut to 10%, so the truck floats nearly
                // level.
                body.setLinearVelocity(body.getLinearVelocity().x, 0f);
                body.setGravityScale(0.1f);
                // Prepare for transformation.
                glideSprite = animation.nextFrame();
            } else {
                // End gliding.
                body.setGravityScale(1f);
            }
        }
    }

    public final boolean isTouchingGround() {
        return contactCount > 0;
    }

    public final void adjustContacts(boolean add) {
        if (add) {
            contactCount++;
        } else {
            contactCount--;
        }
    }

    public final void setBoosting(boolean b) {
        // Set boost flag.
        boosting = b;
        if (boosting) {
            // Activate boost particles.
            dustEffect.start();
        }
        // Any boost change, on or off, restarts the wheel spin ramp from 0.
        wheelSpin = 0f;
    }

    public final boolean isCrashed() {
        // Returns boolean value of dead flag.
        return crashed;
    }

    /**
     * Calling this more than once replays the sound and restarts the effect, so callers check
     * isCrashed() first.
     */
    public final void crash() {
        // Mark as crashed.
        crashed = true;

        // Display particle effect.
        assets.collideSound.play();
        deathEffect.start();
        deathEffect.setPosition(body.getPosition().x, body.getPosition().y);

        // Let the body tumble and pass through.
        body.setFixedRotation(false);
        // Fixture 0 is the only fixture created in the constructor. As a sensor it still reports
        // contacts but no longer collides.
        body.getFixtureList().get(0).setSensor(true);
    }

    private static ParticleEffect loadEffect(String index) {
        ParticleEffect effect = new ParticleEffect();
        // The second handle is the directory the effect's images are loaded from.
        effect.load(Gdx.files.internal(index), Gdx.files.internal("data/particle"));
        return effect;
    }

}
