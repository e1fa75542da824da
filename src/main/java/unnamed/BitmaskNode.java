package unnamed;

class BitmaskNode {
    final BitmaskNode parent;
    boolean isSet;
    int bits;

    BitmaskNode(BitmaskNode parentNode) {
        bits = 0;
        isSet = false;
        parent = parentNode;
    }

    // Falls back to the parent's bits until a value has been set here
    int getBits() {
        return isSet ? bits : (parent == null ? 0 : parent.getBits());
    }

    void setBits(int value) {
        bits = value;
        isSet = true;
    }

    /**
     * Merges the mask into the inherited value, so from then on this node no longer follows its
     * parent.
     */
    void addBits(int mask) {
        setBits(mask | getBits());
    }
}
