package unnamed;

/**
 * TrueVision's default settings; it has none of its own yet.
 */
public class ViewConfig {
}
