// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package mediautil;

public class ParsableBuffer {
    public byte[] data;
    public int position;

    public void reset(int limit, byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return 0;
    }

    public int readInt() {
        return 0;
    }

    public void skipBytes(int count) {}
}
