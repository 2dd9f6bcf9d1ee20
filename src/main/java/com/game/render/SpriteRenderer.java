/*
 * Draws prebuilt meshes with SpriteBatch's default shader, or customShader when set, between begin
 * and end calls. begin turns off depth writes, binds the shader and uploads transform times
 * projection as u_projTrans with the texture on unit 0; render binds a texture, applies the blend
 * state and draws; end restores depth writes, turns blending off and unbinds the shader.
 */
package com.game.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public final class SpriteRenderer {
    /**
     * Floats per vertex: x, y, packed color, u, v, the layout TrailRenderer writes.
     */
    static final int VERTEX_SIZE = 5;
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 transform = new Matrix4();
    private final Matrix4 combined = new Matrix4();
    private boolean blendingDisabled;
    private int srcFunc = GL20.GL_SRC_ALPHA;
    private int dstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private ShaderProgram customShader;
    private final ShaderProgram defaultShader = SpriteBatch.createDefaultShader();
    private boolean blendingActive = true;

    public SpriteRenderer() {
        // Maps pixel coordinates for the screen size read at construction; setTransform replaces
        // this matrix.
        this.transform.setToOrtho2D(0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public final void begin() {
        Gdx.gl.glDepthMask(false);
        if (this.customShader != null) {
            this.customShader.begin();
        } else {
            this.defaultShader.begin();
        }

        // projection is private and left at identity, so combined equals transform.
        this.combined.set(this.transform).mul(this.projection);
        if (this.customShader != null) {
            this.customShader.setUniformMatrix("u_projTrans", this.combined);
            this.customShader.setUniformi("u_texture", 0);
        } else {
            this.defaultShader.setUniformMatrix("u_projTrans", this.combined);
            this.defaultShader.setUniformi("u_texture", 0);
        }
    }

    public final void end() {
        GL20 gl = Gdx.gl;
        gl.glDepthMask(true);
        if (!this.blendingDisabled) {
            gl.glDisable(GL20.GL_BLEND);
        }

        if (this.customShader != null) {
            this.customShader.end();
        } else {
            this.defaultShader.end();
        }

    }

    /**
     * v is the number of indices drawn from offset 0; a null mesh still binds the texture but
     * draws nothing.
     */
    public final void render(Mesh mesh, Texture texture, int v) {
        texture.bind();
        if (mesh != null) {
            if (this.blendingDisabled) {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            } else {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                // A srcFunc of -1 skips glBlendFunc and keeps whatever blend function is current.
                if (this.srcFunc != -1) {
                    Gdx.gl.glBlendFunc(this.srcFunc, this.dstFunc);
                }
            }

            ShaderProgram shader = this.customShader != null ? this.customShader : this.defaultShader;
            mesh.render(shader, GL20.GL_TRIANGLES, 0, v);
        }
    }

    public final void setTransform(Matrix4 matrix) {
        this.transform.set(matrix);
    }
}
