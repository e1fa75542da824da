/*
 * Seven named device orientations declared in this order, so ordinals run from Unknown at 0 to
 * FaceDown at 6.
 */
package unnamed;

public enum DeviceOrientation {
    UIDeviceOrientationUnknown,
    UIDeviceOrientationPortrait,
    UIDeviceOrientationPortraitUpsideDown,
    UIDeviceOrientationLandscapeLeft,
    UIDeviceOrientationLandscapeRight,
    UIDeviceOrientationFaceUp,
    UIDeviceOrientationFaceDown;
}
