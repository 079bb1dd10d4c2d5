// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package scroll;

import android.view.View;
import android.widget.ListView;

public class AutoScroller {
    public View target;
    public ListView listView;
    public ScrollAnimation scroller;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public boolean shouldAnimate() {
        return false;
    }

    public static class ScrollAnimation {
        public long startTime;
        public long stopTime;
        public long deltaTime;
        public float stopValue;
        public int rampDownDuration;
        public int deltaY;

        public float valueAt(long time) {
            return 0f;
        }
    }
}
