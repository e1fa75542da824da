package unnamed;

import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.panorama.frame.LDPanorama;

/**
 * Keeps TrueVision's position on the panorama's station while the panorama is shown.
 */
public class FrameRenderer {
	final TrueVision vision;

	public FrameRenderer(TrueVision vision) {
		this.vision = vision;
	}

	public void update() {
		LDPanorama panorama = TrueVision.getPanoView(vision);
		if (panorama != null && panorama.getParent() == vision && LDPanorama.getStation(panorama) != null)
			TrueVision.updatePosition(vision);
	}
}
