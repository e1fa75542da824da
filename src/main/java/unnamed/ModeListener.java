package unnamed;

/**
 * Told when TrueVision changes between photos, panorama and single-point panorama.
 */
public interface ModeListener {
	void onModeChanged(String mode);
}
