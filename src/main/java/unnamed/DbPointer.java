package unnamed;

/**
 * Used as a Pointer to another stored object.
 */
@Deprecated
public class DbPointer extends DbRefBase {
    /**
     * True only when the system property DEBUG.DBPOINTER equals "true".
     */
    static final boolean DEBUG_ENABLED = Boolean
    .getBoolean("DEBUG.DBPOINTER");
    /**
     * Creates a Database Pointer.
     *
     * @param ns        the namespace (collection)
     * @param id        the ObjectId of the object
     */
    DbPointer( TileCallback db, String ns, Database refdb , String refName, ObjectId id) {
        // The referenced database, name and id go to the base class; database and collection are
        // kept here separately.
        super(refdb, refName, id);
        database = db;
        collection = ns;
    }
    
    final TileCallback database;
    final String collection;
    
    /**
     * Returns the ObjectId part of the pointer.
     *
     * @return the ObjectId
     */
    public ObjectId getId() {
        // Throws ClassCastException if id is not an ObjectId.
        return (ObjectId) id;
    }


    @Override
    public Object getRawId() {
        return getId();
    }

    @Override
    public String toString() {
        // Uses the base-class namespace, not collection.
        return "{ \"$ref\" : \"" + namespace + "\", \"$id\" : ObjectId(\"" +
                id + "\") }";
    }
}
