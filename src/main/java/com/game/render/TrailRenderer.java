/*
 * Builds a textured band under a polyline: for each pair of neighbouring points in pathX and pathY
 * it emits one quad from the two points straight down to a horizontal floorY. Texture coordinates
 * come from world position relative to the path's first point, so the texture stays fixed in the
 * world while quads change. rebuild refills every quad and sets the origin and scales; advance
 * shifts the quads back one slot and appends one for the last two points, reusing those values, so
 * rebuild must run first.
 */
package com.game.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

public final class TrailRenderer {
    /**
     * Texels per world unit; dividing texture size by it gives the world size one full copy of the
     * texture covers.
     */
    private final float unitScale;
    protected float minU;
    protected float minV;
    protected float maxU;
    protected float maxV;
    protected float width;
    protected float height;
    float originX;
    float originY;
    protected float texU;
    private float scaleX;
    private float scaleY;
    private float spanY;
    /**
     * Scratch index in advance: first a float offset into vertices, then a path index.
     */
    private int cursor = 0;
    private float colorBits = Color.WHITE.toFloatBits();
    private Texture texture;
    private Mesh mesh;
    private float[] vertices;
    private int vertexOffset;
    private short[] indices;
    private int segmentCount;
    private float[] pathX;
    private float[] pathY;
    private float offset;

    public TrailRenderer(Texture texture, int segmentCount, float unitScale) {
        this.unitScale = unitScale;
        this.texture = texture;
        this.width = texture.getWidth();
        this.height = texture.getHeight();
        int atlasX = (int) this.width;
        int atlasY = (int) this.height;
        float invTexWidth = 1.0f / this.texture.getWidth();
        float invTexHeight = 1.0f / this.texture.getHeight();
        float u = 0.0f * invTexWidth;
        float v = 0.0f * invTexHeight;
        float u2 = atlasX * invTexWidth;
        float v2 = atlasY * invTexHeight;
        int regionWidth = this.texture.getWidth();
        int regionHeight = this.texture.getHeight();
        this.width = Math.round(Math.abs(u2 - u) * regionWidth);
        this.height = Math.round(Math.abs(v2 - v) * regionHeight);
        // A 1x1 region is shrunk by a quarter texel on each side
        if (this.width == 1.0f && this.height == 1.0f) {
            u += 0.25f / regionWidth;
            u2 -= 0.25f / regionWidth;
            v += 0.25f / regionHeight;
            v2 -= 0.25f / regionHeight;
        }

        this.minU = u;
        this.minV = v;
        this.maxU = u2;
        this.maxV = v2;
        this.width = Math.abs(atlasX);
        this.height = Math.abs(atlasY);
        this.offset = -10.0f / unitScale;
        this.vertexOffset = 0;
        this.segmentCount = segmentCount;
        // These default arrays hold segmentCount points, one quad short of filling the buffers;
        // the setters swap in arrays by reference, and rebuild needs at most segmentCount + 1
        // points, as each extra point overflows vertices.
        this.pathX = new float[this.segmentCount];
        this.pathY = new float[this.segmentCount];
        allocate(segmentCount);
    }

    public final void setPathX(float[] pathX) {
        this.pathX = pathX;
    }

    public final void setPathY(float[] pathY) {
        this.pathY = pathY;
    }

    private void allocate(int segments) {
        // Four vertices and six indices per segment; the ColorPacked attribute takes one float, so
        // each vertex is VERTEX_SIZE floats.
        this.mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, segments * 4, segments * 6,
                new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
        this.vertices = new float[segments * SpriteRenderer.VERTEX_SIZE * 4];
        this.indices = new short[segments * 6];

        short vertex = 0;
        int i = 0;
        // rebuild orders each quad top-left, floor-left, floor-right, top-right, so 0,1,2 and
        // 2,3,0 cover it with two triangles; indices are shorts, so segments * 4 vertices must fit
        // in 16 bits.
        for (int length = this.indices.length; i < length; vertex = (short) (vertex + 4)) {
            this.indices[i + 0] = (short) (vertex + 0);
            this.indices[i + 1] = (short) (vertex + 1);
            this.indices[i + 2] = (short) (vertex + 2);
            this.indices[i + 3] = (short) (vertex + 2);
            this.indices[i + 4] = (short) (vertex + 3);
            this.indices[i + 5] = (short) (vertex + 0);
            i += 6;
        }

        this.mesh.setIndices(this.indices);
    }

