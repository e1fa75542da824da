package unnamed;

import com.qualelin.truevision.StreetView;

import java.util.List;

/**
 * Labels the junctions of a new station forward, back, left or right.
 */
public class EnginePointsListener {
	final StreetView view;

	public EnginePointsListener(StreetView view) {
		this.view = view;
	}

	public void onPoints(List junctions) {
		StreetView.applyDirections(view, junctions);
	}
}
