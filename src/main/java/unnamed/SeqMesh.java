package unnamed;

/**
 * A sequential panorama: the same cube of face tiles as TileMesh.
 */
public class SeqMesh extends TileMesh {
}
