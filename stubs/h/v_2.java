// Stand-in for an appcompat class the glue code names (obfuscated); only the members called here.
package h;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class v_2 extends BroadcastReceiver {
    public v_2(Object owner, int kind) {}

    @Override
    public void onReceive(Context context, Intent intent) {}
}
