/*
 * Callback receiving a scale factor together with x and y offsets.
 */
package unnamed;

public interface TransformCallback {

    void onTransform(float scale, float offsetX, float offsetY);
}
