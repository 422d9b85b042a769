/*
 * Stand-in for the Flutter embedding's engine fragment: only its delegate's attached flag.
 */
package unnamed;

import android.app.Fragment;

public class EngineFragment extends Fragment {
    public final Delegate flutterDelegate = new Delegate();

    public static final class Delegate {
        /** True while the delegate's engine is attached to this fragment. */
        public boolean attached;
    }
}