    private void addVertex(float x, float y, float u, float v) {
        this.vertices[this.vertexOffset++] = x;
        this.vertices[this.vertexOffset++] = y;
        this.vertices[this.vertexOffset++] = this.colorBits;
        this.vertices[this.vertexOffset++] = u;
        this.vertices[this.vertexOffset++] = v;
    }

    public final void rebuild(float floorY) {
        float textureHeight = this.texture.getHeight();
        this.vertexOffset = 0;

        // With a 256-wide texture and unitScale 32, scaleX is 8, so a point 4 units right of the
        // origin gets u 0.5; v runs from maxV at the origin's height to minV one scaleY above it,
        // so higher points sample nearer the image's top.
        this.spanY = this.maxV - this.minV;
        this.scaleX = this.texture.getWidth() / this.unitScale;
        this.scaleY = textureHeight / this.unitScale;

        // The first path point anchors the texture until the next rebuild; advance reuses it.
        this.originX = this.pathX[0];
        this.originY = this.pathY[0];

        for (int i = 0, icount = this.pathY.length - 1; i < icount; i++) {
            // Left side
            texU = (this.pathX[i] - this.originX) / this.scaleX;
            this.addVertex(this.pathX[i], this.pathY[i], texU, this.minV + this.spanY * (1.0f - (this.pathY[i] - this.originY) / this.scaleY));
            this.addVertex(this.pathX[i], floorY, texU, this.minV + this.spanY * (1.0f - (floorY - this.originY) / this.scaleY));

            // Right side
            texU = (this.pathX[i + 1] - this.originX) / this.scaleX;
            this.addVertex(this.pathX[i + 1], floorY, texU, this.minV + this.spanY * (1.0f - (floorY - this.originY) / this.scaleY));
            this.addVertex(this.pathX[i + 1], this.pathY[i + 1], texU, this.minV + this.spanY * (1.0f - (this.pathY[i + 1] - this.originY) / this.scaleY));
        }

        this.mesh.setVertices(this.vertices, 0, this.vertices.length);
    }

    public final void draw(SpriteRenderer spriteRenderer) {
        spriteRenderer.render(this.mesh, this.texture, this.indices.length);
    }

    public final void advance(float floorY) {
        // Shifts all quads back by one, dropping the oldest
        this.cursor = 0;
        // With three segments the buffer holds 60 floats: floats 20 to 59 move to 0 to 39, five
        // per pass, and the new quad fills 40 to 59.
        while (this.cursor < this.vertices.length - SpriteRenderer.VERTEX_SIZE * 4) {
            this.vertices[this.cursor] = this.vertices[this.cursor + SpriteRenderer.VERTEX_SIZE * 4];
            this.vertices[this.cursor + 1] = this.vertices[this.cursor + SpriteRenderer.VERTEX_SIZE * 4 + 1];
            this.vertices[this.cursor + 2] = this.vertices[this.cursor + SpriteRenderer.VERTEX_SIZE * 4 + 2];
            this.vertices[this.cursor + 3] = this.vertices[this.cursor + SpriteRenderer.VERTEX_SIZE * 4 + 3];
            this.vertices[this.cursor + 4] = this.vertices[this.cursor + SpriteRenderer.VERTEX_SIZE * 4 + 4];

            this.cursor += SpriteRenderer.VERTEX_SIZE;
        }

        this.vertexOffset = this.vertices.length - SpriteRenderer.VERTEX_SIZE * 4;
        // Append the newest quad
        this.cursor = this.pathY.length - 2;

        // Left side
        texU = (this.pathX[this.cursor] - this.originX) / this.scaleX;
        this.addVertex(this.pathX[this.cursor], this.pathY[this.cursor], texU, this.minV + this.spanY * (1.0f - (this.pathY[this.cursor] - this.originY) / this.scaleY));
        this.addVertex(this.pathX[this.cursor], floorY, texU, this.minV + spanY * (1.0f - (floorY - originY) / scaleY));

        // Right side
        this.texU = (this.pathX[this.cursor + 1] - originX) / this.scaleX;
        this.addVertex(this.pathX[this.cursor + 1], floorY, texU, this.minV + this.spanY * (1.0f - (floorY - this.originY) / this.scaleY));
        this.addVertex(this.pathX[this.cursor + 1], this.pathY[this.cursor + 1], texU, this.minV + this.spanY * (1.0f - (this.pathY[this.cursor + 1] - this.originY) / this.scaleY));

        this.mesh.setVertices(this.vertices, 0, this.vertices.length);
    }
}
