/*
 * GLSurfaceView renderer that draws a panorama from inside one of three meshes, chosen by the
 * static mode: 100 uses the tile mesh, 101 the single mesh, and other values the sequence mesh.
 * The frustum's half extents come from the surface aspect, and its near plane, focusLimit, sets
 * the zoom. The camera direction follows the orientation's yaw and pitch. zoomBy and restoreView
 * drive a fly-in animation, and zoomIn and zoomOut step the near plane. onSurfaceCreated must run
 * before drawing, because it hands the GL object to the meshes and the overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.qualelin.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PanoramaRenderer
        implements GLSurfaceView.Renderer {
    private boolean dragging = false;
    /**
     * Static, so it is shared by every renderer; besides the mesh it also picks the yaw offset
     * used in getAngleRange.
     */
    public static int mode = 100;
    public GL10 gl;
    public Context context;
    private ViewportProjector sceneRenderer;
    public Orientation orientation;
    /**
     * Zero-sized until onSurfaceChanged; pick flips touch y against its height.
     */
    protected ScreenSize viewport = ScreenSize.create(0, 0);
    private PanoMesh sinPanoMesh;
    private SeqMesh seqPanoMesh;
    private TileMesh tilePanoMesh;
    public ArrowOverlay overlay;
    private Bitmap bitmap;
    /**
     * Notified in each onSurfaceCreated, if set.
     */
    RenderListener listener = null;
    /**
     * Half extents of the frustum at the near plane; zoomBy shrinks them and restoreView puts back
     * the saved values.
     */
    public float halfWidth = 0.0F;
    public float widthHalf = 0.0F;
    public float halfHeight = 0.1F;
    /**
     * Divisor for the half extents: a 1080x1920 surface gives ratio 0.5625, so halfWidth is 0.0703
     * and halfHeight is 0.125.
     */
    public float aspectRatio = 8.0F;
    /**
     * The initializers below copy this starting 0.15, so farLimit, currentNear and focusLimit all
     * begin at 0.15.
     */
    private float nearLimit = 0.15F;
    // Frustum half extents saved on surface change and restored by restoreView().
    private float savedHalfWidth;
    private float heightHalf;
    public float ratio = 1.0F;
    public float lookDistance = 0.0F;
    /**
     * Lower bound for focusLimit in zoomOut; nearLimit2 (0.4) is the upper bound in zoomIn.
     */
    public float farLimit = this.nearLimit;

    public float nearLimit2 = 0.4F;
    /**
     * Reference near plane that getAspectRatio and getFovDegrees compare focusLimit against.
     */
    public float currentNear = this.nearLimit;

    /**
     * Near clip distance passed to glFrustumf; a larger value narrows the view, so this is the
     * zoom.
     */
    public float focusLimit = this.nearLimit;

    public PanoramaRenderer(Context context) {
        this.context = context;
        this.sceneRenderer = new ViewportProjector();
        this.orientation = Orientation.create();
        this.sinPanoMesh = new PanoMesh();
        this.sinPanoMesh.init();
        this.seqPanoMesh = new SeqMesh();
        this.seqPanoMesh.init();
        this.tilePanoMesh = new TileMesh();
        this.tilePanoMesh.init();
        this.overlay = new ArrowOverlay();
        // RGB_565 stores two bytes per pixel; the same options serve all three raw decodes below.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap baseBitmap = decodeRaw(R.raw.backward, options);
        this.overlay.setBaseBitmap(baseBitmap);
        Bitmap highlightBitmap = decodeRaw(R.raw.home, options);
        this.overlay.setHighlightBitmap(highlightBitmap);
        this.bitmap = decodeRaw(R.raw.loading, options);
        this.tilePanoMesh.setBitmap(this.bitmap);
    }

    /**
     * The stream is closed in finally even if decoding throws; a close failure is ignored, and the
     * decoded bitmap, possibly null, is returned.
     */
    private Bitmap decodeRaw(int id, BitmapFactory.Options options) {
        InputStream stream = this.context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Touch y counts from the top but GL window y from the bottom, so y is flipped: on a
     * 1920-pixel-high view, y 100 becomes 1820.
     */
    public int pick(float x, float y) {
        return this.overlay.findArrowAt(x, this.viewport.height - y, this.sceneRenderer);
    }

    /**
     * Reads the block from the GL window origin through the gl saved in onSurfaceCreated, so it
     * must run on the GL thread after that call.
     */
    public Bitmap captureScreen(int x, int y, int width, int height) {
        int pixelCount = width * height;
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixelCount * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        int[] pixels = new int[pixelCount];
        buffer.asIntBuffer().get(pixels);
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Offset pixelCount - width is the start of the last row, and stride -width walks upward,
        // which turns GL's bottom-up rows upright.
        screenshot.setPixels(pixels, pixelCount - width, -width, 0, 0, width, height);
        short[] shorts = new short[pixelCount];
        ShortBuffer shortBuffer = ShortBuffer.wrap(shorts);
        screenshot.copyPixelsToBuffer(shortBuffer);
        // Swap the red and blue channels of each RGB565 pixel.
        for (int index = 0; index < pixelCount; index++) {
            int pixel = shorts[index];
            // Pure red in RGB565, 0xF800, has its top five bits moved to the bottom and becomes
            // 0x001F; the green bits 0x7E0 stay in place.
            shorts[index] = ((short) ((pixel & 0xF800) >> 11 | ((pixel & 0x1F) << 11 | pixel & 0x7E0)));
        }
        shortBuffer.rewind();
        screenshot.copyPixelsFromBuffer(shortBuffer);
        return screenshot;
    }

    public Bitmap captureScreenNamed(int x, int y, int width, int height, String name) {
        return captureScreen(x, y, width, height);
    }

    public void clearOverlay() {
        this.overlay.releaseTextures();
    }

    /**
     * One fly-in step: it sets dragging to hide the overlay and narrows halfWidth by delta, with
     * halfHeight set equal to it. It then moves the near plane to nearLimit + 13*delta; with delta
     * 0.00606 and nearLimit 0.15 that is 0.2288.
     */
    public void zoomBy(float delta, int step) {
        this.dragging = true;
        if (this.tilePanoMesh != null)
            this.tilePanoMesh.setInteractive(true);

        this.halfWidth -= delta;
        this.halfHeight = this.halfWidth;
        this.focusLimit = (this.nearLimit + 13.0F * delta);
    }

    public void setOverlayIndex(int index) {
        this.overlay.refreshTexture(index);
    }

    /**
     * Only mode 100 goes to the tile mesh; every other mode, 101 included, goes to the sequence
     * mesh, and a null image changes nothing.
     */
    public void setImage(Bitmap image, int x, int y) {
        if (mode == 100) {
            if (image != null)
                this.tilePanoMesh.setImage(image, x, y);
        } else if (image != null) {
            this.seqPanoMesh.setImage(image, x, y);
        }
    }

    public void setOverlayData(List first, List second, List third, List fourth) {
        this.overlay.setData(first, second, third, fourth);
    }

    /**
     * Mode 101 releases the single mesh and takes bitmaps[0], printing and swallowing any failure,
     * including an empty array. Mode 100 clears the tiles before loading the array, and other
     * modes do nothing.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        if (mode == 101) {
            try {
                this.sinPanoMesh.release();
                sinPanoMesh.setBitmap(bitmaps[0]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (mode == 100) {
            this.tilePanoMesh.clearTiles();
            this.tilePanoMesh.setBitmaps(bitmaps);
        }
    }

    /**
     * Frees the tile, overlay and sequence mesh resources; the single mesh is left as it is.
     */
    public void reset() {
        this.tilePanoMesh.release();
        this.overlay.releaseTextures();
        this.seqPanoMesh.release();
    }

    public void setOverlayLevel(int level) {
        this.overlay.restoreTexture(level);
    }

    public float getYaw() {
        return this.orientation.getYaw();
    }

    /**
     * Returns yaw min, yaw max, pitch min and pitch max in degrees. Each is its centre plus or
     * minus atan(half extent / 0.15), using the fixed 0.15 and not focusLimit. Yaw is offset by
     * 135 in mode 100 and by 180 otherwise, and is not wrapped. Pitch is offset by 90 and clamped
     * to 0..180. Example: halfWidth 0.15 gives plus or minus 45, so yaw 0 in mode 100 yields
     * 90..180.
     */
    public float[] getAngleRange() {
        float[] range = {0.0F, 360.0F, 0.0F, 360.0F};
        if (this.orientation != null) {
            if (mode == 100) {
                range[0] = (this.orientation.getYaw() + 135.0F - (float) Math.toDegrees((float) Math.atan(this.halfWidth / 0.15F)));
                range[1] = (this.orientation.getYaw() + 135.0F + (float) Math.toDegrees((float) Math.atan(this.halfWidth / 0.15F)));
                range[2] = (this.orientation.getPitch() + 90.0F - (float) Math.toDegrees((float) Math.atan(this.halfHeight / 0.15F)));
                range[3] = (this.orientation.getPitch() + 90.0F + (float) Math.toDegrees((float) Math.atan(this.halfHeight / 0.15F)));
                if (range[2] <= 0.0F)
                    range[2] = 0.0F;
                if (range[3] >= 180.0F)
                    range[3] = 180.0F;
            } else {
                range[0] = (this.orientation.getYaw() + 180.0F - (float) Math.toDegrees((float) Math.atan(this.halfWidth / 0.15F)));
                range[1] = (this.orientation.getYaw() + 180.0F + (float) Math.toDegrees((float) Math.atan(this.halfWidth / 0.15F)));
                range[2] = (this.orientation.getPitch() + 90.0F - (float) Math.toDegrees((float) Math.atan(this.halfHeight / 0.15F)));
                range[3] = (this.orientation.getPitch() + 90.0F + (float) Math.toDegrees((float) Math.atan(this.halfHeight / 0.15F)));
                if (range[2] <= 0.0F)
                    range[2] = 0.0F;
                if (range[3] >= 180.0F)
                    range[3] = 180.0F;
            }
        }
        return range;
    }

    /**
     * currentNear / focusLimit: 1 before any zoom, and 0.375 at focusLimit 0.4.
     */
    public float getAspectRatio() {
        return this.currentNear / this.focusLimit;
    }

    /**
     * Ends the fly-in: it clears dragging so the overlay draws again and resets the four
     * BufferUtils scales. It then restores the half extents saved in onSurfaceChanged and returns
     * focusLimit to nearLimit.
     */
    public void restoreView() {
        this.dragging = false;
        if (this.tilePanoMesh != null)
            this.tilePanoMesh.setInteractive(false);

        BufferUtils.scaleA = 1.9f;
        BufferUtils.scaleB = 1.89f;
        BufferUtils.scaleC = 1.89f;
        BufferUtils.scaleD = 1.89f;

        this.halfWidth = this.savedHalfWidth;
        this.halfHeight = this.heightHalf;
        this.focusLimit = this.nearLimit;
    }

    /**
     * Moves the near plane 0.01 closer, clamped at farLimit, then copies it into nearLimit so that
     * restoreView and zoomBy start from the new value.
     */
    public void zoomOut() {
        this.focusLimit -= 0.01F;
        if (this.focusLimit <= this.farLimit)
            this.focusLimit = this.farLimit;
        this.nearLimit = this.focusLimit;
        this.orientation.adjustFov(getFovDegrees());
    }

    /**
     * Mirror of zoomOut, capped at nearLimit2; from 0.15 it takes 25 calls to reach 0.4.
     */
    public void zoomIn() {
        this.focusLimit += 0.01F;
        if (this.focusLimit >= this.nearLimit2)
            this.focusLimit = this.nearLimit2;
        this.nearLimit = this.focusLimit;
        this.orientation.adjustFov(getFovDegrees());
    }

    /**
     * Maps focusLimit onto 0..1 between farLimit and nearLimit2: with 0.15 and 0.4, a focusLimit
     * of 0.275 gives 0.5.
     */
    public float getZoomLevel() {
        return (this.focusLimit - this.farLimit) / (this.nearLimit2 - this.farLimit);
    }

    /**
     * Difference of the half-height angles at currentNear and at focusLimit: with halfHeight
     * 0.125, atan(0.125/0.15) is about 39.8 degrees and atan(0.125/0.4) about 17.4, giving about
     * 22.5.
     */
    public double getFovDegrees() {
        double baseAngle = Math.atan(this.halfHeight / this.currentNear);
        double currentAngle = Math.atan(this.halfHeight / this.focusLimit);
        return Math.abs(Math.toDegrees(baseAngle) - Math.toDegrees(currentAngle));
    }

    public void onDrawFrame(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glLoadIdentity();

        gl.glFrustumf(-this.halfWidth, this.halfWidth, -this.halfHeight, this.halfHeight, this.focusLimit, 100.0F);
        this.sceneRenderer.init(gl);
        // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT (0x4000 | 0x100), so both buffers are
        // cleared.
        gl.glClear(16640);
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Degrees to radians.
        double yaw = this.orientation.getYaw() * 2.0D * 3.141592653589793D / 360.0D;
        double pitch = this.orientation.getPitch() * 2.0D * 3.141592653589793D / 360.0D;
        // Unit view direction: yaw 0 and pitch 0 look down -z, and yaw 90 looks along +x.
        float[] forward = {(float) (Math.sin(yaw) * Math.cos(pitch)), ((float) Math.sin(pitch)),
                -(float) (Math.cos(yaw) * Math.cos(pitch))};
        // Perpendicular to forward and tilting with pitch; at pitch 0 it is +y.
        float[] up = new float[3];
        up[0] = -(float) (Math.sin(pitch) * Math.sin(yaw));
        up[1] = ((float) Math.cos(pitch));
        up[2] = (float) (Math.sin(pitch) * Math.cos(yaw));
        // The eye sits lookDistance along forward, which is the origin at the default 0.
        float distance = this.lookDistance;
        float eyeX = forward[0] * distance;
        float eyeY = forward[1] * distance;
        float distanceZ = this.lookDistance;
        GLU.gluLookAt(gl, eyeX, eyeY, forward[2] * distanceZ, forward[0], forward[1], forward[2], up[0], up[1], up[2]);
        gl.glClearDepthf(1.0F);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        this.sceneRenderer.release(gl);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Set after the clear, so this colour takes effect on later clears.
        gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPushMatrix();
        // The 90-degree x rotation for the non-tile meshes stays inside the push/pop, so the
        // overlay's matrix is unaffected.
        if (mode == 100) {
            this.tilePanoMesh.draw();
        } else {
            gl.glRotatef(90.0F, 1.0F, 0.0F, 0.0F);
            if (mode == 101)
                this.sinPanoMesh.draw();
            else
                this.seqPanoMesh.draw();
        }

        gl.glPopMatrix();

        // The overlay stays hidden from the first zoomBy until restoreView clears dragging.
        if (!this.dragging) {
            gl.glPushMatrix();
            this.overlay.draw(gl, this.orientation.getYaw(), this.orientation.getPitch());
            gl.glPopMatrix();
        }
    }

    /**
     * Recomputes the half extents from the new aspect and saves them for restoreView; this
     * overwrites any zoom step already applied.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        this.viewport = ScreenSize.create(width, height);
        this.ratio = (float) width / height;
        this.halfWidth = (this.ratio / this.aspectRatio);
        this.widthHalf = this.halfWidth;
        this.savedHalfWidth = this.halfWidth;
        this.halfHeight = (1.0F / this.aspectRatio);
        this.heightHalf = this.halfHeight;
        this.sceneRenderer.setViewport(0, 0, width, height);
    }

    /**
     * Runs for each new GL context, so the meshes and the overlay get the current GL10 before
     * their next draw.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl = gl;
        this.sinPanoMesh.bindGl(gl);
        this.seqPanoMesh.bindGl(gl);
        this.tilePanoMesh.bindGl(gl);
        this.overlay.setGl(gl);
        gl.glDisable(GL10.GL_DITHER);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        if (this.listener != null)
            this.listener.onReady();
    }
}
