/*
 * Mutable holder for one tile source: its directory, name, file extension, file-name prefix, index
 * and count. It is filled through setters, as TileSettings does, and read back through getters.
 * Fields left unset keep Java's defaults of zero and null.
 */
package unnamed;

public class TileInfo {
    private int index;
    private String directory;
    private int count;
    private String prefix;
    private String extension;
    private String name;

    public String getDirectory() {
        return this.directory;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public int getIndex() {
        return this.index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getName() {
        return this.name;
    }
}
