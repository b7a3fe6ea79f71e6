// Stand-in for androidx viewbinding's ViewBinding (the registry serves no androidx.databinding:viewbinding): the interface a layout's binding class implements, giving its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
